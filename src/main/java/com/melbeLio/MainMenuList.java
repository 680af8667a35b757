/*
 * Shows a second-level menu screen whose content depends on the integer "index" extra. onCreate
 * reads that extra, and initeData sets the subtitle, marks a bottom-menu item and picks the
 * activity that row taps open. initeData returns a comma-separated label resource, or 0 when the
 * labels come from elsewhere. For exclusive services and the two offer categories, a worker thread
 * fetches JSON, fills menuItems and the shared offer lists, then builds the list on the UI thread.
 * The promotion index shows a web page instead of a list. onItemClick forwards the tapped position
 * and offer data to targetActivity, and onClick handles the bottom menu by reopening this screen
 * with another index or starting another activity.
 */
package com.melbeLio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melbeLio.CallForwardingService.CallForwardingViewActivity;
import com.melbeLio.UsefulService.UsefulViewActivity;
import com.melbeLio.bill.BillViewActivity;
import com.melbeLio.contact3.Contact3View;
import com.melbeLio.contact3.iChatActivity;
import com.melbeLio.corporate.CorporateActivity;
import com.melbeLio.e_coupon.E_couponActivity;
import com.melbeLio.e_coupon.SupremeTreatmentActivity;
import com.melbeLio.exclusiveServices.EclusiveViewActivity;
import com.melbeLio.myprofile.MyProfileViewActivity;
import com.melbeLio.paymethod.PayMethodActivity;
import com.melbeLio.prepaid.PrepaidMainActivity;
import com.melbeLio.promotion.PromotionActivity;
import com.melbeLio.settings.SettingActivity;
import com.melbeLio.supremeoffers.SupremeOffersViewActivity;
import com.melbeLio.utils.PermissionUtils;
import com.melbeLio.utils.RequestPermissionsUtils;
import com.melbeLio.widget.TopbannerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMenuList extends _AbstractActivity implements AdapterView.OnItemClickListener{
    /**
     * Both values come from launching Intent extras of the same names and default to 0. index
     * picks the branch taken in initeData and the extras added in onItemClick.
     */
    private int index, prepaid;
    /**
     * Row labels read by MenuListAdapter. They are set either from a string resource in onCreate
     * or by a fetch thread, and must be non-null before initeListView runs, because getCount reads
     * their length.
     */
    private String[] menuItems;
    /**
     * Activity that a tapped row opens. It also decides whether the adapter appends a tip row and
     * whether onItemClick hands off to Contact3View. It stays null when index matches no case in
     * initeData.
     */
    private Class targetActivity;
    /**
     * offerList holds the JSON items from the last successful fetch and is indexed by row position
     * in onItemClick. shopArray is the array handed to Contact3View.
     */
    private JSONArray offerList, shopArray;
    /**
     * Request code for the login started from the coupon button. A RESULT_OK answer opens the
     * coupon screen in onActivityResult.
     */
    private static final int REQUEST_CODE_LOGIN_FOR_COUPON = 2;
    private TopbannerView topbannerView;
    /**
     * Request code for the login started when an offer list needs a signed-in user. The fetch
     * threads also pass it to checkLogin.
     */
    private static final int GET_CODE = 10;
    private String exclusivetitle = "";
    /**
     * HTML of the most recently rendered tip row, overwritten by each getView call that builds
     * one.
     */
    private String webStr;
    /**
     * These parallel lists are filled by the fetch threads in row order and then sent whole to the
     * detail screen. Nothing in this class clears them, so a repeated fetch on the same instance
     * appends after the earlier items.
     */
    private ArrayList<String> contentList = new ArrayList<String>();
    private ArrayList<String> titlelist = new ArrayList<String>();
    private ArrayList<String> offerList_id = new ArrayList<String>();
    private ArrayList<String> shareLinkList = new ArrayList<String>();

    @Override
    public void onStart() {
        super.onStart();
        resetTitle();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any findViewById calls the superclass makes
        // during its onCreate can already reach this layout's views.
        setContentView(R.layout.submainmenu);
        super.onCreate(savedInstanceState);
        topbannerView = (TopbannerView)findViewById(R.id.top_bar);
        // Reveals the sub-bar and turns its right title into a back label whose click simply
        // finishes this screen.
        topbannerView.getSubTopBarLay().setVisibility(View.VISIBLE);
        topbannerView.getRightTitle().setText(R.string.back_large);
        topbannerView.getRightTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        index = getIntent().getIntExtra("index", 0);
        prepaid = getIntent().getIntExtra("prepaid", 0);

        initeHomeButton();

        // ask for the phone call permission up front
        RequestPermissionsUtils.Call_Phone(this, 1001);

        // initeData configures the header and targetActivity and returns a string resource id. It
        // returns 0 when the list is built asynchronously, when the list is replaced by a web
        // page, or when index has no case.
        int res = initeData();

        if (res > 0) {
            String menuText = getString(res);
            // A label string whose first comma is past position 0 is split into rows, so "A,B,C"
            // gives three rows. A string with no comma, or with a comma only at position 0,
            // becomes one row holding the whole text.
            if (menuText.indexOf(",") > 0) {
                menuItems = menuText.split(",");
            } else {
                menuItems = new String[]{menuText};
            }
            initeListView();
        }
    }

    /**
     * For each index, chooses the label resource, subtitle, highlighted bottom item and
     * targetActivity. Single-digit indexes are top-level sections; 31 to 33 and 321 are roaming
     * sub-menus and 41 is the shop list, each under its parent's subtitle. onActivityResult calls
     * this again after login, which reapplies the header and restarts the fetch but ignores the
     * returned id.
     */
    @SuppressLint("NewApi") private int initeData() {
        int res = 0;
        switch (index) {
            case 0: {
                res = R.string.bill_mainmenu;
                initeSubTitle1textbyMine(6);
                initeButtomMenu(R.id.menulist_7, R.drawable.menu_icon_bill_on);

                targetActivity = BillViewActivity.class;
                break;
            }
            case 1: {
                res = R.string.myprofile_mainmenu;
                initeSubTitle1textbyMine(9);
                initeButtomMenu(R.id.menulist_9, R.drawable.menu_icon_profile_on);

                targetActivity = MyProfileViewActivity.class;
                break;
            }
            case 2: {
                res = R.string.callforwarding_mainmenu2;
                initeSubTitle1textbyMine(5);
                initeButtomMenu(R.id.menulist_10, R.drawable.menu_icon_call_forward_on);

                targetActivity = CallForwardingViewActivity.class;
                break;
            }
            case 3: {
                res = R.string.usefull_mainmenu;
                initeSubTitle1textbyMine(4);
                initeButtomMenu(R.id.menulist_5, R.drawable.menu_icon_roaiming_idd_on);


                targetActivity = UsefulViewActivity.class;

                break;
            }
            case 31: {
                res = R.string.roamservice_menu;
                initeSubTitle1text(3, index > 0);
                initeButtomMenu(R.id.menulist_5, R.drawable.menu_icon_roaiming_idd_on);

                // The second subtitle shows the parent label: entry 0 of the comma-split
                // useful-services list for 31, entry 3 for 32 and 321, and entry 4 for 33.
                subtitletext2.setText(getString(R.string.usefull_mainmenu).split(",")[0]);


                targetActivity = UsefulViewActivity.class;

                break;
            }
            case 32: {
                res = R.string.roamservice_menu4;
                initeSubTitle1text(3, index > 0);
                initeButtomMenu(R.id.menulist_5, R.drawable.menu_icon_roaiming_idd_on);

                subtitletext2.setText(getString(R.string.usefull_mainmenu).split(",")[3]);


                targetActivity = UsefulViewActivity.class;

                break;
            }
            case 33: {
                res = R.string.roamservice_menu5;
                initeSubTitle1text(3, index > 0);
                initeButtomMenu(R.id.menulist_5, R.drawable.menu_icon_roaiming_idd_on);

                subtitletext2.setText(getString(R.string.usefull_mainmenu).split(",")[4]);


                targetActivity = UsefulViewActivity.class;

                break;
            }
            case 321: {
                initeSubTitle1text(3, index > 0);
                initeButtomMenu(R.id.menulist_5, R.drawable.menu_icon_roaiming_idd_on);

                subtitletext2.setText(getString(R.string.usefull_mainmenu).split(",")[3]);
                targetActivity = UsefulViewActivity.class;

                // The labels depend on the "sindex" extra. Any value other than 0, 1 or 2 leaves
                // res at 0, so onCreate builds no list.
                int subIndex = getIntent().getIntExtra("sindex", 0);
                if (subIndex == 0) {
                    res = R.string.roamservice_menu41;
                } else if (subIndex == 1) {
                    res = R.string.roamservice_menu42;
                } else if (subIndex == 2) {
                    res = R.string.roamservice_menu43;
                }

                break;
            }
            case 4: {
                res = R.string.contact3_mainmenu;
                initeSubTitle1textbyMine(10);
                initeButtomMenu(R.id.menulist_11, R.drawable.menu_icon_shop_contactus_on);

                targetActivity = Contact3View.class;
                break;
            }
            case 41: {
                // The child subtitle is the first label of the comma-split contact menu.
                initeSubTitleChildTextMine(10, getString(R.string.contact3_mainmenu).split(",")[0]);
                initeButtomMenu(R.id.menulist_11, R.drawable.menu_icon_shop_contactus_on);

                targetActivity = Contact3View.class;
                // An empty array is assigned here, so Contact3View receives a non-null shopArray
                // for this index.
                shopArray = new JSONArray();

                res = R.string.contact3_mainmenu_3shop;
                break;
            }
            case 5: {
                // res stays 0 because getExclusive fills menuItems on a worker thread and then
                // builds the list itself.
                res = 0;
                initeSubTitle1textbyMine(0);
                initeButtomMenu(R.id.menulist_1, R.drawable.menu_icon_excuse_services_on);
                targetActivity = EclusiveViewActivity.class;


                getExclusive();
                break;
            }
            case 6: {
                res = 0;
                initeSubTitle1textbyMine(1);
                initeButtomMenu(R.id.menulist_2, R.drawable.menu_icon_3promotion_on);
                targetActivity = PromotionActivity.class;

                // The promotion index replaces the list with a web page, so no label resource is
                // returned.
                showPromotionWebView();
                break;
            }
            case 7:
            case 8: {
                res = 0;
                // Indexes 7 and 8 share the header setup. Index 7 loads the "group" offer category
                // and 8 loads "three", both going through the login check in getOfferlist.
                initeSubTitle1text(index, index > 0);
                if (index == 7) {
                    initeButtomMenu(R.id.imageViewCorporate, R.drawable.tapbar_corporateoffers_on);
                    targetActivity = CorporateActivity.class;
                    getOfferlist("group");
                } else {
                    initeButtomMenu(R.id.imageView3supremeoffers, R.drawable.tapbar_3supremeoffers_on);
                    targetActivity = SupremeOffersViewActivity.class;
                    getOfferlist("three");
                }
                break;
            }
        }
        return res;

    }

    /**
     * Fetches exclusive services off the main thread, in en_US when the app language is "eng" and
     * zh_TW otherwise. Each item's title goes into menuItems, and its content, title and share
     * link go into the parallel lists. initeListView is then posted to the UI thread. A non-zero
     * resultcode leaves the list unbuilt.
     */
    private void getExclusive() {
        // Message 0 is sent before the request and 1 after it. The second send sits after the
        // catch, so it also runs when JSON parsing fails.
        pbvoriv.sendEmptyMessage(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String locale = "eng".equals(rat.getCurrentLang()) ? "en_US" : "zh_TW";
                    final JSONObject json = ResourceTaker.getExclusiveServiceList(locale);
                    if (json.getInt("resultcode") == 0) {
                        offerList = json.getJSONArray("exclusive_service");
                        int count = offerList.length();
                        menuItems = new String[count];
                        // An item missing title, content or share_link throws JSONException, which
                        // ends the loop with menuItems partly filled and no list built.
                        for (int i = 0; i < count; i++) {
                            menuItems[i] = ((JSONObject) offerList.get(i)).getString("title");
                            contentList.add(((JSONObject) offerList.get(i)).getString("content"));
                            titlelist.add(((JSONObject) offerList.get(i)).getString("title"));
                            shareLinkList.add(((JSONObject) offerList.get(i)).getString("share_link"));
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initeListView();
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pbvoriv.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Loads one offer category for a signed-in user and fills offerList and menuItems, the latter
     * with titles only. Without ISLOGIN it starts LoginActivity for GET_CODE instead. On that
     * result onActivityResult calls initeData again, which reaches this method a second time once
     * ISLOGIN is true.
     */
    private void getOfferlist(final String category) {
        if (ISLOGIN) {
            pbvoriv.sendEmptyMessage(0);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String locale = "eng".equals(rat.getCurrentLang()) ? "en_US" : "zh_TW";
                        final JSONObject json = ResourceTaker.getOfferList(locale, category);
                        int resultcode = json.getInt("resultcode");
                        // checkLogin receives every result code, failures included, before the
                        // success branch. Only resultcode 0 builds the list.
                        checkLogin(resultcode, GET_CODE);
                        if (resultcode == 0) {
                            // Only titles are copied here. For indexes 7 and 8, onItemClick reads
                            // title and content straight from offerList.
                            offerList = json.getJSONArray("offer");
                            int count = offerList.length();
                            menuItems = new String[count];
                            for (int i = 0; i < count; i++) {
                                menuItems[i] = ((JSONObject) offerList.get(i)).getString("title");
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initeListView();
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    pbvoriv.sendEmptyMessage(1);
                }
            }).start();
        } else {
            Intent i = new Intent(this, LoginActivity.class);
            startActivityForResult(i, GET_CODE);
        }
    }

    /**
     * Hides the list view and shows the page in the screen's WebView with zoom, wide viewport,
     * JavaScript, DOM storage and database enabled. Mixed HTTP content is refused from API 21
     * (Lollipop) on, the level where setMixedContentMode exists.
     */
    private void showPromotionWebView() {
        findViewById(R.id.submainlistview).setVisibility(View.GONE);
        WebView webView = (WebView)findViewById(R.id.webView);
        webView.setVisibility(View.VISIBLE);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @SuppressLint("InflateParams") @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainMenuList.this);
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        handler.cancel();
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        handler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        webView.getSettings().setSupportMultipleWindows(true);
        // The page language follows the app language: "eng" gives en_US and anything else gives
        // zh_HK, unlike the zh_TW used for the JSON requests.
        final String lang = "eng".equals(rat.getCurrentLang()) ? "en_US" : "zh_HK";
        String url = "https://www.carrier.example/benefit/promotion/174358663421497344?lang=" + lang;
        webView.loadUrl(url);
    }

    /**
     * Same fetch pattern as getExclusive, but for the "3promotion" offer category. It also records
     * each item's id and passes the result code through checkLogin before the success check.
     */
    private void getPromotion() {
        pbvoriv.sendEmptyMessage(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String lang = "eng".equals(rat.getCurrentLang()) ? "en_US" : "zh_TW";
                    final String category = "3promotion";
                    JSONObject json = ResourceTaker.getOfferList(lang, category);

                    int resultcode = json.getInt("resultcode");
                    checkLogin(resultcode, GET_CODE);
                    if (resultcode == 0) {
                        System.out.println(" 返回来的数据是  —————— " + json.toString());
                        offerList = json.getJSONArray("offer");
                        int count = offerList.length();
                        menuItems = new String[count];
                        for (int i = 0; i < count; i++) {
                            menuItems[i] = ((JSONObject) offerList.get(i)).getString("title");
                            contentList.add(((JSONObject) offerList.get(i)).getString("content"));
                            titlelist.add(((JSONObject) offerList.get(i)).getString("title"));
                            offerList_id.add(((JSONObject) offerList.get(i)).getString("id"));
                            shareLinkList.add(((JSONObject) offerList.get(i)).getString("share_link"));
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initeListView();
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pbvoriv.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Fetches shops for the current language. On resultcode 0 it parses the "shop" array on the UI
     * thread and uses each shop's address as a row label. The nested runOnUiThread, posted from
     * the UI thread, queues initeListView after that runnable. The worker does not wait for it, so
     * message 1 can be sent before parsing runs.
     */
    private void getContact3() {
        pbvoriv.sendEmptyMessage(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    final String lang = "eng".equals(rat.getCurrentLang()) ? "en_US" : "zh_TW";
                    final JSONObject json = ResourceTaker.getContact3(lang);


                    final int resultcode = json.getInt("resultcode");
                    checkLogin(resultcode, GET_CODE);
                    if (resultcode == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    shopArray = json.getJSONArray("shop");
                                    int count = shopArray.length();

                                    menuItems = new String[count];
                                    for (int i = 0; i < count; i++) {
                                        menuItems[i] = shopArray.getJSONObject(i).getString("address");
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            initeListView();
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pbvoriv.sendEmptyMessage(1);
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GET_CODE && ISLOGIN) {
            initeData();
        } else if (requestCode == REQUEST_CODE_LOGIN_FOR_COUPON) {
            if (resultCode == RESULT_OK) {
                Intent i = new Intent(MainMenuList.this, isSupreme ? SupremeTreatmentActivity.class : E_couponActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.translate, R.anim.hold);
                finish();
            }
        } else
            finish();
    }

    /**
     * A fresh adapter is attached on every call, so calling this after menuItems is replaced shows
     * the new labels. This activity receives the row taps.
     */
    private void initeListView() {
        ListView lv = (ListView)findViewById(R.id.submainlistview);
        lv.setAdapter(new MenuListAdapter());
        lv.setOnItemClickListener(MainMenuList.this);
    }

    /**
     * Row count and row content read menuItems and targetActivity at call time, so both must stay
     * consistent while the list is on screen.
     */
    private class MenuListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Calling forwarding, promotion and exclusive targets get one extra row after the
            // labels. Only one target can match, so at most one row is added: 4 labels give 5
            // rows, and the last sits at position 4, which equals menuItems.length.
            int count = menuItems.length;
            if (targetActivity == CallForwardingViewActivity.class) {//打开webView方便客服直接接通电话
                count++;
            }
            if (targetActivity == PromotionActivity.class) {//打开webView方便客服直接接通电话
                count++;
            }

            if (targetActivity == EclusiveViewActivity.class) {//打开webView方便客服直接接通电话
                count++;
            }

            return count;
        }

        @Override
        public Object getItem(int position) {
            // The position serves as both item and id; no per-row data object exists.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetJavaScriptEnabled") @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row; convertView is not reused.
            LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view;
            // For call forwarding, the row after the last label renders the tip HTML string
            // resource in a WebView and hides the text label.
            if (targetActivity == CallForwardingViewActivity.class && position == menuItems.length) {
                view = mInflater.inflate(R.layout.submenulist1, null);
                TextView listtext = (TextView)view.findViewById(R.id.listtext);
                listtext.setVisibility(View.GONE);
                WebView webView = (WebView)view.findViewById(R.id.webView);
                webView.setVisibility(View.VISIBLE);
                rat.getCurrentLang();
                webStr = getString(R.string.call_forward_tip);

                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                webView.loadDataWithBaseURL(null, webStr, "text/html", "utf-8", null);

                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url.startsWith("tel:")) {
                            RequestPermissionsUtils.Call_Phone(MainMenuList.this, 1001);

                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse(url));
                            if (PermissionUtils.isPermissionsGranted(MainMenuList.this, Manifest.permission.CALL_PHONE)) {
                                startActivity(intent);
                            }
                        }

                        return true;
                    }

                    @SuppressLint("InflateParams") @Override
                    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainMenuList.this);
                        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                handler.cancel();
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                handler.cancel();
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });
            } else if (targetActivity == PromotionActivity.class && position == menuItems.length) {
                // The promotion tip row is built like the call-forwarding row, but with the
                // promotion tip HTML, and it also handles plain web links.
                view = mInflater.inflate(R.layout.submenulist1, null);
                TextView listtext = (TextView)view.findViewById(R.id.listtext);
                listtext.setVisibility(View.GONE);
                WebView webView = (WebView)view.findViewById(R.id.webView);
                webView.setVisibility(View.VISIBLE);
                rat.getCurrentLang();
                webStr = getString(R.string.call_promotion_tip);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                webView.loadDataWithBaseURL(null, webStr, "text/html", "utf-8", null);

                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url.startsWith("tel:")) {
                            RequestPermissionsUtils.Call_Phone(MainMenuList.this, 1001);
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse(url));
                            if (PermissionUtils.isPermissionsGranted(MainMenuList.this, Manifest.permission.CALL_PHONE)) {
                                startActivity(intent);
                            }
                        } else if (url.startsWith("http:")) {
                            // Only links starting with "http:" open in the in-app browser, with
                            // INDEX 1. Other schemes, https: included, do nothing because the
                            // method returns true.
                            Intent intent = new Intent(MainMenuList.this, InAppbroswerActivity.class);
                            intent.putExtra("URL", url);
                            intent.putExtra("INDEX", 1);
                            startActivity(intent);
                        }
                        return true;
                    }

                    @SuppressLint("InflateParams") @Override
                    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainMenuList.this);
                        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                handler.cancel();
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                handler.cancel();
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });
            } else if (targetActivity == EclusiveViewActivity.class && position == menuItems.length) {
                // The exclusive tip row is built like the others, with the exclusive tip HTML and
                // INDEX 0 for http: links. The WebView is hidden at the end, so neither the text
                // label nor the WebView is visible in this row.
                view = mInflater.inflate(R.layout.submenulist1, null);
                TextView listtext = (TextView)view.findViewById(R.id.listtext);
                listtext.setVisibility(View.GONE);
                WebView webView = (WebView)view.findViewById(R.id.webView);
                webView.setVisibility(View.VISIBLE);
                rat.getCurrentLang();
                webStr = getString(R.string.call_eclusive_tip);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                webView.loadDataWithBaseURL(null, webStr, "text/html", "utf-8", null);

                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url.startsWith("tel:")) {
                            RequestPermissionsUtils.Call_Phone(MainMenuList.this, 1001);

                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse(url));
                            if (PermissionUtils.isPermissionsGranted(MainMenuList.this, Manifest.permission.CALL_PHONE)) {
                                startActivity(intent);
                            }
                        } else if (url.startsWith("http:")) {
                            Intent intent = new Intent(MainMenuList.this, InAppbroswerActivity.class);
                            intent.putExtra("URL", url);
                            intent.putExtra("INDEX", 0);
                            startActivity(intent);
                        }
                        return true;
                    }

                    @SuppressLint("InflateParams") @Override
                    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainMenuList.this);
                        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                handler.cancel();
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                handler.cancel();
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });

                webView.setVisibility(View.GONE);


            } else {

                // Ordinary label row: the arrow icon is shown and the second text line is hidden.
                view = mInflater.inflate(R.layout.submenulist, null);
                TextView text = (TextView)view.findViewById(R.id.listtext);
                TextView text2 = (TextView)view.findViewById(R.id.listtext1);
                ImageView imageView = (ImageView)view.findViewById(R.id.array_in);
                imageView.setVisibility(View.VISIBLE);

                text.setText(menuItems[position]);
                text2.setVisibility(View.GONE);

                // Backgrounds alternate by position parity: positions 0, 2 and 4 use
                // list_item_bg_white, and 1, 3 and 5 use list_item_bg_black.
                if (position % 2 == 0) {
                    view.setBackgroundColor(getResources().getColor(R.color.list_item_bg_white));
                } else {
                    view.setBackgroundColor(getResources().getColor(R.color.list_item_bg_black));
                }


            }
            return view;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission Get success", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ((targetActivity == CallForwardingViewActivity.class || targetActivity == EclusiveViewActivity.class) && position == menuItems.length) {
            return;
        }
        // Shop lists build a Contact3View from this activity, the tapped position and shopArray
        // instead of starting an activity. The call permission is requested first.
        if (targetActivity.equals(Contact3View.class)) {
            RequestPermissionsUtils.Call_Phone(this, 1001);
            System.out.println("传过去的是？=== " + position);
            new Contact3View(this, position, shopArray);
        } else {
            // Every other screen receives the tapped position as "index". The switch below adds
            // per-screen data.
            Intent i = new Intent(this, targetActivity);
            i.putExtra("index", position);
            switch (index) {
                case 1://我的三网
                    // On the profile menu, row 4 swaps the intent for the in-app browser showing
                    // the top-up page, with {0} replaced by en_US or zh_HK. With no break, control
                    // continues into case 5. offerList is filled only by the fetch methods, and
                    // initeData starts none of them for index 1, so that block adds nothing here.
                    if (position == 4) {
                        String url = "http://www.carrier.example/m/top-up?lang={0}";
                        final String lang = rat.getCurrentLang().equals("eng") ? "en_US" : "zh_HK";
                        url = url.replace("{0}", lang);
                        i = new Intent(this, InAppbroswerActivity.class);
                        i.putExtra("URL", url);
                        i.putExtra("INDEX", 0);
                    }
                case 5:
                    if (null != offerList) {
                        try {
                            // The exclusive detail gets the tapped item's title and content plus
                            // the full parallel lists, so it holds every item, not just the tapped
                            // one.
                            JSONObject jo = offerList.getJSONObject(position);
                            i.putExtra("title", jo.getString("title"));
                            i.putExtra("content", jo.getString("content"));
                            i.putStringArrayListExtra("list", contentList);
                            i.putStringArrayListExtra("titlelist", titlelist);
                            i.putStringArrayListExtra("shareLinkList", shareLinkList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 6:
                    if (null != offerList) {
                        try {
                            // The promotion detail also carries the item's id and share link. Its
                            // list extras omit the share-link list.
                            JSONObject jo = offerList.getJSONObject(position);
                            i.putExtra("title", jo.getString("title"));
                            i.putExtra("content", jo.getString("content"));
                            i.putExtra("offerList_id", jo.getString("id"));
                            i.putExtra("shareLink", jo.getString("share_link"));
                            Log.d("MenuDebug", "case 6 offerList_id: " + jo.getString("id"));
                            i.putStringArrayListExtra("list", contentList);
                            i.putStringArrayListExtra("titlelist", titlelist);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 7:
                case 8:
                    if (null != offerList) {
                        try {
                            // Offer details carry only the tapped item's title and content.
                            JSONObject jo = offerList.getJSONObject(position);
                            i.putExtra("title", jo.getString("title"));
                            i.putExtra("content", jo.getString("content"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                default:
                    break;
            }

            // Sub-menu indexes above 10 that reach this point (31 to 33 and 321) also pass the
            // parent index and the class name string.
            if (index > 10) {
                i.putExtra("pindex", index);
                i.putExtra("class", targetActivity.toString());
            }

            startActivity(i);
            overridePendingTransition(R.anim.translate, R.anim.hold);

        }
    }


    @Override
    public void onClick(View v) {
        int menuIndex = 1;
        Class targetActivity = MainMenuList.class;

        // sp is reassigned to the private "user_setting" preferences on every click.
        sp = getSharedPreferences("user_setting", MODE_PRIVATE);
        switch (v.getId()) {
        	case R.id.imageViewbill:
        	case R.id.menulist_7:

        		targetActivity = MainMenuList.class;
        		menuIndex = 0;
        		break;
            case R.id.menulist_9:
            case R.id.imageViewmyprofile:

                targetActivity = MainMenuList.class;
                menuIndex = 1;
                break;
            case R.id.menulist_10:
            case R.id.imageViewcallforward:

                targetActivity = MainMenuList.class;
                menuIndex = 2;
                break;

            case R.id.menulist_5:
                targetActivity = MainMenuList.class;
                menuIndex = 3;

                break;

            // menulist_4 and its tab open the prepaid screen with index 3, whereas menulist_5
            // reopens this screen at index 3.
            case R.id.menulist_4:
        	case R.id.imageViewuserfull:
                targetActivity = PrepaidMainActivity.class;
                menuIndex = 3;

                break;

            case R.id.menulist_12:
        	case R.id.imageViewsetting:

        		targetActivity = SettingActivity.class;
        		menuIndex = 0;
        		break;

        	case R.id.imageViewCorporate:
        	case R.id.menulist_8:
                targetActivity = PayMethodActivity.class;
                menuIndex = 0;
                break;

        	case R.id.imageView3supremeoffers:

                targetActivity = SupremeOffersViewActivity.class;
                menuIndex = 0;
                break;
            case R.id.menulist_6:

                targetActivity = iChatActivity.class;
                menuIndex = 0;
                break;
            case R.id.menulist_1://exclusive
            case R.id.imageView3exclusive:

                targetActivity = MainMenuList.class;

                menuIndex = 5;

                break;
            case R.id.menulist_2://promotion
            case R.id.imageView3promotion:

                targetActivity = MainMenuList.class;

                menuIndex = 6;

                break;

            // When logged in, the coupon button opens the supreme or standard coupon screen
            // according to isSupreme. Otherwise it starts login for REQUEST_CODE_LOGIN_FOR_COUPON
            // and navigates nowhere yet, leaving onActivityResult to continue.
            case R.id.menulist_3:    //3 coupon
                if (ISLOGIN) {
                    targetActivity = isSupreme ? SupremeTreatmentActivity.class : E_couponActivity.class;
                } else {
                    Intent i = new Intent(this, LoginActivity.class);
                    startActivityForResult(i, REQUEST_CODE_LOGIN_FOR_COUPON);
                    targetActivity = null;
                }
                menuIndex = 0;
                break;
            case R.id.menulist_11:
        	case R.id.imageViewcontactus:
                targetActivity = MainMenuList.class;

                menuIndex = 4;
                break;

            // Unknown ids launch nothing, but their id is still stored in itemclick below.
            default:
                targetActivity = null;
                menuIndex = 0;
                break;
        }

        ResourceTaker.itemclick = v.getId();

        // Calling finish after the launch makes each bottom-menu switch replace this screen rather
        // than stack a new one on top.
        if (targetActivity != null) {
            Intent i = new Intent(this, targetActivity);
            i.putExtra("index", menuIndex);
            startActivity(i);
            overridePendingTransition(0, 0);
            finish();
        }
    }
}
