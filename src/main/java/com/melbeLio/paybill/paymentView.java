/*
 * Runs a multi-step online bill payment inside one inflated layout that holds six frame pages,
 * showing only one page at a time. The constructor inflates the layout. initView must then be
 * called to store the account data and build the inner holder. The holder binds its views by
 * reflection and moves through the pages on clicks: register, card details, a background server
 * check, a terms checkbox, a confirmation, and a web view that receives the posted payment form.
 * The back button on the last page reports to the PaymentListener.
 */
package com.melbeLio.paybill;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.foound.widget.mViewPager;
import com.melbeLio.R;
import com.melbeLio.ResourceTaker;
import com.melbeLio.bean.get_AccountInfo;
import com.melbeLio.bean.onlinePaymentValidateUserInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.simple.JSONValue;

public class paymentView {

	public RelativeLayout mainView;
	ResourceTaker rat;
	paymentView.payOnline_Holder payOnline_Holder;
	mViewPager mViewPager;
	/**
	 * Stays null until setPaymentListener is called, and the back button on page 6 calls it
	 * without a check, so it must be set before the user reaches that page.
	 */
	paymentView.PaymentListener paymentListener=null;
	public void setPaymentListener(paymentView.PaymentListener paymentListener){
		 this.paymentListener=paymentListener;
	}
	/**
	 * Shared between the UI thread, which shows the dialog, and the verification worker thread,
	 * which cancels it.
	 */
	ProgressDialog dialog = null;
	String mobileno,accountNumber;
	Double amount;
	Handler handler;
	 public Context context;
	 get_AccountInfo get_AccountInfo;
	 onlinePaymentValidateUserInfo onlinePaymentValidateUserInfo;
	 public paymentView(Context c){
		 this.context=c;
		 this.rat=new ResourceTaker(this.context);
		 mainView = (RelativeLayout) View.inflate(c, R.layout.mybillpayonline, null);		 	
	 	}
	 /**
	  * Stores the mobile number, the balance and the account number before the holder is built,
	  * because the holder's constructor reads them to fill its labels.
	  */
	 public void initView(String mobileno,get_AccountInfo get_AccountInfo,mViewPager mViewPager){
		 this.get_AccountInfo=get_AccountInfo;
		 this.mobileno=mobileno;
		 amount=Double.valueOf(get_AccountInfo.accBalance);
		 accountNumber=get_AccountInfo.accountNumber;
		 this.mViewPager=mViewPager;
			
		 // The holder is built only on the first call, so later calls update the fields but not
		 // the texts that the holder's constructor already set.
		 if (payOnline_Holder == null) {		
			payOnline_Holder = new payOnline_Holder(mainView);
			// The no-argument Handler uses the calling thread's Looper, so initView has to run on
			// a thread with a Looper, normally the UI thread; popbox and the worker thread post
			// all UI work through it.
			handler=new Handler();			
		 }		
	}
	 public View getView(){
		 return mainView;
	 }
	  /**
	   * Holds the views of all six pages and handles every button click, so the whole payment flow
	   * is driven from its onClick.
	   */
	  class payOnline_Holder implements View.OnClickListener {
		/**
		 * Indices into FrameLayoutArray; PAGE_1 is frameLayout_set1, and so on up to PAGE_6.
		 */
		public final int PAGE_1 = 0;
		public final int PAGE_2 = 1;
		public final int PAGE_3 = 2;
		public final int PAGE_4 = 3;
		public final int PAGE_5 = 4;
		public final int PAGE_6 = 5;
		FrameLayout frameLayout_set1, frameLayout_set2, frameLayout_set3;
		FrameLayout frameLayout_set4, frameLayout_set5, frameLayout_set6;
		ArrayList<FrameLayout> FrameLayoutArray = new ArrayList<FrameLayout>();		
		ImageView img_payonline, img_submit, img_set3_go, img_set3_back;
		ImageView img_set4_back, img_set4_go, img_set5_cancal,
				img_set5_submit;
		ImageView img_set6_back;
		ImageView txt_payid;// icon
		TextView txt_mobile_num, txt_money1;
		TextView txt_reg_id, txt_mobile_id, txt_hkid;
		TextView txt_pay_address, txt_pay_card, txt_pay_safenum;
		TextView txt_set3_item1, txt_set3_item2, txt_set3_item3,
				txt_set3_item4;
		TextView txt_set3_item5, txt_set3_item6, txt_set3_email,
				txt_set3_expire;
		TextView txt_money2;

		LinearLayout linearLayout_set3_infor;

		TextView txt_set5_acc, txt_set5_acc_num, txt_set5_mobile,
				txt_set5_mobile_num, txt_set5_hkid;
		TextView txt_set5_amount;

		RadioButton radio_person, radio_considlidate;

		/**
		 * Chooses between the personal request (mobile number and HKID) and the consolidated one
		 * (account number) in VerifyPaymentInfothread; the radio group's listener updates it.
		 */
		boolean isPersonPay = true;

		TextView txt_radio_item, txt_eight;
		CheckBox checkBox_set4;
		WebView webView_pay;

		TextView txt_disclaimer1;
		WebView webview_tnc;

		/**
		 * Each loadUI call fills the fields whose names start with the given prefix, so every
		 * listed view field is assigned before the code below uses it.
		 */
		public payOnline_Holder(View v) {
			this.loadUI(v, "txt_");
			this.loadUI(v, "frameLayout_");
			this.loadUI(v, "img_");
			this.loadUI(v, "linear");
			this.loadUI(v, "checkBox_set4");
			this.loadUI(v, "web");

			// The order of these adds fixes the page indices that the PAGE_ constants refer to.
			FrameLayoutArray.add(frameLayout_set1);
			FrameLayoutArray.add(frameLayout_set2);
			FrameLayoutArray.add(frameLayout_set3);
			FrameLayoutArray.add(frameLayout_set4);
			FrameLayoutArray.add(frameLayout_set5);
			FrameLayoutArray.add(frameLayout_set6);

			// radio group
			RadioGroup radioGroup = (RadioGroup) v
					.findViewById(R.id.radioGroup1);
			// listener for the change
			radioGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group, int id) {
							// The consolidated choice also shows txt_eight, and the personal
							// choice hides it again.
							if (id == R.id.radio_person) {
								isPersonPay = true;
								txt_eight.setVisibility(View.GONE);
							} else if (id == R.id.radio_considlidate) {
								isPersonPay = false;
								txt_eight.setVisibility(View.VISIBLE);
							}
						}
					});

			txt_mobile_num.setText(mobileno);
			// With comma grouping in the default locale, a balance of 1234.5 is shown as
			// "$1,234.50".
			txt_money1.setText("$"+String.format("%,.2f", amount));
			// A zero balance hides the information block on page 3.
			if (amount==0) {
				linearLayout_set3_infor.setVisibility(View.GONE);
			} 

			txt_set3_item1.setText(Html.fromHtml(context
					.getString(R.string.pay_set4_total)));
			txt_set3_item2.setText(Html.fromHtml(context
					.getString(R.string.pay_set4_name)));
			txt_set3_item3.setText(Html.fromHtml(context
					.getString(R.string.pay_set4_email)));
			txt_set3_item4.setText(Html.fromHtml(context
					.getString(R.string.pay_set4_card)));
			txt_set3_item5.setText(Html.fromHtml(context
					.getString(R.string.pay_set4_date)));
			txt_set3_item6.setText(Html.fromHtml(context
					.getString(R.string.pay_set4_safe)));

			txt_set5_acc_num.setText(accountNumber);
			txt_set5_mobile_num.setText(mobileno);
			txt_set5_amount.setText("$"+String.format("%,.2f", amount));

			// set 4
			checkBox_set4.setMovementMethod(LinkMovementMethod.getInstance());
			checkBox_set4.setText(Html.fromHtml(context
					.getString(R.string.payonline_set4_checkbox)));

			if (isPersonPay == false) {
				txt_radio_item.setText(context.getString(R.string.business));
				txt_eight.setVisibility(View.VISIBLE);
			}
			// web tnc
			
			 
			String lang=	rat.getCurrentLang();
			
			 // Only the "eng" language loads the English terms page, with wide viewport and
			 // overview mode; every other value loads tnc_zh.html.
			 if(lang.equals("eng")){
				 WebSettings settings = webview_tnc.getSettings();
				 settings.setUseWideViewPort(true);
			 settings.setLoadWithOverviewMode(true); 
				 webview_tnc.loadUrl("file:///android_asset/"+"tnc_en.html");
			 }
			 else{
				 webview_tnc.loadUrl("file:///android_asset/"+"tnc_zh.html"); 
			 }
			

			img_payonline.setOnClickListener(this);
			img_submit.setOnClickListener(this);
			img_set3_back.setOnClickListener(this);
			img_set3_go.setOnClickListener(this);

			img_set4_go.setOnClickListener(this);
			img_set4_back.setOnClickListener(this);

			img_set5_cancal.setOnClickListener(this);
			img_set5_submit.setOnClickListener(this);

			img_set6_back.setOnClickListener(this);
			
			
	

		}

		// set FrameLayoutVisibility
		public void setFrameLayoutVisibility(int curr_index) {
			// Any index outside 0..5 matches no page, so every page is hidden.
			for (int i = 0; i < FrameLayoutArray.size(); i++) {
				if (i == curr_index) {
					FrameLayoutArray.get(curr_index).setVisibility(View.VISIBLE);
				} else {
					FrameLayoutArray.get(i).setVisibility(View.GONE);
				}
			}
		}

		public boolean checkInput(TextView textView) {
			// Only a completely empty text fails the check; spaces count as input.
			if (textView.getText().toString().equals("")) {
				return false;

			} else {
				return true;
			}

		}

		public boolean checkInput(TextView textView,
				String message) {
			// Same test, but it also shows a pop-up that joins the "please input" string with the
			// name of the field.
			if (textView.getText().toString().equals("")) {
				
				popbox(context.getString(R.string.pay_inputdata)+" "+message);
				
				return false;

			} else {
				return true;
 			}
		}

		// binds every field whose name starts with key to the view of the same R.id name
		protected void loadUI(View view, String key) {
			// The lookup covers only fields declared in this holder class, not in paymentView.
			Field[] fields = this.getClass().getDeclaredFields();
			if (fields != null && fields.length > 0) {
				for (Field field : fields) {					
					try {
						// For example, with the key "txt_" the field txt_hkid is set to the view
						// found under R.id.txt_hkid. Both "web" fields, webView_pay and
						// webview_tnc, are bound the same way.
						if (field.getName().startsWith(key)) {
							field.set(this, view.findViewById(R.id.class
									.getField(field.getName()).getInt(null)));
						}
					} catch (Exception e) {
						// A field with no matching R.id name throws here and keeps its null value;
						// the loop goes on with the other fields.
						e.printStackTrace();
					}
				}
			}
		}

		public void popbox(final String msg) {
			// Posting to the handler lets both the UI thread and the worker thread call popbox,
			// because the alert is always built on the handler's thread.
			handler.post(new Runnable() {

				@Override
				public void run() {
					DialogInterface.OnClickListener pop = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialogInterface,
								int which) {
						}
					};
					// The OK button's listener does nothing, so the button only dismisses the
					// alert.
					String buttonText = context.getString(R.string.ok);
					rat.popUpAlertBox(msg, buttonText,
							pop, context);
				}
			});

		}

		public void postUrl(String url, String urlData) {
			// Loads the server's answer to this POST body directly into the page 6 web view.
			webView_pay.postUrl(url,
					EncodingUtils.getBytes(urlData, "base64"));

		}
		
		public String appFundPostParameter(){
			
			// Builds a string of "&key=value" pairs. For mobile "5551" and account "A1" it starts
			// "&mobile=5551&account=A1&amount=...". The amount, email, card, expiry and CVV come
			// from the text fields on page 3.
			String param="&mobile="+mobileno;		
			param+="&account="+accountNumber; 
			param+="&amount="+txt_money2.getText();
			param+="&name="+get_AccountInfo.customerName; 
			param+="&email="+txt_set3_email.getText();
			param+="&pan="+txt_pay_card.getText();
			param+="&expiry_date="+txt_set3_expire.getText();
			param+="&cvv="+txt_pay_safenum.getText();
			param+="&email="+txt_set3_email.getText();
			param+="&elanguage="+rat.getCurrentLang();
			return param;
		}

		// onclick event
		@Override
		public void onClick(View v) {

			// Every button on every page uses this one listener; the view id picks the step.
			switch (v.getId()) {

			case R.id.img_set3_back:
			case R.id.img_payonline:
				setFrameLayoutVisibility(PAGE_2);
				break;

			case R.id.img_set4_back:
				setFrameLayoutVisibility(PAGE_3);
				break;

			// register page
			case R.id.img_submit:

				// select register
				if (checkInput(txt_reg_id) == false) {
					// If the registration id is empty, the mobile number and then the HKID must be
					// given, and the first missing one is reported. If the registration id is
					// filled, both checks are skipped.
					if (checkInput(txt_mobile_id) == false) {
						String message=context.getString(R.string.mobilenumber);
						popbox(context.getString(R.string.pay_inputdata)+" "+message);
						return;
					}
					else if (checkInput(txt_hkid) == false) {
						String message=context.getString(R.string.hkid);
						popbox(context.getString(R.string.pay_inputdata)+" "+message);
						return;
					}
					setFrameLayoutVisibility(PAGE_3);

				} else {
					setFrameLayoutVisibility(PAGE_3);
				}

				break;
				
			// The six fields on page 3 are checked in the order they appear on screen. The first
			// empty one shows its message and stops the step.
			case R.id.img_set3_go:
				// check input
				if (checkInput(txt_money2,context
						.getString(R.string.pay_set4_total_comment)) == false) { // total
					return;
				}

				if (checkInput(txt_pay_address,context
						.getString(R.string.pay_set4_name_comment)) == false) { // name
					return;
				} 
	

				if (checkInput(txt_set3_email,context
						.getString(R.string.pay_set4_email_comment)) == false) { // email
					return;
				}

				if (checkInput(txt_pay_card,context
						.getString(R.string.pay_set4_card_comment)) == false) { // card
					return;
				}

				if (checkInput(txt_set3_expire,context
						.getString(R.string.pay_set4_date_comment)) == false) { // date
					return;
				}

				if (checkInput(txt_pay_safenum,context
						.getString(R.string.pay_set4_safe_comment)) == false) { // safenum
					return;
				} 

					// The move to page 4 happens only when the server accepts the user, inside the
					// worker thread's posted callback.
					VerifyPaymentInfothread();
				
	 
				break;

			// Page 5 opens only after the terms checkbox on page 4 is ticked.
			case R.id.img_set4_go:
				// check box
				  if(checkBox_set4.isChecked()==false) {
					  //need confirm
					    popbox("Test!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"); 
					  return;
				  } 

				setFrameLayoutVisibility(PAGE_5);

				break;
				
				
			case R.id.img_set5_cancal:
				// Cancelling on the confirmation page goes back to the first page.
				setFrameLayoutVisibility(PAGE_1);
				break;
				
			case R.id.img_set5_submit:
				setFrameLayoutVisibility(PAGE_6);

				 
				// The host comes from a system property, with a default used when the property is
				// not set.
				String url = "http://" + System.getProperty("standin.ip", "203.0.113.20") + ":7002/appCS2_test/payByNets3D.do";
				
 				postUrl(url,appFundPostParameter());
				
				
 
				break;
				
			case R.id.img_set6_back:
				// 9999 is the only value this file passes to the listener.
				paymentListener.result(9999); 
				break;
			default:
				break;

			}
		}

		// >>>>>>>> account verify begin <<<<<<<<<<<<<
		public void VerifyPaymentInfothread() {
			// The progress dialog is shown on the calling thread; the network request then runs on
			// a new thread so that it does not block the UI.
			dialog = ProgressDialog.show(context, null, null, true);
			new Thread() {
				@Override
				public void run() {
					String url = "https://mobileapp.carrier.example/api/iPhone/iPhone.do?function=req_onlinePaymentValidateUserInfo";
					url+=rat.getCommonParameter_non_uat();

					List<NameValuePair> params = new ArrayList<NameValuePair>(2);

					// A personal request sends Type "PostPay" with the mobile number and the
					// trimmed HKID. A consolidated one sends "OneBill" with the trimmed
					// registration id as AccountNo. The unused keys are sent as empty strings.
					if (isPersonPay) {
						// post data
						params.add(new BasicNameValuePair("Type", "PostPay"));

						// mobile
						params.add(new BasicNameValuePair("MobileNo", mobileno));
						String HKID = txt_hkid.getText().toString().trim();
						params.add(new BasicNameValuePair("HKID", HKID));

						params.add(new BasicNameValuePair("AccountNo", ""));
						params.add(new BasicNameValuePair("BRNo", ""));

					} else {
						String accountNo = txt_reg_id.getText().toString()
								.trim();
						params.add(new BasicNameValuePair("Type", "OneBill"));
						params.add(new BasicNameValuePair("MobileNo", ""));
						params.add(new BasicNameValuePair("HKID", ""));
						params.add(new BasicNameValuePair("AccountNo",
								accountNo));
						params.add(new BasicNameValuePair("BRNo", ""));
					}

					String s = doPost(url, params);
					Log.d("", "response=" + s);

					// doPost returns null on any network failure, which is shown as a server
					// error.
					if (s == null) {

						handler.post(new Runnable() {

							@Override
							public void run() {
								if (dialog != null)
									dialog.cancel();
								String msg=context.getString(R.string.servererror);
								popbox(msg); 
							}
						});

						return;
					}

					Object object = JSONValue.parse(s);
					// a body that is no JSON goes to the mapper as it is, which rejects it below
					String jsonText = object == null ? s : object.toString();

					try {

						ObjectMapper mapper = new ObjectMapper();

						// Any body that the mapper cannot turn into the bean falls through to the
						// catch blocks below.
						final onlinePaymentValidateUserInfo userInfo = mapper
								.readValue(jsonText,
										onlinePaymentValidateUserInfo.class);

						handler.post(new Runnable() {

							@Override
							public void run() {
								if (dialog != null)
									dialog.cancel();
								// A resultcode of "0" means the user was accepted and opens page
								// 4; any other code shows the message sent by the server.
								if (userInfo.resultcode
										.equals("0")) {
									setFrameLayoutVisibility(PAGE_4);

								} else {
									String msg = userInfo.msg;
									popbox(msg); 
								}
							}
						});

					} catch (JsonParseException e1) {
						Log.d("", "Exception JsonParseException=");
						// These catch blocks run on the worker thread. popbox still builds its
						// alert through the handler.
						dialog.cancel();
						popbox(context.getString(R.string.servererror));

					} catch (JsonMappingException e2) {
						Log.d("", "Exception JsonMappingException=");
						dialog.cancel();
						popbox(context.getString(R.string.servererror));
					} catch (IOException e3) {
						Log.d("", "Exception IOException=");
						dialog.cancel();
						popbox(context.getString(R.string.servererror));
					}

				}

			}.start();

		}

		public String doPost(String postURL,
				List<NameValuePair> params) {
			try {
				// A new client is created for each call, and the parameters are sent as a
				// form-encoded body such as "Type=PostPay&MobileNo=...".
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(postURL);
				Log.d("", "doPost postURL=" + postURL);
				// UrlEncodedFormEntity is an entity composed of a url-encoded
				// form
				// string such as "param1=value1&param2=value2"
				UrlEncodedFormEntity paramEntity = new UrlEncodedFormEntity(
						params);
				httpPost.setEntity(paramEntity);
				// execute blocks until the response arrives, which is why the caller runs on a
				// worker thread.
				HttpResponse response = httpClient.execute(httpPost);
				Header h[] = response.getAllHeaders();
				String responseBody = EntityUtils.toString(response.getEntity());

				Log.d("", "doPost responseBody=" + responseBody);
				Log.d("", "doPost h=" + h.toString());
				return responseBody;
			} catch (ClientProtocolException e) {
				// ClientProtocolException is a subclass of IOException, so it has to be caught
				// first.
				e.printStackTrace();
			} catch (IOException e) {
			}
			// Reached only after an exception, so callers treat null as a failed request.
			return null;
		}

	}
	
	public interface PaymentListener{
		/**
		 * Called with a code when the flow ends; this file passes only 9999, from the back button
		 * on page 6.
		 */
		public abstract void result(int index);
	}

}
