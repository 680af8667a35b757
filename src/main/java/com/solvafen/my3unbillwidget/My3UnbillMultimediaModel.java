/*
 * Holds one multimedia usage response parsed from a JSON object: a result code, a display message,
 * three usage figures, sub-items, a total and a remark. The constructor reads each field by a
 * fixed JSON key. It passes the figures through removeUnitString, which strips unit text so only
 * the number remains. getSubItems turns the subItems array into single-entry maps. The activity
 * reads the result through the getters, and the setters only overwrite fields.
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

public class My3UnbillMultimediaModel {

	/**
	 * The activity treats "0", compared ignoring case, as usable; any other value makes it show
	 * displayMsg instead.
	 */
	private String resultCode;
	private String displayMsg;
	private String intraMMS;
	private String interOperatorMMS;
	private String internationMMS;
	private ArrayList<Map<String,String>> items;
	private String total;
	private String remark;
	private final static String TAG = "My3UnbillMultimediaModel";
	
	/**
	 * Fields are read in order, and an exception is logged, not thrown. A missing or mistyped key
	 * therefore leaves that field and every later one null. A response without Remark keeps
	 * everything else. One without subItems also loses total and remark.
	 */
	public My3UnbillMultimediaModel(JSONObject jsonObject) {
		super();
		try {
			this.resultCode = jsonObject.getString("resultcode");
			this.displayMsg = jsonObject.getString("displayMsg");
			this.intraMMS = this.removeUnitString(jsonObject.getString("Intra MMS/Multimedia content (M)"));
			this.interOperatorMMS = this.removeUnitString(jsonObject.getString("Inter-Operator MMS (M*)"));
			this.internationMMS = this.removeUnitString(jsonObject.getString("International MMS (M+$3 surcharge)"));
			this.items =  getSubItems(jsonObject.getJSONArray("subItems"));
			this.total = this.removeUnitString(jsonObject.getString("Total Multimedia content usage"));
			this.remark = jsonObject.getString("Remark");
		} catch (Exception e) {
			Log.i(TAG, ExceptionToString.convert(e));
		}
	}
	
	/**
	 * Each key of each array element becomes its own single-entry map, in the order the element's
	 * keys iterate, so an element with two keys adds two maps. An empty array returns null rather
	 * than an empty list. A failure partway returns the maps added so far.
	 */
	private ArrayList<Map<String,String>> getSubItems(JSONArray jsonArray){
		ArrayList<Map<String,String>> items = null;
		Map<String,String> map = null;
			try {
				for (int i=0; i < jsonArray.length(); i++){
					JSONObject jsonResponse =jsonArray.getJSONObject(i);
					Log.i(TAG, "jsonResponse:" + jsonResponse);
					if (items == null)
						items = new ArrayList<Map<String,String>>();
					Iterator<String> key = jsonResponse.keys();
					while (key.hasNext()) {
						map = new HashMap<String,String>();
						String keyString = key.next();
						map.put(keyString, this.removeUnitString(jsonResponse.getString(keyString)));
						items.add(map);
						}
					}
			} catch (Exception e) {
				Log.i(TAG, ExceptionToString.convert(e));
			}
      
		return items;
	}
	
	/**
	 * Removes every occurrence of the word unit and of a fixed three-character sequence, then
	 * trims, so "12 unit" becomes "12". Null input returns null.
	 */
	private String removeUnitString(String unit){
		String content = null;
		try {     
			if (unit !=null)
	            content = unit.replaceAll("unit","").replaceAll("\ufffd\ufffd\ufffd","").trim();

		} catch (Exception e) {
			Log.i(TAG, ExceptionToString.convert(e));
		}

		return content;
	}
	
	/**
	 * @return the resultCode
	 */
	public String getResultCode() {
		return resultCode;
	}
	/**
	 * @param resultCode the resultCode to set
	 */
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	/**
	 * @return the displayMsg
	 */
	public String getDisplayMsg() {
		return displayMsg;
	}
	/**
	 * @param displayMsg the displayMsg to set
	 */
	public void setDisplayMsg(String displayMsg) {
		this.displayMsg = displayMsg;
	}
	/**
	 * @return the intraMMS
	 */
	public String getIntraMMS() {
		return intraMMS;
	}
	/**
	 * @param intraMMS the intraMMS to set
	 */
	public void setIntraMMS(String intraMMS) {
		this.intraMMS = intraMMS;
	}
	/**
	 * @return the interOperatorMMS
	 */
	public String getInterOperatorMMS() {
		return interOperatorMMS;
	}
	/**
	 * @param interOperatorMMS the interOperatorMMS to set
	 */
	public void setInterOperatorMMS(String interOperatorMMS) {
		this.interOperatorMMS = interOperatorMMS;
	}
	/**
	 * @return the internationMMS
	 */
	public String getInternationMMS() {
		return internationMMS;
	}
	/**
	 * @param internationMMS the internationMMS to set
	 */
	public void setInternationMMS(String internationMMS) {
		this.internationMMS = internationMMS;
	}
	/**
	 * @return the items
	 */
	public ArrayList<Map<String, String>> getItems() {
		return items;
	}
	/**
	 * @param items the items to set
	 */
	public void setItems(ArrayList<Map<String, String>> items) {
		this.items = items;
	}
	/**
	 * @return the total
	 */
	public String getTotal() {
		return total;
	}
	/**
	 * @param total the total to set
	 */
	public void setTotal(String total) {
		this.total = total;
	}
	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}
	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	
	
}
