/*
 * Shows one of two fixed telephone-usage help pages in a WebView, chosen by the "index" intent
 * extra: 4 gives the IDD calling tips and 5 the roaming tips. Each page is in English when the
 * current language is "eng" and in Chinese otherwise. onCreate builds the page's HTML string,
 * wraps it in a gray font tag, loads it into the billwv view and sets the second subtitle line.
 * The bottom menu, top-bar back action and subtitle texts are set through inherited helpers, and
 * the child subtitle is taken from a comma-separated menu string at position index - 1.
 */
package com.melbeLio.UsefulService;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.melbeLio.R;
import com.melbeLio._AbstractActivity;

/**
 * All work happens in onCreate; the fields only carry values between the steps of that one call.
 */
public class UserTipsActivity extends _AbstractActivity {
	/**
	 * HTML for the IDD page, assigned only when index is 4 and then reassigned with the gray
	 * wrapper added.
	 */
	private String webStr;
	/**
	 * HTML for the roaming page, assigned only when index is 5, built the same way as webStr.
	 */
	private String webStr2;
	/**
	 * Both WebView fields are looked up with the same id, so whichever branch runs fills the one
	 * billwv view in the layout.
	 */
	private WebView webView;
	private WebView webView2;
	String fdate; 
	private View processBar;
	/**
	 * Holds the "pindex" extra, or 0 when the sender did not set it.
	 */
	private int pindex ;
	private int type;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The layout is set first because every later findViewById and menu call looks up ids
		// inside it.
		setContentView(R.layout.roaming_users_tips);
		initeButtomMenu(R.id.imageViewuserfull,R.drawable.tapbar_userfull_on);
		initeButtomMenu(R.id.menulist_5,R.drawable.menu_icon_roaiming_idd_on);

		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// index is not declared in this class, so this writes the inherited field; both branch
		// checks and the child subtitle lookup at the end read it.
		index = intent.getIntExtra("index", 0);
		pindex = intent.getIntExtra("pindex", 0);
		initeSubTitlesValue(R.string.usefull_mainmenu);
		initeSubTitle1text(3);

		// Only 4 and 5 load a page; any other value, including the default 0, leaves the WebView
		// empty and the second subtitle unchanged.
		if(index==4){
			// An exact match with "eng" picks English, and every other language value falls
			// through to the Chinese text.
			if(rat.getCurrentLang().equals("eng")){
				// WebView renders this as HTML, so line breaks come only from <br> and the block
				// divs. The cyan divs mark numbered sections and the gray divs mark sub-headings.
				// Inner black font tags override the gray wrapper added later.
				webStr=  "<font color=#000000><b>3 User Tips for IDD Service</b></font><br>"
						+ "<br>"
						+ "<div style='background:#00FFFF;'>	<font color=#000000><b>1.To call an overseas telephone number in Macau</b></font></div>"
						+ "<div style='background:#ccc;'>	<font color=#000000><b>Fixed-Line Number (Call To Guangzhou Fixed-Line No.)</b></font></div>"
						+ "	Press [00] or [060] + [Country Code] [Area Code] [Fixed-Line No.]<br>"
						+ "	Example: [00] [86] [20] [81234567]<br>"
						+ "<br>"
						+ "<div style='background:#ccc;'>	<font color=#000000><b>Mobile Number (Call To China Mobile No.)</b></font></div>"
						+ "	Press [00] or [060] + [Country Code] [Mobile No.]<br>"
						+ "	Example: [060] [86] [13912345678]<br>"
						+ "<br>"
						+ "<div style='background:#ccc;'>	<font color=#000000><b>Send SMS (Send SMS To China Mobile No.)</b></font></div>"
						+ "	Press [00] or [+] + [Country Code] [Mobile No.] [Send]<br>"
						+ "	Example: [+] [86] [13912345678]<br>";
			}
			else{	
				// Chinese text with the same markup and the same number examples as the English
				// version, so both render with one layout.
				webStr=  "<font color=#000000><b>3客戶國際長途服務使用貼士</b></font><br>"
						+ "<br>"
						+ "	<div style='background:#00FFFF;'><font color=#000000><b>1.當身處澳門時，致電海外</b></font></div>"
						+ "	<div style='background:#ccc;'><font color=#000000><b>固網電話號碼  (致電廣州固網電話號碼)</b></font></div>"
						+ "	撥打 [00] 或 [060] + [國家號碼] [地區號碼] [電話號碼]<br>"
						+ "	例子: [00] [86] [20] [81234567]<br>"
						+ "<br>"
						+ "	<div style='background:#ccc;'><font color=#000000><b>流動電話號碼   (致電中國流動電話號碼)</b></font></div>"
						+ "	撥打 [00] 或 [060] + [國家號碼] [電話號碼]<br>"
						+ "	例子: [060] [86] [13912345678]<br>"
						+ "<br>"
						+ "	<div style='background:#ccc;'><font color=#000000><b>發送短訊(SMS)  (發送短訊至中國流動電話號碼)</b></font></div>"
						+ "	撥打 [00] 或 [+] + [國家號碼] [電話號碼] [發送]<br>"
						+ "	例子: [+] [86] [13912345678]<br>";
			}
			
			// The second subtitle names the page that was loaded; it is set only inside this
			// branch.
			subtitletext2.setText(R.string.userTipsforIDDService);

			webView = (WebView) findViewById(R.id.billwv);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			// None of the markup sets a font size, so this default applies to all of the page's
			// text.
			webView.getSettings().setDefaultFontSize(16);
			// The outer gray color applies to untagged body lines, such as the dialing patterns
			// and examples, while headings keep their inner black color.
			webStr="<font color=\"#585858\">"+webStr+"</font>";
 			// loadDataWithBaseURL takes the markup as given, so the "#" in color values needs no
 			// escaping. The "utf-8" argument lets the Chinese characters render correctly. A null
 			// base URL means no relative links are resolved.
 			webView.loadDataWithBaseURL(null,webStr, "text/html", "utf-8", null);		
			
		
		
		
		}
		// This is a separate if rather than an else, but index cannot be both 4 and 5, so at most
		// one page is built per call.
		if(index==5){ 
			if(rat.getCurrentLang().equals("eng")){
				// This string is parsed as HTML. "&amp;" shows as "&", and \" gives a literal
				// quote. A bare "<" added to the text would start a tag.
				webStr2=  "<font color=#000000><b>User Tips for Roaming Service</b></font><br>"
+ "<br>"
+ "<div style='background:#00FFFF;'>	<font color=#000000><b>1. To call a macau telephone number or other overseas number outside Macau</b></font></div>"
+ "<div style='background:#ccc;'>	 <font color=#000000><b>Fixed-Line Number (Call To Macau Fixed-Line No.)</b></font></div>"
+ "	[InterInational Access Code] [Country Code] [Area Code] [Fixed-Line No.]<br>"
+ "	Example : [+] [853] [2812-3456]<br>"
+ "<br>"
+ "<div style='background:#ccc;'>	<font color=#000000><b>Mobile Number (Call To Macau Mobile No.)</b></font></div>"
+ "	[InterInational Access Code] [Country Code] [Mobile No.]<br>"
+ "	Example: [+] [853] [6234-5678]<br>"
+ "<br>"
+ "<div style='background:#ccc;'>	<font color=#000000><b>Send SMS (Send SMS To Macau Mobile No.)</b></font></div>"
+ "	[InterInational Access Code] [Country Code] [Mobile No.] [Send]<br>"
+ "	Example : [+] [853] [6234-5678]<br>"
+ "<br>"
+ "<div style='background:#00FFFF;'>	<font color=#000000><b>2. To Other Destinations</b></font></div>"
+ "<div style='background:#ccc;'>	<font color=#000000><b>Fixed-Line Number(Call To Australia (Sydney) Fixed-Line No.</b></font></div>"
+ "	[InterInational Access Code] [Country Code] [Area Code] [Fixed-Line No.]<br>"
+ "	Example : [+] [61] [2] [9123-1118]<br>"
+ "<br>"
+ "<div style='background:#ccc;'>	<font color=#000000><b>Mobile Number (Call To Australia (Sydney) Mobile No.)</b></font></div>"
+ "	[InterInational Access Code] [Country Code] [Mobile No.]<br>"
+ "	Example: [+] [61] [433-123456]<br>"
+ "<br>"
+ "<div style='background:#ccc;'>	<font color=#000000><b>Send SMS (Send SMS To Australia (Sydney) Mobile No.)</b></font></div>"
+ "	[InterInational Access Code] [Country Code] [Mobile No.] [Send]<br>"
+ "	Example: [+] [61] [433-123456]<br>"
+ "<br>"
+ "<div style='background:#00FFFF;'>	<font color=#000000><b>3. To Local (eg. Roaming in China)</b></font></div>"
+ "<div style='background:#ccc;'>	<font color=#000000><b>Fixed-Line Number (Call To China (Guangzhou) Fixed-Line No.)</b></font></div>"
+ "	[InterInational Access Code] [Country Code] [Area Code] [Fixed-Line No.]<br>"
+ "	Example: [20] [8123-4567]<br>"
+ "<br>"
+ "<div style='background:#ccc;'>	<font color=#000000><b>Mobile Number (Call To China Mobile No.)</b></font></div>"
+ "	Mobile No.<br>"
+ "	Example: [13912345678]<br>"
+ "<br>"
+ "<div style='background:#ccc;'>	<b><font color=#000000>Send SMS (Send SMS To China Mobile No.)</b></font></div>"
+ "	[InterInational Access Code] [ Country Code ] [ Area Code ] [ Mobile No. ] [ Send ]<br>"
+ "	Example: [+] [86] [13912345678]<br>"
+ "<br>"
+ "<div style='background:#00FFFF;'>	<font color=#000000><b>4.Turn on/off roaming service ( free of charge )</b></font></div>"
+ "<div style='background:#ccc;'>	<font color=#000000><b>All countries  regions</b></font></div>"
+ "	Press *86# &amp; \"Send Key\" to turn on the roaming service<br>"
+ "	Press #86# &amp; \"Send Key\" to turn off the roaming service<br>"
+ "	Press *#86# &amp; \"Send Key\" to check the roaming service status<br>"
+ "<br>"
+ "<div style='background:#ccc;'>	<font color=#000000><b>China</b></font></div>"
+ "	Press*103# &amp; \"Send Key\" to turn on China roaming service<br>"
+ "	Press #103# &amp; \"Send Key\" to turn off China roaming service<br>"
+ "	Press *#103# &amp; \"Send Key\" to check the status of China roaming service<br>"
+ "<br>"
+ "<div style='background:#00FFFF;'>	<font color=#000000><b>5.Turn on/off roaming data service ( free of charge )</b></font></div>"
+ "<div style='background:#ccc;'>	<font color=#000000><b>All countries  regions</b></font></div>"
+ "	Press *106# &amp; \"Send Key\" to turn on the roaming data service<br>"
+ "	Press #106# &amp; \"Send Key\" to turn off the roaming data service<br>"
+ "	Press *#106# &amp; \"Send Key\" to check the status of roaming data service<br>"
+ "<br>"
+ "<br>Remarks："
+ "<br>	•	\"1-Card 2-Number\" customers"
+ "<br>To turn on/off China roaming service successfully, please join 3Macau network when pressing the codes."
+ "<br>"
+ "<br>	•	3G Customers"
+ "<br>1.Please restart the handset to activate the roaming data service after pressing *106#"
+ "<br>2.Please restart the handset to activate the China roaming data service after pressing *103#"
+ "<br>"
+ "<br>	•	4G Customers"
+ "<br>1.Roaming data service will be suspended after local data is turned off by pressing #109#"
+ "<br>2.Local data service will be activated after roaming data service is turned on by pressing *106#"
+ "<br>";
				
			}else{
			// Chinese roaming page, mirroring the English one section by section: calling Macau
			// from abroad, calling other countries, local calls while roaming, the roaming on/off
			// codes, the data on/off codes and the remarks.
			webStr2=  "<font color=#000000><b>3客戶漫遊服務使用貼士</b></font><br>"
					+ "<br>"
			+ "<div style='background:#00FFFF;'><font color=#000000><b>1. 身處海外時，致電回澳門</b></font></div>"
			+ "	<div style='background:#ccc;'><font color=#000000><b>固網電話號碼 (致電澳門固網電話號碼)</b></font></div>"
			+ "	[國際直撥號碼] [國家號碼] [地區號碼] [電話號碼]<br>"
			+ "	例子: [+] [853] [2812-3456]<br>"
			+ "<br>"
			+ "	<div style='background:#ccc;'><font color=#000000><b>流動電話號碼 (致電澳門流動電話號碼)</b></font></div>"
			+ "	[國際直撥號碼] [國家號碼] [電話號碼]<br>"
			+ "	例子: [+] [853] [6234-5678]<br>"
			+ "<br>"
			+ "	<div style='background:#ccc;'><font color=#000000><b>發送短訊(SMS) (發送短訊至澳門流動電話號碼)</b></font></div>"
			+ "	[國際直撥號碼] [國家號碼] [電話號碼] [發送]<br>"
			+ "	例子: [+] [853] [6234-5678]<br>"
			+ "<br>"
			+ "	<div style='background:#00FFFF;'><font color=#000000><b>2. 身處海外時，致電其他國家</b></font></div>"
			+ "	<div style='background:#ccc;'><font color=#000000><b>固網電話號碼 (致電澳洲(悉尼)之固網電話號碼)</b></font></div>"
			+ "	[國際直撥號碼] [國家號碼] [地區號碼] [電話號碼]<br>"
			+ "	例子: [+] [61] [2] [9123-1118]<br>"
			+ "<br>"
			+ "	<div style='background:#ccc;'><font color=#000000><b>流動電話號碼 (致電澳洲(悉尼)之流動電話號碼)</b></font></div>"
			+ "	[國際直撥號碼] [國家號碼] [電話號碼]<br>"
			+ "	例子: [+] [61] [433-123456]<br>"
			+ "<br>"
			+ "	<div style='background:#ccc;'><font color=#000000><b>發送短訊(SMS) (發送短訊至澳洲(悉尼)之流動電話號碼)</b></font></div>"
			+ "	[國際直撥號碼] [國家號碼] [電話號碼] [發送]<br>"
			+ "	例子: [+] [61] [433-123456]<br>"
			+ "<br>"
			+ "	<div style='background:#00FFFF;'><font color=#000000><b>3. 身處海外時，致電當地電話 (如：身處中國 )</b></font></div>"
			+ "	<div style='background:#ccc;'><font color=#000000><b>固網電話號碼 (致電中國(廣州)固網電話號碼)</b></font></div>"
			+ "	[國際直撥號碼] [國家號碼] [地區號碼] [電話號碼]<br>"
			+ "	例子: [20] [8123-4567]<br>"
			+ "<br>"
			+ "	<div style='background:#ccc;'><font color=#000000><b>流動電話號碼 (致電中國流動電話號碼)</b></font></div>"
			+ "	[流動電話號碼]<br>"
			+ "	例子: [13912345678]<br>"
			+ "<br>"
			+ "	<div style='background:#ccc;'><font color=#000000><b>發送短訊(SMS) (發送短訊至中國之流動電話號碼)</b></font></div>"
			+ "	[國際直撥號碼] [國家號碼] [地區號碼] [電話號碼] [發送]<br>"
			+ "	例子: [+] [86] [13912345678]<br>"
			+ "<br>"
			+ "	<div style='background:#00FFFF;'><font color=#000000><b>4. 啟動 / 關閉漫遊服務 (毋須收費)</b></font></div>"
			+ "	<div style='background:#ccc;'><font color=#000000><b>所有國家及地區</b></font></div>"
			+ "	按*86#及撥號鍵以啓動所有漫遊服務。<br>"
			+ "	按#86#及撥號鍵以關閉所有漫遊服務。<br>"
			+ "	按*#86#及撥號鍵以查詢漫遊服務狀態。<br>"
			+ "<br>"
			+ "	<div style='background:#ccc;'><font color=#000000><b>中國</b></font></div>"
			+ "	按*103#及撥號鍵以啟動中國漫遊服務。<br>"
			+ "	按#103#及撥號鍵以關閉中國漫遊服務。<br>"
			+ "	按*#103#及撥號鍵以查詢中國漫遊服務狀態。<br>"
			+ "<br>"
			+ "	<div style='background:#00FFFF;'><font color=#000000><b>5. 啟動 / 關閉漫遊流動數據服務(毋須收費)</b></font></div>"
			+ "	<div style='background:#ccc;'><font color=#000000><b>所有國家及地區</b></font></div>"
			+ "	按*106#及撥號鍵以啟動漫遊流動數據服務。<br>"
			+ "	按#106#及撥號鍵以關閉漫遊流動數據服務。<br>"
			+ "	按*#106#及撥號鍵以查詢漫遊流動數據服務狀態。<br>"
			+ "<br>"
			+ "<br>註："
			+ "<br>	•	一卡兩號客戶"
			+ "<br>需在3澳門網絡下按以上簡易代號，方可成功啟動或暫停中國漫遊服務。"
			+ "<br>"
			+ "<br>	•	3G客戶"
			+ "<br>1.按*106#及撥號鍵後,請重新開機以啟動漫遊流動數據服務。"
			+ "<br>2.按*103#及撥號鍵後, 請重新開機以啟動中國漫遊服務。"
			+ "<br>"
			+ "<br>	•	4G客戶"
			+ "<br>1.使用 #109# 關閉本地數據服務時, 系統會一拼停止跨域數據服務。"
			+ "<br>2.使用 *106# 啓動跨域數據時, 系統也會一拼啓動本地數據服務。"
			+ "<br>";
			
		}

			// The roaming branch sets the same second subtitle view as the IDD branch, but with
			// the roaming title.
			subtitletext2.setText(R.string.userTipsforRoamingService);

			// This is the same billwv view that the IDD branch uses; only the field holding it
			// differs.
			webView2 = (WebView) findViewById(R.id.billwv);
			webView2.getSettings().setJavaScriptEnabled(true);
			webView2.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView2.getSettings().setDefaultFontSize(16);
			// Same gray wrapper as the IDD page, so both pages share one text color scheme.
			webStr2="<font color=\"#585858\">"+webStr2+"</font>";
 			webView2.loadDataWithBaseURL(null,webStr2, "text/html", "utf-8", null);
			
		
		
		}
		// Runs for every index, including values that loaded no page, so the back action is always
		// wired.
		initTopbarBack();
		// The menu string is split on commas, and entry index - 1 is used. For example, index 4
		// gives split element 3, the fourth name. With the default index 0 the subscript is -1 and
		// the array access throws, so callers must pass an index from 1 up to the number of names.
		initeSubTitleChildTextMine(4,getResources().getString(R.string.usefull_mainmenu).split(",")[index - 1]);
		
	}
	

}
