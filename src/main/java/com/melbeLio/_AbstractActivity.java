/*
 * Base activity for the app's screens. It keeps process-wide session and login state in static
 * fields and fills the coloured sub-banner and breadcrumb titles from comma-separated string
 * resources. It wires the bottom and list menu icons to its own onClick, which starts the chosen
 * screen with an "index" extra and then finishes this one. It also offers helpers for dialogs, a
 * loading dialog, toasts and login checks. Subclasses call initeButtomMenu before onResume so that
 * the icon for the current screen is left without a click listener, and they show and dismiss the
 * loading dialog through runnables posted to _Handler that share topPd.
 */
package com.melbeLio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mtel.AndroidApp.network.Network;
import com.melbeLio.contact3.iChatActivity;
import com.melbeLio.e_coupon.E_couponActivity;
import com.melbeLio.e_coupon.SupremeTreatmentActivity;
import com.melbeLio.paymethod.PayMethodActivity;
import com.melbeLio.prepaid.PrepaidMainActivity;
import com.melbeLio.settings.SettingActivity;
import com.melbeLio.settings.languageManager;
import com.melbeLio.supremeoffers.SupremeOffersViewActivity;
import com.melbeLio.widget.TopbannerView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.impl.client.DefaultHttpClient;

public abstract class _AbstractActivity extends Activity implements View.OnClickListener {

    /**
     * Static, so every activity in the process reads and writes the same session id.
     */
    public static String msessionid;
    /**
     * Starts as an empty string, so resetTitle shows blank text rather than failing when no number
     * has been stored yet.
     */
    public static String mobileno = "";
    public static String mobilepsw;
    public static String clientcode;
    public static boolean is4gClient;
    /**
     * One client instance shared by all screens through the static field.
     */
    public static DefaultHttpClient httpclient;
    /**
     * Login flag shared by all screens: resetTitle and both checkLogin methods read it, and
     * checkLogin(int, int) clears it when the result is -1.
     */
    public static boolean ISLOGIN;
    public static boolean ISWEBVIEW;
    /**
     * Assigned only in setBanner; getBanner loads into it and so needs setBanner to have run
     * first.
     */
    private WebView wv;
    protected App mainApp;
    protected ResourceTaker rat;
    private ImageView bannerimg;
    /**
     * Shown and hidden by the pbvoriv handler together with imgbg.
     */
    protected ProgressBar pb;
    protected ImageView imgbg;
    /**
     * When true, initeSubTitle1textbyMine takes titles from the supreme menu list and menulist_3
     * opens SupremeTreatmentActivity instead of E_couponActivity.
     */
    public static boolean isSupreme;

    public static WebView webview;

    //Use to tell the class name. It can easy to find the error.
    protected String TAG;

    /**
     * Filled by initeSubTitlesValue and left null until that method is called.
     */
    protected String[] subtitle;

    protected int index;

    /**
     * Always the activity itself, set in onCreate, and used as the Context for dialogs and
     * intents, including inside anonymous listeners.
     */
    protected Context _self;

    /**
     * Reassigned on every menu click in onClick.
     */
    protected SharedPreferences sp;
    protected languageManager lmanager;
    protected String langage;

    protected TextView subtitletext2;
    protected TextView subtitletext3;

    /**
     * These views are found only if the layout is already in place when this runs; otherwise the
     * fields stay null, which is why pbvoriv checks pb and imgbg for null before using them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _self = this;
        rat = new ResourceTaker(_self);
        mainApp = (App) getApplication();
        subtitletext2 = (TextView) findViewById(R.id.subtitle2);
        subtitletext3 = (TextView) findViewById(R.id.subtitle3);
        pb = (ProgressBar) findViewById(R.id.progressBar1);
        imgbg = (ImageView) findViewById(R.id.imgBG);
    }

    /**
     * colorResId is a colour resource id, not a colour value. 0 leaves the background unchanged.
     */
    protected void setTopBannerTitle_New(String title, int colorResId) {
        TextView title_tv = (TextView) findViewById(R.id.top_subbabber_title);
        LinearLayout parent_top_subbabber = (LinearLayout) findViewById(R.id.parent_top_subbabber);
        title_tv.setText(title);
        if (colorResId != 0) {
            parent_top_subbabber.setBackgroundColor(getResources().getColor(
                colorResId));
        }
    }

    /**
     * Shows the sub-bar of the top banner and turns its right-hand title into a back label that
     * finishes this activity. The banner is returned so the caller can customise it further.
     */
    protected TopbannerView initTopbarBack() {
        TopbannerView top_bar = (TopbannerView) findViewById(R.id.top_bar);
        top_bar.getSubTopBarLay().setVisibility(View.VISIBLE);
        top_bar.getRightTitle().setText(R.string.back_large);
        top_bar.getRightTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return top_bar;
    }

    /**
     * Delegates with the ">" separator on, so index 1 with a menu list "A,B,C" shows "B>".
     */
    protected void initeSubTitle1text(int index) {
        initeSubTitle1text(index, true);
    }

    /**
     * index selects one comma-separated entry of R.string.mainmenu and throws when out of range.
     * withSeparator appends ">" as a breadcrumb separator.
     */
    protected void initeSubTitle1text(int index, boolean withSeparator) {
        TextView subtitle = (TextView) findViewById(R.id.subtitle);
        // split(",") yields one entry per comma-separated item, so an index equal to or past the
        // number of items throws ArrayIndexOutOfBoundsException.
        String title = getString(R.string.mainmenu).split(",")[index];
        subtitle.setText(title + (withSeparator ? ">" : ""));
    }

    /**
     * Same lookup as initeSubTitle1text, but it reads the newer menu list and never appends a
     * separator.
     */
    protected void initeSubTitle1text_new(int index) {
        TextView subtitle = (TextView) findViewById(R.id.subtitle);
        String title = getString(R.string.mainmenu_new).split(",")[index];
        subtitle.setText(title);
    }

    /**
     * Does nothing in this class; a subclass may override it.
     */
    protected void setSubTitle_New() {
    }

    protected void setAddIconButton() {
    }

    /**
     * Shows the sub-banner, colours it from a fixed per-index table and sets its title from the
     * supreme or the normal new menu list. An index outside 0–11 leaves the background unchanged
     * but is still used to index the title list.
     */
    protected void initeSubTitle1textbyMine(int index) {

        TextView title_tv = (TextView) findViewById(R.id.top_subbabber_title);
        LinearLayout parent_top_subbabber = (LinearLayout) findViewById(R.id.parent_top_subbabber);
        parent_top_subbabber.setVisibility(View.VISIBLE);
        // The table is not in numeric order: indices 0–4 use colours 1–5, 5 uses colour 10, 6 uses
        // 7, 7 uses 8, 8 uses 6, 9 uses 9, 10 uses 11 and 11 uses 12. The two methods below repeat
        // the same table, so a change must be made in all three.
        switch (index) {
            case 0:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar1_color));
                break;
            case 1:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar2_color));
                break;
            case 2:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar3_color));
                break;
            case 3:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar4_color));
                break;
            case 4:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar5_color));
                break;
            case 5:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar10_color));
                break;
            case 6:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar7_color));
                break;
            case 7:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar8_color));
                break;
            case 8:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar6_color));
                break;
            case 9:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar9_color));
                break;
            case 10:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar11_color));
                break;
            case 11:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar12_color));
                break;
            default:
                break;
        }
        // Both lists are split the same way, so they need an entry at every index the screens pass
        // in.
        if (isSupreme) {
            String title = getString(R.string.mainmenu_new_supreme).split(",")[index];
            title_tv.setText(title);
        } else {
            String title = getString(R.string.mainmenu_new).split(",")[index];
            title_tv.setText(title);
        }
    }

    /**
     * Uses the same colour table, but writes into the second title view as "menu title>child".
     * With menu title "Bills" and child "Detail" it shows "Bills>Detail". The title always comes
     * from the non-supreme list, whatever isSupreme is.
     */
    protected void initeSubTitleChildTextMine(int index, String childtext) {
        TextView title_tv = (TextView) findViewById(R.id.top_subbabber_title_1);

        LinearLayout parent_top_subbabber = (LinearLayout) findViewById(R.id.parent_top_subbabber);
        parent_top_subbabber.setVisibility(View.VISIBLE);
        switch (index) {
            case 0:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar1_color));
                break;
            case 1:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar2_color));
                break;
            case 2:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar3_color));
                break;
            case 3:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar4_color));
                break;
            case 4:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar5_color));
                break;
            case 5:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar10_color));
                break;
            case 6:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar7_color));
                break;
            case 7:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar8_color));
                break;
            case 8:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar6_color));
                break;
            case 9:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar9_color));
                break;
            case 10:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar11_color));
                break;
            case 11:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar12_color));
                break;
            default:
                break;
        }
        String title = getString(R.string.mainmenu_new).split(",")[index];
        title_tv.setText(title + ">" + childtext);
    }

    /**
     * Uses the same colour table, but shows only childtext with no list lookup, so an index
     * outside 0–11 cannot throw here; it only leaves the colour unchanged.
     */
    protected void initeSubTitleChildTextMine_new(int index, String childtext) {
        TextView title_tv = (TextView) findViewById(R.id.top_subbabber_title_1);
        LinearLayout parent_top_subbabber = (LinearLayout) findViewById(R.id.parent_top_subbabber);
        parent_top_subbabber.setVisibility(View.VISIBLE);
        switch (index) {
            case 0:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar1_color));
                break;
            case 1:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar2_color));
                break;
            case 2:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar3_color));
                break;
            case 3:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar4_color));
                break;
            case 4:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar5_color));
                break;
            case 5:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar10_color));
                break;
            case 6:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar7_color));
                break;
            case 7:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar8_color));
                break;
            case 8:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar6_color));
                break;
            case 9:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar9_color));
                break;
            case 10:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar11_color));
                break;
            case 11:
                parent_top_subbabber.setBackgroundColor(getResources().getColor(
                    R.color.menu_topbar12_color));
                break;
            default:
                break;
        }
        title_tv.setText(childtext);
    }

    /**
     * For a resource "a,b,c", subtitle becomes the three-element array {"a","b","c"}.
     */
    protected void initeSubTitlesValue(int resource) {
        subtitle = getResources().getString(resource).split(",");
    }

    /**
     * Sizes and configures the banner web view and loads the banner list into it. It returns at
     * once when the layout has no banner image.
     */
    private void setBanner() {

        bannerimg = (ImageView) findViewById(R.id.imgbanner);
        if (bannerimg == null) {
            return;
        }
        Display d = getWindowManager().getDefaultDisplay();
        int screen = d.getWidth();
        Log.i("", "sam display" + screen + d.getHeight());
        wv = (WebView) findViewById(R.id.wv);
        // chkStatus also shows a no-network toast. Offline, the static image replaces the web
        // view, and the web view is still configured and loaded below.
        if (chkStatus() == null) {
            wv.setVisibility(View.GONE);
            bannerimg.setVisibility(View.VISIBLE);
        } else if (screen <= 240) {
            wv.setInitialScale(125);
        } else if (screen <= 320) {
            wv.setInitialScale(150);
        } else if (screen <= 480) {
            wv.setInitialScale(200);
        } else if (screen > 480 && screen <= 540){
        	wv.setInitialScale(2200);
        } else if (screen <= 720) {
            wv.setInitialScale(275);
        } else if (screen >= 800) {
            wv.setInitialScale(350);
        }
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setLoadWithOverviewMode(true);

        wv.setWebViewClient(new WebViewClient() {

            // http and https links open in an external viewer through ACTION_VIEW. Returning true
            // for every URL stops the banner view itself from navigating, so links with other
            // schemes do nothing.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           final SslErrorHandler handler, SslError error) {

                // Stop loading on a certificate error and tell the user about it
                super.onReceivedSslError(view, handler, error);
                // The dialog only informs the user; its OK button just dismisses it.
                AlertDialog.Builder builder = new AlertDialog.Builder(_AbstractActivity.this);
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton(getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        wv.loadUrl("https://app.example/api/BannerList");
    }

    /**
     * Fetches the banner markup on a background thread, rewrites one link, stores the result in
     * the shared ResourceTaker.HTTP_BANNER and then loads it into wv on the UI thread, because
     * WebView calls belong on that thread.
     */
    private void getBanner() {
        new Thread(new Runnable() {

            public void run() {
                String html = ResourceTaker.getHttpRequest("BannerList");
                // Replace the link ending with the marker by a dummy address
                int index = html.indexOf("@163.gd");
                if (index > -1) {
                    // The cut runs from the first "http:" anywhere in the markup to the end of the
                    // marker; index + 7 covers the marker's seven characters.
                    int startindex = html.indexOf("http:");
                    html = html.replace(html.substring(startindex, index + 7),
                        "about:black");
                }
                Log.i(getClass().getName(), "------>html=" + html);
                ResourceTaker.HTTP_BANNER = html;
                _AbstractActivity.this.runOnUiThread(new Runnable() {

                    public void run() {
                        wv.loadDataWithBaseURL("",
                            ResourceTaker.HTTP_BANNER, "text/html", "", "about:blank");
                    }
                });
            }
        }).start();

    }

    /**
     * Created lazily on addIcon's worker thread and reused by the Add button in getAlertMessage,
     * which relies on addIcon having set it.
     */
    private IconAdapter IconDB;

    /**
     * Checks on a worker thread whether a shortcut with this id already exists, then shows the
     * matching dialog on the UI thread. The message wraps title between two tip strings. The Add
     * button stores the iconnum field, not this id.
     */
    protected void addIcon(final String id, final String title) {
        new Thread() {
            public void run() {
                try {
                    if (IconDB == null) {
                        IconDB = new IconAdapter(_AbstractActivity.this);
                    }
                    IconDB.open();
                    // The adapter is opened only for the lookup and closed before the UI work
                    // starts.
                    final boolean exist =
                        IconDB.checkIdExist(id);
                    IconDB.close();
                    _AbstractActivity.this
                        .runOnUiThread(new Runnable() {
                            public void run() {
                                if (exist) {
                                    getAlertMessage(exist,
                                        getResources()
                                            .getString(
                                                R.string.alreadyexisticon));
                                } else {
                                    getAlertMessage(
                                        exist,

                                        getResources()
                                            .getString(
                                                R.string.addshortcuticontip)
                                            + title
                                            + getResources()
                                            .getString(
                                                R.string.addshortcuticontip2));

                                }
                            }
                        });
                } catch (Exception e) {
                    // Any failure, including one opening the database, is only printed, and no
                    // dialog appears.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Id of the menu icon that stands for the current screen. setMenuIconEvent skips it, so
     * tapping that icon does not relaunch the same screen. It must be set before onResume runs
     * initeMenuIconEvent.
     */
    private int intMenuId;

    /**
     * Swaps in the highlighted image for the current screen's icon and records its id. A missing
     * view or a view that is not an ImageView is only printed. The scroll is posted so it runs
     * after layout, when child widths are known.
     */
    protected void initeButtomMenu(final int id, int iconid) {
        try {
            ((ImageView) findViewById(id)).setImageResource(iconid);
            intMenuId = id;
            Log.i("_AbstractActivity", "----initButtonMenu intMenuId="
                + intMenuId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final HorizontalScrollView horizontalScrollView1 = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        horizontalScrollView1.post(new Runnable() {
                                       public void run() {
                                           ImageView selectedIcon = (ImageView) findViewById(id);
                                           LinearLayout iconRow = (LinearLayout) horizontalScrollView1.getChildAt(0);
                                           int size = iconRow.getChildCount();
                                           // Scroll so that the page of three icons holding the selected one is shown
                                           for (int i = 0, t = 0; i < size; i++) {
                                               if (iconRow.getChildAt(i) == selectedIcon) {
                                                   if (t / 3 > 0) {
                                                       horizontalScrollView1.scrollTo(iconRow
                                                               .getChildAt(i).getWidth()
                                                               * ((t / 3) * 3), 0);
                                                   }
                                                   break;
                                               }
                                               t++;
                                           }
                                       }
                                   }
        );

    }

    /**
     * Runs on every resume. Setting the listener again replaces the old one, and icons absent from
     * the current layout are skipped.
     */
    protected void initeMenuIconEvent() {
        setMenuIconEvent(R.id.imageViewbill);
        setMenuIconEvent(R.id.imageViewcallforward);
        setMenuIconEvent(R.id.imageViewuserfull);
        setMenuIconEvent(R.id.imageView3exclusive);
        setMenuIconEvent(R.id.imageViewcontactus);
        setMenuIconEvent(R.id.imageView3promotion);
        setMenuIconEvent(R.id.imageViewmyprofile);
        setMenuIconEvent(R.id.imageViewCorporate);
        setMenuIconEvent(R.id.imageView3supremeoffers);
        setMenuIconEvent(R.id.imageViewsetting);

        setMenuIconEvent(R.id.menulist_1);
        setMenuIconEvent(R.id.menulist_2);
        setMenuIconEvent(R.id.menulist_3);
        setMenuIconEvent(R.id.menulist_4);
        setMenuIconEvent(R.id.menulist_5);
        setMenuIconEvent(R.id.menulist_6);
        setMenuIconEvent(R.id.menulist_7);
        setMenuIconEvent(R.id.menulist_8);
        setMenuIconEvent(R.id.menulist_9);
        setMenuIconEvent(R.id.menulist_10);
        setMenuIconEvent(R.id.menulist_11);
        setMenuIconEvent(R.id.menulist_12);
    }

    /**
     * The current screen's icon is skipped first; a null lookup means this layout lacks that icon.
     */
    private void setMenuIconEvent(int id) {
        if (id == intMenuId) {
            return;
        }
        if (findViewById(id) == null) {
            return;
        }
        findViewById(id).setOnClickListener(this);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing MainMenu in the task to the front and removes the
     * activities above it. The button stays hidden when a layout never calls this method.
     */
    protected void initeHomeButton() {
        final ImageView imgbutton = (ImageView) findViewById(R.id.imgbutton);
        if (imgbutton == null) {
            return;
        }
        imgbutton.setVisibility(View.VISIBLE);
        imgbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_self, MainMenu.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * Changes only the logged-in look: it shows the second and third title views and the mobile
     * number and sets the logout image. When logged out it changes nothing, so the layout's
     * defaults stay.
     */
    protected void resetTitle() {
        if (ISLOGIN) {
            if (findViewById(R.id.textView1) != null) {
                findViewById(R.id.textView1).setVisibility(View.INVISIBLE);
            }
            if (findViewById(R.id.textView2) != null) {
                findViewById(R.id.textView2).setVisibility(View.VISIBLE);
            }
            if (findViewById(R.id.textView3) != null) {
                findViewById(R.id.textView3).setVisibility(View.VISIBLE);
            }

            TextView my3tv4 = (TextView) findViewById(R.id.my3tv4);
            if (my3tv4 != null) {
                my3tv4.setVisibility(View.VISIBLE);
                my3tv4.setText(mobileno);
            }

            ImageView imglogin = (ImageView) findViewById(R.id.imglogin);
            if (imglogin != null) {
                imglogin.setImageResource(R.drawable.top_logo_bar_btn_logout);
            }
        }

    }

    /**
     * Only the label changes, and only when logged in.
     */
    protected void resetTitle_New() {
        if (ISLOGIN) {
            TextView loginText = (TextView) findViewById(R.id.login_tv);
            if (loginText != null) {
                loginText.setText(getResources().getString(
                    R.string.logout_larger));
            }
        }
    }

    /**
     * An existing icon gets a single OK button. A new one gets Add in the negative slot and Cancel
     * in the positive slot. Add queues iconnum in IconDB and returns to MainMenu with CLEAR_TOP.
     * IconDB must be non-null, which addIcon ensures before calling this.
     */
    protected void getAlertMessage(boolean isexist, String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(_self);
        dialog.setMessage(message);

        if (isexist) {
            dialog.setPositiveButton(R.string.ok, null);

        } else {
            dialog.setNegativeButton(R.string.add,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        IconDB.open();
                        IconDB.insertQueue(String.valueOf(iconnum));
                        IconDB.close();
                        Log.i("_AbstractActivity", "insertQueue");

                        Intent intent = new Intent(_self, MainMenu.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
            dialog.setPositiveButton(getResources().getString(R.string.cancel),
                null);
        }
        dialog.create().show();
    }

    /**
     * Starts at 0. A subclass sets it before addIcon, since the Add button queues this value.
     */
    protected int iconnum = 0;
    protected String iconTitle = "";

    /**
     * Same as the three-argument form with no listener, so OK just closes the dialog.
     */
    protected void dialog(final int resid, final int title) {
        dialog(resid, title, null);

    }

    /**
     * Posts to the UI thread, so worker threads may call it. A title of 0 shows only the message.
     * Otherwise the message becomes a bold title, two line breaks and then the body, rendered
     * through Html.fromHtml.
     */
    protected void dialog(final int resid, final int title, final android.content.DialogInterface.OnClickListener onClickListener) {

        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                try {

                    AlertDialog.Builder dialog = new AlertDialog.Builder(
                        _AbstractActivity.this);
                    if (title != 0) {
                        dialog.setMessage(Html.fromHtml("<b>"
                            + getResources()
                            .getString(title)
                            + "</b><br/><br/>"
                            + getResources().getString(resid)));
                    } else {
                        dialog.setMessage(resid);
                    }
                    dialog.setPositiveButton("OK", onClickListener);
                    AlertDialog box = dialog.show();

                    // The message view exists only after show(), so it is resized and centred
                    // after the dialog is shown. Any exception in this block is printed and
                    // swallowed.
                    TextView message = (TextView) box
                        .findViewById(android.R.id.message);
                    message.setTextSize(16.0f);
                    message.setGravity(Gravity.CENTER);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Shows a raw string with the same OK button and centred 16sp text, but without the exception
     * guard of the resource version.
     */
    protected void dialog(final String msg) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(
                    _AbstractActivity.this);
                dialog.setMessage(msg);
                dialog.setPositiveButton("OK", null);
                AlertDialog box = dialog.show();

                TextView message = (TextView) box
                    .findViewById(android.R.id.message);
                message.setTextSize(16.0f);
                message.setGravity(Gravity.CENTER);
            }
        });

    }

    /**
     * Returns a non-null marker when a network is available. It returns null after showing a
     * no-network toast, so callers test the result against null.
     */
    protected String chkStatus() {

        if (!Network.isNetworkAvailable(this)) {
            Toast.makeText(this,
                getResources().getString(R.string.no_network),
                Toast.LENGTH_LONG).show();

            return null;
        }
        return "network";
    }

    @Override
    public void onResume() {
        // TAG is set here rather than in onCreate, so it stays null until the first resume.
        TAG = _self.getClass().getName();

        // Runs before super.onResume on every resume, after the subclass has had the chance to set
        // intMenuId in onCreate.
        initeMenuIconEvent();

        super.onResume();
    }


    /**
     * Posted to _Handler, so it runs on the UI thread. It reuses topPd when present, updating its
     * title and text, and makes it cancelable only when a cancel listener was given. It calls show
     * only when the dialog is not already showing, so repeated calls update the open dialog.
     */
    protected class _LoadingDialog implements Runnable {

        protected _LoadingDialog(String title, String desc) {
            strTitle = title;
            strDesc = desc;
        }

        protected _LoadingDialog(String title, String desc,
                                 DialogInterface.OnCancelListener cl) {
            strTitle = title;
            strDesc = desc;
            ocl = cl;
        }

        public void setOnCancelListener(DialogInterface.OnCancelListener cl) {
            ocl = cl;
        }

        public void run() {
            if (topPd == null) {
                topPd = new ProgressDialog(_AbstractActivity.this);
            }

            topPd.setTitle(strTitle);
            topPd.setMessage(strDesc);
            topPd.setIndeterminate(true);
            if (ocl == null) {
                topPd.setCancelable(false);
            } else {
                topPd.setCancelable(true);
                topPd.setOnCancelListener(ocl);
            }

            if (!topPd.isShowing()) {
                topPd.show();
            }
        }

        String strTitle;
        String strDesc;
        DialogInterface.OnCancelListener ocl = null;
    }

    /**
     * Dismiss errors are ignored, and topPd is cleared so the next showLoading builds a fresh
     * dialog.
     */
    protected class _LoadingDialogStopper implements Runnable {

        public void run() {
            if (topPd != null) {
                try {
                    topPd.dismiss();
                } catch (Exception e) {
                }
                topPd = null;
            }
        }
    }

    /**
     * Built with the no-argument constructor while the activity is created, so it is bound to that
     * thread's looper and its posts run on the UI thread.
     */
    protected Handler _Handler = new Handler();
    protected ProgressDialog topPd = null;

    /**
     * Showing is posted rather than done at once, so isLoading returns false until the runnable
     * has run. Show and dismiss go through the same queue and keep their call order.
     */
    public void showLoading(String title, String desc,
                            DialogInterface.OnCancelListener cl) {
        _Handler.post(new _AbstractActivity._LoadingDialog(title, desc, cl));
    }

    public void dismissLoading() {
        _Handler.post(new _AbstractActivity._LoadingDialogStopper());
    }

    public boolean isLoading() {
        if (topPd != null) {
            return topPd.isShowing();
        }
        return false;
    }

    /**
     * Maps the tapped icon to a target screen and a menu index. For example, menulist_3 with
     * isSupreme set opens SupremeTreatmentActivity with index 0. The id is kept in
     * ResourceTaker.itemclick for the next screen.
     */
    @Override
    public void onClick(View v) {
        sp = getSharedPreferences("user_setting", Context.MODE_PRIVATE);
        Log.i("_AbstractActivity", "-----Button Click id=" + v.getId());
        Class<?> targetActivity = null;
        int menuIndex = 0;
        switch (v.getId()) {
            case R.id.imageViewbill:
                targetActivity = MainMenuList.class;
                menuIndex = 0;
                break;
            case R.id.imageViewcallforward:
                targetActivity = MainMenuList.class;
                menuIndex = 2;
                break;
            case R.id.imageViewcontactus:
                targetActivity = MainMenuList.class;
                menuIndex = 4;
                break;
            case R.id.imageViewmyprofile:
                targetActivity = MainMenuList.class;
                menuIndex = 1;
                break;
            case R.id.imageViewuserfull:
                targetActivity = PrepaidMainActivity.class;
                menuIndex = 3;
                break;
            case R.id.imageView3promotion:
                targetActivity = MainMenuList.class;
                menuIndex = 6;
                break;
            case R.id.imageView3exclusive:
                targetActivity = MainMenuList.class;
                menuIndex = 5;
                break;
            case R.id.imageViewCorporate:
                targetActivity = PayMethodActivity.class;
                menuIndex = 0;
                break;
            case R.id.imageViewsetting:
                targetActivity = SettingActivity.class;
                menuIndex = 0;
                break;
            case R.id.imageView3supremeoffers:
                targetActivity = SupremeOffersViewActivity.class;
                menuIndex = 0;
                break;

            case R.id.menulist_1:
                targetActivity = MainMenuList.class;
                menuIndex = 5;
                break;
            case R.id.menulist_2:
                targetActivity = MainMenuList.class;
                menuIndex = 6;
                break;
            case R.id.menulist_3:
                targetActivity = isSupreme ? SupremeTreatmentActivity.class : E_couponActivity.class;
                menuIndex = 0;
                break;
            case R.id.menulist_4:
                targetActivity = PrepaidMainActivity.class;
                menuIndex = 3;
                break;
            case R.id.menulist_5:
                targetActivity = MainMenuList.class;
                menuIndex = 3;
                break;
            case R.id.menulist_6:
                targetActivity = iChatActivity.class;
                menuIndex = 0;
                break;
            case R.id.menulist_7:
                targetActivity = MainMenuList.class;
                menuIndex = 0;
                break;
            case R.id.menulist_8:
                targetActivity = PayMethodActivity.class;
                menuIndex = 0;
                break;
            case R.id.menulist_9:
                targetActivity = MainMenuList.class;
                menuIndex = 1;
                break;

            case R.id.menulist_10:
                targetActivity = MainMenuList.class;
                menuIndex = 2;
                break;
            case R.id.menulist_11:
                targetActivity = MainMenuList.class;
                menuIndex = 4;
                break;
            case R.id.menulist_12:
                targetActivity = SettingActivity.class;
                menuIndex = 0;
                break;
            default:
                break;
        }
        ResourceTaker.itemclick = v.getId();
        Intent intent = new Intent(_AbstractActivity.this, targetActivity);
        intent.putExtra("index", menuIndex);

        startActivity(intent);
        // A transition of 0, 0 turns off the animation. Finishing this activity makes menu
        // navigation replace the current screen rather than stack screens.
        _AbstractActivity.this.overridePendingTransition(0, 0);
        _AbstractActivity.this.finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Counts a connecting network as online and, unlike chkStatus, shows no toast.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(
            Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * A what of 0 shows the progress bar and its background, 1 hides them, and any other value is
     * ignored. INVISIBLE keeps their layout space. Each view is checked for null because onCreate
     * may not have found it.
     */
    protected Handler pbvoriv = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (pb != null) {
                        pb.setVisibility(View.VISIBLE);
                    }
                    if (imgbg != null) {
                        imgbg.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    if (pb != null) {
                        pb.setVisibility(View.INVISIBLE);
                    }
                    if (imgbg != null) {
                        imgbg.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Only a result of -1 acts: it clears ISLOGIN and starts LoginActivity for a result with
     * requestCode on the UI thread. Any other value does nothing.
     */
    protected void checkLogin(final int resultvalue, final int requestCode) {
        if (resultvalue == -1) {
            ISLOGIN = false;
            this.runOnUiThread(new Runnable() {
                public void run() {
                    startActivityForResult(new Intent(
                        _AbstractActivity.this._self, LoginActivity.class),
                        requestCode);
                }
            });
        }
    }

    /**
     * A false return means LoginActivity has been started, so the caller should wait for
     * onActivityResult with this requestCode before going on.
     */
    protected boolean checkLogin(final int requestCode) {
        if (!ISLOGIN) {
            startActivityForResult(new Intent(_AbstractActivity.this._self,
                    LoginActivity.class),
                requestCode);
        }
        return ISLOGIN;
    }

    /**
     * Null text shows as empty, and an id absent from the layout is ignored.
     */
    public void setTextValue(int resid, String value) {
        TextView textView;
        if (value == null) {
            value = "";
        }
        if ((textView = (TextView) findViewById(resid)) == null) {
            return;
        }

        textView.setText(value);
    }

    public boolean isEmail(String email) {
        Pattern pattern = Pattern
            .compile("^[a-zA-Z][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$");
        Matcher matcher = pattern.matcher(email);
        if (!matcher.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Both overloads show a short toast, one from a literal string and one from a string resource.
     */
    protected void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int resid) {
        Toast.makeText(this, resid, Toast.LENGTH_SHORT).show();
    }

}
