/*
 * Builds payment-instruction text in English or Chinese and shows HTML text with links in a
 * link-aware text view. getPayMentContent picks a fixed string from a payment-type code, a
 * language tag and a sub-part index. gotoLinkView turns newline-separated HTML into spans. It
 * swaps every link span for a GotoLink span built from the link URL and the given context, then
 * sets the text and a link movement method on the MyLinkTextView so the links can be clicked.
 */
package com.melbeLio.utils;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;

import com.melbeLio.widget.MyLinkTextView;

/**
 * 字符串相关静态方法
 */
public class MyStringUtil {

    /**
     * Each case picks one string. Codes 1, 2, 3, 5 and 6 have text, and any other code returns the
     * empty string. Only the exact, case-sensitive tag "eng" selects English, and every other
     * value, such as "ENG" or "zh", gives Chinese. A null lang throws NullPointerException on a
     * matched code. Only codes 3 and 6 read index. For example, payType 6, lang "chi" and index 1
     * return only the Chinese mailing address.
     */
    public static String getPayMentContent(int payType, String lang,int index) {
        // An unmatched payType returns this empty string.
        String result = "";
        switch(payType)
        {
            case 5://ATM
                if(lang.equals("eng")) {
                    result = "\n" +
                            "ATM Payment Service\n\n" +
                            "Cardholder of JETCO can settle your bill 24 hours a day at ATMs.\n\n" +
                            "1.\tEnter password & select \"Bill Payment\" \n\n" +
                            "2.\tSelect \"Coded Merchant\" and key in the code of Hutchison \"101\"\n\n" +
                            "3.\tKey in your bill Account no. of 8 digit and total amount due \n\n" +
                            "4.\tCollect customer advice\n\n" +
                            "\nPlease allow 3 working days to process your payment.\n\n" +
                            "\nPhone Banking Service\n\n" +
                            "\nIf you have applied iT's Telephone Banking Service, Phone Banking Service of BNU & Tai Fung Bank, you can settle your payment of monthly service fee via above method. Please allow 3 working days to process your payment request.";
                }else{
                    result = "\n" +
                            "閣下如持有銀通(JETCO)提款咭可24小時於自動櫃員機繳費。\n\n" +
                            "1.\t按指示輸入密碼 \n\n" +
                            "2.\t選擇\"其他商戶\"及.輸入和記商戶編號\"103\" \n\n" +
                            "3.\t輸入8位數字之客戶號碼及繳付金額 \n\n" +
                            "4.\t取回客戶通知書 \n\n" +
                            "\n請預留三個工作天辦理。\n\n" +
                            "\n電話理財\n\n" +
                            "\n閣下如已申請大豐銀行，中國銀行及大西洋銀行電話理財服務， " +
                            "亦可透過此項服務繳費。請預留三個工作天辦理。";
                }
                break;
            case 3://online banking
                if(lang.equals("eng")) {
                    // Index 0 picks the first bank's text, and any other value, including
                    // negatives or 5, picks the second.
                    result = index==0 ?
                            "If you have applied BOCNET (Personal) Services, you can press its.bocmacau.com for payment of monthly service fees." :
                            "If you have applied BNU's Online Banking Services, you can press www.bnu.com.mo for payment of monthly service fees.";
                }else{
                    result = index==0 ?
                            "若你已申請中國銀行澳門分行中銀 e網(個人)銀行服務，可按 its.bocmacau.com 繳付服務月費。" :
                            "若你已申請大西洋網上銀行服務，可按 www.bnu.com.mo 繳付服務月費。";
                }
                break;
            case 2://3shop

                if(lang.equals("eng")) {

                    // The English and Chinese 3Shop texts differ in layout: the English one names
                    // each shop with a tab-indented bullet, and the Chinese one uses spaces
                    // instead.
                    result = "\n3Shop\n\n" +
                        "Simply provide your account number or monthly statement at particular 3Shop to settle your payment and please allow 3 working days to process your payment.\n\n" +
                        "•\tRua do Campo\n   Rua do Campo, No. 88-96, China Construction Commercial Building, R/C Macau \n" +
                        "   Mon - Sun 10:30am - 08:00pm\n\n" +
                        "•\tCoelho do Amaral\n   Em Macau, Estrada De Coelho Do Amaral No. 109, Teng On Res-Do-Chao A  \n" +
                        "   Mon - Sun 10:30am - 08:00pm\n\n" +
                        "•\tIao Hon\n   EM MACAU , RUA UM BAIRRO IAO HON NO. 53 , HENG LONG , RES-DO-CHAO A  \n" +
                        "   Mon - Sun 10:30am - 08:00pm\n\n" +
                        "•\tTaipa\n   Edf. Va Nam Ind Bloco Iv, G/f, Blk B, Avn Olimpica 588 - 600, Taipa \n" +
                        "   Mon - Sun 10:30am - 08:00pm\n" +
                        "\n" +
                        "\nAny Watsons Store\n\n" +
                        "Simply provide your account number or the monthly statement at any Watsons Store to settle your payment and please allow 3 working days to process your payment\n" +
                    "\n" +
                    "\n7-Eleven\n\n" +
                    "Starting from 2021/5/1, 4G users can simply present the QR code on the paper/e-bill at 7-Eleven Macau to settle the payment. Please allow 3 working days to process your payment. 7-Eleven will charge handing fee of MOP$1 per bill.";

                }else{
                    result = "\n3門市\n\n" +
                        "憑客戶號碼或月結單可於指定時段內前往以下3門市繳付款項， 請預留3個工作天辦理。\n\n" +
                        "•  水坑尾 3門市\n" +
                        "   澳門水坑尾街 88-96 號中建商業大廈地下\n" +
                        "   星期一至日 10:30am - 08:00pm\n\n" +
                        "•  連勝 3門市\n" +
                        "   澳門連勝馬路109號定安大廈地下A座\n" +
                        "   星期一至日 10:30am - 08:00pm\n\n" +
                        "•  祐漢 3門市\n" +
                        "   澳門祐漢新村第一街53號興隆樓(第一期第二座)地下A座\n" +
                        "   星期一至日 10:30am - 08:00pm\n\n" +
                        "•  氹仔 3門市\n" +
                        "   澳門氹仔奧林匹克大馬路588-600號華南工業大廈第四座地下B座\n" +
                        "   星期一至日 10:30am - 08:00pm\n\n" +
                        "\n屈臣氏個人護理店\n\n" +
                        "憑客戶號碼或月結單前往各屈臣氏個人護理店繳付款項，請預留3個工作天辦理。\n\n" +
                        "\n7-Eleven便利店\n\n" +
                        "由2021/5/1開始, 4G用戶即可透過紙質或電子賬單上繳費二維碼，到任何一間7-Eleven便利店支付月費，請預留三個工作天辦理。7-Eleven將收取每張單MOP$1元手續費。";
                }
                break;
            case 1://autopay
                if(lang.equals("eng")) {
                    result = "\n" +
                        "Autopay through a bank account or by credit card\n\n" +
                        "1. For the subscriber with Tai Fung Bank, BOC, BNU bank account and the card* issued by local banks in Macau.\n\n" +
                        "2. To apply for bank account / credit card* autopay, you can apply the service at 3Shops.\n\n" +
                        "3. Please allow 4 to 6 weeks for processing bank account autopay application and 2 to 4 weeks for credit card autopay application.\n\n" +
                        "4. During the application period, please use other methods to settle your payment.\n\n\n\n" +
                        "*Credit card issued by HSBC, Luso International Banking Ltd, BNU, OCBC Weng Hang, S.A., Bank of China, ICBC, BCM and DBS. except American Express ( AE ) ";
                }else{
                    result = "\n" +
                        "銀行戶口或信用卡自動轉帳\n\n" +
                        "1. 凡大豐銀行、中國銀行及大西洋銀行之客戶，可前往3門市申請銀行戶口自動轉賬。\n\n" +
                        "2. 凡持有本澳發卡銀行發出之信用卡*，可申請信用卡自動轉賬，客戶可前往3門市申請。\n\n" +
                        "3. 請預留4-6星期處理銀行戶口自動轉賬或 2-4星期處理信用卡自動轉賬申請。\n\n" +
                        "4. 在自動轉賬服務生效前， -請使用其他方法繳付款項。\n\n" +
                        "\n\n*信用卡包括: 匯豐銀行、澳門國際銀行、大西洋銀行、華僑永亨銀行、中銀信用卡、中國工商銀行(澳門)、澳門商業銀行及星展銀行發出之信用卡但不包括美國運通卡(AE)";
                }
                break;
            case 6://cheque
                if(lang.equals("eng")) {
                    // The cheque text comes in three parts chosen by index. Index 0 gives the
                    // heading and the payee instruction, which ends in a newline. Index 1 gives
                    // only the mailing address. Any other value gives the closing notes.
                    result = index==0 ? "\n3Service Centre\n\n"+
                        "Cheque should be crossed and made payable to \"Hutchison Telephone (Macau) Company Limited\" and mailed with your payment slip to\n":
                        (index==1 ? "PO Box 95 General Post Office Macau" :
                            "\nPlease do not post by cash, cash cheque and post-dated cheque. Please do not staple the cheque with payment slip. Please write your Account Number at the back of the cheque and allow at least 3 working days for your cheque to reach us before the Payment Due Date. No receipt will be issued. Hutchison Telephone (Macau) Company Limited reserves the right to levy a service charge to your account and to suspend your autopay service without prior notice if your cheque/autopay is returned.");

                }else{
                    // Same three-way split by index as the English branch, with the Chinese text.
                    result = index==0 ? "\n3服務中心\n\n"+
                            "如以支票付款， 抬頭請祈付\"和記電話(澳門)有限公司\"， 並加劃線及連同月結單存根寄交。\n" :
                            (index==1 ? "澳門郵政信箱95號" :
                                    "\n請勿郵寄現金，現金支票或期票。 請不要將支票和繳費存根釘在一起， 在支票背後請寫上你的客戶號碼，並於最 後付款日期前之三個工作天寄出支票。 支票以最後收訖為準。 本公司將不另發收據。 若支票/ 自動轉賬遭退回， 本公司有權於你的賬戶內扣除退票/ 退回自動轉賬手續費， 並暫停你的自動轉賬服務， 恕不另行通知。");
                }
                break;
        }
        return result;
    }

    /**
     * Newlines must become <br/> before parsing, because Html.fromHtml treats a raw newline as
     * plain whitespace and the line breaks would be lost. A null gotoStr throws
     * NullPointerException here.
     */
    public static void gotoLinkView(String gotoStr, Context context, MyLinkTextView tv) {

        // replaceAll takes a regex, but a bare newline has no special meaning, so each one is
        // swapped for one tag. Any carriage returns in "\r\n" input stay in the text.
        gotoStr = gotoStr.replaceAll("\n", "<br/>");
        //解析html字符串替换掉 <a> 标签
        Spanned spanned = Html.fromHtml(gotoStr);
        // The copy keeps the parsed text so its spans can be rebuilt. The parsed spanned is left
        // as it is, so link positions can still be read from it.
        SpannableStringBuilder spannable = new SpannableStringBuilder(spanned);
        // This strips every span from the builder, including bold and other formatting made by
        // fromHtml. Only the link spans added in the loop below come back, so the shown text keeps
        // no other HTML styling.
        spannable.clearSpans();
        // Link spans are read from the parsed spanned, not the builder, because the builder's
        // spans were just cleared. Text with no <a> tags gives an empty array, and the text is
        // then shown with no spans.
        URLSpan[] spans = spanned.getSpans(0, spanned.length(), URLSpan.class);
        for (URLSpan span : spans) {
            String url = span.getURL(); //获取url
            //自定义span的点击事件
            GotoLink myURLSpan = new GotoLink(url, context);
            // Start and end come from the parsed text. The builder holds the same characters, so
            // these offsets match in it.
            int start = spanned.getSpanStart(span);
            int end = spanned.getSpanEnd(span);
            // With EXCLUSIVE_INCLUSIVE, text later inserted at the span's end joins the link,
            // while text inserted at its start does not.
            spannable.setSpan(myURLSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//替换该超链接
        }

        // The text must be set before the movement method so the click handler acts on the new
        // spans.
        tv.setText(spannable);
        //使超链接可用
        tv.setMovementMethod(MyLinkTextView.LocalLinkMovementMethod.getInstance());
    }
}
