/*
 * Turns a JSON usage response into string fields, stripping unit text from the numeric values. The
 * constructor reads keys in a fixed order inside one try block, so a missing key ends reading
 * there and leaves later fields null. Sub-items become a list of one-entry maps. The constructor
 * never sets interOperatorSMS or internationSMS; only their setters do.
 */
package com.solvafen.my3unbillwidget;

import android.util.Log;

import com.solvafen.utils.ExceptionToString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class My3UnbillTextModel {
	private static final String TAG = "My3UnbillTextModel";
	private String resultCode;
	private String displayMsg;
	private String intraSMS;
	private String interOperatorSMS;
	private String internationSMS;
	private ArrayList<Map<String, String>> items;
	private String total;
	private String remark;

	/**
	 * getString and getJSONArray throw on a missing key; if subItems is absent, resultCode,
	 * displayMsg and intraSMS are set while items, total and remark stay null. The exception is
	 * printed, not rethrown.
	 */
	public My3UnbillTextModel(JSONObject json) {
		try {
			this.resultCode = json.getString("resultcode");
			this.displayMsg = json.getString("displayMsg");
			this.intraSMS = removeUnitString(json
					.getString("IText Content (T)"));
			JSONArray jsonArray = json.getJSONArray("subItems");
			items = getSubItems(jsonArray);
			this.total = removeUnitString(json
					.getString("Total Text content usage"));
			this.remark = json.getString("Remark");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null rather than an empty list for an empty array. Each key of each element becomes
	 * its own map, so an element with a = 1 unit and b = 2 yields two maps, a = 1 and b = 2, in
	 * the order keys() gives. A failure stops the loop and returns what was collected so far.
	 */
	private ArrayList<Map<String, String>> getSubItems(JSONArray jsonArray) {
		ArrayList<Map<String, String>> result = null;
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonResponse = jsonArray.getJSONObject(i);
				Log.i(TAG, "jsonResponse:" + jsonResponse);
				if (result == null) {
					result = new ArrayList<Map<String, String>>();
				}
				Iterator<String> it = jsonResponse.keys();
				while(it.hasNext()){
					Map<String, String> map = new HashMap<String, String>();
					String key =  it.next();
					String value = jsonResponse.getString(key);
					map.put(key, removeUnitString(value));
					result.add(map);
				}
			}
		} catch (Exception e) {
			Log.i(TAG, ExceptionToString.convert(e));
		}
		
		return result;
	}
	
	/**
	 * Removes every occurrence of unit and of a fixed character sequence, then trims, so 12 unit
	 * becomes 12; null input returns null.
	 */
	private String removeUnitString(String original){
		String result = null;
		if(original != null){
			try{
				result = original.replaceAll("unit", "").replaceAll("\ufffd\ufffd\ufffd", "").trim();
			}catch(Exception e){
				Log.i(TAG, ExceptionToString.convert(e));
			}
		}
		return result;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getDisplayMsg() {
		return displayMsg;
	}

	public void setDisplayMsg(String displayMsg) {
		this.displayMsg = displayMsg;
	}

	public String getIntraSMS() {
		return intraSMS;
	}

	public void setIntraSMS(String intraSMS) {
		this.intraSMS = intraSMS;
	}

	public String getInterOperatorSMS() {
		return interOperatorSMS;
	}

	public void setInterOperatorSMS(String interOperatorSMS) {
		this.interOperatorSMS = interOperatorSMS;
	}

	public String getInternationSMS() {
		return internationSMS;
	}

	public void setInternationSMS(String internationSMS) {
		this.internationSMS = internationSMS;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public ArrayList<Map<String, String>> getItems() {
		return items;
	}

	public void setItems(ArrayList<Map<String, String>> items) {
		this.items = items;
	}

}
