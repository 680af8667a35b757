/*
 * Shows the text for one payment method, chosen by the one-based "index" extra, whose title is
 * entry index-1 of the same comma-separated resource the list uses. onCreate picks a layout by
 * index: 3, 4 and 6 inflate their own child layout into myLay and hide contentTv, while any other
 * index puts a single text into contentTv and hides myLay. Text comes from
 * MyStringUtil.getPayMentContent by index, current language and part number. Links are wired
 * either by setupClickableSpan or by MyStringUtil.gotoLinkView.
 */
package com.melbeLio.paymethod;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbeLio.InAppbroswerActivity;
import com.melbeLio.R;
import com.melbeLio._AbstractActivity;
import com.melbeLio.bill.BillViewActivity;
import com.melbeLio.utils.MyStringUtil;
import com.melbeLio.widget.MyLinkTextView;

public class PayMethodDetailActivity extends _AbstractActivity {

	private String content;
	private int index;
	private MyLinkTextView contentTv;
	private LinearLayout myLay;
	private View pay_bill_online;
	private View pay_bill_bypost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.paymethod_detail);

		super.onCreate(savedInstanceState);
		myLay =(LinearLayout) findViewById(R.id.myLay);
		contentTv =(MyLinkTextView) findViewById(R.id.contentTv);
		initTopbarBack();
		initeButtomMenu(R.id.menulist_8, R.drawable.menu_icon_payment_method_on);
		String payMethodSubTitles = getString(R.string.pay_method);
		String[] payMethodSubTitleArray = payMethodSubTitles.split(",");
		
		// The list sends its one-based click position, so index 1 selects
		// payMethodSubTitleArray[0] below.
		index = getIntent().getIntExtra("index", 0);
		System.out.println("传过来的时index  == " + index);
		
		initeSubTitleChildTextMine(7, payMethodSubTitleArray[index-1]	);
		String currentLang = rat.getCurrentLang();
		
		// Index 3 splits the text into two parts, each with one clickable host that opens in the
		// in-app browser.
		if(index==3){
			LayoutInflater factory = LayoutInflater.from(_self);
			pay_bill_online= factory.inflate(R.layout.paymethod_child, null);
			((TextView) pay_bill_online.findViewById(R.id.payment_child_sub_title_tv)).setText(payMethodSubTitleArray[index-1]);
			
			TextView tv_1 = (TextView) pay_bill_online.findViewById(R.id.tv_1);
			TextView tv_2 = (TextView) pay_bill_online.findViewById(R.id.tv_2);
			
			
			String part1 = MyStringUtil.getPayMentContent(index,currentLang,0);
			String part2 = MyStringUtil.getPayMentContent(index,currentLang,1);
			myLay.addView(pay_bill_online);
			contentTv.setVisibility(View.GONE);
			myLay.setVisibility(View.VISIBLE);
			setupClickableSpan(tv_1, part1, "its.bocmacau.com");
			setupClickableSpan(tv_2, part2, "www.bnu.com.mo");
		}else  if(index==4){
			LayoutInflater factory = LayoutInflater.from(_self);
			
			View eChild =factory.inflate(R.layout.paymethod_e_child, null);
			
			// Both tiles share one listener that opens BillViewActivity with index 4, so they lead
			// to the same screen.
			View.OnClickListener clickListener = new View.OnClickListener(){

				@Override
				public void onClick(View v) {
						Intent intent = new Intent(_self, BillViewActivity.class);
						intent.putExtra("index", 4);
						startActivity(intent);
						overridePendingTransition(R.anim.translate,R.anim.hold);
				}
				
			};
			View macauPass = eChild.findViewById(R.id.macauPassView);
			View Alipay = eChild.findViewById(R.id.aliPayView);
			macauPass.setOnClickListener(clickListener);
			Alipay.setOnClickListener(clickListener);
			
			myLay.addView(eChild);
			contentTv.setVisibility(View.GONE);
			myLay.setVisibility(View.VISIBLE);
			
		}else if (index== 6){
			LayoutInflater factory = LayoutInflater.from(_self);
			pay_bill_bypost= factory.inflate(R.layout.paymethod_bypost, null);
			((MyLinkTextView) pay_bill_bypost.findViewById(R.id.paymenthod_bypost_sub_title_tv)).setText(payMethodSubTitleArray[index-1]);
			
			MyLinkTextView tv_1 = (MyLinkTextView) pay_bill_bypost.findViewById(R.id.tv_1);
			MyLinkTextView tv_2 = (MyLinkTextView) pay_bill_bypost.findViewById(R.id.tv_2);
			MyLinkTextView tv_3 = (MyLinkTextView) pay_bill_bypost.findViewById(R.id.tv_3);
			
			String part1 = MyStringUtil.getPayMentContent(index,currentLang,0);
			String part2 = MyStringUtil.getPayMentContent(index,currentLang,1);
			String part3 = MyStringUtil.getPayMentContent(index,currentLang,2);
			
			MyStringUtil.gotoLinkView(part1, this, tv_1);
			MyStringUtil.gotoLinkView(part2, this, tv_2);
			MyStringUtil.gotoLinkView(part3, this, tv_3);
			
			myLay.addView(pay_bill_bypost);
			contentTv.setVisibility(View.GONE);
			myLay.setVisibility(View.VISIBLE);
			
		}else{
			// Every other index shows only part 0 in contentTv, with the subtitle set on the
			// detail layout's own header view.
			MyLinkTextView subTitleTv =(MyLinkTextView) findViewById(R.id.payment_detail_sub_title_tv);
			subTitleTv.setText(payMethodSubTitleArray[index-1]);
			content =MyStringUtil.getPayMentContent(index,currentLang,0);
			contentTv.setVisibility(View.VISIBLE);
			myLay.setVisibility(View.GONE);
			MyStringUtil.gotoLinkView(content, PayMethodDetailActivity.this, contentTv);
		}
		
	}
	
	
	// Makes the first occurrence of link in content open in the in-app browser
	private void setupClickableSpan(TextView textView, String content, final String link) {
        // Only the first match is linked; if link is absent, indexOf returns -1 and the text is
        // set with no span. For content "Pay at host" and link "host", index is 7 and the span
        // covers 7 to 11.
        int index = content.indexOf(link);
        SpannableString spannable = new SpannableString(content);
        if (index != -1) 
        {
        	
        	spannable.setSpan(new ClickableSpan(){
				@Override
				public void onClick(View widget) {
				    Intent intent= new Intent(PayMethodDetailActivity.this,InAppbroswerActivity.class);
				    intent.putExtra("URL", "http://"+link);
				    intent.putExtra("INDEX", 7);
				    startActivity(intent);
				}
        	}, index,link.length()+index,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);	
        	
        }
        textView.setText(spannable);
        // LinkMovementMethod routes taps on the text to the span's onClick; without it the span is
        // drawn but does nothing.
        final MovementMethod movementMethod = LinkMovementMethod.getInstance();
        textView.setMovementMethod(movementMethod);
       
    }

	/**
	 * Opens its URL exactly as given, without adding a scheme, in the in-app browser, with the
	 * same INDEX 7 that setupClickableSpan uses.
	 */
	private class MyURLSpan extends ClickableSpan {
		private String mUrl;

		MyURLSpan(String url) {
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(PayMethodDetailActivity.this, InAppbroswerActivity.class);
			intent.putExtra("URL", mUrl);
			intent.putExtra("INDEX", 7);
			PayMethodDetailActivity.this.startActivity(intent);
		}
	}
}
