/*
 * Holds one shop parsed from a JSON object; each key read is required, and a missing one makes the
 * constructor throw JSONException.
 */
package com.melbeLio.shop;

import org.json.JSONException;
import org.json.JSONObject;

public class shopItem {

	public shopItem(JSONObject json,int type) throws JSONException {
		strAddress = json.getString("address");
		// isSupreme follows the JSON type field, while intBranchType takes the constructor
		// argument.
		isSupreme =(json.getInt("type") == 1) ? true : false;
		strMon = json.getString("shour_weekday");
		strSun = json.getString("shour_sun");
		
		dbLon = json.getDouble("lon");
		dbLat = json.getDouble("lat");
		intBranchType = type;
	}

	public String strAddress;
	public boolean isSupreme;

	public String strMon;
	public String strSun;
	
	public double dbLon;
	public double dbLat;
	
	public int intBranchType;
}
