/*
 * Lists the user's e-coupons and opens one in E_CouponDetailActivity. init sets up the top bar and
 * menus. If ISLOGIN is true, it also creates MyAdapter and the ImageLoader and asks
 * MyApiClient.getCouponList for coupons in en_US or zh_TW. The JSON "coupon" array is copied field
 * by field into entities, which the adapter reads directly. Without a login, init starts
 * LoginActivity with GET_CODE instead. onActivityResult clears entities and reruns init after a
 * login return or any return from the detail screen, and finishes otherwise.
 */
package com.melbeLio.e_coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbeLio.LoginActivity;
import com.melbeLio.R;
import com.melbeLio._AbstractActivity;
import com.melbeLio.api.net.MyApiClient;
import com.melbeLio.bean.E_CouponEntity;
import com.melbeLio.utils.ResultUtil;
import com.melbeLio.utils.ViewUtil;
import com.melbeLio.widget.TopbannerView;
import com.melbeLio.widget.Xlist.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class E_couponActivity extends _AbstractActivity {

    private TopbannerView top_bar;

    private XListView e_coupon_list;

    private MyAdapter myAdapter;

    /**
     * Written by the list callback and read by MyAdapter; it is cleared before each init rerun so
     * a reload does not append duplicates.
     */
    private ArrayList<E_CouponEntity> entities;

    DisplayImageOptions options;

    ImageLoader imageLoader;

    /**
     * Login request code, kept apart from 100, which marks the detail screen.
     */
    private static final int GET_CODE = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.ecoupon_list);
        super.onCreate(savedInstanceState);

        entities = new ArrayList<E_CouponEntity>();
        init();
    }

    private void init() {
        top_bar = (TopbannerView) findViewById(R.id.top_bar);
        e_coupon_list = (XListView) findViewById(R.id.e_coupon_list);
        top_bar.getSubTopBarLay().setVisibility(View.VISIBLE);
        top_bar.getRightTitle().setText(R.string.back_large);
        // The right title of the top bar closes the list.
        top_bar.getRightTitle().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // isSupreme is forced false only around initeSubTitle1textbyMine and then restored, so
        // that call always sees false while the rest of the activity keeps the real value.
        boolean tempIsSupreme = isSupreme;
        isSupreme = false;
        this.initeSubTitle1textbyMine(2);
        isSupreme = tempIsSupreme;
        this.initeButtomMenu(R.id.menulist_3, R.drawable.menu_icon_ecoupon_on);
        
        // 填充数据
        if (ISLOGIN) {
            final MyApiClient client = mainApp.getMyClient();
            // Only "eng" maps to en_US; every other language code requests zh_TW.
            String language = "eng".equals(rat.getCurrentLang()) ? "en_US" : "zh_TW";
            myAdapter = new MyAdapter(this);
            imageLoader = ImageLoader.getInstance();
            options = ViewUtil.getDisplayImageOptions();
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
            e_coupon_list.setAdapter(myAdapter);
            e_coupon_list.setOnItemClickListener(myAdapter);
            // Pull-to-refresh is off, so the list reloads only through init.
            e_coupon_list.setPullRefreshEnable(false);

            client.getCouponList(msessionid, mobileno, language, new AjaxCallBack<String>() {

                @Override
                public void onFailure(Throwable t, int errorNo, String msg) {
                    // Shows the message passed with the failure.
                    showToast(msg);
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(final String result) {
                    // getJSONArray throws if "coupon" is missing; any exception ends parsing
                    // silently, keeping entities added so far but skipping notifyDataSetChanged.
                    try {
                        JSONObject jo = new JSONObject(result);
                        if (jo.has("resultcode")) {
                            int resultCode = jo.getInt("resultcode");
                            if (ResultUtil.isSuccess(resultCode)) {
                                JSONArray couponJsonArray = jo.getJSONArray("coupon");
                                System.out.println("Response : "+couponJsonArray.toString());
                                for (int i = 0; i < couponJsonArray.length(); i++) {
                                    JSONObject couponObj = (JSONObject) couponJsonArray.get(i);
                                    E_CouponEntity entity = new E_CouponEntity();
                                    // Each field is copied only when present, so absent keys leave
                                    // the entity's defaults in place.
                                    if (couponObj.has("id")) {
                                        entity.setId(couponObj.getString("id"));
                                    }
                                    if (couponObj.has("type")) {
                                        // The detail screen shows its redeem button only when this
                                        // type is 1.
                                        entity.setType(couponObj.getInt("type"));
                                    }
                                    if (couponObj.has("title")) {
                                        entity.setTitle(couponObj.getString("title"));
                                    }
                                    if (couponObj.has("subtitle")) {
                                        entity.setSubTitle(couponObj.getString("subtitle"));
                                    }
                                    if (couponObj.has("offer_detail")) {
                                        entity.setOffer_detail(couponObj.getString("offer_detail"));
                                    }
                                    if (couponObj.has("address")) {
                                        entity.setAddress(couponObj.getString("address"));
                                    }
                                    if (couponObj.has("redemption_method")) {
                                        entity.setRedemption_method(couponObj.getString("redemption_method"));
                                    }
                                    if (couponObj.has("tnc")) {
                                        entity.setTnc(couponObj.getString("tnc"));
                                    }
                                    if (couponObj.has("hotline")) {
                                        entity.setHotline(couponObj.getString("hotline"));
                                    }
                                    if (couponObj.has("image")) {
                                        entity.setImage(couponObj.getString("image"));
                                    }
                                    if (couponObj.has("detail_image")) {
                                        entity.setDetail_image(couponObj.getString("detail_image"));
                                    }
                                    if (couponObj.has("dtstart")) {
                                        entity.setDtstart(couponObj.getString("dtstart"));
                                    }
                                    if (couponObj.has("dtend")) {
                                        entity.setDtend(couponObj.getString("dtend"));
                                    }
                                    if(couponObj.has("redeemed")) {
                                    	// Kept as a string; the detail screen compares it to
                                    	// "true".
                                    	entity.setRedeemed(couponObj.getString("redeemed"));
                                    }
                                    entities.add(entity);
                                }
                                // Refreshes the list once, after every coupon has been added.
                                myAdapter.notifyDataSetChanged();
                            } else {
                                // A non-success code shows the server's "msg" text instead of a
                                // list.
                                showToast(jo.getString("msg"));
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });
        } else {
            startActivityForResult(new Intent(this, LoginActivity.class), GET_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The superclass sees the result first, then this class decides whether to reload.
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == GET_CODE && ISLOGIN) {
            entities.clear();
            init();
        } else if (requestCode == 100) {
            entities.clear();
            init();
        } else {
            // A login return without ISLOGIN, or any other request code, closes the list.
            finish();
        }
    }

    /**
     * Per-row cache of child views, stored in the row's tag so recycled rows skip findViewById.
     */
    private final class ViewHold {
        private ImageView image;

        private TextView title;

        private TextView subTitle;
    }

    private class MyAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        private LayoutInflater layoutInflater;

        public MyAdapter(Context context) {
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return entities.size();
        }

        @Override
        public Object getItem(int arg) {
            return entities.get(arg);
        }

        @Override
        public long getItemId(int arg) {
            return arg;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold viewHold = null;
            // A new row is inflated only when there is no recycled view to reuse.
            if (convertView == null) {
                viewHold = new ViewHold();
                convertView = layoutInflater.inflate(R.layout.ecoupon_list_item, null);
                viewHold.image =  (ImageView) convertView.findViewById(R.id.image_url);
                viewHold.title = (TextView) convertView.findViewById(R.id.title);
                viewHold.subTitle = (TextView) convertView.findViewById(R.id.sub_title);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }

            E_CouponEntity e_CouponEntity = entities.get(position);
            viewHold.title.setText(e_CouponEntity.getTitle());
            viewHold.subTitle.setText(e_CouponEntity.getSubTitle());
            // imageLoader and options are set in the same logged-in branch that creates this
            // adapter, so they exist whenever rows are drawn.
            imageLoader.displayImage(e_CouponEntity.getImage(), viewHold.image, options);

            // Rows alternate by position: even positions use list_item_bg_white and odd ones
            // list_item_bg_black, e.g. positions 0, 1, 2 give white, black, white.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(getResources().getColor(R.color.list_item_bg_white));
            } else {
                convertView.setBackgroundColor(getResources().getColor(R.color.list_item_bg_black));
            }

            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Click positions are one ahead of entities: position 0 is ignored and position p
            // opens entities.get(p - 1), e.g. tapping position 3 opens index 2; positions above
            // entities.size() are ignored.
            if (position <= 0) {
                return;
            }
            if (position > entities.size()) {
                return;
            }
            E_CouponEntity entity = entities.get(position - 1);
            Intent intent = new Intent(_self, E_CouponDetailActivity.class);
            // Passed as a Serializable extra under the key "entity", which the detail screen reads
            // back with getSerializableExtra.
            intent.putExtra("entity", entity);
            // Request code 100 is the one onActivityResult answers by clearing the list and
            // reloading.
            startActivityForResult(intent, 100);
        }

    }

}
