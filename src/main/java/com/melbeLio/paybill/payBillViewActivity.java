/*
 * Shows a two-page pay-bill screen: page 0 fetches and draws a payment QR code, page 1 fills a
 * payment form from account info. The page views live in mListViews and are served to the pager by
 * MyPagerAdapter; selecting a page stops the running worker threads and calls changeViewPage,
 * which loads that page's data on a background thread and posts the view updates back through a
 * Handler. Loading needs ISLOGIN; otherwise a login screen opens, and its GET_CODE result builds
 * the pager. A GET_QRCODE result restarts this activity on the current page.
 */
package com.melbeLio.paybill;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foound.widget.mViewPager;
import com.melbeLio.LoginActivity;
import com.melbeLio.R;
import com.melbeLio.ResourceTaker;
import com.melbeLio._AbstractActivity;
import com.melbeLio.bean.get_AccountInfo;
import com.melbeLio.bean.req_generatedQRCode;
import com.melbeLio.bill.BillViewActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.simple.JSONValue;

public class payBillViewActivity extends _AbstractActivity{
	/**
	 * Pager order is fixed: position 0 is the QR layout and position 1 is the payment view; the
	 * adapter and changeViewPage index into this list by position.
	 */
	private List<View> mListViews; // Tab页面列表
	private mViewPager myViewPager; // viewpage
	private MyPagerAdapter myAdapter;// 定义adapter
	private LayoutInflater mInflater;
	Handler handler = new Handler();
	TextView subtitletext;
	TextView subtitletext2;
	/**
	 * Entries come from a comma-split string resource and are indexed by page position, so the
	 * resource needs at least one entry per page.
	 */
	String[] subtitle;
	private static final int GET_CODE = 0;
	LinearLayout qrimg_linearLayout;
	RelativeLayout qrdetail_relativeLayout;
	RelativeLayout noqrdetail_relativeLayout;
	/**
	 * Request code for the login opened from the QR page; onActivityResult relaunches the screen
	 * when it returns.
	 */
	int GET_QRCODE=999;
	Handler qrHandler = new Handler();
	get_AccountInfo get_AccountInfo;
	Thread QrThread;
	Thread PaymentThread;
	paymentView paymentView;
	/**
	 * Shared by both page loads and reassigned on each load, so cancel or dismiss acts on the most
	 * recently shown dialog.
	 */
	ProgressDialog dialog=null;
	public req_generatedQRCode req_generatedQRCode;
	String qrResponse;
	String accountNumber;
	String accBalance;
	/**
	 * Set by changeViewPage to 16 for the QR page and 35 for the payment page.
	 */
	int iconnum=0;
	
	/*
	 * onStart	
	 */
	@Override
	public void onStart() {
		super.onStart();
		resetTitle();

	}
	
	/*
	 * onCreate	
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpaper);
		Intent intent = getIntent();
		// Defaults to 0, so the QR page opens when the extra is absent.
		index=intent.getIntExtra("index", 0);
		initeHomeButton();
		
		//定义subtitles
		subtitletext=(TextView) findViewById(R.id.subtitle);
		subtitletext2=(TextView) findViewById(R.id.subtitle2);		
		subtitle=getResources().getString(R.string.paybill_mainmenu_phase3).split(",");	
		
		//additional icons
		setAddIconButton();
		//Set View Pager
		mListViews = new ArrayList<View>();
		mInflater = getLayoutInflater();
		View qrImageLayout =mInflater.inflate(R.layout.qrcode, null);
		mListViews.add(qrImageLayout);
		qrimg_linearLayout=(LinearLayout)qrImageLayout.findViewById(R.id.qrimg_linearLayout);
		qrdetail_relativeLayout = (RelativeLayout)qrImageLayout.findViewById(R.id.qrdetail_relativeLayout);
		noqrdetail_relativeLayout = (RelativeLayout)qrImageLayout.findViewById(R.id.noqrdetail_relativeLayout);
		paymentView = new paymentView(this);
		// The payment view reports an index that becomes this activity's result code before the
		// screen closes.
		paymentView.setPaymentListener(new paymentView.PaymentListener() {
			public void result(int index) {
				setResult(index);
				finish();
			}
		});
		mListViews.add(paymentView.getView());
		
	
		//default start QRcode
		if(ISLOGIN){
			initViewPager();
		}else{
			Intent intentlogin = new Intent(this, LoginActivity.class);
			startActivityForResult(intentlogin, GET_CODE);			
		}
		
		final int imageWidth=getResources().getDrawable(R.drawable.tapbar_settings_on).getIntrinsicWidth();
		final HorizontalScrollView scrollView=(HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		// Posting defers the scroll until the scroll view is laid out; it moves seven icon widths,
		// e.g. a 60 px icon gives 420 px.
		scrollView.post(new Runnable() { 
		            public void run() { 
		                scrollView.scrollTo(imageWidth*7, 0); 
		            } 
		});

	}
	
	public void initViewPager(){	
		myAdapter = new MyPagerAdapter();
		myViewPager = (mViewPager) findViewById(R.id.viewpagerLayout); // 必须在setAdapter前初始化
		myViewPager.setAdapter(myAdapter);
		myViewPager.setCurrentItem(index);
		subtitletext.setText(getResources().getString(R.string.paybill)+">");
		subtitletext2.setText(subtitle[index]);
		// The listener is attached after setCurrentItem, so the first page is not loaded through
		// onPageSelected; the explicit changeViewPage call below loads it.
		myViewPager.setOnPageChangeListener(myAdapter);
		changeViewPage(index);
	}
	
	/*
	 * onActivityResult	
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked; the pager is built only if ISLOGIN now holds.
		if (requestCode == GET_CODE) {
			if(ISLOGIN) initViewPager();
		}else if(requestCode == GET_QRCODE){
			// A new instance opens on the same page and this one finishes, so the QR page reloads
			// with fresh data.
			Intent intent = new Intent(_self,payBillViewActivity.class);
			intent.putExtra("index", index);
			startActivity(intent);
			overridePendingTransition(R.anim.translate, R.anim.hold);
			finish();
		}
	}

	/**
	 * Interrupting only signals the threads; neither run method checks the flag, so a request in
	 * progress can still finish and post its update.
	 */
	public void clearThread(){
		if(QrThread!=null){
			QrThread.interrupt();
			QrThread=null;
		}
		if(PaymentThread !=null){
			PaymentThread .interrupt();
			PaymentThread=null;
		}
	}

	/*
	 * MyPagerAdapter	
	 */
	private class MyPagerAdapter extends PagerAdapter implements
			ViewPager.OnPageChangeListener {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			subtitletext2.setText(subtitle[position]);
			// Stops the previous page's workers before the new page starts its own.
			clearThread();
			changeViewPage(position);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null saves nothing, and restoreState ignores what it is given.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * Blocking network call, run only on PaymentThread. The response is re-serialised through
	 * JSONValue before Jackson maps it; it returns null when mapping throws IOException.
	 */
	private get_AccountInfo getGACCOUNT(){
		String accountResponse=ResourceTaker.getMyData("iPhone/iPhone.do?function=get_AccountInfo").toString();
		try {
			String jsonText = JSONValue.parse(accountResponse).toString();
			ObjectMapper mapper = new ObjectMapper();	
			return mapper.readValue(jsonText, get_AccountInfo.class);
		} catch (IOException e) {
			return null;
		}
	}
	
	/*
	 * Functions	
	 */
	public void changeViewPage(int index) {
		// Logged out, page 1 does nothing and any other page opens the login with GET_CODE.
		if (ISLOGIN) {
			this.index = index;
			if (index == 0){
				getQRcode();
				iconnum=16;
			}else if (index == 1) {
				TextView tv = (TextView)mListViews.get(1).findViewById(R.id.txt_disclaimer1);
				// LinkMovementMethod makes the links in the HTML terms text clickable.
				tv.setMovementMethod(LinkMovementMethod.getInstance());
				tv.setText(Html.fromHtml(getString(R.string.payment_tnc)));
				// The indeterminate dialog stays up until the posted runnable cancels or dismisses
				// it.
				dialog = ProgressDialog.show(this,null,null,true);
				PaymentThread = new Thread() {
					public void run() {
						get_AccountInfo = getGACCOUNT();
						// View and dialog work is posted back to the Handler's thread instead of
						// being done on the worker.
						handler.post(new Runnable() {
							public void run() {
								if(paymentView!=null){
									// an answer without a balance (an ended session, or the empty one left by a network error) is reported
									if (get_AccountInfo == null || get_AccountInfo.accBalance == null) {
										dialog.cancel();
										dialog(R.string.servererror, 0);
										return;
									}
									paymentView.initView(mobileno, get_AccountInfo,myViewPager);
									dialog.dismiss();
								}
							}
						});
					}
				};
				PaymentThread.start();	
				iconnum=35;
			}
		} else {
			if (index == 1) {
			} else {
				Intent intent = new Intent(_self,LoginActivity.class);
				startActivityForResult(intent, GET_CODE);
			}
		}
	}
	protected void getQRcode() {
		// The dialog and the static title and link texts are set before the request starts.
		dialog = ProgressDialog.show(this,null,null,true);
		setQrCodeinfo();
		
		QrThread = new Thread(){
			public void run() {
				qrResponse =ResourceTaker.getMyData("iPhone/iPhone.do?function=req_generatedQRCode").toString();
				try {
					qrResponse = JSONValue.parse(qrResponse).toString();
					ObjectMapper mapper = new ObjectMapper();
					req_generatedQRCode = mapper.readValue(qrResponse, req_generatedQRCode.class);
				} catch (IOException e) {
					req_generatedQRCode = null;
				}
				// an answer that does not map, or the empty one left by a network error, is reported
				if (req_generatedQRCode == null || req_generatedQRCode.resultcode == null) {
					dialog.cancel();
					dialog(R.string.servererror, 0);
					return;
				}
				// Copied into fields so the posted runnable can read them when it runs.
				accountNumber=req_generatedQRCode.accountNumber;
				accBalance=req_generatedQRCode.amount;

				qrHandler.post(new Runnable(){
					public void run() 
					{
						if(dialog!=null) dialog.cancel();
						// The detail layout is made visible for every result code; only the image
						// area differs.
						qrdetail_relativeLayout.setVisibility(View.VISIBLE);
						// Result "0" draws the code, "-1" opens the login, "1" shows the
						// no-payment message, and any other value shows the no-QR layout.
						if (req_generatedQRCode.resultcode.equals("0")) {
							qrdetail_relativeLayout.setVisibility(View.VISIBLE);
							setQrDraw(req_generatedQRCode);		
						}else if (req_generatedQRCode.resultcode.toString().equals("-1")) {
							// An ended session opens the login, whose return relaunches this screen.
							checkLogin(-1, GET_QRCODE);
						} else if (req_generatedQRCode.resultcode.toString().equals("1")) {
							setNoQrDraw();
						} else {
							noqrdetail_relativeLayout.setVisibility(View.VISIBLE);
						}

						TextView mobileNum =(TextView)mListViews.get(0).findViewById(R.id.txt_mobile_num);
						TextView customerNum=	(TextView)mListViews.get(0).findViewById(R.id.txt_customer_num);
						TextView totalnum=	(TextView)mListViews.get(0).findViewById(R.id.txt_total_num);
						// Amount is shown with a dollar prefix, e.g. "12.50" becomes "$12.50".
						totalnum.setText("$"+accBalance);
						mobileNum.setText(mobileno);
						customerNum.setText(accountNumber);
					}
				});
			};
		};
		QrThread.start();
	}
	
	protected void setQrDraw(req_generatedQRCode req_generatedQRCode) {
		// The Base64 text is decoded to image bytes; if they do not form a bitmap, the method
		// returns and the image area keeps its earlier content.
		byte[] b= Base64.decodeBase64(req_generatedQRCode.dataQRCode.getBytes());
		Bitmap bitmap=BitmapFactory.decodeByteArray(b, 0, b.length); 
		if (bitmap == null) {
			return;
		}
		qrimg_linearLayout=(LinearLayout)mListViews.get(0).findViewById(R.id.qrimg_linearLayout);
		// Clearing first keeps repeated loads from stacking images.
		qrimg_linearLayout.removeAllViews();
		ImageView imgView = new ImageView(this);
		imgView.setBackgroundColor(Color.BLACK);
		imgView.setImageBitmap(bitmap);
		imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imgView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		qrimg_linearLayout.addView(imgView);
	}
	
	protected void setNoQrDraw() {
		qrimg_linearLayout=(LinearLayout)mListViews.get(0).findViewById(R.id.qrimg_linearLayout);
		qrimg_linearLayout.removeAllViews();
		// The footnote is hidden and the same message is shown inline and in an alert; its OK
		// listener is empty, so pressing OK only closes the alert.
		mListViews.get(0).findViewById(R.id.txt_footnote).setVisibility(View.GONE);
		TextView noQrString = new TextView(this);
		noQrString.setText(getString(R.string.qr_no_payment));
		noQrString.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		noQrString.setTextColor(Color.BLACK);
		qrimg_linearLayout=(LinearLayout)mListViews.get(0).findViewById(R.id.qrimg_linearLayout);
		qrimg_linearLayout.addView(noQrString);
		
		DialogInterface.OnClickListener buttonListener =new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int id) {
			 	}
		 };
		ResourceTaker.popUpAlertBox(getString(R.string.qr_no_payment),getString(R.string.ok), buttonListener, this);
	}
	 
	private void setQrCodeinfo() {
		// The link opens BillViewActivity, and the title opens the login with GET_QRCODE, whose
		// result reloads this screen.
		TextView bottomtitle=(TextView)mListViews.get(0).findViewById(R.id.txt_qrtitle);
		TextView bottomLink=	(TextView)mListViews.get(0).findViewById(R.id.txt_payment_link);
		bottomLink.setText(Html.fromHtml(getString(R.string.qrcode_check)));
		bottomtitle.setText(Html.fromHtml(getString(R.string.qrcode_title)));
		bottomLink.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(_self, BillViewActivity.class);
				Bundle b =new Bundle();
				// Opens BillViewActivity on page 2.
				b.putInt("index", 2);
				intent.putExtras(b);
				startActivity(intent);
				overridePendingTransition(R.anim.translate, R.anim.hold);
			}
		});
		
		bottomtitle.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				Intent intent = new Intent(_self, LoginActivity.class);
				startActivityForResult(intent, GET_QRCODE);
			}
		});
	}

}
