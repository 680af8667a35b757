/*
 * Holds a static JSON tree of shops and reads it by category index i and region index j. Each
 * category has a "cat" name and a "catContent" array of regions, and each region has its own "cat"
 * name and a "shop" array. Accessors turn JSON errors into "" or 0, and the list builders wrap
 * shop objects in shopItem. shopList must be assigned before any call, because every method
 * reaches it through getTypeCount or direct access. distanceCalculator works apart from the tree
 * and returns a great-circle distance in kilometres.
 */
package com.melbeLio.shop;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ShopList {
	public static JSONArray shopList;
	public static shopItem currentShopItem;

	/**
	 * Throws NullPointerException if shopList has not been assigned.
	 */
	public static int getTypeCount() {

		return shopList.length();
	}

	public static String getTypeName(int i) {

		// An index at or past the count gives ""; a negative index reaches getJSONObject, whose
		// JSONException is also turned into "".
		if (i < getTypeCount()) {
			try {
				return shopList.getJSONObject(i).getString("cat");
			} catch (JSONException e) {
				return "";
			}
		} else {

			return "";
		}
	}

	public static int getRegionCountByType(int i) {

		try {
			return shopList.getJSONObject(i).getJSONArray("catContent")
					.length();
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static String getRegionNameByType(int i, int j) {

		if (j < getRegionCountByType(i)) {
			try {
				return shopList.getJSONObject(i).getJSONArray("catContent")
						.getJSONObject(j).getString("cat");
			} catch (JSONException e) {

			}
		}

		return "";
	}

	public static int getListCountByTypeRegion(int i, int j) {
		try {
			return shopList.getJSONObject(i).getJSONArray("catContent")
					.getJSONObject(j).getJSONArray("shop").length();
		} catch (JSONException e) {
			return 0;
		}
	}

	/**
	 * The second shopItem argument is i here, whereas getSupremeList passes 1 and getAllList
	 * passes 2.
	 */
	public static ArrayList<shopItem> getListByTypeRegion(int i, int j) {
		ArrayList<shopItem> shopItems = new ArrayList<shopItem>();

		if (getListCountByTypeRegion(i, j) > 0) {

			try {
				// The count is re-read on every iteration; a JSONException part-way through
				// returns only the items built so far.
				for (int k = 0; k < getListCountByTypeRegion(i, j); k++) {
					shopItems.add(new shopItem(shopList.getJSONObject(i)
							.getJSONArray("catContent").getJSONObject(j)
							.getJSONArray("shop").getJSONObject(k),
							i));
				}

			} catch (JSONException e) {

			}

		}
		return shopItems;
	}

	/**
	 * Walks every category, region and shop and keeps only the items whose isSupreme is true,
	 * built with 1 as the second argument.
	 */
	public static ArrayList<shopItem> getSupremeList() {
		ArrayList<shopItem> shopItems = new ArrayList<shopItem>();

		for (int i = 0; i < getTypeCount(); i++) {

			if (getRegionCountByType(i) > 0) {

				Log.i("TAG", "jordan: i: " + getTypeCount() + ", "
						+ i + ", " + getRegionCountByType(i));
				for (int j = 0; j < getRegionCountByType(i); j++) {

					if (getListCountByTypeRegion(i, j) > 0) {

						try {

							for (int k = 0; k < getListCountByTypeRegion(i, j); k++) {
								shopItem shopItem = new shopItem(shopList
										.getJSONObject(i)
										.getJSONArray("catContent")
										.getJSONObject(j).getJSONArray("shop")
										.getJSONObject(k),
										1);
								if (shopItem.isSupreme) {
									shopItems.add(shopItem);
								}
							}

						} catch (JSONException e) {
						}
					}
				}
			}
		}

		return shopItems;
	}

	public static ArrayList<shopItem> getAllList() {
		ArrayList<shopItem> shopItems = new ArrayList<shopItem>();
		ArrayList<shopItem> shopItems_Supreme = new ArrayList<shopItem>();

		for (int i = 0; i < getTypeCount(); i++) {

			if (getRegionCountByType(i) > 0) {

				Log.i("TAG", "jordan: i: " + getTypeCount() + ", "
						+ i + ", " + getRegionCountByType(i));
				for (int j = 0; j < getRegionCountByType(i); j++) {

					if (getListCountByTypeRegion(i, j) > 0) {

						try {

							for (int k = 0; k < getListCountByTypeRegion(i, j); k++) {
								shopItem shopItem = new shopItem(shopList
										.getJSONObject(i)
										.getJSONArray("catContent")
										.getJSONObject(j).getJSONArray("shop")
										.getJSONObject(k),
										2);
								// Supreme shops stay in the list but are given intBranchType 1;
								// the others keep whatever the shopItem constructor assigned when
								// it was passed 2.
								if (shopItem.isSupreme) {
									shopItem.intBranchType=1;
								}
								shopItems.add(shopItem);
							}

						} catch (JSONException e) {
						}
					}
				}
			}
		}

		return shopItems;
	}

	private static double convertDegreesToRadians(double degrees)
    {
        // For example 180 degrees gives Math.PI and 90 gives Math.PI / 2.
        return degrees  * Math.PI / 180;
    }
 
    public static double distanceCalculator(
		double myLatitude,
		double myLongitude,
		double venueLatitude,
		double venueLongitude	
	){
		 
        double myLatRad = convertDegreesToRadians(myLatitude);
        double myLngRad = convertDegreesToRadians(myLongitude);
 
        double venueLatRad = convertDegreesToRadians(venueLatitude);
        double venueLngRad = convertDegreesToRadians(venueLongitude);

        // The three terms form the dot product of the two positions as unit vectors, which is the
        // cosine of the central angle. Math.min(1, ...) caps rounding overshoot, so two identical
        // points give acos(1) = 0 instead of NaN. For example (0,0) to (0,90) gives a dot product
        // of 0, an angle of π/2 and about 10019 km at a radius of 6378.1.
        double distance = (
            Math.acos(Math.min(1,
                Math.cos(myLatRad)*Math.cos(myLngRad)*Math.cos(venueLatRad)* Math.cos(venueLngRad)+
                Math.cos(myLatRad)*Math.sin(myLngRad)*Math.cos(venueLatRad)* Math.sin(venueLngRad)+
                Math.sin(myLatRad)*Math.sin(venueLatRad)
                ))
            )*6378.1; // km
        
        return distance;
	}
	
}
