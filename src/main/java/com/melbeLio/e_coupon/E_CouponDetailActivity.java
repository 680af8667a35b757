/*
 * Shows one e-coupon, passed in the intent as the Serializable extra "entity", and lets the user
 * redeem it with a PIN. onCreate reads the entity, sets up the shared ImageLoader, binds views in
 * initView and sets up the banner. setData then fills the text fields and builds two text views,
 * redemption method and terms, which setSubView swaps into one container. The redeem button opens
 * a numeric PIN dialog whose confirm action stores the input in pin and calls redemption.
 * redemption posts the PIN with the session, coupon id and mobile number, and on a success result
 * code sets result 100 and locks the button as redeemed.
 */
package com.melbeLio.e_coupon;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbeLio.R;
import com.melbeLio._AbstractActivity;
import com.melbeLio.bean.E_CouponEntity;
import com.melbeLio.utils.ResultUtil;
import com.melbeLio.utils.ViewUtil;
import com.melbeLio.widget.TopbannerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class E_CouponDetailActivity extends _AbstractActivity {
    private TopbannerView top_barnnaer;

    private ImageView e_coupon_top_banner_1;

    private TextView title;

    private TextView sub_title;

    private TextView offer_detail;

    private TextView hot_line;

    private TextView address;

    private TextView redemption_method;

    private TextView terms_and_conditions;

    private LinearLayout e_coupon_top_banner_4;

    private TextView method;

    private TextView terms;

    /**
     * Set once in onCreate and then dereferenced by initTopBanner, setData and redemption, so the
     * screen depends on the "entity" extra being present.
     */
    private E_CouponEntity couponEntity;

    private Button send_btn;

    /**
     * Index 0 holds the redemption-method view and index 1 the terms view, matching the 0 and 1
     * that the tab clicks pass to setSubView.
     */
    private ArrayList<View> views;

    /**
     * The tab currently shown; it starts at 0, so the redemption method appears first.
     */
    private int viewIndex = 0;

    DisplayImageOptions options;

    ImageLoader imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.ecoupon_detail);
        super.onCreate(savedInstanceState);

        views = new ArrayList<View>();

        couponEntity = (E_CouponEntity) this.getIntent().getSerializableExtra("entity");
        imageLoader = ImageLoader.getInstance();
        options = ViewUtil.getDisplayImageOptions();
        // Initialises the singleton loader with default settings before initView and setData use
        // it to show the banner image.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // initView must run before setData because setData writes into the views it assigns;
        // initTopBanner also reads couponEntity, so that field is set first.
        initView();
        initTopBanner();

        setData(couponEntity);
    }

    private void initTopBanner() {
        top_barnnaer = (TopbannerView) findViewById(R.id.top_barnnaer);
        top_barnnaer.getRightTitle().setText(R.string.back_large);
        top_barnnaer.setRightListner(new MyClick());
        this.initeSubTitleChildTextMine(2, couponEntity.getTitle());
        this.initeButtomMenu(R.id.menulist_3, R.drawable.menu_icon_ecoupon_on);
    }

    private void setData(E_CouponEntity couponEntity) {
        title.setText(couponEntity.getTitle());
        sub_title.setText(couponEntity.getSubTitle());
        offer_detail.setText(couponEntity.getOffer_detail());
        hot_line.setText(couponEntity.getHotline());
        address.setText(couponEntity.getAddress());
        
        // Order matters: the method view is added first (index 0) and the terms view second (index
        // 1).
        method=ViewUtil.getCommonTv(this, couponEntity.getRedemption_method());
        views.add(method);
        
        terms=ViewUtil.getCommonTv(this, couponEntity.getTnc());
        views.add(terms);

        // Shows the tab held in viewIndex, which is 0 here, so the redemption method is visible on
        // open.
        setSubView(viewIndex);
        imageLoader.displayImage(couponEntity.getDetail_image(), e_coupon_top_banner_1, options);
        // The redeem button exists only for type 1 coupons; every other type hides it entirely.
        send_btn.setVisibility((couponEntity.getType() == 1) ? View.VISIBLE : View.GONE);
        
        // The redeemed flag is the raw string from the server; only exactly "true" dims and
        // disables the button and relabels it.
        if (couponEntity.getRedeemed().equals("true")) {
            send_btn.setBackgroundResource(R.drawable.redeem_btn_dim);
            send_btn.setClickable(false);
            send_btn.setText(this.getString(R.string.offer_detai_already_redeemed));
        }

    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        e_coupon_top_banner_1 = (ImageView) findViewById(R.id.e_coupon_top_banner_1);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = getResources().getDisplayMetrics().density;
        // Banner height is the width in dp divided by 3.2, converted back to px and rounded: a
        // 1080 px screen at density 3 gives 360 dp, then 112.5 dp, then 337.5 px, and adding 0.5
        // before truncation yields 338.
        float widthDp = dm.widthPixels / dm.density;
        // 安裝不同密度來調整高度
        int targetHeight = (int) ((float) (widthDp / 3.2) * density + 0.5f);
        ViewGroup.LayoutParams params_e_coupon_top_banner_1 = e_coupon_top_banner_1.getLayoutParams();
        params_e_coupon_top_banner_1.height = targetHeight;

        sub_title = (TextView) findViewById(R.id.sub_title);
        offer_detail = (TextView) findViewById(R.id.offer_detail);
        hot_line = (TextView) findViewById(R.id.hot_line);
        address = (TextView) findViewById(R.id.address);
        redemption_method = (TextView) findViewById(R.id.redemption_method);
        terms_and_conditions = (TextView) findViewById(R.id.terms_and_conditions);
        e_coupon_top_banner_4 = (LinearLayout) findViewById(R.id.e_coupon_top_banner_4);

        send_btn = (Button) findViewById(R.id.send_btn);

        // Each view gets its own MyClick instance, but all of them share the one id-based switch
        // below.
        redemption_method.setOnClickListener(new MyClick());
        terms_and_conditions.setOnClickListener(new MyClick());
        send_btn.setOnClickListener(new MyClick());

    }

    /**
     * Routes clicks by view id. The same class is also given to the banner in initTopBanner, whose
     * top_bar_right_view case closes the activity.
     */
    private class MyClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.send_btn:
            {
                // 赎回
                gotoRedemption();
                break;
            }
            case R.id.terms_and_conditions:
            {
                //条款和细节
                redemption_method.setBackgroundResource(R.drawable.coupon_details_btn_terms_conditions);
                // The two tab backgrounds are set the opposite way to the redemption_method case
                // below, and then the terms view at index 1 is shown.
                terms_and_conditions.setBackgroundResource(R.drawable.coupon_details_btn_redemption_method);
                setSubView(1);
                break;
            }

            case R.id.redemption_method:
            {
                // 兑换方法
                redemption_method.setBackgroundResource(R.drawable.coupon_details_btn_redemption_method);
                terms_and_conditions.setBackgroundResource(R.drawable.coupon_details_btn_terms_conditions);
                setSubView(0);
                break;
            }

            case R.id.top_bar_right_view:
            {
                E_CouponDetailActivity.this.finish();
                break;
            }

            default:
                break;
            }
        }
    }

    /**
     * Applies the same dimmed, unclickable, relabelled state as the redeemed branch of setData,
     * then shows a cancelable success dialog.
     */
    private void redeemedDialog() {
    	send_btn.setBackgroundResource(R.drawable.redeem_btn_dim);
        send_btn.setClickable(false);
        send_btn.setText(this.getString(R.string.offer_detai_already_redeemed));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(this.getString(R.string.offer_redeemed_success));
        builder.setCancelable(true);
        builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Clears the container first because a view can have only one parent; the index must be 0 or
     * 1, since views holds exactly two entries.
     */
    private void setSubView(int index) {
        this.viewIndex = index;
        e_coupon_top_banner_4.removeAllViews();
        e_coupon_top_banner_4.addView(views.get(viewIndex));
    }

    /**
     * Written by the PIN dialog's confirm action just before redemption reads it; if the user
     * confirms without typing, it holds an empty string.
     */
    private String pin;

    /**
     * The button slots are swapped: the negative slot carries the sure_positive label and triggers
     * redemption, and the positive slot carries cancel and only dismisses.
     */
    private void gotoRedemption() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText editText = new EditText(E_CouponDetailActivity.this);
        editText.setPadding(8, 10, 8, 10);
        editText.setFocusable(true);
        // Restricts the on-screen keyboard to digits for the PIN.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setView(editText);
        builder.setNegativeButton(this.getString(R.string.sure_positive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pin = editText.getText().toString();
                redemption();
            }
        }).setPositiveButton(this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        // 显示对话框
        alertDialog.show();
    }

    private void redemption() {
        // Sends the session id, the coupon id, the mobile number and the PIN just entered.
        mainApp.getMyClient().couponUse(msessionid, couponEntity.getId(), mobileno, pin, new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String msg) {
                showToast(R.string.offer_redeemed_fail);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    // A reply without "resultcode" shows nothing at all; only a present code
                    // chooses between the success and failure messages.
                    if (jo.has("resultcode")) {
                        int resultCode = jo.getInt("resultcode");
                        if (ResultUtil.isSuccess(resultCode)) {
                            showToast(R.string.offer_redeemed_success);
                            // Result 100 is returned to the caller, and it is set before the
                            // button is locked and the dialog is shown.
                            E_CouponDetailActivity.this.setResult(100);
                            redeemedDialog();
                        } else {
                            showToast(R.string.offer_redeemed_fail);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is reported like a failed redemption.
                    showToast(R.string.offer_redeemed_fail);
                    e.printStackTrace();
                }
            }

        });
    }
}
