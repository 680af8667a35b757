/*
 * Runs the splash screen: it registers for push messages, checks the app version, loads a pop-up
 * banner and then opens MainMenu. onCreate calls InitData, whose thread posts to hRefresh, so
 * registerGCM_id and checkAppUpdate both start on the main thread and run side by side. Unless a
 * forced update blocks it, the version check ends in Loadmainmenu, which fetches banners into
 * imgPath and imgUrl and signals myHand to show the first one. The screen leaves only when both
 * isSkip and isRegister are true, so whichever is set last calls goToMainMenu; a failed token
 * upload leaves at once.
 */
package com.melbeLio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.melbeLio.settings.languageManager;
import com.melbeLio.utils.ResultUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingPage extends _AbstractActivity {

	GoogleCloudMessaging gcm;
	/**
	 * Sender ID passed to gcm.register; regid keeps the ID it returns, which registerToken
	 * uploads.
	 */
	String SENDER_ID = "YOUR_GCM_SENDER_ID";
	String regid;
	/**
	 * isSkip (banner dismissed or absent) and isRegister (token uploaded) are the two conditions
	 * for leaving; every place that sets one checks both, so the later event navigates.
	 */
	Boolean isSkip = false;
	Boolean isRegister = false;
	private ImageView imageView1, skipView;
	/**
	 * imgPath and imgUrl are filled together in getBanner, so the same index in each belongs to
	 * one pop-up; only index 0 is ever shown.
	 */
	ArrayList<String> imgPath = new ArrayList<String>();
	ArrayList<String> imgUrl = new ArrayList<String>();
	ImageLoader imageLoader;
	DisplayImageOptions options;
	SharedPreferences settings;
	SharedPreferences.Editor PE;

	/**
	 * getBanner sends message 10 on success and on failure, so the banner step always runs, even
	 * with an empty list.
	 */
	protected Handler myHand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 10) {
				setImageLoading();
			}
		};
	};

	/**
	 * on create
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadingpage);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		skipView = (ImageView) findViewById(R.id.skipImgView);
        // Initialise ImageLoader with configuration
        imageLoader = ImageLoader.getInstance();
        // init must run before displayImage is called; the default configuration is built from
        // this activity's context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(LoadingPage.this));
		
        // Empty or failed image URIs show opening_black; memory and disc caching let a later
        // launch reuse a downloaded banner.
        options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.opening_black)
		.showImageOnFail(R.drawable.opening_black)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.build();

		// The "lang" entry of the "LANG" file is read by Loadmainmenu to restore a saved language.
		settings = getSharedPreferences("LANG", Context.MODE_PRIVATE);
		PE = settings.edit();
		lmanager = new languageManager(this);
		InitData();
	   		
	   	// Computes a SHA digest of each signing certificate of this package and prints it in
	   	// Base64; a missing package or digest algorithm is ignored and onCreate carries on.
	   	try {
	   		PackageInfo info = getPackageManager().getPackageInfo(
	            "com.melbeLio", 
	            PackageManager.GET_SIGNATURES);
	        for (Signature signature : info.signatures) {
	            MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());
	            System.out.println("KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
	        }
	    } catch (PackageManager.NameNotFoundException e) {

	    } catch (NoSuchAlgorithmException e) {

	    }
	}

	private void getBanner() {
		mainApp.getMyClient().getBannerList(new AjaxCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObj = new JSONObject(result);
					// A response without "resultcode" is ignored, leaving the lists empty so the
					// banner step just skips.
					if (jsonObj.has("resultcode")) {

						if (ResultUtil
								.isSuccess(jsonObj.getInt("resultcode"))) {
							JSONArray popUpJsonArr = jsonObj
									.getJSONArray("popup");
							for (int i = 0; i < popUpJsonArr.length(); i++) {
								JSONObject object = (JSONObject) popUpJsonArr
										.get(i);
								// Both checks test "image", so a url is added exactly when an
								// image is; optString gives "" for a missing url, keeping the two
								// lists the same length.
								if (object.has("image")) {
									imgPath.add(object.getString("image"));
								}
								if (object.has("image")) {
									imgUrl.add(object.optString("url"));
								}
							}

						} else {
							// On a failed result code the server's msg is shown and no banner is
							// added.
							showToast(jsonObj.getString("msg"));
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent after parsing even when parsing threw, so setImageLoading always follows.
				myHand.sendEmptyMessage(10);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("Tim", "OnFailure");
				myHand.sendEmptyMessage(10);
			}
		});
	}
	
	private void setImageLoading() {
		
		// No banner: the image is hidden and counted as skipped; if the token is already
		// registered this leaves now, otherwise registerToken's success does.
		if(imgPath.size() == 0) {
			imageView1.setVisibility(View.GONE);
			isSkip = true;
			if(isSkip == true && isRegister == true) {
				goToMainMenu();
			}
		} else {
		
		
	    // Only the first banner is shown; spaces are replaced by %20 because a URI cannot hold raw
	    // spaces.
	    imageLoader.displayImage(imgPath.get(0).replace(" ", "%20"), imageView1, new ImageLoadingListener() {

	        @Override
	        public void onLoadingStarted(String imageUri, View view) {

	        }

	        @Override
	        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	        	// When the image fails only the skip button appears, with the same skip handling
	        	// as a loaded banner.
	        	skipView.setVisibility(View.VISIBLE);
	        	skipView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Both views are made unclickable so repeat taps cannot start a second
						// navigation; if registration is still pending, isSkip waits for
						// registerToken.
						imageView1.setClickable(false);
						skipView.setClickable(false);
						isSkip = true;
						if(isSkip == true && isRegister == true) {
							Log.d("Tim", "Clicked x button and going to mainMenu");
							goToMainMenu();
						}
					}
				});
	        }

	        @Override
	        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	        	// Tapping the banner opens its url in a viewer only when URLUtil accepts it, so an
	        	// empty url does nothing.
	        	imageView1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent();
						i.setAction(Intent.ACTION_VIEW);
						i.setData(Uri.parse(imgUrl.get(0)));
						if(URLUtil.isValidUrl(imgUrl.get(0))) {
							startActivity(i);
						}
					}
				});
	        	// The skip button appears only after the image loads or fails, so the user cannot
	        	// skip before the banner step finishes.
	        	skipView.setVisibility(View.VISIBLE);
	        	skipView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						imageView1.setClickable(false);
						skipView.setClickable(false);
						isSkip = true;
						if(isSkip == true && isRegister == true) {
							Log.d("Tim", "Clicked x button and going to mainMenu");
							goToMainMenu();
						}
					}
				});
	        }

	        @Override
	        public void onLoadingCancelled(String imageUri, View view) {
	        }
	    });
		}
	}

	/**
	 * The handler is created on the main thread, so both calls start there, after onCreate has
	 * returned.
	 */
	Handler hRefresh = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			registerGCM_id();
			checkAppUpdate();
		}
	};

	/**
	 * get GCM ID
	 */
	private void registerGCM_id() {
		// Registration blocks on the network, so it runs in doInBackground; onPostExecute goes
		// back to the main thread to upload the token.
		new AsyncTask<Void, Void, String>() {
			// execute
			protected void onPreExecute() {
				super.onPreExecute();

			}

			// on background
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(LoadingPage.this);
					}
					// Registration is tried only on API 28 or lower; on newer versions regid keeps
					// its value, null on a fresh start, and registerToken still sends it.
					if (Build.VERSION.SDK_INT <= 28) {
						regid = gcm.register(SENDER_ID);
						// save id
						AppConfig.storeRegistrationId(LoadingPage.this, regid);
					}

				} catch (IOException ex) {
				}
				return msg;
			}

			// after execute
			@Override
			protected void onPostExecute(String msg) {
				registerToken();
			}

		}.execute(null, null, null);
	}

	/**
	 * go to main menu
	 */
	private void goToMainMenu() {
		// finish removes the splash from the back stack, and overridePendingTransition(0, 0) right
		// after it turns off the transition animation.
		Intent intent = new Intent(this, MainMenu.class);
		startActivity(intent);
		finish();		
		overridePendingTransition(0, 0);
	}

	/**
	 * register token
	 */
	private void registerToken() {
		// Only "eng" maps to en_US; any other current language becomes zh_TW.
		String lang = "";
		if ("eng".equals(rat.getCurrentLang())) {
			lang = "en_US";
		} else {
			lang = "zh_TW";
		}
		System.out
				.println("注册 GCM 的参数 ++token" + gcm + "++id++" + regid + "++语言++" + lang);
		mainApp.getMyClient().registerGCMToken("gcm", regid, lang,
				new AjaxCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(String result) {
						// Marks the token as sent; navigation happens here only if the banner was
						// already skipped or absent.
						isRegister = true;
						if(isSkip == true && isRegister == true) {
							goToMainMenu();
						}
						Log.d("Tim", "registerToken : " + result);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						// A failed upload opens MainMenu directly without waiting for isSkip.
						Intent intent = new Intent(LoadingPage.this,
								MainMenu.class);
						startActivity(intent);
						LoadingPage.this.finish();
						overridePendingTransition(0, 0);
					}
				});
	}

	/**
	 * The thread only posts message 1 to hRefresh, so the real work is queued for the main thread.
	 */
	protected void InitData() {
		Thread t = new Thread() {
			@Override
			public void run() {
				hRefresh.sendEmptyMessage(1);
			}
		};
		t.start();

	}

	/**
	 * ***************************************************
	 * 
	 * check update service method
	 * 
	 * ***************************************************
	 */

	/**
	 * check update service
	 */
	private void checkAppUpdate() {

		// hard_version is a minimum that forces an update and soft_version one that only suggests
		// it; every path that shows no dialog continues through Loadmainmenu.
		mainApp.getMyClient().getAppVersion(new AjaxCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String result) {
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(result);
					if (jsonObj.has("resultcode")) {
						if (ResultUtil
								.isSuccess(jsonObj.getInt("resultcode"))) {
							String hardVersion = jsonObj
									.getString("hard_version");
							String softVersion = jsonObj
									.getString("soft_version");
							String downloadLink = jsonObj
									.getString("download_link");
							String localVersion = AppConfig
									.getVersionName(getApplication());
							
							Log.d("Tim", "hard_version : " + hardVersion);
							Log.d("Tim", "soft_version : " + softVersion);
							Log.d("Tim", "download_link : " + downloadLink);
							Log.d("Tim", "localVersion : " + localVersion);
							
							// An empty hard_version or download_link skips both checks, even when
							// soft_version is set.
							if (hardVersion.isEmpty() || downloadLink.isEmpty()) {
								Loadmainmenu();
							} else {
								// Example: hard "2.0" against local "1.9.5" compares 2 with 1 and
								// returns 1, so the forced dialog opens and Loadmainmenu is never
								// reached.
								if (versionCompare(hardVersion, localVersion) > 0) {
									updateDialog(true, downloadLink);
								}else if(softVersion.isEmpty()||downloadLink.isEmpty()){
									Loadmainmenu();
								} else{
									// A soft version higher than local offers an optional update;
									// equal or lower goes on.
									if (versionCompare(softVersion, localVersion) > 0) {
										updateDialog(false, downloadLink);
									} else {
										Loadmainmenu();
									}
								}

							}
						} else {
							showToast(jsonObj.getString("msg"));
							Loadmainmenu();
						}
					} else {
						Loadmainmenu();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Loadmainmenu();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Loadmainmenu();
			}
		});
	}

	/**
	 * 比較app版本
	 */
	public Integer versionCompare(String str1, String str2) {
		// Example: "1.2.10" against "1.2.9" stops at index 2 and compares 10 with 9, giving 1,
		// though as strings "10" sorts first. A differing segment that is not a whole number makes
		// Integer.valueOf throw NumberFormatException.
		String[] vals1 = str1.split("\\.");
		String[] vals2 = str2.split("\\.");
		int i = 0;
		// set index to first non-equal ordinal or length of shortest version
		// string
		while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
			i++;
		}
		// compare first non-equal ordinal number
		if (i < vals1.length && i < vals2.length) {
			int diff = Integer.valueOf(vals1[i]).compareTo(
					Integer.valueOf(vals2[i]));
			return Integer.signum(diff);
		} else {
			// the strings are equal or one string is a substring of the other
			// e.g. "1.2.3" = "1.2.3" or "1.2.3" < "1.2.3.4"
			return Integer.signum(vals1.length - vals2.length);
		}

	}

	/**
	 * forced or optional update pop
	 */
	private void updateDialog(boolean forced, final String downloadLink) {

		// Forced update: only an OK button and not cancelable, so nothing leads on to the banner
		// or MainMenu.
		if (forced == true) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(this.getString(R.string.force_update))
					.setPositiveButton(this.getString(R.string.ok),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}

							}).setCancelable(false);
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			// getButton returns the button only after show; replacing its listener keeps the
			// dialog open after it opens the download link.
			Button positive = alertDialog
					.getButton(DialogInterface.BUTTON_POSITIVE);
			positive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(downloadLink));
					startActivity(intent);
				}
			});

		} else {
			// Optional update: OK opens the link and leaves the dialog up; Cancel dismisses it and
			// continues with Loadmainmenu.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(this.getString(R.string.force_update))
					.setPositiveButton(this.getString(R.string.ok),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}

							})
					.setNegativeButton(this.getString(R.string.cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}

							}).setCancelable(false);
			final AlertDialog alertDialog = builder.create();
			alertDialog.show();
			Button positive = alertDialog
					.getButton(DialogInterface.BUTTON_POSITIVE);
			positive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(downloadLink));
					startActivity(intent);
				}
			});
			Button negative = alertDialog
					.getButton(DialogInterface.BUTTON_NEGATIVE);
			negative.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					Loadmainmenu();
				}
			});
		}

	}

	/**
	 * If a language is saved and differs from the current one, it is applied ("eng" gives eng,
	 * anything else cht); then the banner is fetched, and MainMenu opens later from the banner
	 * flow.
	 */
	private void Loadmainmenu() {
		if (settings.getString("lang", "") != ""
				&& !settings.getString("lang", "").equals(rat.getCurrentLang())) {

			if (settings.getString("lang", "").equals("eng")) {
				lmanager.changeLanguage(lmanager.eng);
			} else {
				lmanager.changeLanguage(lmanager.cht);
			}

		}
		getBanner();


	}

}
