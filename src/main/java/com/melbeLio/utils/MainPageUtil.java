/*
 * Builds the main-page tiles from two parallel resource arrays, pairing the icon and title at each
 * position into a MainPageEntity.
 */
package com.melbeLio.utils;

import com.melbeLio.R;
import com.melbeLio.bean.MainPageEntity;

import java.util.ArrayList;

public class MainPageUtil {

    /**
     * Icons in display order, twelve entries.
     */
    private static int[] itemImages = {
            R.drawable.main_content_icon_exclusive_services,
            R.drawable.main_content_icon_3promotion,
            R.drawable.main_content_icon_e_coupon,
            R.drawable.main_content_icon_prepaid_servixe,
            R.drawable.main_content_icon_roaming_idd,
            R.drawable.main_content_icon_call_forward,
            R.drawable.main_content_icon_bill,
            R.drawable.main_content_icon_payment_method,
            R.drawable.main_content_icon_ichat,
            R.drawable.main_content_icon_profile,
            R.drawable.main_content_icon_shop_contact_us,
            R.drawable.main_content_icon_settings
    };
    /**
     * Must keep the same length and order as itemImages. The loop below indexes it by image
     * position, so a shorter array throws ArrayIndexOutOfBoundsException.
     */
    private static int[] itemTitls = {
            R.string.main_page_item1,
            R.string.main_page_item2,
            R.string.main_page_item3,
            R.string.main_page_item4,
            R.string.main_page_item5,
            R.string.main_page_item6,
            R.string.main_page_item7,
            R.string.main_page_item8,
            R.string.main_page_item9,
            R.string.main_page_item10,
            R.string.main_page_item11,
            R.string.main_page_item12
    };

    public static ArrayList<MainPageEntity> getMainPagesEntities() {
        // A fresh list and fresh entities are made on every call, so callers may change them
        // freely.
        ArrayList<MainPageEntity> arrayList = new ArrayList<MainPageEntity>();
        for (int i = 0; i < itemImages.length; i++) {
            MainPageEntity mainPageEntity = new MainPageEntity();
            mainPageEntity.setImageResId(itemImages[i]);
            mainPageEntity.setTitleResId(itemTitls[i]);
            arrayList.add(mainPageEntity);
        }
        return arrayList;
    }

    public static int[] getMainPagesTitles() {
        // Returns the shared static array itself, so a caller's writes change the titles that
        // later tiles get.
        return itemTitls;
    }
}
