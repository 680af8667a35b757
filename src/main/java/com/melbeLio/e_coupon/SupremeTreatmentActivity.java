/*
 * Shows the member's card with name, number and expiry laid over a card image, and below it a list
 * of treatments fetched from the server. onCreate wires the views and adapter first and then
 * starts the request. The success callback parses the JSON into mSupremeListResponse and appends
 * one local entry, and rebindViews then pushes the result into the texts and the adapter. Item
 * clicks read the same response object, so the adapter and the click handler share one list and
 * their positions line up.
 */
package com.melbeLio.e_coupon;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melbeLio.InAppbroswerActivity;
import com.melbeLio.R;
import com.melbeLio._AbstractActivity;
import com.melbeLio.api.net.MyApiClient;
import com.melbeLio.bean.SupremeListResponse;
import com.melbeLio.widget.TopbannerView;

import java.lang.reflect.Type;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class SupremeTreatmentActivity extends _AbstractActivity {
    private ListView mSupremeTreatmentList;
    private TextView mExpiredDateTV;
    private TextView mVipNameTV;
    private TextView mVipNumberTV;
    private TopbannerView mTopbar;
    private ImageView mSupremeCardIV;
    private SupremeListAdapter mSupremeListAdapter;

    /**
     * Null until a successful response is parsed; rebindViews does nothing while it is null.
     */
    private SupremeListResponse mSupremeListResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supremetreatment_list);
        initViews();
        // The fetch runs after initViews because its callback writes to the text views and adapter
        // created there.
        getSupremeTreatmentList();
    }

    private void initViews() {
        mVipNameTV = (TextView) findViewById(R.id.tv_vip_name);
        mVipNumberTV = (TextView) findViewById(R.id.tv_vip_vip_number);
        mExpiredDateTV = (TextView) findViewById(R.id.tv_exprired_date);
        mTopbar = (TopbannerView) findViewById(R.id.top_bar);
        mTopbar.getSubTopBarLay().setVisibility(View.VISIBLE);
        mTopbar.getRightTitle().setText(R.string.back_large);
        mSupremeCardIV = (ImageView) findViewById(R.id.iv_supreme_card);
        mTopbar.getRightTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initeSubTitle1textbyMine(2);
        initeButtomMenu(R.id.menulist_3, R.drawable.menu_icon_ecoupon_on);
        // size the card image and position the overlaid texts relative to its measured width
        mSupremeCardIV.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs only once. The layout changes below
                // trigger a new layout pass that would otherwise call it again.
                mSupremeCardIV.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = mSupremeCardIV.getLayoutParams();
                float width = mSupremeCardIV.getMeasuredWidth();
                // Height follows the measured width. For example, a width of 1000 gives a height
                // of 620, a left margin of 75 for all three texts, a name top margin of 258 and an
                // expiry top margin of 527.
                float height = 0.62f * width;
                layoutParams.height = (int) height;
                mSupremeCardIV.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams vipNameParams = (RelativeLayout.LayoutParams) mVipNameTV.getLayoutParams();
                final int left = (int) (width * 0.07592f);
                vipNameParams.leftMargin = left;
                vipNameParams.topMargin = (int) (0.41678f * height);
                mVipNameTV.setLayoutParams(vipNameParams);

                RelativeLayout.LayoutParams vipNumberParams = (RelativeLayout.LayoutParams) mVipNumberTV.getLayoutParams();
                // The number keeps its existing top margin; only its left edge is aligned with the
                // name.
                vipNumberParams.leftMargin = left;
                mVipNumberTV.setLayoutParams(vipNumberParams);

                RelativeLayout.LayoutParams expiredDateParams = (RelativeLayout.LayoutParams) mExpiredDateTV.getLayoutParams();
                expiredDateParams.leftMargin = left;
                expiredDateParams.topMargin = (int) (height * 0.85f);
                mExpiredDateTV.setLayoutParams(expiredDateParams);
            }
        });
        mSupremeTreatmentList = (ListView) findViewById(R.id.supreme_treatment_list);
        mSupremeListAdapter = new SupremeListAdapter(this);
        mSupremeTreatmentList.setAdapter(mSupremeListAdapter);
        mSupremeTreatmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // An id of -1 routes to E_couponActivity; any other id opens the entry's URL in
                // the in-app browser with INDEX 2. Rows exist only after a response has been
                // parsed, so mSupremeListResponse is set by the time a click arrives.
                if (mSupremeListResponse.getSupreme_treatment().get(position).getId() == -1) {
                    intent = new Intent(SupremeTreatmentActivity.this, E_couponActivity.class);
                } else {
                    intent = new Intent(SupremeTreatmentActivity.this, InAppbroswerActivity.class);
                    intent.putExtra("URL", mSupremeListResponse.getSupreme_treatment().get(position).getUrl());
                    intent.putExtra("INDEX", 2);
                }
                startActivity(intent);
            }
        });
    }

    private void rebindViews() {
        if (mSupremeListResponse != null) {
            final SupremeListResponse.Supreme supreme = mSupremeListResponse.getSupreme();
            mVipNameTV.setText(supreme.getName());
            mVipNumberTV.setText(supreme.getVip_number());
            // The expiry date fills the placeholder of the expires_end_at string resource.
            mExpiredDateTV.setText(this.getResources().getString(R.string.expires_end_at, supreme.getExprired_date()));
            mSupremeListAdapter.setData(mSupremeListResponse.getSupreme_treatment());
        }
    }

    private void getSupremeTreatmentList() {
        MyApiClient client = mainApp.getMyClient();
        // The request language is en_US when the app language is eng, and zh_TW for any other
        // language.
        String lang = "eng".equals(rat.getCurrentLang()) ?
                "en_US" : "zh_TW";
        client.getSupremeTreatmentList(mobileno, lang, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                showLoading("", "", null);
            }

            @Override
            public void onSuccess(String t) {
                dismissLoading();
                // An empty body is ignored and leaves the screen as it was before the request.
                if (!TextUtils.isEmpty(t)) {
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<SupremeListResponse>() {
                        }.getType();

                        mSupremeListResponse = gson.fromJson(t, type);
                        List<SupremeListResponse.SupremeTreatment> treatments = mSupremeListResponse.getSupreme_treatment();
                        // The local entry is added only when the response has a list. Without one,
                        // the adapter is handed null and keeps showing no rows.
                        if (treatments != null) {
                            // extra entry (id -1) that opens the e-coupon screen
                            SupremeListResponse.SupremeTreatment item = new SupremeListResponse.SupremeTreatment();
                            // The title follows the current language, matching the request
                            // language chosen above.
                            item.setTitle("eng".equals(rat.getCurrentLang()) ? "3 Exclusive Promotion" : "3客戶「尊享優惠」");
                            item.setId(-1);
                            treatments.add(item);
                        }
                        // Called after the entry is appended, so the adapter's count already
                        // includes it.
                        rebindViews();
                    } catch (Exception e) {
                        // A parse failure is only printed, and whatever was already bound stays on
                        // screen.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failed request only hides the loading indicator; nothing is shown in its
                // place.
                dismissLoading();
            }
        });
    }
}
