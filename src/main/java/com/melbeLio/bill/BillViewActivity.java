/*
 * Shows a five-page swipeable billing screen: account details, usage not yet billed, recent bills
 * with the total owed, bill-management requests, and a web payment page. Each page's view is
 * inflated once in onCreate and stored in mPagers, so page positions are fixed by the order of the
 * inite calls. Selecting a page, whether initially or by swiping, goes through selectPageItem.
 * That method either starts a background request for the page's data or, when the user is not
 * logged in, opens LoginActivity. Responses come back through setTextView, which switches to the
 * UI thread and fills the matching page, while bill-management requests report through
 * sumbitResult.
 */
package com.melbeLio.bill;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.foound.widget.mViewPager;
import com.melbeLio.LoginActivity;
import com.melbeLio.R;
import com.melbeLio.ResourceTaker;
import com.melbeLio._AbstractActivity;
import com.melbeLio.utils.AesEncryptUtil;
import com.melbeLio.utils.PermissionUtils;
import com.melbeLio.utils.RequestPermissionsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity's state is split between these fields and the login and client state it reads from
 * _AbstractActivity, such as ISLOGIN, mobileno, clientcode, is4gClient and index.
 */
public class BillViewActivity extends _AbstractActivity {

    ImageView bill;
    private mViewPager myViewPager;
    private MyPagerAdapter myAdapter;
    private List<View> mPagers;
    private LayoutInflater mInflater;
    Thread QrThread;

    /**
     * Set to true only after a successful account-detail response, so getAccountDetail skips the
     * network after the first load. It is reset when the user switches to another number.
     */
    private boolean acountDetail;

    private WebView mWvContent;
    RelativeLayout noqrdetail_relativeLayout;
    RelativeLayout qrdetail_relativeLayout;
    LinearLayout qrimg_linearLayout;
    private final static int GET_CODE = 0;
    int GET_QRCODE = 999;
    TextView txtcurrentbalanceValue;
    ListView billlist;
    String[] titles;

    Button month5;
    Button month10;
    Button month20;

    TextView txtcnumber;
    ListView phlist;

    double currentbalanceValue;
    public static final int PaymentresultCode = 9999;
    LinearLayout llbymail;

    TextView txtrdpbilldate;

    CEAddressAdapter cea;
    CEAddressAdapter cead;
    String mnumber = null;

    /**
     * Holds the non-blank raw strings from the Bill1 to Bill6 response fields, each expected as
     * "<date>|<amount>". BillListAdatper renders them, and getBillList treats a non-empty list as
     * already loaded.
     */
    List<String> billarray = new ArrayList<String>();

    class phItem {
        String strphdate;
        int amount;

        phItem(String strpdate, String pamount) {
            this.strphdate = strpdate;
            this.amount = (int) Double.parseDouble(pamount);
        }
    }

    ArrayList<phItem> pharray = new ArrayList<phItem>();
    String cnumber;

    ImageView rsdbill;
    ImageView sebill;
    ToggleButton tbebillemail;
    ImageView songoingdetaillbill;
    ImageView srdpbill;
    private LinearLayout dot;
    EditText etmail;

    /**
     * Holds one dot per page, created on the first setDotList call and only recoloured after that.
     */
    private TextView[] dotViews;
    View fpview;
    AlertDialog cmailaddr = null;
    AlertDialog cmailaddrdetail = null;

    LinearLayout bvm_linearLayout1;
    /**
     * Kept in a field so the chosen bill date survives the runtime permission request and can be
     * passed on from onRequestPermissionsResult.
     */
    String strBillDay;
    int ebillonoff = 0;
    int pbillonoff = 0;

    @Override
    public void onStart() {
        super.onStart();
        resetTitle();
    }

    /**
     * The order of the five inite calls below fixes page positions 0 to 4. selectPageItem,
     * onActivityResult and setTextView all address pages by those positions, so reordering the
     * calls means updating those methods as well.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.viewpaper);
        super.onCreate(savedInstanceState);
        initeHomeButton();

        // The initial page comes from the "index" intent extra, defaulting to 0; it must be a
        // valid page position because titles and mPagers are indexed with it.
        index = getIntent().getIntExtra("index", 0);

        // titlebar
        initeSubTitlesValue(R.string.bill_mainmenu);
        initeSubTitle1text(0);

        // tapbar
        initeButtomMenu(R.id.imageViewbill, R.drawable.tapbar_bill_on);
        bill = (ImageView) findViewById(R.id.imageViewbill);
        bill.setImageResource(R.drawable.tapbar_bill_on);
        setAddIconButton();
        initTopbarBack();

        // menu
        initeButtomMenu(R.id.menulist_7, R.drawable.menu_icon_bill_on);
        // bill_mainmenu is a comma-separated list of page titles, so it needs at least as many
        // entries as there are pages for titles[index] to work.
        titles = getResources().getString(R.string.bill_mainmenu).split(",");
        initeSubTitleChildTextMine(6, titles[index]);

        mInflater = getLayoutInflater();
        mPagers = new ArrayList<View>();
        myViewPager = (mViewPager) findViewById(R.id.viewpagerLayout);

        // Each call appends one view to mPagers: account, unbilled usage, my bill, bill
        // management, payment.
        initeMy3Account();
        initeUnyBilledList();
        initeMyBill();
        initeBillManagement();
        initeBillPayment();

        // The pager adapter must be created after all pages are added, because getCount reads
        // mPagers.size().
        initViewPager();
    }

    /**
     * Builds the payment page at position 4. It holds only a WebView, and selectPageItem later
     * loads the payment URL into it.
     */
    private void initeBillPayment() {
        View vbp = mInflater.inflate(R.layout.billpayment, null);
        mWvContent = (WebView) vbp.findViewById(R.id.billweb);

        WebSettings mWebSettings = mWvContent.getSettings();
        // 设置支持缩放
        mWebSettings.setSupportZoom(true);
        // 设置文字大小
        mWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
        // 设置内置缩放控件
        mWebSettings.setBuiltInZoomControls(true);
        // 以概览模式加载页面
        mWebSettings.setLoadWithOverviewMode(true);
        // 自适应屏幕
        mWebSettings.setUseWideViewPort(true);
        // 设置支持JavaScriot
        mWebSettings.setJavaScriptEnabled(true); // 支持Javascript
        mWebSettings.setDomStorageEnabled(true); // 开启 DOM storage API
        mWebSettings.setDatabaseEnabled(true); // 开启 database storage API
        // 禁止混合内容
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mWvContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // A plain WebChromeClient is attached, while MyWebViewClient below decides how each
        // navigation is handled.
        mWvContent.setWebChromeClient(new WebChromeClient());
        mWvContent.setWebViewClient(new MyWebViewClient());
        mWvContent.getSettings().setSupportMultipleWindows(true);
        mPagers.add(vbp);
    }

    /**
     * Routes page navigations. App deep links and .apk downloads are handed to the system, while
     * every other URL stays inside this WebView.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading: " + url);
            if (url.contains("mpay://")) {
                try {
                    //uri is your deeplink
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.contains("alipays://platformapi")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.toLowerCase(Locale.ROOT).endsWith(".apk")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Ordinary URLs are loaded in the same WebView, so following links never leaves
                // the activity.
                view.loadUrl(url);
            }
            // Returning true in all branches means the WebView never performs the navigation
            // itself; each branch above has already dealt with it.
            return true;

        }

        /**
         * On any SSL error the dialog only informs the user: both the OK and Cancel buttons call
         * handler.cancel(), so the failing load is cancelled whichever button is pressed.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BillViewActivity.this);
            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
            builder.setPositiveButton(BillViewActivity.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    handler.cancel();
                }
            });
            builder.setNegativeButton(BillViewActivity.this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    handler.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    private void initeQr() {
        View vqr = mInflater.inflate(R.layout.qrcode, null);
        mPagers.add(vqr);
        qrimg_linearLayout = (LinearLayout) vqr.findViewById(R.id.qrimg_linearLayout);
        qrdetail_relativeLayout = (RelativeLayout) vqr.findViewById(R.id.qrdetail_relativeLayout);
        noqrdetail_relativeLayout = (RelativeLayout) vqr.findViewById(R.id.noqrdetail_relativeLayout);
        TextView txt_qrtitle = (TextView) vqr.findViewById(R.id.txt_qrtitle);
        TextView txt_payment_link = (TextView) vqr.findViewById(R.id.txt_payment_link);
        txt_payment_link.setText(Html.fromHtml(getString(R.string.qrcode_check)));
        txt_qrtitle.setText(Html.fromHtml(getString(R.string.qrcode_title)));
        txt_payment_link.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent irecharge = new Intent(_self, BillViewActivity.class);
                irecharge.putExtra("index", 1);
                startActivity(irecharge);
                overridePendingTransition(R.anim.translate, R.anim.hold);
            }
        });
        txt_qrtitle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent qrintent = new Intent(_self, LoginActivity.class);
                startActivityForResult(qrintent, GET_QRCODE);
            }
        });
    }

    /**
     * setCurrentItem runs before the change listener is registered, so the initial page does not
     * trigger onPageSelected. The posted selectPageItem call below handles the first load instead.
     */
    private void initViewPager() {
        myAdapter = new MyPagerAdapter();
        myViewPager.setAdapter(myAdapter);
        myViewPager.setCurrentItem(index);
        myViewPager.setOnPageChangeListener(myAdapter);
        // the shown page is fetched once the first layout has put the pages in the window
        myViewPager.post(new Runnable() {
            public void run() {
                selectPageItem(index);
            }
        });
    }

    /**
     * Builds the account page at position 0. For 4G clients the details scroll view is replaced by
     * a notice, and onActivityResult applies the same rule again after a login.
     */
    private void initeMy3Account() {
        View vmym3 = mInflater.inflate(R.layout.billviewmy3account, null);
        TextView tvNotice = (TextView) vmym3.findViewById(R.id.tv_my3account_4gclient_notice);
        ScrollView scrollView = (ScrollView) vmym3.findViewById(R.id.scrollView1);
        // When this branch is taken, selectPageItem also skips getAccountDetail for page 0, so the
        // hidden fields are never fetched.
        if (is4gClient) {
            tvNotice.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }

        mPagers.add(vmym3);
    }

    @SuppressWarnings("deprecation")
    private void initePaymentHistory() {
        View vph = mInflater.inflate(R.layout.billviewpaymenthistory, null);
        mPagers.add(vph);
        txtcnumber = (TextView) vph.findViewById(R.id.txtcnumber);
        phlist = (ListView) vph.findViewById(R.id.phlistview);

        month5 = (Button) vph.findViewById(R.id.bvp_button1);
        month10 = (Button) vph.findViewById(R.id.bvp_button2);
        month20 = (Button) vph.findViewById(R.id.bvp_button3);

        month5.setVisibility(View.GONE);
        month10.setVisibility(View.GONE);
        month20.setVisibility(View.GONE);

    }

    /**
     * Builds the unbilled-usage page at position 1. Its rows are filled later by setTextView when
     * the response kind is 2.
     */
    private void initeUnyBilledList() {
        View vubl = mInflater.inflate(R.layout.billviewunybilled, null);
        mPagers.add(vubl);

        // For clientcode "H4" the whole block except mobile data is hidden. setTextView hides it
        // again after filling, so the two places must stay consistent.
        if (!TextUtils.isEmpty(clientcode) && "H4".equals(clientcode)) {
            vubl.findViewById(R.id.ll_views_except_mobile_data).setVisibility(View.GONE);
        }
        // These three rows start hidden, and setTextView makes them visible only once a usage
        // response has been applied.
        vubl.findViewById(R.id.wapmobliletimeLinear).setVisibility(View.GONE);
        vubl.findViewById(R.id.owisairtimeLinear).setVisibility(View.GONE);
        vubl.findViewById(R.id.mobiledairtimeLinear).setVisibility(View.GONE);

        TextView clickmobilenumber = (TextView) vubl.findViewById(R.id.clickmobilenumber);
        // Tapping the number starts a switch of account: login state and cached data are cleared
        // before LoginActivity is opened.
        clickmobilenumber.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clearing ISLOGIN, acountDetail and billarray makes the account details and bill
                // list be fetched again after the new login, because getAccountDetail and
                // getBillList skip the network while these caches are set.
                ISLOGIN = false;
                acountDetail = false;
                billlist.setAdapter(null);
                billarray.clear();
                Intent i = new Intent(_self, LoginActivity.class);
                startActivityForResult(i, GET_CODE);
            }
        });
        TextView tmobilenumber = (TextView) vubl.findViewById(R.id.tmobilenumber);
        // Before login the page shows mnumber instead of the logged-in number. onActivityResult
        // overwrites this text with mobileno after a successful login.
        tmobilenumber.setText(ISLOGIN ? mobileno : mnumber);

        ImageView btcheck = (ImageView) vubl.findViewById(R.id.btcheck);
        // The check button opens the usage detail screen when logged in. Otherwise it starts the
        // login flow with GET_CODE, which is then handled in onActivityResult.
        btcheck.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ISLOGIN) {
                    startActivity(new Intent(_self, BillDRUUActivity.class));
                } else {
                    Intent i = new Intent(BillViewActivity.this, LoginActivity.class);
                    startActivityForResult(i, GET_CODE);
                }

            }
        });

    }

    /**
     * Builds the bill-list page at position 2. It keeps the balance TextView and the ListView so
     * that setTextView can fill them from a background response.
     */
    private void initeMyBill() {
        View vmb = mInflater.inflate(R.layout.billviewmybill, null);
        mPagers.add(vmb);
        txtcurrentbalanceValue = (TextView) vmb.findViewById(R.id.txtcurrentbalanceValue);
        billlist = (ListView) vmb.findViewById(R.id.billlistview);
        // When already logged in, the bill list starts loading right away instead of waiting for
        // the page to be selected.
        if (ISLOGIN)
            getBillList();
    }

    /**
     * Builds the bill-management page at position 3. Its four buttons send e-bill registration,
     * ongoing detailed-bill and past-detail reprint requests, or open the date picker.
     */
    private void initeBillManagement() {
        View vbm = mInflater.inflate(R.layout.billviewbillmanagement, null);
        mPagers.add(vbm);
        txtrdpbilldate = (TextView) vbm.findViewById(R.id.rdpbilldate);
        rsdbill = (ImageView) vbm.findViewById(R.id.resenddetailpaperb);
        sebill = (ImageView) vbm.findViewById(R.id.sebill);
        songoingdetaillbill = (ImageView) vbm.findViewById(R.id.songoingdetailbill);
        srdpbill = (ImageView) vbm.findViewById(R.id.srdpbill);
        etmail = (EditText) vbm.findViewById(R.id.etmail);
        tbebillemail = (ToggleButton) vbm.findViewById(R.id.tbebillemail);
        fpview = vbm.findViewById(R.id.includenfp);
        bvm_linearLayout1 = (LinearLayout) vbm.findViewById(R.id.bvm_linearLayout1);
        llbymail = (LinearLayout) vbm.findViewById(R.id.bymail);

        // The date-picker dialog exists only after getBM has loaded the available dates. Until
        // then, tapping shows a "no data" dialog instead.
        rsdbill.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cmailaddrdetail != null) {
                    cmailaddrdetail.show();
                } else {
                    showNoDataDialog();
                }
            }
        });

        // The toggle's state is copied into ebillonoff, but submitSeBill reads the toggle again
        // itself when it validates and sends.
        sebill.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tbebillemail.isChecked()) {
                    ebillonoff = 1;
                } else {
                    ebillonoff = 0;
                }
                String eaddr = etmail.getText().toString();
                submitSeBill(eaddr);
            }
        });
        // pbillonoff is set before the confirmation dialog appears, so it stays 1 even if the user
        // cancels.
        songoingdetaillbill.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                pbillonoff = 1;
                showSubmitDailog(R.string.applydetailedbilltip, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitSongoingDetailBill();

                    }
                });

            }
        });

        // Asks for confirmation, then sends the reprint request for the date currently shown in
        // txtrdpbilldate, which the date-picker dialog fills in.
        srdpbill.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showSubmitDailog(R.string.reprintdetailedbillconfirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The date is read when OK is pressed, not when the dialog opens, so it is
                        // the latest value picked.
                        submitDetailedBillPastThreeMonths(txtrdpbilldate.getText().toString());
                    }
                });

            }
        });

    }

    /**
     * An empty or null date shows a "select date" dialog and sends nothing. Otherwise the request
     * runs on a new thread, bracketed by pbvoriv messages 0 and 1.
     */
    private void submitDetailedBillPastThreeMonths(final String strNowdate) {
        if (strNowdate != null && !strNowdate.equals("")) {
            // The network call runs off the UI thread, and sumbitResult reports its outcome once
            // the response arrives.
            new Thread() {
                public void run() {
                    pbvoriv.sendEmptyMessage(0);
                    JSONObject data = ResourceTaker.submitDetailedBillPastThreeMonths(strNowdate);
                    sumbitResult(data);
                    pbvoriv.sendEmptyMessage(1);
                }

            }.start();
        } else {
            dialog(R.string.selectdate, 0, null);
        }
    }

    private void submitReprintPaperBill(final String strNowdate) {
        if (strNowdate != null && !strNowdate.equals("")) {
            new Thread() {
                public void run() {
                    pbvoriv.sendEmptyMessage(0);
                    JSONObject data = ResourceTaker.submitReprintPaperBill(strNowdate);
                    sumbitResult(data);
                    pbvoriv.sendEmptyMessage(1);
                }

            }.start();
        } else {
            dialog(R.string.selectdate, 0, null);
        }

    }

    /**
     * Shows a yes/no confirmation. The action listener goes on the negative slot, labelled OK, and
     * the positive slot, labelled Cancel, only closes the dialog.
     */
    private void showSubmitDailog(int resid, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(resid);
        builder.setNegativeButton(android.R.string.ok, listener);
        builder.setPositiveButton(android.R.string.cancel, null);
        // builder.show() is used instead of create(), because the dialog's message TextView only
        // exists after the dialog has been shown, and the lines below restyle it.
        AlertDialog alertdialog = builder.show();
        TextView message = (TextView) alertdialog.findViewById(android.R.id.message);
        message.setTextSize(16);
        message.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    /**
     * Uses the same styling as showSubmitDailog, with a single OK button and no action.
     */
    private void showNoDataDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.no_data);
        builder.setNegativeButton(android.R.string.ok, null);
        AlertDialog alertdialog = builder.show();
        TextView message = (TextView) alertdialog.findViewById(android.R.id.message);
        message.setTextSize(16);
        message.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    /**
     * Sends the request for ongoing detailed bills on a background thread. It needs no input, so
     * there is no validation step.
     */
    private void submitSongoingDetailBill() {
        new Thread() {
            public void run() {
                pbvoriv.sendEmptyMessage(0);
                JSONObject data = ResourceTaker.submitDetailBillFutureMonths();
                sumbitResult(data);
                pbvoriv.sendEmptyMessage(1);
            }

        }.start();

    }

    /**
     * The address is checked only when the e-bill toggle is on: an empty address or one rejected
     * by isEmail shows a dialog and returns before any request. With the toggle off, any text,
     * including empty, is accepted.
     */
    private void submitSeBill(String eaddr) {
        if (tbebillemail.isChecked()) {
            if (eaddr == null || eaddr.equals("")) {
                dialog(R.string.inputemail, 0, null);
                return;
            } else if (!isEmail(eaddr)) {
                dialog(R.string.emailinvalid, 0, null);
                return;
            }
        }
        // An empty address is replaced by a fixed address string, so the request always carries a
        // non-empty email; the toggle state is sent separately.
        String semail = (eaddr == null || eaddr.equals("")) ? "dummy@mobile-operator.example" : eaddr;

        // The toggle is read again inside the thread, so its value at send time is what the server
        // receives.
        new Thread() {
            public void run() {
                pbvoriv.sendEmptyMessage(0);
                JSONObject data = ResourceTaker.submitRegisterEbill(semail, tbebillemail.isChecked());
                sumbitResult(data);
                pbvoriv.sendEmptyMessage(1);
            }
        }.start();

    }

    /**
     * Shared result handler for the bill-management requests. The response's resultcode is passed
     * to checkLogin first. A code of 0 then shows the "accept" dialog and any other code shows the
     * system-failure dialog. A response without a resultcode ends in a JSONException, which is
     * ignored, so no dialog appears.
     */
    private void sumbitResult(JSONObject json) {
        try {
            int resultCode = json.getInt("resultcode");
            checkLogin(resultCode, 0);
            switch (resultCode) {
                case 0:
                    dialog(R.string.accept, 0, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    break;
                default:
                    dialog(getString(R.string.sysfails));
                    break;
            }
        } catch (JSONException e) {
        }

    }

    /**
     * Updates the subtitle and the page-indicator dots for the given position. For example, with
     * five pages and position 2, the third dot turns white and the other four turn gray.
     */
    private void setDotList(int position) {
        subtitletext2.setText(subtitle[position]);
        boolean isRemakePoints = false;
        // The dot container is looked up only once and then reused.
        if (dot == null) {

            dot = (LinearLayout) this.findViewById(R.id.lldot);
        }
        // The dot TextViews are built only once, on the first call, sized to the number of pages
        // at that moment. Later calls only recolour them.
        if (dotViews == null) {
            isRemakePoints = true;
            dotViews = new TextView[mPagers.size()];
            dot.removeAllViews();
        }
        for (int i = 0; i < mPagers.size(); i++) {
            // 按照页面的个数创建圆点TextView,并加入到ViewGroup中
            if (isRemakePoints) {
                dotViews[i] = new TextView(this);
                dotViews[i].setText("●");
                dotViews[i].setShadowLayer(2, 2, 2, Color.BLACK);
                dotViews[i].setTextSize(18);
                dotViews[i].setPadding(3, 1, 3, 1);
                dot.addView(dotViews[i]);
            }

            // 设置当前页面的圆点颜色
            if (i == position) {
                dotViews[i].setTextColor(Color.WHITE);
            } else {
                dotViews[i].setTextColor(Color.GRAY);
            }
        }

    }

    /**
     * Handles the return from LoginActivity. On a successful login the number and account views
     * are refreshed and the current page's data is loaded. Any other outcome closes this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both conditions must hold. A return from the login screen without logging in, or any
        // other request code, goes to finish().
        if (requestCode == GET_CODE && ISLOGIN) {
            ((TextView) mPagers.get(1).findViewById(R.id.tmobilenumber)).setText(mobileno);
            // The account page at position 0 applies the 4G-client rule again, because the login
            // may have changed is4gClient.
            View vmym3 = mPagers.get(0);
            TextView tvNotice = (TextView) vmym3.findViewById(R.id.tv_my3account_4gclient_notice);
            ScrollView scrollView = (ScrollView) vmym3.findViewById(R.id.scrollView1);
            if (is4gClient) {
                tvNotice.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }
            // Loads the current page's data now that ISLOGIN is true, since the earlier attempt
            // only opened the login screen.
            selectPageItem(index);
        } else {
            finish();
        }
    }

    /**
     * Central page loader, called on page change, after layout and after login. When logged in,
     * each page position starts its own fetch and sets iconnum. When not logged in, only the
     * payment page loads, and the others open LoginActivity. Title and dots are updated in every
     * case.
     */
    private void selectPageItem(int index) {
        if (ISLOGIN) {
            switch (index) {
                // Account details are not fetched for 4G clients, whose page shows only a notice.
                case 0:
                    if (!is4gClient) {
                        getAccountDetail();
                    }
                    iconnum = 11;
                    break;
                // Page 1 shows unbilled usage, but getunybilled passes response kind 2 to
                // setTextView. setTextView then maps that kind back to page 1.
                case 1:
                    getunybilled();
                    iconnum = 13;
                    break;
                // Page 2 is the bill list. getBillList returns early when billarray already holds
                // data, so swiping back here does not reload.
                case 2:
                    getBillList();
                    iconnum = 14;
                    break;
                case 3:
                    getBM();
                    iconnum = 15;
                    break;
                // The payment page builds its URL by formatting payment_bill_url with the
                // AES-256-encrypted mobile number. It reloads on every selection, unlike the
                // cached pages.
                case 4:
                    // Payment Bill
                    String mBillNo = mobileno;
                    try {
                        mBillNo = AesEncryptUtil.aes256Encrypt(mobileno);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String mUrl = "https://www.mobile-operator.example/" + getString(R.string.payment_bill_url, mBillNo);
                    mWvContent.loadUrl(mUrl);
                    iconnum = 16;
                    break;
            }
        } else {
            // Without a login, the payment page still opens, with an empty number in the URL, so
            // users can pay without signing in.
            if (index == 4) {
                iconnum = 16;

                String mBillNo = "";
                String mUrl = "https://www.mobile-operator.example/" + getString(R.string.payment_bill_url, mBillNo);
                mWvContent.loadUrl(mUrl);
            } else {
                // The result comes back through onActivityResult with GET_CODE. If the user does
                // not log in, the activity finishes there.
                Intent i = new Intent(this, LoginActivity.class);
                startActivityForResult(i, GET_CODE);
            }

        }
        // titles[index] needs the title list to have an entry for each page position.
        initeSubTitleChildTextMine(6, titles[index]);
        setDotList(index);
    }

    protected void getQRcode() {
        QrThread = new Thread() {
            public void run() {
                setTextView(0, null);
            }

        };
        QrThread.start();
    }

    protected void setQrDraw(JSONObject data) {
        byte[] input = Base64.decodeBase64((byte[]) null);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(input, 0, input.length);
        if (decodedByte != null) {
            qrimg_linearLayout.removeAllViews();
            ImageView img = new ImageView(this);
            img.setBackgroundColor(Color.BLACK);
            img.setImageBitmap(decodedByte);
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            img.setLayoutParams(params);
            qrimg_linearLayout.addView(img);
        }
    }

    protected void setNoQrDraw(View view) {
        qrimg_linearLayout.removeAllViews();
        view.findViewById(R.id.txt_footnote).setVisibility(View.GONE);
        TextView txt_noqr = new TextView(this);
        txt_noqr.setText(getString(R.string.qr_no_payment));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txt_noqr.setLayoutParams(params);
        txt_noqr.setTextColor(Color.BLACK);
        qrimg_linearLayout.addView(txt_noqr);
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        };
        String title = getString(R.string.qr_no_payment);
        String msg = getString(R.string.ok);
        ResourceTaker.popUpAlertBox(title, msg, listener, this);

    }

    /**
     * Fetches the account details at most once per login: the early return relies on acountDetail,
     * which setTextView sets to true after a successful response.
     */
    private void getAccountDetail() {
        if (acountDetail) {
            return;
        }
        new Thread() {
            public void run() {
                pbvoriv.sendEmptyMessage(0);
                JSONObject data = ResourceTaker.getMyData("GetAccountDetail");
                setTextView(0, data);
                pbvoriv.sendEmptyMessage(1);
            }
        }.start();

    }

    /**
     * Applies a JSON response to the UI. index is a response kind (0 account, 2 unbilled usage, 3
     * bill list) and is not always the page position. A null response is dropped, and a non-zero
     * resultcode stops after checkLogin. Any parse or cast error inside the runnable is printed
     * and leaves the page as it was.
     */
    private void setTextView(final int index, final JSONObject json) {
        // A null response, such as a failed request, returns before anything is posted to the UI
        // thread.
        if (json == null)
            return;
        // Callers run on background threads, so every view change happens inside this runnable on
        // the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    int resultcode = json.getInt("resultcode");
                    checkLogin(resultcode, 0);
                    // checkLogin sees every resultcode first, and only a code of 0 goes on to
                    // update views.
                    if (resultcode != 0) {
                        return;
                    }
                    View _view;
                    // For clientcode "H4" the page is taken one position lower than the kind. Kind
                    // 2 then sets _view explicitly, whatever the client code.
                    if (!TextUtils.isEmpty(clientcode) && "H4".equals(clientcode)) {
                        _view = mPagers.get(index - 1);
                    } else {
                        _view = mPagers.get(index);
                    }
                    switch (index) {
                        case 0:
                            // The flag is set before the fields are filled, so a cast failure
                            // partway through still stops later getAccountDetail calls from
                            // fetching again.
                            acountDetail = true;
                            setTextValue(R.id.cntext, (String) json.get("Name"));
                            setTextValue(R.id.mntext, mobileno);
                            setTextValue(R.id.antext, (String) json.get("AccountNo"));
                            setTextValue(R.id.sttext, (String) json.get("ServiceType"));
                            setTextValue(R.id.fuctext, (String) json.get("FollowUpCode"));
                            setTextValue(R.id.astext, (String) json.get("AccountStatus"));
                            setTextValue(R.id.pidtext, (String) json.get("PersonalID"));
                            setTextValue(R.id.otext, (String) json.get("Office"));
                            setTextValue(R.id.attext, (String) json.get("AccountType"));
                            // All nine values are written, but the service type, follow-up code,
                            // personal ID, office and account type rows are then hidden, so only
                            // name, mobile number, account number and status stay visible.
                            _view.findViewById(R.id.serviceTypeLinear).setVisibility(View.GONE);
                            _view.findViewById(R.id.followupcodeLinear).setVisibility(View.GONE);
                            _view.findViewById(R.id.personalidLinear).setVisibility(View.GONE);
                            _view.findViewById(R.id.officeLinear).setVisibility(View.GONE);
                            _view.findViewById(R.id.accounttypeLinear).setVisibility(View.GONE);
                            break;
                        case 1:
                            cnumber = json.get("AccountNo").toString();// 账户编号
                            pharray.clear();
                            pharray.add(new phItem(json.get("Date1").toString(), json.get("Amount1").toString()));
                            pharray.add(new phItem(json.get("Date2").toString(), json.get("Amount2").toString()));
                            pharray.add(new phItem(json.get("Date3").toString(), json.get("Amount3").toString()));
                            pharray.add(new phItem(json.get("Date4").toString(), json.get("Amount4").toString()));

                            txtcnumber.setText(cnumber);
                            phlist.setAdapter(new phListAdatper());
                            break;
                        case 2:
                            // Usage data always belongs to the unbilled page at position 1, so
                            // _view is reset here whatever the H4 offset chose above.
                            _view = mPagers.get(1);
                            // The airtime fields are filled only when clientcode is set and is not
                            // "H4". For an empty clientcode, as for "H4", only the data-transfer
                            // value below is written.
                            if (!TextUtils.isEmpty(clientcode) && !"H4".equals(clientcode)) {
                                setTextValue(R.id.cyclestartdate, (String) json.get("CycleStartDate"));
                                setTextValue(R.id.accountnumber, (String) json.get("AccountNo"));
                                setTextValue(R.id.callcutoffdate, (String) json.get("CutoffDate"));
                                setTextValue(R.id.callcutofftime, (String) json.get("CutoffTime"));
                                setTextValue(R.id.videocallairtime, String.format("%.2f", json.getDouble("VideoCallAirTime")));
                                setTextValue(R.id.basicairtime, String.format("%.2f", json.getDouble("BasicAirTime")));
                                setTextValue(R.id.h2hairtime, String.format("%.2f", json.getDouble("HeartToHeartAirTime")));
                                setTextValue(R.id.owisairtime, String.format("%.2f", json.getDouble("WAPAirTime")));
                                setTextValue(R.id.mobiledairtime, String.format("%.2f", json.getDouble("DataAirTime")));

                                // Total airtime is basic plus heart-to-heart airtime, for example
                                // 12.5 + 3.25 = 15.75, shown as "15.75". Video, WAP and data
                                // airtime are not included.
                                Double d = json.getDouble("BasicAirTime") + json.getDouble("HeartToHeartAirTime");
                                setTextValue(R.id.totalairtimeusage, String.format("%.2f", d));
                                setTextValue(R.id.mobileisdata, String.format("%.2f", json.getDouble("Broswer")));
                            }
                            // Relay is divided by 1024 and suffixed "MB"; a Relay of 2048 shows as
                            // "2.00MB".
                            setTextValue(R.id.owisDatatransitted, String.format("%.2f", json.getDouble("Relay") / 1024) + "MB");

                            // Each row is null-checked before being shown, because not every
                            // layout variant of the page contains every row.
                            View callcutoffdatelinear = _view.findViewById(R.id.callcutoffdatelinear);
                            if (callcutoffdatelinear != null) {
                                callcutoffdatelinear.setVisibility(View.VISIBLE);
                            }
                            View callcutofftimelinear = _view.findViewById(R.id.callcutofftimelinear);
                            if (callcutofftimelinear != null) {
                                callcutofftimelinear.setVisibility(View.VISIBLE);
                            }
                            View wapmobliletimeLinear = _view.findViewById(R.id.wapmobliletimeLinear);
                            if (wapmobliletimeLinear != null) {
                                wapmobliletimeLinear.setVisibility(View.VISIBLE);
                            }
                            View owisairtimeLinear = _view.findViewById(R.id.owisairtimeLinear);
                            if (owisairtimeLinear != null) {
                                owisairtimeLinear.setVisibility(View.VISIBLE);
                            }
                            View mobiledairtimeLinear = _view.findViewById(R.id.mobiledairtimeLinear);
                            if (mobiledairtimeLinear != null) {
                                mobiledairtimeLinear.setVisibility(View.VISIBLE);
                            }
                            // For "H4" the non-data block is hidden again here, matching
                            // initeUnyBilledList, so revealing the rows above does not bring it
                            // back.
                            if (!TextUtils.isEmpty(clientcode) && "H4".equals(clientcode)) {
                                View ll_views_except_mobile_data = _view.findViewById(R.id.ll_views_except_mobile_data);
                                if (ll_views_except_mobile_data != null) {
                                    ll_views_except_mobile_data.setVisibility(View.GONE);
                                }
                            }
                            break;
                        case 3: // The purpose of this is to get the all the bill that are from Bill1 to Bill6.
                            // The list is rebuilt from scratch on each response, so repeated loads
                            // never duplicate bills.
                            if (billarray.size() > 0)
                                billarray.clear();
                            // Blank or whitespace-only bill fields are left out of the list but
                            // still pass through getDue below. A missing key throws and aborts the
                            // whole update.
                            if (!TextUtils.isEmpty(json.get("Bill1").toString().trim()))
                                billarray.add(json.get("Bill1").toString());
                            if (!TextUtils.isEmpty(json.get("Bill2").toString().trim()))
                                billarray.add(json.get("Bill2").toString());
                            if (!TextUtils.isEmpty(json.get("Bill3").toString().trim()))
                                billarray.add(json.get("Bill3").toString());
                            if (!TextUtils.isEmpty(json.get("Bill4").toString().trim()))
                                billarray.add(json.get("Bill4").toString());
                            if (!TextUtils.isEmpty(json.get("Bill5").toString().trim()))
                                billarray.add(json.get("Bill5").toString());
                            if (!TextUtils.isEmpty(json.get("Bill6").toString().trim()))
                                billarray.add(json.get("Bill6").toString());

                            // after receiving the history bills, calculate the total outstanding payments
                            currentbalanceValue = 0;
                            // The balance is the sum of every bill's amount. For bills
                            // "<date>|100.00" and "<date>|1,200.50", the sum is 100 + 1200.5 =
                            // 1300.5.
                            currentbalanceValue +=getDue(json.get("Bill1").toString());
                            currentbalanceValue +=getDue(json.get("Bill2").toString());
                            currentbalanceValue +=getDue(json.get("Bill3").toString());
                            currentbalanceValue +=getDue(json.get("Bill4").toString());
                            currentbalanceValue +=getDue(json.get("Bill5").toString());
                            currentbalanceValue +=getDue(json.get("Bill6").toString());
                            // The "%,.2f" format adds grouping separators and two decimals, so
                            // 1300.5 displays as "$1,300.50".
                            txtcurrentbalanceValue.setText("$" + String.format("%,.2f", currentbalanceValue));
                            // A new adapter is set so the list picks up the rebuilt billarray,
                            // with header and footer rows added.
                            billlist.setAdapter(new BillListAdatper());
                            break;
                        case 5:
                            qrdetail_relativeLayout.setVisibility(View.VISIBLE);
                            switch (resultcode) {
                                case -1:
                                    Intent intent = getIntent();
                                    startActivity(intent);
                                    System.exit(0);
                                    break;
                                case 0:
                                    qrdetail_relativeLayout.setVisibility(View.VISIBLE);
                                    setQrDraw(json);
                                    break;
                                case 1:
                                    setNoQrDraw(_view);
                                    break;
                                default:
                                    noqrdetail_relativeLayout.setVisibility(View.VISIBLE);
                                    break;
                            }
                            TextView txt_mobile_num = (TextView) _view.findViewById(R.id.txt_mobile_num);
                            TextView txt_customer_num = (TextView) _view.findViewById(R.id.txt_customer_num);
                            TextView txt_total_num = (TextView) _view.findViewById(R.id.txt_total_num);

                            txt_total_num.setText("$");
                            txt_mobile_num.setText(mobileno);
                            txt_customer_num.setText("");

                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // value is expected as "<date>|<amount>"
    private double getDue(String value){
        Log.i("BillViewActivity", "-------------->value=" + value);
        // A null value gives 0. Only a value that splits into exactly two parts on "|"
        // contributes: the second part is trimmed, its commas are removed, and it is parsed. For
        // example, " 1,234.50" becomes 1234.5. A non-numeric amount throws NumberFormatException,
        // which the catch in setTextView's runnable absorbs.
        if(value != null) {
            String[] items = ResourceTaker.split(value,"|");
            if(items.length ==2){
                String temp = items[1].trim();
                temp = temp.replace(",","");
                Log.i("BillViewActivity", "------------->temp=" + temp);
                double result = Double.valueOf(temp);
                Log.i("BillViewActivity", "------------->result=" + result);
                return result;
            }
        }
        return 0d;
    }

    /**
     * Fetches usage not yet billed on every selection of page 1, with no caching, and passes the
     * response to setTextView as kind 2.
     */
    protected void getunybilled() {
        new Thread() {
            public void run() {
                pbvoriv.sendEmptyMessage(0);
                JSONObject data = ResourceTaker.getMyData("GetUsageNotYetBilled");
                setTextView(2, data);
                pbvoriv.sendEmptyMessage(1);
            }
        }.start();

    }

    /**
     * A non-empty billarray means the bills are already loaded. Clearing it, as switching numbers
     * does, is the only way to force a reload.
     */
    protected void getBillList() {
        if (billarray.size() > 0)
            return;
        new Thread() {
            public void run() {
                // The size is checked again inside the thread, so if a response arrived between
                // the check above and the thread start, the bills are not fetched again.
                if (billarray.size() == 0) {
                    pbvoriv.sendEmptyMessage(0);
                    JSONObject data = ResourceTaker.getMyData("GetLatestBills");
                    setTextView(3, data);
                    pbvoriv.sendEmptyMessage(1);
                }

            }
        }.start();

    }

    /**
     * Loads the bill-management state on a background thread each time page 3 is selected,
     * bracketed by pbvoriv messages 0 and 1.
     */
    protected void getBM() {
        new Thread() {
            public void run() {
                pbvoriv.sendEmptyMessage(0);
                httppostBM();
                pbvoriv.sendEmptyMessage(1);
            }
        }.start();

    }

    /**
     * Runs three requests one after another on the calling background thread. Each one is in its
     * own try block, so a parse failure in one does not stop the others. UI changes are posted
     * through runOnUiThread.
     */
    private void httppostBM() {
        // RegisterEbillRequest
        try {
            JSONObject json = ResourceTaker.getRegisterEbill();
            // The e-bill toggle is checked only when the status string is exactly "1"; any other
            // value unchecks it.
            final boolean checked = json.getString("status").equals("1");
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    tbebillemail.setChecked(checked);
                }

            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject json = ResourceTaker.getReprintPaperBill();
            json.getJSONArray("date");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // DetailedBillPastThreeMonthsRequest
        try {
            // The dates available for past detailed bills become the list in the date-picker
            // dialog, which opens from the resend button.
            JSONObject json = ResourceTaker.getDetailedBillPastThreeMonths();
            final JSONArray jarray = json.getJSONArray("date");
            // The adapter and dialog are replaced on each getBM call, so the picker always shows
            // the latest date list.
            runOnUiThread(new Runnable() {//运行在主线程
                public void run() {
                    cead = new CEAddressAdapter(2, jarray, txtrdpbilldate);
                    cmailaddrdetail = CMailAddr(cead);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void getPH() {
        if (pharray.size() > 0)
            return;
        new Thread() {
            public void run() {
                System.gc();
                pbvoriv.sendEmptyMessage(0);
                JSONObject data = ResourceTaker.getMyData("GetLastPaymentHistory");
                setTextView(1, data);
                pbvoriv.sendEmptyMessage(1);
            }
        }.start();

    }


    /**
     * Wraps a list adapter in a dialog built from the contact_dialog layout. The dialog is only
     * created here, and the caller shows it later.
     */
    @SuppressWarnings("deprecation")
    private AlertDialog CMailAddr(BaseAdapter baseAdapter) {
        View vce = mInflater.inflate(R.layout.contact_dialog, null);
        ListView cel = (ListView) vce.findViewById(R.id.culistview);
        cel.setAdapter(baseAdapter);
        AlertDialog.Builder builderce = new AlertDialog.Builder(this);
        builderce.setView(vce);
        return builderce.create();
    }

    public class phListAdatper extends BaseAdapter {

        @Override
        public int getCount() {
            return pharray.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View bitem;
            if (convertView == null) {
                if (position % 2 == 0) {
                    bitem = mInflater.inflate(R.layout.bill_list_item, null);
                } else {
                    bitem = mInflater.inflate(R.layout.bill_list_item2, null);
                }
            } else {
                bitem = convertView;
            }
            ImageView lie = (ImageView) bitem.findViewById(R.id.list_item_enter);
            lie.setVisibility(View.GONE);
            TextView txtinvoicedate = (TextView) bitem.findViewById(R.id.invoicedate);
            txtinvoicedate.setVisibility(View.GONE);
            TextView txtpdate = (TextView) bitem.findViewById(R.id.paymentduedate);
            txtpdate.setText(pharray.get(position).strphdate);
            TextView txtamountdue = (TextView) bitem.findViewById(R.id.amountdue);
            int amounth = pharray.get(position).amount;
            String amount = "$" + String.format("%,d", amounth) + ".00";
            txtamountdue.setText(amount);
            return bitem;

        }

    }

    /**
     * Lists string choices from a JSON array and writes the chosen one into the target TextView.
     * The index value chooses which dialog field and adapter field to refresh and dismiss on a
     * click, so each instance must be the one stored in that field.
     */
    public class CEAddressAdapter extends BaseAdapter {

        private int index;
        private JSONArray bmarray;
        private TextView textView;

        public CEAddressAdapter(int index, JSONArray array, TextView tv) {
            Log.i("CEAddressAdapter", "-------------->CEAddressAdapter");
            this.index = index;
            this.bmarray = array;
            this.textView = tv;
        }

        @Override
        public int getCount() {
            // The row count comes straight from the JSON array, so an empty array gives an empty
            // dialog.
            return bmarray.length();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View cconvertView, ViewGroup parent) {
            View vceitem;
            if (cconvertView == null) { // 沒有已建立的item view
                vceitem = mInflater.inflate(R.layout.contact_ef_listitem, null);

            } else {
                vceitem = cconvertView;
            }
            try {
                final String pleaddr = bmarray.getString(position);
                ImageView tick = (ImageView) vceitem.findViewById(R.id.list_item_tick);

                // The tick marks the row whose text equals the TextView's current value. A date
                // picked earlier stays ticked when the dialog reopens.
                tick.setVisibility(textView.getText().equals(pleaddr) ? View.VISIBLE : View.GONE);

                TextView cetx = (TextView) vceitem.findViewById(R.id.efitem);
                RelativeLayout cerl = (RelativeLayout) vceitem.findViewById(R.id.efrl);
                // A click writes the value into the target TextView, then refreshes the adapter so
                // the tick moves, and closes the dialog.
                cerl.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        textView.setText(pleaddr);
                        // Index 2 is the detailed-bill date picker built in httppostBM, which
                        // relies on cead and cmailaddrdetail being this adapter and its dialog.
                        switch (index) {
                            case 1:
                                cea.notifyDataSetChanged();
                                cmailaddr.dismiss();
                                break;
                            case 2:
                                cead.notifyDataSetChanged();
                                cmailaddrdetail.dismiss();
                                break;
                        }

                    }
                });
                cetx.setText(pleaddr);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return vceitem;
        }
    }

    /**
     * Shows the bill list with one extra header row at the top and one extra footer row at the
     * bottom. A click on a bill row's arrow opens the statement screen for that bill's date, once
     * storage and permission checks pass.
     */
    public class BillListAdatper extends BaseAdapter {

        @Override
        public int getCount() {
            // Two extra rows are added: with 3 bills the list has 5 rows, with the header at 0,
            // bills at 1 to 3 and the footer at 4.
            return billarray.size() + 2;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View bitem;
            ImageView lie;
            TextView txtinvoicedate;
            // The header row shows the logged-in number. It is inflated fresh each time and does
            // not reuse convertView.
            if (position == 0) {// fp
                bitem = mInflater.inflate(R.layout.billviewmybilltopfp, null);
                TextView tmobilenumber = (TextView) bitem.findViewById(R.id.tmobilenumber);
                tmobilenumber.setText(mobileno);
                txtinvoicedate = (TextView) bitem.findViewById(R.id.invoicedate);
                txtinvoicedate.setVisibility(View.GONE);
                return bitem;
            } else if (position == billarray.size() + 1) {
                bitem = mInflater.inflate(R.layout.billviewmybillmiddle, null);
                return bitem;
            } else {
                // The row position is shifted down by one to skip the header, so row 1 maps to
                // billarray[0].
                position = position - 1;
                bitem = mInflater.inflate(R.layout.bill_list_item, null);
                lie = (ImageView) bitem.findViewById(R.id.list_item_enter);
                // Each bill string is split on "|" into date and amount; the date becomes the
                // row's payment-due text.
                String aList[] = ResourceTaker.split(billarray.get(position), "|");
                Log.d("Tim", "aList: " + aList.length);
                txtinvoicedate = (TextView) bitem.findViewById(R.id.invoicedate);
                txtinvoicedate.setVisibility(View.GONE);
                TextView txtpdate = (TextView) bitem.findViewById(R.id.paymentduedate);
                txtpdate.setText(aList[0]);
                TextView txtamountdue = (TextView) bitem.findViewById(R.id.amountdue);
                // With no amount part, the amount is blank and the arrow is hidden, so the row
                // cannot open a statement.
                if (aList.length > 1) {
                    txtamountdue.setText("$" + aList[1]);
                } else {
                    txtamountdue.setText("");
                    lie.setVisibility(View.INVISIBLE);
                }

                if (billarray.get(position).equals("")) {
                    lie.setVisibility(View.INVISIBLE);
                }

                LinearLayout bllinearlayout = (LinearLayout) bitem.findViewById(R.id.blilinearlayout);
                // Even bill indexes, counted after the header shift, get a white background.
                if (position % 2 == 0) {
                    bllinearlayout.setBackgroundColor(Color.WHITE);
                }

                // The date is read from the row's text when tapped. An empty date does nothing, so
                // the statement screen never receives an empty date.
                lie.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        strBillDay = txtpdate.getText().toString();
                        if (TextUtils.isEmpty(strBillDay)) {
                            return;
                        }
                        String storageDirPath;
                        // Above API level 29 the app cache directory is checked. Otherwise the
                        // download folder on external storage is checked, and if it is not a
                        // directory the storage dialog is shown.
                        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.Q){
                            storageDirPath = getApplication().getCacheDir().getPath(); 
                        } else {
                            storageDirPath = Environment.getExternalStorageDirectory().getPath() + "/download";
                        }

                        File storageDir = new File(storageDirPath);
                        if (storageDir.isDirectory()) {

                            // Without write permission, the request is made with code 1002, and
                            // onRequestPermissionsResult opens the statement using the date saved
                            // in strBillDay.
                            if (PermissionUtils.isPermissionsGranted(BillViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                Intent intent = new Intent(BillViewActivity.this, BillMStatementActivity.class);
                                intent.putExtra("date", strBillDay);
                                startActivity(intent);
                            } else {
                                RequestPermissionsUtils.ReadWrite(BillViewActivity.this, 1002);

                            }

                        } else {
                            dialog(R.string.mybillsdcard, 0);
                        }
                    }
                });

            }

            return bitem;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1002:
                // Only the first grant result is checked. Granting it opens the statement for
                // strBillDay, and denying it shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(BillViewActivity.this, BillMStatementActivity.class);
                    intent.putExtra("date", strBillDay);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Serves the views already built in mPagers, with no inflation, and also acts as the
     * page-change listener that drives loading.
     */
    private class MyPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * The new position is stored in index before loading, so onActivityResult and later calls
         * reload the page the user is on.
         */
        public void onPageSelected(int position) {
            index = position;
            selectPageItem(position);
        }

        /**
         * The view is only detached from the pager and stays in mPagers, so instantiateItem can
         * attach the same instance again and keep its filled data.
         */
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mPagers.get(position));
        }

        public void finishUpdate(View container) {
        }

        public int getCount() {
            return mPagers.size();
        }

        /**
         * Each page's view is its own key, which isViewFromObject checks by identity.
         */
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mPagers.get(position), 0);
            return mPagers.get(position);
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void restoreState(Parcelable savedState, ClassLoader classLoader) {
        }

        /**
         * Returning null means no pager state is saved. After recreation the page comes from the
         * intent extra again.
         */
        public Parcelable saveState() {
            return null;
        }

        public void startUpdate(View container) {
        }
    }
}
