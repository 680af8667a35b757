/*
 * Supplies fixed, two-language display text about prepaid SIM cards: card headings and details,
 * bonus and package descriptions, dial codes, recharge methods and package tables. Each getter
 * takes a language code and returns English only when the code equals "eng" exactly. Any other
 * non-null value, such as "ENG" or "en", yields Chinese, and a null code throws
 * NullPointerException at the equals call. The list getters build a new ArrayList on every call,
 * so a caller may edit its copy freely. The four string constants are complete HTML pages, while
 * getContent3 and getContent3_section2and3 return recharge text as plain strings.
 */
package com.melbeLio.paymethod;

import java.util.ArrayList;

/**
 * Holds only static members and no mutable state. Every wording, price or dial-code change means
 * editing the literals here, and in both language branches.
 */
public class PrepaidDetailContentUtil {
	
	/**
	 * Builds the ten card headings in the same order for both languages. getContent_1 also returns
	 * ten entries per language, and the entry at each index there describes the card named at the
	 * same index here. Inserting, removing or moving a title therefore needs the same change
	 * there.
	 */
	public static ArrayList<String> getTitle_1(String lang){
		// A new list per call, so edits made by one caller never show up in a later call.
		ArrayList<String> list=new ArrayList<String>();
		// String.equals is exact and case-sensitive, so only the literal "eng" selects English. A
		// null lang fails here with NullPointerException before anything is added.
		if(lang.equals("eng")){
			 // Most entries start with an arrow glyph followed by a tab character, so their
			 // alignment depends on how the display renders tabs.
			 list.add("➢	$50「1-Day pass」");
			 // This title embeds an HTML font tag that colours the region note red. It shows as
			 // colour only if the view interprets HTML; otherwise the tag text appears literally.
			 // A space, not a tab, follows the arrow here.
			 list.add("➢ $100「3-Day Pass <font color = \"#ff0000\">(Macau-HK-Mainland China)</font>」");
			 list.add("➢	4G International Roaming Prepaid SIM Card $100");
			 list.add("➢	4G International Roaming Prepaid SIM Card $50");
			 list.add("➢	3ree Data Prepaid SIM Card");
			 list.add("➢	Cross-month Data Prepaid SIM ");
			 list.add("➢	3G Low Speed Data Card");
			 list.add("➢	Roaming Prepaid SIM • Macau & Hong Kong");
			 list.add("➢	Roaming Prepaid SIM • Macau & China ");
			 list.add("➢	Roaming Prepaid SIM • 3Group of Europe ");
		}else{
			// Chinese headings in the same ten positions, so index i names the same card in either
			// branch.
			list.add("➢	$50「1 日遊預付卡」");		
			 // Carries the same red font markup as the English title at index 1, so this line
			 // needs HTML-aware rendering in both languages.
			 list.add("➢ $100「3 日遊預付卡 <font color = \"#ff0000\">(澳港中國內地)</font>」");
			list.add("➢	4G 國際漫遊預付卡$100");
			list.add("➢	4G 國際漫遊預付卡$50");
			list.add("➢	無憂上網卡");
			list.add("➢	穿越數據預付卡 ");
			list.add("➢	3G 上網卡");
			list.add("➢	漫遊預付卡 • 澳港同城 ");
			list.add("➢	漫遊預付卡 • 澳中同城");
			list.add("➢	漫遊預付卡 • 3歐洲");
		}
		
		// Ten entries in either branch.
		return list;
	}
	
	/**
	 * Returns ten detail texts, one per card, in getTitle_1's order. Indexes 0 to 6 are plain text
	 * broken by newline characters. Indexes 7 to 9 also carry HTML bold and br tags. Bold text and
	 * tag-based breaks therefore appear only if the view renders HTML, while the first seven
	 * entries rely on the newline characters alone.
	 */
	public static ArrayList<String> getContent_1(String lang){
		ArrayList<String> list=new ArrayList<String>();
		// Same exact, case-sensitive check as getTitle_1; a null lang throws here.
		if(lang.equals("eng")){
			// Index 0: validity period, then one charge per line, joined with \n and with no
			// trailing newline.
			list.add("SIM card will be valid for 180 days after activation\n" +
					"Voice Call $0.40 per minute local airtime\n" +
					"Video Call $0.40 per minute local airtime\n" +
					"Intra Local SMS Free\n" +
					"Inter Local SMS $0.25\n" +
					"International SMS $1.00\n" +
					"Free Caller Number Display");
			// Index 1 opens with the bundled 3-day package, then a blank line, then the standard
			// tariff block. Unlike index 0, this text ends with a trailing newline.
			list.add("Auto-activate with $78/ 3-Day Pass Package to enjoy unlimited Macau-HK-Mainland China data in 3 days*.\n\n" +
					"SIM card will be valid for 180 days after activation\n" +
					"Voice Call $0.40 per minute local airtime\n" +
					"Video Call $0.40 per minute local airtime\n" +
					"Intra Local SMS Free\n" +
					"Inter Local SMS $0.25\n" +
					"International SMS $1.00\n" +
					"Free Caller Number Display\n");
			// Index 2 repeats the tariff block of index 0 word for word. Each is its own literal,
			// so editing one does not update the other.
			list.add("SIM card will be valid for 180 days after activation\n" +
					"Voice Call $0.40 per minute local airtime\n" +
					"Video Call $0.40 per minute local airtime\n" +
					"Intra Local SMS Free\n" +
					"Inter Local SMS $0.25\n" +
					"International SMS $1.00\n" +
					"Free Caller Number Display");
			// Index 3 is the same tariff block with one more local SMS line, placed before the
			// inter-network SMS line.
			list.add("SIM card will be valid for 180 days after activation\n" +
					"Voice Call $0.40 per minute local airtime\n" +
					"Video Call $0.40 per minute local airtime\n" +
					"Intra Local SMS Free\n" +
					"Local SMS $0.25\n" +
					"Inter Local SMS $0.25\n" +
					"International SMS $1.00\n" +
					"Free Caller Number Display");
			// Index 4 describes a bundle applied at activation. The mark after "includes" is a
			// non-ASCII colon-like character, as in the Chinese text. Only the \n markers break
			// lines; the source's mixed indentation does not reach the string.
			list.add("SIM card will be valid for 180 days after activation\n" +
					"Once activated, the SIM Card is default applied [3ree Data Package], which includes︰\n"+
                	"Unlimited Local Data* + 1000 Local Voice Minutes Unlimited Local Intra SMS\n"+
					"*The download speed will be automatically adjusted to not lower than 384Kbps when usage reaches 3GB\n"+
					"APN：mobile.carrier.example\n"+
		        	"Thereafter Local Voice Call $0.40/Minute\n"+
		        	"Local Video Call $0.40/Minute\n"+
		        	"Local SMS $0.25\n"+
		        	"International SMS $1.00\n"+
		        	"Free Caller Number Display");
			// Index 5 is the data-only card with 365-day validity. Its bullet lines start with a
			// full-width dot, not an ASCII character.
			list.add("SIM card will be valid for 365 days after activation\n"
			        	+"Once activated, the SIM Card is default applied [Cross-month Data Package]︰$198/365-day/20GB Macau-HK Sharing Data Usage\n"
			        	+"．Macau-HK sharing data is only applied to 3Macau & 3HK\n"
			        	+"．The prepaid card supports data service only\n"
			        	+"．APN: mobile.carrier.example");
			// Index 6 ends with a line that announces plans below. The entries at indexes 7, 8 and
			// 9 are those plans, so they must stay directly after this one.
			list.add("SIM card will be valid for 30 days after activation\n" +
		        	"$68/30 days 3GB local data usage, 800mins local voice airtime\n" +
		        	"The maximum download speed is 384Kbps; the\n" +
		        	"maximum upload speed is128Kbps.\n" +	
		        	"Thereafter Voice Call $0.40 per minute local airtime\n" +
		        	"APN:mobile.carrier.example\n" +	
		        	"Thereafter Voice Call $0.40 per minute local airtime\n" +
		        	"Thereafter Data Usage charged $0.01/KB\n" +
		        	"Video Call $1.50 per minute local airtime\n" +
		        	"Local SMS $0.25\n" +
		        	"International SMS $1.00\n" +
		        	"Free Caller Number Display\n"+
		        	"Customer can apply the plans below after expiry:");
			// Index 7 switches to HTML. The package name is bold, each line ends with a br tag
			// followed by \n, and the footnote after the double break explains the asterisk in the
			// bold title.
			list.add("<b>$78/3-Day Unlimited Data*</b><br/>\n" +
					"SIM card will be valid for 90 days after activation<br/>\n" +
					"Voice Call $0.40 per minute local airtime<br/>\n" +
					"Video Call $0.40 per minute local airtime<br/>\n" +
					"Intra Local SMS Free<br/>\n" +
					"Inter Local SMS $0.25<br/>\n" +
					"International SMS $1.00<br/>\n" +
					"Free Caller Number Display<br/><br/>\n\n" +
					"*Only applied to network of 3Macau & 3HK, the download speed will be automatically adjusted to not lower than 384Kbps when usage reaches 3GB. The package will be automatically renewed and the package fee will be deducted at 00:00 of the 4th day (Macau time) of subscription date.");
			// Index 8 uses the layout of index 7. Its footnote threshold is 1GB against 3GB at
			// index 7. Renewal falls on day 4 for a 3-day package, which is the package length
			// plus one (3 + 1).
			list.add("<b>$98/3-Day Unlimited Data*</b><br/>\n" +
					"SIM card will be valid for 90 days after activation<br/>\n" +
					"Voice Call $0.40 per minute local airtime<br/>\n" +
					"Video Call $0.40 per minute local airtime<br/>\n" +
					"Intra Local SMS Free<br/>\n" +
					"Inter Local SMS $0.25<br/>\n" +
					"International SMS $1.00<br/>\n" +
					"Free Caller Number Display<br/><br/>\n\n" +
					"*Only applied to network of 3Macau & China Unicom, the download speed will be automatically adjusted to not lower than 384Kbps when usage reaches 1GB. The package will be automatically renewed and the package fee will be deducted at 00:00 of the 4th day (Macau time) of subscription date.");
			// Index 9 is the 7-day package. Its renewal at 00:00 on day 8 follows the same rule, 7
			// + 1, that gives day 4 for the 3-day packages at indexes 7 and 8. Its validity is 30
			// days, against 90 for those two.
			list.add("<b>$298/7-Day Unlimited Data*</b><br/>\n" +
					"SIM card will be valid for 30 days after activation<br/>\n" +
					"Voice Call $0.40 per minute local airtime<br/>\n" +
					"Video Call $0.40 per minute local airtime<br/>\n" +
					"Intra Local SMS Free<br/>\n" +
					"Inter Local SMS $0.25<br/>\n" +
					"International SMS $1.00<br/>\n" +
					"Free Caller Number Display<br/><br/>\n\n" +
					"*Only applied to network of 3UK & H3G Sweden & H3G Italy & H3G Denmark & Hutchison Drei Austria & H3G Ireland, the download speed will be automatically adjusted to not lower than 384Kbps when usage reaches 1GB. The package will be automatically renewed and the package fee will be deducted at 00:00 of the 8th day (Macau time) of subscription date.");				
		}else{
			// Chinese index 0. The Chinese branch keeps the same ten positions, so index i
			// describes the same card in both languages.
			list.add("預付卡於啟用後之有效期為 180 日\n"
					+ "本地話音通話每分鐘 $0.40\n"
					+ "本地視像通話每分鐘 $0.40\n" 
					+ "本地網內短訊 免費\n"
					+ "本地網外短訊 $0.25\n"
					+ "國際短訊 $1.00\n" 
					+ "來電顯示服務 免費");			
			// Chinese index 1; like its English counterpart, it ends with a trailing newline.
			list.add("開卡即用$78/3日遊組合，四日三夜內任用澳港中國內地數據*\n\n"
					+ "預付卡於啟用後之有效期為 180日\n" 
					+ "本地話音通話每分鐘 $0.40\n"
					+ "本地視像通話每分鐘 $0.40\n"
					+ "本地網內短訊 免費\n"
					+ "本地網外短訊 $0.25\n" 
					+ "國際短訊 $1.00\n"
					+ "來電顯示服務 免費\n");
			// Chinese indexes 2 and 3 carry identical text. Unlike English index 3, the Chinese
			// index 3 has no extra SMS line.
			list.add("預付卡於啟用後之有效期為 180 日\n"
				    + "本地話音通話每分鐘 $0.40\n" 
				    + "本地視像通話每分鐘 $0.40\n"
				    + "本地網內短訊 免費\n" 
				    + "本地網外短訊 $0.25\n" 
				    + "國際短訊 $1.00\n"
				    + "來電顯示服務 免費");
			list.add( 
				    "預付卡於啟用後之有效期為 180 日\n" 
				    + "本地話音通話每分鐘 $0.40\n" 
				    + "本地視像通話每分鐘 $0.40\n" 
				    + "本地網內短訊 免費\n" 
				    + "本地網外短訊 $0.25\n" 
				    + "國際短訊 $1.00\n" 
				    + "來電顯示服務 免費");
			// Chinese index 4 names the bundle price and 30-day term, which the English text at
			// index 4 leaves out.
			list.add("預付卡於啟用後之有效期為180日\n"	
                	+"即開即用$78/30日[無憂上網組合]，包括︰\n"
                	+"本地數據任用*+1000本地語音通話分鐘+本地網內短訊任用\n"
                	+"*當本地數據用量超過3GB時，其後數據速度將調節至不低於384Kbps\n"		
                	+"APN設定需為mobile.carrier.example\n"
                	+"其後本地話音通話 $0.40/分鐘\n"
					+"本地視像通話 $0.40/分鐘\n"
                	+"本地網外短訊 $0.25/個\n"
                	+"國際短訊 $1.00/個\n"
                	+"來電顯示服務免費");
			// Chinese index 5 uses the same full-width dot bullets as the English entry.
			list.add("預付卡於啟用後之有效期為365日\n" 
				    + "即開即用[穿月數據組合]︰$198/365日/20GB澳港共用數據用量\n"
			        + "．澳港共用數據用量只適用於3澳門及3香港網絡\n"	
			        + "．本卡只支持數據服務\n"
			        + "．APN設定需為mobile.carrier.example");	
			// Chinese index 6 ends with the same lead-in to the plans at indexes 7 to 9, so the
			// ordering constraint holds in this branch too.
			list.add("預付卡於啟用後之有效期為 30 日\n"
					+ "$68/30日可享3GB本地流動數據、800分鐘本地話音通話\n"
					+ "流動數據傳輸速度為:最高下載速度 384kbps;\n"
					+ "最高上載速度 128kbps\n"
					+ "APN 設定需為 mobile.carrier.example\n"
					+ "其後本地話音通話每分鐘 $0.40\n"
					+ "其後本地流動數據費 $0.01/KB\n"
					+ "本地視像通話每分鐘 $1.50\n"
					+ "本地網內網外短訊 $0.25\n"
					+ "國際短訊 $1.00\n"
					+ "來電顯示服務免費\n"
					+ "閣下亦可於組合到期後申請下述其它組合:");	
			// Chinese index 7, formatted in HTML like English index 7. Its footnote gives the 3GB
			// threshold and day-4 renewal but leaves out the fee-deduction wording of the English
			// text.
			list.add("<b>$78/3日數據任用*</b><br/>\n"
					+ "預付卡於啟用後之有效期為90日<br/>\n"
					+ "本地話音通話每分鐘 $0.40<br/>\n"
					+ "本地視像通話每分鐘 $0.40<br/>\n"
					+ "本地網內短訊 免費<br/>\n"
					+ "本地網外短訊每條 $0.25<br/>\n"
					+ "國際短訊每條 $1.00<br/>\n"
					+ "來電顯示服務 免費<br/><br/>\n\n"
					+ "*只適用於3澳門及3香港網絡，當數據用量超過3GB後，其後數據速度限制不低於384Kbps。系統將於會第4日00：00(澳門時間)為該組合自動續期。");		
			// Chinese index 8, with the 1GB threshold and day-4 renewal of its English
			// counterpart.
			list.add("<b>$98/3日數據任用*</b><br/>\n"
					+ "預付卡於啟用後之有效期為90日<br/>\n"
					+ "本地話音通話每分鐘 $0.40<br/>\n"
					+ "本地視像通話每分鐘 $0.40<br/>\n"
					+ "本地網內短訊 免費<br/>\n"
					+ "本地網外短訊每條 $0.25<br/>\n"
					+ "國際短訊每條 $1.00<br/>\n"
					+ "來電顯示服務 免費<br/><br/>\n\n"	
					+ "*只適用於3澳門及中國聯通網絡，當數據用量超過1GB後，其後數據速度限制不低於384Kbps。系統將於會第4日00：00(澳門時間)為該組合自動續期。");	
			// Chinese index 9, with day-8 renewal for the 7-day package as in English.
			list.add("<b>$298/7日數據任用*</b><br/>\n"
					+ "預付卡於啟用後之有效期為30日<br/>\n"
					+ "本地話音通話每分鐘 $0.40<br/>\n"
					+ "本地視像通話每分鐘 $0.40<br/>\n"
					+ "本地網內短訊 免費<br/>\n"
					+ "本地網外短訊每條 $0.25<br/>\n"
					+ "國際短訊每條 $1.00<br/>\n"
					+ "來電顯示服務 免費<br/><br/>\n\n"	
					+ "*只適用於3英國、3瑞典、3意大利、3丹麥、3奧地利及3愛爾蘭之網絡，當數據用量超過1GB後，其後數據速度限制不低於384Kbps。系統將於會第8日00：00(澳門時間)為該組合自動續期。");	
		}
		
		// Ten entries in either branch, the same count as getTitle_1.
		return list;
	}

	/**
	 * Six numbered section headings, identical in position across both languages. The number and a
	 * tab are part of each string, so reordering the entries also means renumbering the text.
	 */
	public static ArrayList<String> getTitle_2(String lang){
		ArrayList<String> list=new ArrayList<String>();
		// Exact, case-sensitive match on "eng"; a null lang throws NullPointerException.
		if(lang.equals("eng")){
			 list.add("1.	Activation Bonus");
			 list.add("2.	Recharge Bonus");
			 list.add("3.	Super Value Voice Package");
			 list.add("4.	Best offer to IDD call");
			 list.add("5.	Local Data Package");
			 list.add("6.	USSD Code");

		}else{
			 // Chinese headings in the same six positions.
			 list.add("1.	開卡獎賞");
			 list.add("2.	增值獎賞");
			 list.add("3.	本地通話至抵傾");
			 list.add("4.	國際長途最抵用");
			 list.add("5.	數據服務任您玩");
			 list.add("6.	常用簡易代碼");
		}
		
		// Six entries per branch.
		return list;
	}
	
	/**
	 * Builds the section bodies, eight entries per branch. The order is: activation bonuses,
	 * recharge bonuses, voice package, family-number plan, IDD package, tiered local data
	 * packages, one-off data package, and the short-code summary. Paragraphs are separated by
	 * \n\n. Most subscription codes are written in full-width characters, so a source search for
	 * an ASCII code such as **161*1# will not find them.
	 */
	public static ArrayList<String> getContent_2(String lang){
		ArrayList<String> list=new ArrayList<String>();
		if(lang.equals("eng")){
			 // Activation bonuses. Each bonus is 10% of the card's face value: MOP50 gives MOP5,
			 // MOP100 gives MOP10, MOP150 gives MOP15 and MOP200 gives MOP20.
			 list.add("➢	Free MOP5 general bonus to 3G MOP50「International Roaming Prepaid Card」.\n\n"
			 		+ "➢	Free MOP10 general bonus to 3G MOP100「International Roaming Prepaid Card」.\n\n"
			 		+ "➢	Free MOP10 general bonus to 3G MOP100「Easy Travel Prepaid Card」.\n\n"
			 		+ "➢	Free MOP15 general bonus to 3G MOP150「3ree IDD Prepaid Card」.\n\n"
			 		+ "➢	Free MOP20 general bonus to 3G MOP200「Prepaid Data Card」.\n\n");
			 // Recharge bonuses. MOP50 earns MOP5 (10%), while MOP100, MOP200 and MOP500 each earn
			 // 30%, giving MOP30, MOP60 and MOP150.
			 list.add("➢	Free MOP5 general bonus when recharge MOP50.\n\n"
			 		+ "➢	Free MOP30 general bonus when recharge MOP100.\n\n"
			 		+ "➢	Free MOP60 general bonus when recharge MOP200.\n\n"
			 		+ "➢	Free MOP150 general bonus when recharge MOP500.\n\n");	
			 // The subscription code uses full-width asterisks, digits and hash. It looks like the
			 // ASCII **161*1# in the package tables but is a different string.
			 list.add("Super Value Voice Package\n\n" +
                	"$28/30 days = 800 local airtime minutes\n\n" +
                	"No contract, enjoy now!\n\n" +
					"Call ＊＊１６１＊１＃ to subscribe\n");
			 // Family-number plan with per-minute rates for three destination groups. The extra
			 // local airtime charge is a separate line, added on top of those rates.
			 list.add("Friend & Family Package\n\n"
			 		+ "$0 monthly fee, no contract, enjoy now!\n\n"
			 		+ "Can be assigned up to 3 “Family Numbers”\n\n"
			 		+ "Family ChitChit Chat, 24 hours 1 rate\n\n"
			 		+ "-IDD call to HK “Family Numbers”: $0.8/min\n\n"
			 		+ "-IDD call to Vietnam & Indonesia “Family Numbers”:  $1.23/min\n\n"
			 		+ "-IDD call to Philippines “Family Numbers”: $1.73/min\n\n"
			 		+ "-Additional $0.40/minute for IDD local airtime\n\n"
			 		+ "Call ＊＊１６５＃ to subscribe\n");
			 // IDD package. The closing line pairs it with the $28 voice package from index 2,
			 // giving a combined $65 + $28 = $93 per 30 days; the Chinese text states that sum
			 // outright.
			 list.add("3ree IDD Package\n\n"
			 		+ "$65/30 days = $0.4/min IDD call to 24 destinations\n\n"
			 		+ "No contract, enjoy now!\n\n"
			 		+ "Call ＊＊１６３＃to subscribe\n\n"
			 		+ "Best choice = $65 3ree IDD Package + $28 voice package,including 800 IDD minutes of 24 countries or destinations: China, HK, Taiwan, Japan, UK, US, Canada, etc., thereafter charge is low to $0.40/min!\n");
			 // Five data tiers, one per line, ending with a charge cap. In codes 2 to 5 the last
			 // digit is an ASCII character while the rest of the code is full-width.
			 list.add("Local Data Package\n\n"
				        +"Lowest price ever for local data packages, $18/100MB, call ＊＊１６８＊１＃ to subscribe\n\n"
				        +"$48/500MB，call ＊＊１６８＊2＃ to subscribe\n\n"
				        +"$98/1GB，call ＊＊１６８＊3＃ to subscribe\n\n"
				        +"$188/2GB，call ＊＊１６８＊4＃ to subscribe\n\n"
				        +"$298/5GB，call ＊＊１６８＊5＃ to subscribe\n\n"
				        +"Thereafter charge cap at $500\n");
			 // One-off data package, kept at index 6.
			 list.add("One-off Data Package\n\n"
			 		+ "$18/100MB One-off Data Package, The best choice to match your actual data usage!\n\n"
			 		+ "Dial＊＊１６２＊１＃to apply now\n");
			 // Short-code summary. The activation and balance codes are ASCII. The recharge line
			 // puts the 16-digit voucher password between the asterisk and the closing hash. The
			 // text ends on a package-code heading with nothing beneath it.
			 list.add("➢	Activation\n\n"
			 		+ "##123# \n\n\n"
			 		+ "➢	Recharge\n\n"
			 		+ "Dial # # 122 ＊(16-digit password printed on the recharge voucher) #  , or call to 60001234 and follow the instructions.\n\n\n"
			 		+ "➢	Check Balance\n\n"
			 		+ "##122# \n\n\n"
			 		+ "➢	USSD code of Package\n");
		}else{
			 // Chinese activation bonuses. An opening line limits them to the offer period, which
			 // the English lacks. The five card values and their 10% bonuses match the English
			 // list.
			 list.add("在優惠期期間新開啟以下3預付卡均可獲得下列相對應之通話費獎賞：\n\n"
			 		+ "➢	新開啟3G MOP$50「3國際漫遊預付卡」即可額外獲贈MOP$5基本通話費；\n\n"
			 		+ "➢	新開啟3G MOP$100「3國際漫遊預付卡」即可額外獲贈MOP$10基本通話費；\n\n"
			 		+ "➢	新開啟3G MOP$100「3澳門遊預付卡」即可額外獲贈MOP$10基本通話費；\n\n"
			 		+ "➢	新開啟3G MOP$150「3ree IDD預付卡」即可額外獲贈MOP$15基本通話費；\n\n"
			 		+ "➢	新開啟3G MOP$200「3 - 3G流動寬頻預付卡」即可額外獲贈MOP$20基本通話費。\n");		
			 // Chinese recharge bonuses, with an offer-period lead-in and the same four amounts as
			 // the English.
			 list.add("在優惠期期間凡符合以下條件之3預付卡將可額外獲贈相對應額度話費：\n\n"
			 		+ "➢	每次為預付卡增值MOP$50即可額外獲贈MOP$5基本通話費；\n\n"
			 		+ "➢	每次為預付卡增值MOP$100即可額外獲贈MOP$30基本通話費；\n\n"
			 		+ "➢	每次為預付卡增值MOP$200即可額外獲贈MOP$60基本通話費；\n\n"
			 		+ "➢	每次為預付卡增值MOP$500即可額外獲贈MOP$150基本通話費。\n");			
			 // Chinese voice package, with an extra line pairing it with the IDD card.
			 list.add("話音至抵月費計劃\n\n"
			 		+ "$28/30日=800本地通話分鐘\n\n"
			 		+ "無合約，即申請，即享用\n\n"
			 		+ "搭配3ree IDD預付卡最佳，國際長途任傾無憂\n\n"			 		
			 		+ "撥打＊＊１６１＊１＃即可立即申請\n");
			 // Chinese family-number plan. The local airtime charge appears as its own line ahead
			 // of the rates, and the first destination group names two places where the English
			 // names one.
			 list.add("親友密密傾計劃\n\n"
			 		+ "$0月費、無合約，即申請享用\n\n"
			 		+ "可設置3個外地親友號碼\n\n"
			 		+ "收$0.4本地通話費\n\n"
			 		+ "獨家親友價，國際長途24小時劃一收費\n\n"
			 		+ "-致電中國及香港親友: $0.8/分鐘\n\n"
			 		+ "-致電越南及印尼親友: $1.23/分鐘\n\n"
			 		+ "-致電菲律賓親友: $1.73/分鐘\n\n"
			 		+ "撥打＊＊１６５＃即可立即申請\n");			
			 // Chinese IDD package. Its last paragraph spells out the $65 + $28 = $93 monthly
			 // total.
			 list.add("包月國際長途組合\n"
			 		+ "$65/30日=30日任打24個國家及地區\n\n"
			 		+ "無合約，即申請，即享用\n\n"
			 		+ "撥打＊＊１６３＃即可立即申請\n\n"
			 		+ "搭配$28話音至抵月費計劃最佳，撥打長途幫你慳到盡！ $65/月 + $28/月 = $93/月，包800分鐘國際長途，可致電24個國家及地區，包括中、港、台、日、英、美、加，其後收費更低至$0.4/分鐘！\n");
			 // Chinese data tiers, with the same prices, codes and $500 cap as the English.
			 list.add("本地流動數據組合\n\n"
			 		+ "破天荒入門價$18/100MB, 撥打＊＊１６８＊１＃立即申請\n\n"
			 		+ "$48/500MB，撥打＊＊１６８＊2＃立即申請\n\n"
			 		+ "$98/1GB，撥打＊＊１６８＊3＃立即申請\n\n"
			 		+ "$188/2GB，撥打＊＊１６８＊4＃立即申請\n\n"
			 		+ "$298/5GB，撥打＊＊１６８＊5＃立即申請\n\n"
			 		+ "其後收費上限$500\n");
			 // Chinese one-off data package at index 6.
			 list.add("隨意增數據組合\n\n"
			 		+ "$18/100MB，任意疊加！\n\n"
			 		+ "補充數據流量最佳選擇，再也不用擔心數據流量不夠用！\n\n"
			 		+ "撥打＊＊１６２＊１＃立即申請\n");	
			 // Chinese short-code summary with the same codes as the English. The recharge line
			 // adds that it works both locally and abroad.
			 list.add("➢	開卡代碼\n\n"
			 		+ "##123# \n\n\n"
			 		+ "➢	增值代碼\n\n"
			 		+ "於手機按 # # 122 ＊(增值券上16位數字密碼) #  ，無論身處澳門或外地均適用；或致電 60001234，然後依照話音指示輸入(增值券上16位數字密碼)。\n\n\n"
			 		+ "➢	查詢餘值代碼\n\n"
			 		+ "##122# \n\n\n"
			 		+ "➢	增值服務計劃申請及取消\n");
		}
		
		// Eight entries in either branch.
		return list;
	}
	
	/**
	 * Full Chinese HTML page for voucher recharge, meant for a view that renders markup. The
	 * viewport meta sets the width to the device and caps zoom at 1.0, and the UTF-8 charset meta
	 * covers the Chinese text once the string is encoded. The olContents rule removes list-item
	 * backgrounds and padding and pulls items 30px left. It applies only to li elements inside an
	 * ol under an olContents element within the rightContent table, which is where the
	 * vending-machine list sits. The li holding the two floated divs sets overflow hidden so that
	 * it encloses them.
	 */
	public static final String RECHARGE_CONTENT_CHI="<!DOCTYPE html>\n" 
			+ "<html>\n" 
			+ " <head>\n"
			+ "<meta charset=\"UTF-8\">\n"
			+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0\">\n"
			+ "<style>\n"
			+ "*{ word-wrap: break-word; word-break: normal; }"
			+ "	.blu12_b {\n"
			+ "		color: #0088CC;\n"
			+ "		font-size: 12px;\n"
			+ "		font-weight: bold;\n"
			+ "		text-decoration: none;\n"
			+ "	}\n"
			+ "	.blk12 {\n"
			+ "	    color: #000000;\n"
			+ "	    font-size: 12px;\n"
			+ "	    line-height: 18px;\n"
			+ "	    text-decoration: none;\n"
			+ "	}\n"
			+ "	.subtitle {\n"
			+ "	    color: #365F91;\n"
			+ "	}\n"
			+ "	.rightContent .olContents ol li {\n"
			+ "	    background: none;\n"
			+ "	    list-style: inherit;\n"
			+ "	    padding-left: 0;\n"
			+ "	    margin-left: -30px;\n"
			+ "	}\n"
			+ "\u2028\n" + "</style>\n" + "</head>\n" + " <body>\n"
			+ "  <table class=\"rightContent\" cellspacing=\"0\" cellpadding=\"0\"> \n" + "   <tbody>\n"
			+ "    <tr> \n" + "     <td>\n"
			+ "      <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\"> \n" + "       <tbody> \n"
			+ "        <tr> \n" + "         <td width=\"400\" class=\"content_tit\">增值方法</td> \n"
			+ "         <td valign=\"bottom\" width=\"80\"></td> \n"
			+ "         <td valign=\"bottom\" width=\"80\"> \n"
			+ "          <!-- <img src=\"http://www.carrier.example/public/chi/images/icon_4g_c.gif\" width=\"80\" height=\"40\"> --> </td> \n"
			+ "        </tr> \n" + "        <tr> \n"
			+ "         <td class=\"bg_line\" colspan=\"3\" height=\"1\"></td> \n" + "        </tr> \n"
			+ "       </tbody> \n" + "      </table></td> \n" + "    </tr> \n" + "    <tr> \n"
			+ "     <td> \n" + "      <table> \n" + "       <tbody>\n" + "        <tr>\n"
			+ "         <td align=\"left\">閣下可透過以下方法為您的預付卡增值：</td>\n" + "        </tr> \n"
			+ "        <tr> \n" + "         <td align=\"middle\"> \n"
			+ "          <table class=\"blk12\" cellspacing=\"3\" cellpadding=\"0\" width=\"100%\" border=\"0\"> \n"
			+ "           <tbody>\n" + "            <tr>\n"
			+ "             <td class=\"blk12\" align=\"left\"><strong>1、增值券</strong> \n"
			+ "              <table class=\"blk12\" id=\"rechargevoucherdiv\" cellspacing=\"0\" cellpadding=\"0\" width=\"100%\" border=\"0\"> \n"
			+ "               <tbody>\n" + "                <tr> \n"
			+ "                 <td class=\"blk12\">於任何一間 <a title=\"3Shop\" href=\"http://www.carrier.example/care/shopsncentres\">3門市</a> 或其特約經銷商購買增值券，按增值券上的步驟便可替儲值咭增值 ，增值額會即時生效。 \n"
			+ "                  <ul class=\"graphics2\"> \n"
			+ "                   <li class=\"blk12\">於手機按 # # 122 ＊(增值券上16位數字密碼) # <img id=\"D#phone_c1.gif\" title=\"Call\" height=\"11\" alt=\"Call\" src=\"http://www.carrier.example/public/chi/images/phone_c1.gif\" width=\"29\" />，無論身處澳門或外地均適用；或致電 60001234 ，然後依照話音指示輸入(增值券上16位數字密碼)。</li> \n"
			+ "                  </ul> </td> \n" + "                </tr> \n" + "                <tr> \n"
			+ "                 <td class=\"blk12\">\n" + "                  <div class=\"subtitle\">\n"
			+ "                   增值券銷售點\n" + "                  </div>閣下可到以下銷售點選購預付卡： \n"
			+ "                  <ul class=\"graphics2\"> \n"
			+ "                   <li class=\"blk12\"><a title=\"3Shop\" href=\"http://www.carrier.example/care/shopsncentres\">3門市</a></li> \n"
			+ "                   <li class=\"blk12\">世恆通訊 (澳門關閘馬路121號地下)</li> \n"
			+ "                   <li class=\"blk12\">全澳所有7-11便利店</li> \n"
			+ "                   <li class=\"blk12\">全澳所有OK便利店</li> \n"
			+ "                   <li class=\"blk12\">屈臣氏</li> \n"
			+ "                   <li class=\"blk12\" style=\"overflow: hidden\"> \n"
			+ "                    <div style=\"float: left\">\n"
			+ "                     3自助售賣機：\n" + "                    </div> \n" 
			+ "                    <div style=\"float: left\" class=\"olContents\"> \n"
			+ "                     <ol> \n" + "                      <li>澳門連勝馬路109號定安大廈地下A座及閣樓</li> \n"
			+ "                      <li>澳門祐漢新村第一街53號興隆樓(第一期第二座)地下A座</li> \n"
			+ "                      <li>澳門外港碼頭地下大堂</li> \n"
			+ "                      <li>澳門旅遊塔地庫1樓</li> \n"
			+ "                      <li>蓮花口岸出境門口</li> \n"
			+ "                      <li>澳門大學學生活動中心</li> \n"
			+ "                      <li>澳門大學大學商場</li> \n"
			+ "                      <li>澳門國際機場</li> \n"
			+ "                      <li>澳門亞美打利庇盧大馬路579及583號富城賓館</li> \n"
			+ "                     </ol> \n" + "                    </div> </li> \n" + "                  </ul> </td> \n"
			+ "                </tr> \n" + "               </tbody>\n" + "              </table> </td>\n"
			+ "            </tr> \n" 
			+ "               </tbody> \n"
			+ "              </table> </td> \n" 
			+ "            </tr> \n" 
			+ "           </tbody>\n" 
			+ "          </table> </td> \n"
			+ "        </tr> \n" 
			+ "       </tbody>\n"
			+ "      </table> </td> \n" 
			+ "    </tr> \n" 
			+ "   </tbody>\n"
			+ "  </table>  \n" + " </body>\n" + "</html>\n";
	
	/**
	 * English form of the recharge page, with the same style block and structure. Its header table
	 * is fixed at 560px wide. The voucher instructions are split into two list items where the
	 * Chinese page uses one. The vending-machine list has nine items, matching the Chinese list
	 * item for item, so a location change needs editing in both constants.
	 */
	public static final String RECHARGE_CONTENT_ENG="<!DOCTYPE html>\n" 
			+ "<html>\n" 
			+ " <head>\n"
			+ "<meta charset=\"UTF-8\">\n"
			+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0\">\n"
			+ "<style>\n"
			+ "*{ word-wrap: break-word; word-break: normal; }"
			+ "	.blu12_b {\n"
			+ "		color: #0088CC;\n"
			+ "		font-size: 12px;\n"
			+ "		font-weight: bold;\n"
			+ "		text-decoration: none;\n"
			+ "	}\n"
			+ "	.blk12 {\n"
			+ "	    color: #000000;\n"
			+ "	    font-size: 12px;\n"
			+ "	    line-height: 18px;\n"
			+ "	    text-decoration: none;\n"
			+ "	}\n"
			+ "	.subtitle {\n"
			+ "	    color: #365F91;\n"
			+ "	}\n"
			+ "	.rightContent .olContents ol li {\n"
			+ "	    background: none;\n"
			+ "	    list-style: inherit;\n"
			+ "	    padding-left: 0;\n"
			+ "	    margin-left: -30px;\n"
			+ "	}\n"
			+ "\u2028\n" + "</style>\n" + "</head>\n" + " <body>\n"
			+ "  <table class=\"rightContent\" cellspacing=\"0\" cellpadding=\"0\"> \n" + "   <tbody>\n"
			+ "    <tr> \n" + "     <td>\n"
			+ "      <table width=\"560\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"> \n" + "       <tbody> \n"
			+ "        <tr> \n" + "         <td width=\"400\" class=\"content_tit\">Recharge</td> \n"
			+ "         <td valign=\"bottom\" width=\"80\"></td> \n"
			+ "         <td valign=\"bottom\" width=\"80\"> \n"
			+ "          <!-- <img src=\"http://www.carrier.example/public/chi/images/icon_4g_c.gif\" width=\"80\" height=\"40\"> --> </td> \n"
			+ "        </tr> \n" + "        <tr> \n"
			+ "         <td class=\"bg_line\" colspan=\"3\" height=\"1\"></td> \n" + "        </tr> \n"
			+ "       </tbody> \n" + "      </table></td> \n" + "    </tr> \n" + "    <tr> \n"
			+ "     <td> \n" + "      <table> \n" + "       <tbody>\n" + "        <tr>\n"
			+ "         <td align=\"left\">You can recharge by the following methods for your Prepaid SIM Card.</td>\n" + "        </tr> \n"
			+ "        <tr> \n" + "         <td align=\"middle\"> \n"
			+ "          <table class=\"blk12\" cellspacing=\"3\" cellpadding=\"0\" width=\"100%\" border=\"0\"> \n"
			+ "           <tbody>\n" + "            <tr>\n"
			+ "             <td class=\"blk12\" align=\"left\"><strong>1、Recharge Voucher</strong> \n"
			+ "              <table class=\"blk12\" id=\"rechargevoucherdiv\" cellspacing=\"0\" cellpadding=\"0\" width=\"100%\" border=\"0\"> \n"
			+ "               <tbody>\n" + "                <tr> \n"
			+ "                 <td class=\"blk12\">Purchase a recharge voucher at any <a title=\"3Shop\" href=\"http://www.carrier.example/care/shopsncentres\">3Shop</a>or authorized dealers. Simply follow the recharge procedure printed on the voucher to recharge your card while you are in Macau or overseas. The recharge value will be instantly loaded to your account. \n"
			+ "                  <ul class=\"graphics2\"> \n"
			+ "                   <li class=\"blk12\">Press # # 122* (16-digit password printed on the recharge voucher) # <img id=\"D#phone_c1.gif\" title=\"Call\" height=\"11\" alt=\"Call\" src=\"http://www.carrier.example/public/chi/images/phone_c1.gif\" width=\"29\" /></li> \n"
			+ "                   <li class=\"blk12\">Call 60001234 and follow the instructions to enter (16-digit password printed on the\n"
			+ "recharge voucher). </li> \n"
			+ "                  </ul> </td> \n" 
			+ "                </tr> \n" 
			+ "                <tr> \n"
			+ "                 <td class=\"blk12\">\n" 
			+ "                  <div class=\"subtitle\">\n"
			+ "                   Sales Channel\n" + "                  </div>Our Prepaid SIM Card and recharge Voucher is available all over Macau including 3Shop and the following authorized dealers: \n"
			+ "                  <ul class=\"graphics2\"> \n"
			+ "                   <li class=\"blk12\"><a title=\"3Shop\" href=\"http://www.carrier.example/care/shopsncentres\">3Shop</a></li> \n"
			+ "                   <li class=\"blk12\">Sai Hang telecommunication</li> \n"
			
			+ "                   <li class=\"blk12\">7-11 Convenience Store</li> \n"
			+ "                   <li class=\"blk12\">Circle K Convenience Store</li> \n"
			+ "                   <li class=\"blk12\">Watsons</li> \n"
			
			+ "                   <li class=\"blk12\" style=\"overflow: hidden\"> \n"
			+ "                    <div style=\"float: left\">\n"
			+ "                     3Vending Machine:  \n" + "                    </div> \n" 
			+ "                    <div style=\"float: left\" class=\"olContents\"> \n"
			+ "                     <ol> \n" + "                      <li>Em Macau, Estrada De Coelho Do Amaral No. 109, Teng On Res-Do-Chao A</li> \n"
			+ "                      <li>EMMACAU,RUAUMBAIRROIAOHONNO.53,HENGLONG, RES-DO-CHAO A</li> \n"
			+ "                      <li>HK/Macau Pier</li> \n"
			+ "                      <li>Macau Tower</li> \n"
			+ "                      <li>Posto Fronteiriço de Cotai</li> \n"
			+ "                      <li>University of Macau – Student Activity Centre</li> \n"
			+ "                      <li>University of Macau – University Mall</li> \n"
			
			+ "                      <li>Macau International Airport – Arrival Landside</li> \n"
			+ "                      <li>Forson Hotel, Avenida Almeida Riberiro No. 579 & 583, Macau</li> \n"
			+ "                     </ol> \n" + "                    </div> </li> \n" + "                  </ul> </td> \n"
			+ "                </tr> \n" + "               </tbody>\n" + "              </table> </td>\n"
			+ "            </tr> \n" 
			+ "               </tbody> \n"
			+ "              </table> </td> \n" 
			+ "            </tr> \n" 
			+ "           </tbody>\n" 
			+ "          </table> </td> \n"
			+ "        </tr> \n" 
			+ "       </tbody>\n"
			+ "      </table> </td> \n" 
			+ "    </tr> \n" 
			+ "   </tbody>\n"
			+ "  </table>  \n" + " </body>\n" + "</html>\n";
	
	/**
	 * Returns the voucher section of the recharge information as a single plain-text string: how
	 * to buy and use a voucher, then where it is sold. Its sales list is shorter than the one in
	 * the HTML constants. The string ends on a heading line with no trailing newline.
	 */
	public static String getContent3(String lang){
		// Both branches overwrite this value, so the empty string never reaches the caller.
		String content="";
		// Exact, case-sensitive "eng" check; a null lang throws NullPointerException.
		if(lang.equals("eng")){
			// Paragraphs are separated by \n\n, and bullets are a bullet glyph followed by a tab.
			// The last bullet uses two spaces in place of the tab.
			content="You can recharge by the following methods for your Prepaid SIM Card.\n\n"+
					"1. Recharge Voucher\n" +
					"Purchase a recharge voucher at any 3Shop or authorized dealers. Simply follow the recharge procedure printed on the voucher to recharge your card while you are in Macau or overseas. The recharge value will be instantly loaded to your account.\n\n" +
					
					"•	Press # # 122 ＊ (16-digit password printed on the rechage voucher) #\n" +
					"•	Call 60001234 and follow the instructions to enter (16-digit password printed on the recharge voucher).\n\n" +
					
					"Sales Channel\n" +
					"Our Prepaid SIM Card and recharge Voucher is available all over Macau including 3Shop and the following authorized dealers: \n\n" +
					
					"•	3Shop\n" +
					"•	Sai Hang\n" +
					"•	Vending Machine at Macau Ferry Terminal\n" +
					"•	7-11 Convenience Store\n" +
					"•	Circle K Convenience Store\n\n" +
					
					"•  Kind of Recharge Voucher";
			
			
		}else{
			// In the Chinese text the two dialling methods share one bullet, where the English
			// splits them into two.
			content = "閣下可透過以下方法為您的預付卡增值：\n\n" + 
					"1. 增值券\n" +
					"於任何一間 3門市 或其特約經銷商購買增值券，按增值券上的步驟便可替儲值咭增值 ，增值額會即時生效。\n\n" +
					
					"•	於手機按 # # 122 ＊(增值券上16位數字密碼) #，無論身處澳門或外地均適用；或致電 60001234，然後依照話音指示輸入(增值券上16位數字密碼)。\n\n" +

					"增值券銷售點\n" +
					"閣下可到以下銷售點選購預付卡： \n\n" +

					"•	3門市\n" +
					"•	世恆通訊 (澳門關閘馬路121號地下)\n" +
					"•	港澳碼頭3自助售賣機\n" +

					"•	全澳所有7-11便利店\n" +
					"•	全澳所有OK便利店\n\n" +
					
					"•  增值券類型";
					

		}
		
		// Holds whichever branch's text was assigned.
		return content;
		
	}
	
	/**
	 * Returns the two bank-based recharge sections as plain text. First comes online banking with
	 * a MOP100 minimum, then cash deposit machines, followed by seven branch blocks. Each block is
	 * a name line followed by tab-indented address and phone lines.
	 */
	public static String getContent3_section2and3(String lang){
		String content="";
		// Same case-sensitive language check; a null lang throws.
		if(lang.equals("eng")){
			// Blocks are separated by blank lines, and the string ends with a single newline after
			// the last phone line.
			content="2. Bank of China online banking\n" +
					"Recharge via \"Bank of China Online Banking\" with at least $ MOP100. The payment will be deducted from customer's account.\n\n" + 
					
					"3. ATM – Bank of China\n" +
					"Recharge via 24-hour \"Instant Deposit\" machine from Bank of China (Macau) with $100 cash.\n\n" +
					
					"Instant Deposit Machine Location：\n\n" +
					
					"•	San Ma Lou Sub-Branch \n" +
					"	Address: No 13 R/C, Avenida Almeida Ribeiro, Macau\n" +
					"	Tel: (853) 28371055\n\n" +
					
					"•	Hung Kai Sie Sub-Branch \n" +
					"	Address: No. 103, Avenida Horta E Costa, Macau\n" +
					"	Tel: (853) 28560823\n\n" +
					
					"•	Taipa Sub-Branch \n" +
					"	Address: No. 388, Rua De Evora R/C, Taipa, Macau\n" +
					"	Tel: (853) 28827093\n\n" +
					
					"•	Hoi Tou Sub-Branch \n" +
					"	Address: No 583-601 R/C, Avenida Dr. Sun Yat Sen, Taipa, Macau\n" +
					"	Tel: (853) 28832362\n\n" +
										
					"•	Ko Si TakSub-Branch \n" +
					"	Address: No. 33, Avenida Horta E Costa, Macau\n" +
					"	Tel: (853) 28559891\n\n" +
					
					"•	Song Iok Sang Kuong Cheong Sub-Branch \n" +
					"	Address: No. 431-437, Rua Cidade de Coimbra Macau\n" +
					"	Tel: (853) 28722600\n\n" +
					
					"•	Kam Hoi San Sub-Branch \n" +
					"	Address: Avenida Nordeste, No. 347 Edificio Kam Hoi San Bloco 3 R/C - C, D Macau.\n" +
					"	Tel: (853) 28378204\n"
					
					;
			
			
		}else{
			// The Chinese blocks cover the same seven branches with the same phone numbers, but
			// the branch listed fifth in English comes last here. Block i therefore does not
			// describe the same branch in both languages.
			content = "2. 中國銀行「智達銀行服務」\n" +
					"中國銀行客戶可使用「智達網上銀行」為其預付卡增值。每次增值金額至少為澳門幣100圓。金額將於客戶之指定中國銀行戶口內扣除。\n\n" +
					
					"3. 中國銀行「存款易」\n" +
					"於中國銀行之24小時「存款易」櫃員機以澳門幣100圓紙幣增值。\n\n" +
					
					"「存款易 」存款機位置：\n\n" +
					
					"•	新馬路支行 \n" +
					"	地址：澳門新馬路13號地下\n" +
					"	電話：(853) 28371055\n\n" +
			
					"•	紅街巿支行 \n" +
					"	地址：澳門高士德大馬路103號地下\n" +
					"	電話：(853) 28560823\n\n" +
			
					"•	氹仔支行 \n" +
					"	地址：氹仔埃武拉街388號地下\n" +
					"	電話：(853) 28827093\n\n" +
			
					"•	海島支行 \n" +
					"	地址：氹仔孫逸仙博士大馬路583-601號地下\n" +
					"	電話：(853) 28832362\n\n" +

					"•	宋玉生廣場支行 \n" +
					"	地址：新口岸科英布拉街431- 437號\n" +
					"	電話：(853) 28722600\n\n" +
					
					"•	金海山支行 \n" +
					"	地址：澳門東北大馬路347號，金海山花園第三座C、D地下\n" +
					"	電話：(853) 28378204\n\n" +
					
					"•	高士德支行 \n" +
					"	地址：澳門高士德大馬路33號地下\n" +
					"	電話：(853) 28559891\n";
		}
		
		// Holds whichever branch's text was assigned.
		return content;
		
	}
	
	
	
	/**
	 * Chinese HTML page with two tables of package short codes. In the first table, the enquiry
	 * cell of the first data row has rowspan 17, covering all seventeen package rows, so every
	 * later row supplies five cells instead of six. Adding or removing a package row means
	 * changing 17 to the new count. In the second table, the entitlement and enquiry cells each
	 * span the three roaming rows, so rows two and three carry four cells. The head has only a
	 * style block, with no charset or viewport meta.
	 */
	public static final String VAS_PACKAGE_CHI="<!DOCTYPE html>"
			+ "<html>\n" 
			+ " <head>"
			+ "<style>	\n"
			+ "	.blu12_b {\n"
			+ "		color: #0088CC;\n"
			+ "		font-size: 12px;\n"
			+ "		font-weight: bold;\n"
			+ "		text-decoration: none;\n"
			+ "	}\n"
			+ "	.blk12 {\n"
			+ "	    color: #000000;\n"
			+ "	    font-size: 12px;\n"
			+ "	    line-height: 18px;\n"
			+ "	    text-decoration: none;\n"
			+ "	}\n"
			+ "	.subtitle {\n"
			+ "	    color: #365F91;\n"
			+ "	}\n"
			+ "	.sub_top_td td {\n"
			+ "		vertical-align: middle;\n"
			+ "		line-height: 1;\n"
			+ "		padding-bottom: 5px;\n"
			+ "		\n"
			+ "	}\n"
			+ ".tableTit{\n"
			+ "	background-color:#cccccc;\n"
			+ "	line-height:30px;\n"
			+ "	font-weight:bold;\n"
			+ "}"
			+ ".tableform{\n"
			+ "	width:100%;\n"
			+ "	text-align:center;\n"
			+ "	margin-top:10px;\n"
			+ "	margin-bottom:10px;\n"
			+ "}\n"
			+ ".tableform td{\n"
			+ "	border-left:#fff 1px solid;\n"
			+ "	border-top:#fff 1px solid;\n"
			+ "	border-bottom:#cccccc 1px solid;\n"
			+ "	border-right:#cccccc 1px solid;\n"
			+ "	vertical-align:middle;\n"
			+ "	    font-size: 14px;\n"
			+ "}"
			+ "</style>"
			+ "</head>\n" + " <body>\n"
			+ "  <table class=\"rightContent\" cellspacing=\"0\" cellpadding=\"0\"> \n" + 
		    "   <tbody>\n" 
			+ "    <tr> \n" + "     <td>\n"
			+ "      <table width=\"560\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"> \n" + "       <tbody> \n"
			
			+ "        <tr> \n" 
			
			+ "         <td colspan=\"2\"> \n"
			+ "          <table class=\"tableform\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\"> \n" 
			+ "           <tbody>\n" 
			+ "            <tr> \n" 
			+ "             <th class=\"table_title\" colspan=\"6\">增值服務組合簡碼一覽表</th> \n"
			+ "            </tr> \n" 
			+ "            <tr class=\"tableTit\"> \n" + 
			"             <td>組合名稱</td> \n" + 
			"             <td>組合內容</td> \n" + 
			"             <td>其後收費</td> \n" + 
			"             <td>申請簡碼</td> \n" + 
			"             <td>查詢簡碼</td> \n" + 
			"             <td>取消簡碼</td> \n" + 
			"            </tr> \n" + 
			"            <tr> \n" + 
			"             <td>3G 本地數據組合1<br />（自動續期）</td> \n" + 
			"             <td>$18/30日/200MB<br />本地數據</td> \n" + 
			"             <td>$0.01/KB</td> \n"+ 
			"             <td>按**168*1#</td> \n" + 
			"             <td rowspan=\"17\">按**105#</td> \n" + 
			"             <td>按##168*1#</td> \n" + 
			"            </tr> \n" + 
			"            <tr> \n" + 
			"             <td>3G 本地數據組合2<br />（自動續期）</td> \n" + 
			"             <td>$48/30日/1G<br />本地數據<br />+1000本地語音通話分鐘</td> \n" + 
			"             <td>$0.01/KB</td> \n" + 
			"             <td>按**168*2#</td> \n" + 
			"             <td>按##168*2#</td> \n" + 
			"            </tr> \n" + 
			"            <tr> \n" + 
			"             <td>3G 本地數據組合3<br />（自動續期）</td> \n" + 
			"             <td>$98/30日/2.5GB<br />本地數據</td> \n" + 
			"             <td>$0.01/KB</td> \n" + 
			"             <td>按**168*3#</td> \n" + 
			"             <td>按##168*3#</td> \n" + 
			"            </tr> \n" + 
			"            <tr> \n" + 
			"             <td>3G 本地數據組合4<br />（自動續期）</td> \n" + 
			"             <td>$188/30日/4GB<br />本地數據</td> \n" + 
			"             <td>$0.01/KB</td> \n" + 
			"             <td>按**168*4#</td> \n" + 
			"             <td>按##168*4#</td> \n" + 
			"            </tr> \n" + 
			"            <tr> \n" + 
			"             <td>3G 本地數據組合5<br />（自動續期）</td> \n" + 
			"             <td>$298/30日/8GB<br />本地數據</td> \n" + 
			"             <td>$0.01/KB</td> \n" + 
			"             <td>按**168*5#</td> \n" + 
			"             <td>按##168*5#</td> \n" + 
			"            </tr> \n" + 
			"            <tr> \n" + 
			"             <td>3G「隨意增數據組合」<br />（不會自動續期）</td> \n" + 
			"             <td>$18/30日/200MB<br />本地數據</td> \n" + 
			"             <td>-</td> \n" + 
			"             <td>按**162*1#</td> \n" + 
			"             <td>-</td> \n" + 
			"            </tr> \n" + 
			"            <tr> \n" + 
			"             <td>4G 數據組合1<br />（不會自動續期）</td> \n" + 
			"             <td>$18/30日/200MB<br />澳港共用數據</td> \n" + 
			"             <td>-</td> \n" + 
			"             <td>按**268*1#</td> \n" + 
			"             <td>-</td> \n" + 
			"            </tr> \n" + 
			"            <tr> \n" + 
			"             <td>4G 數據組合2<br />（不會自動續期）</td> \n" + 
			"             <td>$48/30日/2GB<br />澳港共用數據</td> \n" + 
			"             <td>-</td> \n" + 
			"             <td>按**268*2#</td> \n" + 
			"             <td>-</td> \n" + 
			"            </tr> \n" + 
			"            <tr> \n" + 
			"             <td>4G 數據組合3<br />（不會自動續期）</td> \n" + 
			"             <td>$88/30日/4GB<br />澳港共用數據</td> \n" + 
			"             <td>-</td> \n" + 
			"             <td>按**268*3#</td> \n" + 
			"             <td>-</td> \n" + 
			"            </tr> \n" + 
			"            <tr> \n" + 
			"             <td>4G 數據組合4<br />（不會自動續期）</td> \n" + 
			"             <td>$148/30日/4.5GB<br />澳港共用數據</td> \n" + 
			"             <td>-</td> \n" + 
			"             <td>按**268*4#</td> \n" + 
			"             <td>-</td> \n" + 
			"            </tr> \n" + 
			"            <tr> \n" + 
			"             <td>4G 數據組合5<br />（不會自動續期）</td> \n" + 
			"             <td>$198/30日/7GB<br />澳港共用數據</td> \n" + 
			"             <td>-</td> \n" + 
			"             <td>按**268*5#</td> \n" + 
			"             <td>-</td> \n" + 
			"            </tr> \n" + 
			"            <tr> \n" + 
			"             <td>4G 1日本地數據組合<br />（不會自動續期）</td> \n" + 
			"             <td>$50/1日/24小時內<br />無限使用本地數據</td> \n" + 
			"             <td>-</td> \n" + 
			"             <td>按**263*1#</td> \n" + 
			"             <td>-</td> \n" + 
			"            </tr> \n" + 
			"            <tr> \n" + 
			"             <td>4G 3日遊組合 <strong style=\"font-size: 12px;\"><span style=\"color: rgb(255, 0, 0); font-size: 12px;\">(新)</span></strong></td> \n" + 
			"             <td>$78/3日內<br />無限使用澳港中國內地數據</td> \n" + 
			"             <td>-</td> \n" + 
			"             <td>按**263*2#</td> \n" + 
			"             <td>-</td> \n" + 
			"            </tr> \n" + 
			"            <tr> \n" + 
			"             <td>4G 至抵組合<br />（自動續期）</td> \n" + 
			"             <td>$48/30日/2GB<br />澳港共用數據<br />+1,000澳門語音通話分鐘</td> \n" + 
			"             <td>-</td> \n" + 
			"             <td>按**261*2#</td> \n" + 
			"             <td>按##261*2#</td> \n" + 
			"            </tr> \n" + 
			"            <tr> \n" + 
			"             <td>4G 澳門遊組合<br />（自動續期）</td> \n" + 
			"             <td>$88/3日/8GB本地數據<br />+800本地語音通話分鐘<br />+無限本地網內短訊</td> \n" + 
			"             <td>-</td> \n" + 
			"             <td>按**261*3#</td> \n" + 
			"             <td>按##261*3#</td> \n" + 
			"            </tr> \n" + 
			"            <tr> \n" + 
			"             <td>3G/4G $28話音月費計劃<br />（自動續期）</td> \n" + 
			"             <td>$28/30日/800<br />本地話音通話分鐘</td> \n" + 
			"             <td>跟原預付卡之<br />本地話音收費</td> \n" + 
			"             <td>按**161*1#</td> \n" + 
			"             <td>按##161#</td> \n" + 
			"            </tr> \n" + 
			"            <tr> \n" + 
			"             <td>3G/4G 親友密密傾計劃<br />（自動續期）</td> \n" + 
			"             <td>$0月費享受獨家<br />國際長途親友價</td> \n" + 
			"             <td>-</td> \n" + 
			"             <td>按**165#</td> \n" + 
			"             <td>按##165#</td> \n" + 
			"            </tr> \n"
					 
			+ "           </tbody>\n" 
			+ "          </table> </td> \n"
			+ "        </tr> \n" 
			
			+ "        <tr> \n" + 
			"         <td colspan=\"2\"> \n" + 
			"          <table class=\"tableform\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\"> \n" + 
			"           <tbody>\n" + 
			"            <tr> \n" + 
			"             <th class=\"table_title\" colspan=\"6\">數據漫遊組合簡碼一覽表</th> \n" + 
			"            </tr> \n" + 
			"            <tr class=\"tableTit\"> \n" + 
			"             <td>服務計劃</td> \n" + 
			"             <td>費用</td> \n" + 
			"             <td>適用之漫遊地區<br />及網絡商</td> \n" + 
			"             <td>數據漫遊用量</td> \n" + 
			"             <td>申請簡碼</td> \n" + 
			"             <td>查詢簡碼</td> \n" + 
			"            </tr> \n" + 
			"            <tr> \n" + 
			"             <td>3G/4G數據漫遊日費組合 1<br />（不會自動續期）</td> \n" + 
			"             <td>$88/日</td> \n" + 
			"             <td>香港 / 3HK</td> \n" + 
			"             <td rowspan=\"3\"> 成功申請後至當日<br /> 23:59:59(澳門時間)內無限<br /> 任用指定地區指定網絡商<br /> 之數據漫遊服務 </td> \n" + 
			"             <td>**183*1#</td> \n" + 
			"             <td rowspan=\"3\">**105#</td> \n" + 
			"            </tr> \n" + 
			"            <tr> \n" + 
			"             <td>3G/4G數據漫遊日費組合 2<br />（不會自動續期）</td> \n" + 
			"             <td>$98/日</td> \n" + 
			"             <td>中國 / 中國聯通</td> \n" + 
			"             <td>**183*2#</td> \n" + 
			"            </tr> \n" + 
			"            <tr> \n" + 
			"             <!-- <td style=\"height: 42px; min-height: 42px\"><br/>（不會自動續期）</td> --> \n" + 
			"             <td>3G/4G數據漫遊日費組合 3<br />（不會自動續期）</td> \n" + 
			"             <td>$138/日</td> \n" + 
			"             <td>其它指定地區</td> \n" + 
			"             <td>**183*3#</td> \n" + 
			"            </tr> \n" + 
			"           </tbody>\n" + 
			"          </table> </td> \n" + 
			"        </tr> \n" 
			
					
			+ "       </tbody>\n" 
			
			+ "      </table> </td> \n" 
			+ "    </tr> \n" 
			+ "   </tbody>\n"
			+ "  </table>  \n" + " </body>\n" + "</html>";
	
	/**
	 * English form of the package tables. The title row sits directly in the outer table with
	 * colspan 6, and the inner tables omit tbody, which HTML parsers insert. The same spans apply:
	 * 17 for the enquiry column across the package rows, and 3 for the roaming entitlement and
	 * enquiry cells. Header cells fix widths of 158, 119 and four times 70, 557 pixels in all. The
	 * tableform td rule draws white top and left borders and grey bottom and right ones. Two final
	 * colspan-3 rows link to detail images that open in a new window.
	 */
	public static final String VAS_PACKAGE_ENG="<!DOCTYPE html>"
			+ "<html>\n" 
			+ " <head>"
			+ "<style>	\n"
			+ "	.blu12_b {\n"
			+ "		color: #0088CC;\n"
			+ "		font-size: 12px;\n"
			+ "		font-weight: bold;\n"
			+ "		text-decoration: none;\n"
			+ "	}\n"
			+ "	.blk12 {\n"
			+ "	    color: #000000;\n"
			+ "	    font-size: 12px;\n"
			+ "	    line-height: 18px;\n"
			+ "	    text-decoration: none;\n"
			+ "	}\n"
			+ "	.subtitle {\n"
			+ "	    color: #365F91;\n"
			+ "	}\n"
			+ "	.sub_top_td td {\n"
			+ "		vertical-align: middle;\n"
			+ "		line-height: 1;\n"
			+ "		padding-bottom: 5px;\n"
			+ "		\n"
			+ "	}\n"
			+ ".tableTit{\n"
			+ "	background-color:#cccccc;\n"
			+ "	line-height:30px;\n"
			+ "	font-weight:bold;\n"
			+ "}"
			+ ".tableform{\n"
			+ "	width:100%;\n"
			+ "	text-align:center;\n"
			+ "	margin-top:10px;\n"
			+ "	margin-bottom:10px;\n"
			+ "}\n"
			+ ".tableform td{\n"
			+ "	border-left:#fff 1px solid;\n"
			+ "	border-top:#fff 1px solid;\n"
			+ "	border-bottom:#cccccc 1px solid;\n"
			+ "	border-right:#cccccc 1px solid;\n"
			+ "	vertical-align:middle;\n"
			+ "	    font-size: 14px;\n"
			+ "}"
			+ "</style>"
			+ "</head>\n" + " <body>\n"
			+ "  <table class=\"rightContent\" cellspacing=\"0\" cellpadding=\"0\"> \n" + 
			"   <tbody>\n"
			
			+ "<tr>\n"
			+ "											<th class=\"table_title\" colspan=\"6\">\"VAS\" Package</th>\n"
			+ "										</tr>" +
			"<tr>\n" + 
			"								<td colspan=\"2\">\n" + 
			"									<table class=\"tableform\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\">\n" + 
			"										<tr class=\"tableTit\">\n" + 
			"											<td width=\"158\">Service Plan</td>\n" + 
			"											<td width=\"119\">Entitlement</td>\n" + 
			"											<td width=\"70\">Thereafter Charge</td>\n" + 
			"											<td width=\"70\">Subscription</td>\n" + 
			"											<td width=\"70\">Enquiry</td>\n" + 
			"											<td width=\"70\">Cancellation</td>\n" + 
			"										</tr>\n" + 
			"										<tr>\n" + 
			"											<td>3G Local Data Package 1<br/>(Auto-Renewal)</td>\n" + 
			"											<td>$18/30 days/200MB<br/>Local Data</td>\n" + 
			"											<td>$0.01/KB</td>\n" + 
			"											<td>**168*1#</td>\n" + 
			"											<td rowspan=\"17\">**105#</td>\n" + 
			"											<td>##168*1#</td>\n" + 
			"										</tr>\n" + 
			"										<tr>\n" + 
			"											<td>3G Local Data Package 2<br/>(Auto-Renewal)</td>\n" + 
			"											<td>$48/30 days/1GB<br/>Local Data<br/>+1000 minutes Local Airtime</td>\n" + 
			"											<td>$0.01/KB</td>\n" + 
			"											<td>**168*2#</td>\n" + 
			"											<td>##168*2#</td>\n" + 
			"										</tr>\n" + 
			"										<tr>\n" + 
			"											<td>3G Local Data Package 3<br/>(Auto-Renewal)</td>\n" + 
			"											<td>$98/30 days/2.5GB<br/>Local Data</td>\n" + 
			"											<td>$0.01/KB</td>\n" + 
			"											<td>**168*3#</td>\n" + 
			"											<td>##168*3#</td>\n" + 
			"										</tr>\n" + 
			"										<tr>\n" + 
			"											<td>3G Local Data Package 4<br/>(Auto-Renewal)</td>\n" + 
			"											<td>$188/30 days/4GB<br/>Local Data</td>\n" + 
			"											<td>$0.01/KB</td>\n" + 
			"											<td>**168*4#</td>\n" + 
			"											<td>##168*4#</td>\n" + 
			"										</tr>\n" + 
			"										<tr>\n" + 
			"											<td>3G Local Data Package 5<br/>(Auto-Renewal)</td>\n" + 
			"											<td>$298/30 days/8GB<br/>Local Data</td>\n" + 
			"											<td>$0.01/KB</td>\n" + 
			"											<td>**168*5#</td>\n" + 
			"											<td>##168*5#</td>\n" + 
			"										</tr>\n" + 
			"										<tr>\n" + 
			"											<td>3G“One-Off Local Data Package” <br/>(Without Auto-Renewal)</td>\n" + 
			"											<td>$18/30 days/200MB<br/>Local Data</td>\n" + 
			"											<td>-</td>\n" + 
			"											<td>**162*1#</td>\n" + 
			"											<td>-</td>\n" + 
			"										</tr>\n" + 
			"										<tr>\n" + 
			"											<td>4G Data Package 1<br/>(Without Auto-Renewal)</td>\n" + 
			"											<td>$18/30 days/200MB<br/>Macau - HK Sharing Data</td>\n" + 
			"											<td>-</td>\n" + 
			"											<td>**268*1#</td>\n" + 
			"											<td>-</td>\n" + 
			"										</tr>\n" + 
			"										<tr>\n" + 
			"											<td>4G Data Package 2<br/>(Without Auto-Renewal)</td>\n" + 
			"											<td>$48/30 days/2GB<br/>Macau - HK Sharing Data</td>\n" + 
			"											<td>-</td>\n" + 
			"											<td>**268*2#</td>\n" + 
			"											<td>-</td>\n" + 
			"										</tr>\n" + 
			"										<tr>\n" + 
			"											<td>4G Data Package 3<br/>(Without Auto-Renewal)</td>\n" + 
			"											<td>$88/30 days/4GB<br/>Macau - HK Sharing Data</td>\n" + 
			"											<td>-</td>\n" + 
			"											<td>**268*3#</td>\n" + 
			"											<td>-</td>\n" + 
			"										</tr>\n" + 
			"										<tr>\n" + 
			"											<td>4G Data Package 4<br/>(Without Auto-Renewal)</td>\n" + 
			"											<td>$148/30 days/4.5GB<br/>Macau - HK Sharing Data</td>\n" + 
			"											<td>-</td>\n" + 
			"											<td>**268*4#</td>\n" + 
			"											<td>-</td>\n" + 
			"										</tr>\n" + 
			"										<tr>\n" + 
			"											<td>4G Data Package 5<br/>(Without Auto-Renewal)</td>\n" + 
			"											<td>$198/30 days/7GB<br/>Macau - HK Sharing Data</td>\n" + 
			"											<td>-</td>\n" + 
			"											<td>**268*5#</td>\n" + 
			"											<td>-</td>\n" + 
			"										</tr>\n" + 
			"										<tr>\n" + 
			"											<td>4G 1-day Pass Package<br/>(Without Auto-Renewal)</td>\n" + 
			"											<td>24 hours unlimited<br/> local data</td>\n" + 
			"											<td>-</td>\n" + 
			"											<td>**263*1#</td>\n" + 
			"											<td>-</td>\n" + 
			"										</tr>\n" + 
			"										<tr>\n" + 
			"											<td>4G 3-day Pass Package <strong style=\"font-size: 12px;\"><span style=\"color: rgb(255, 0, 0); font-size: 12px;\"> (New)</span></strong></td>\n" + 
			"											<td>3-days unlimited<br/>Macau-HK-Mainland China Data</td>\n" + 
			"											<td>-</td>\n" + 
			"											<td>**263*2#</td>\n" + 
			"											<td>-</td>\n" + 
			"										</tr>\n" + 
			"										<tr>\n" + 
			"											<td>4G Super Value Package<br/>(Auto-Renewal)</td>\n" + 
			"											<td>$48/30 days/2GB<br/>Macau - HK Sharing Data<br/>+1,000 minutes Local Airtime</td>\n" + 
			"											<td>-</td>\n" + 
			"											<td>**261*2#</td>\n" + 
			"											<td>##261*2#</td>\n" + 
			"										</tr>\n" + 
			"										<tr>\n" + 
			"											<td>4G Macau Tour Package<br/>(Auto-Renewal)</td>\n" + 
			"											<td>$88/30 days/8GB<br/>Local Data<br/>+800 minutes Local Airtime<br/>+Unlimited Local Intra SMS</td>\n" + 
			"											<td>-</td>\n" + 
			"											<td>**261*3#</td>\n" + 
			"											<td>##261*3#</td>\n" + 
			"										</tr>\n" + 
			"										<tr>\n" + 
			"											<td>3G/4G $28 Monthly<br/>Voice Package<br/>(Auto-Renewal)</td>\n" + 
			"											<td>$28/30 days/800<br/>minutes Local Airtime</td>\n" + 
			"											<td>Same as the charge<br/>  of prepaid card <br/> you are holding.</td>\n" + 
			"											<td>**161*1#</td>\n" + 
			"											<td>##161#</td>\n" + 
			"										</tr>\n" + 
			"										<tr>\n" + 
			"											<td>3G/4G \"Family & Friend ChitChitChat\"<br/>Package (Auto-Renewal)</td>\n" + 
			"											<td>$0 monthly fee, enjoy now!</td>\n" + 
			"											<td>-</td>\n" + 
			"											<td>**165#</td>\n" + 
			"											<td>##165#</td>\n" + 
			"										</tr>\n" + 
			"									</table>\n" + 
			"								</td>\n" + 
			"							</tr>\n" + 
			"							<tr>\n" + 
			"								<td colspan=\"2\">\n" + 
			"									<table class=\"tableform\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\">\n" + 
			"										<tr>\n" + 
			"											<th class=\"table_title\" colspan=\"6\">Roaming Data-Without the Auto-Renewal</th>\n" + 
			"										</tr>\n" + 
			"										<tr class=\"tableTit\">\n" + 
			"											<td width=\"105\">Service Plan</td>\n" + 
			"											<td>Tariff</td>\n" + 
			"											<td>Designated Destination<br/>& Network Operator</td>\n" + 
			"											<td>Entitlement</td>\n" + 
			"											<td>Subscription</td>\n" + 
			"											<td>Enquiry</td>\n" + 
			"										</tr>\n" + 
			"										<tr>\n" + 
			"											<td>3G/4G Roaming Data Daily Pass 1</td>\n" + 
			"											<td>$88/day</td>\n" + 
			"											<td>HK / 3HK</td>\n" + 
			"											<td rowspan=\"3\">\n" + 
			"												Unlimited roaming<br/>\n" +
			"												data from subscribed <br/>\n" +
			"												time to 23:59:59 <br/>\n" +
			"												within the same<br/>\n" +
			"												day (Macau time) at<br/>\n" +
			"												designated <br/>destinations<br/>	\n" + 
			"												and networks.		\n" + 
			"											</td>\n" + 
			"											<td>**183*1#</td>\n" + 
			"											<td rowspan=\"3\">**105#</td>\n" + 
			"										</tr>\n" + 
			"										<tr>\n" + 
			"											<td>3G/4G Roaming Data Daily Pass 2</td>\n" + 
			"											<td>$98/day</td>\n" + 
			"											<td>China / China Unicom</td>\n" + 
			"											<td>**183*2#</td>\n" + 
			"										</tr>\n" + 
			"										<tr>\n" + 
			"											<td>3G/4G Roaming Data Daily Pass 3</td>\n" + 
			"											<td>$138/day</td>\n" + 
			"											<td>OtherDesignated<br/>Destination</td>\n" + 
			"											<td>**183*3#</td>\n" + 
			"										</tr>\n" + 
			"									</table>\n" + 
			"								</td>\n" + 
			"							</tr>\n" + 
			"							<tr>\n" + 
			"								<td colspan=\"3\"><a href=\"http://www.carrier.example/public/eng/images/data_package_2_more.jpg\" target=\"_blank\" style=\"text-decoration: none;color: #4eb0eb;font-size: 14px;\">*Click here for more details about 3G Data Package</a></td>\n" + 
			"							</tr>\n" + 
			"							<tr>\n" + 
			"								<td colspan=\"3\"><a href=\"http://www.carrier.example/public/eng/images/data_package_3_more.jpg\" target=\"_blank\" style=\"text-decoration: none;color: #4eb0eb;font-size: 14px;\">*Click here for more details about 4G Data Package</a></td>\n" + 
			"							</tr>"+"   </tbody>\n" + "  </table>  \n"+ " </body>\n" + "</html>";
}
