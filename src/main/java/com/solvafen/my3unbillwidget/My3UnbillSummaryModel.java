/*
 * Holds one unbilled-summary response. The JSON constructor copies values from the service's keys,
 * the two-string constructor sets only a result code and message, and the other members are plain
 * getters and setters. The activity reads resultCode to decide success ("0") and the remaining
 * fields for display, storage and broadcast.
 */
package com.solvafen.my3unbillwidget;

import org.json.JSONObject;

public class My3UnbillSummaryModel {

	/**
	 * The activity treats "0" as success and any other value as an error whose text is
	 * reqDetailConfirmMsg.
	 */
	private String            resultCode;
	private String            reqDetailConfirmMsg;
	private String            smsInteroperator;
	private String            smsInternational;
	private String            smsIntraoperator;
	private String            dataCutoffDate;
	private String            callcutoffdate;
	private String            cyclestartdate;
	private String            multimediacontent;
	private String            textcontent;
	private String            videocall;
	private String            voice_basiccalltime;
	private String            voice_intra_3calltime;
	private String            voice_totalcalltime;
	/**
	 * The activity divides this by 1024 once for MB and again for GB. It also stores and
	 * broadcasts the raw value.
	 */
	private int               wirelesslocaldata;
	private String            sessionID;
	
	/**
	 * Leaves every String field null and wirelesslocaldata at 0.
	 */
	public My3UnbillSummaryModel(){
		
	}

	/**
	 * Keys are read in order, and the names differ from the fields and must match exactly, e.g.
	 * SMS_Inter_Operator. The first missing or wrongly typed key throws JSONException, which is
	 * caught, so that field and all later ones stay null or 0 while earlier ones are kept. Because
	 * resultcode and reqDetailConfirmMsg come first, an error response carrying only those two
	 * still gives a usable code and message.
	 */
	public My3UnbillSummaryModel(JSONObject jsonObj) {

		try {
			resultCode = jsonObj.getString("resultcode");
			reqDetailConfirmMsg = jsonObj.getString("reqDetailConfirmMsg");
			smsInteroperator = jsonObj.getString("SMS_Inter_Operator");
			smsInternational = jsonObj.getString("SMS_International");
			smsIntraoperator = jsonObj.getString("SMS_Intra_Operator");
			dataCutoffDate = jsonObj.getString("dataCutoffDate");
			callcutoffdate = jsonObj.getString("callCutoffDate");
			cyclestartdate = jsonObj.getString("cycleStartDate");
			multimediacontent = jsonObj.getString("multimediaContent");
			textcontent = jsonObj.getString("textContent");
			videocall = jsonObj.getString("videoCall");
			voice_basiccalltime = jsonObj.getString("voice_BasicCallTime");
			voice_intra_3calltime = jsonObj.getString("voice_Intra_3CallTime");
			voice_totalcalltime = jsonObj.getString("voice_TotalCallTime");
			// getInt accepts a number or a numeric string and drops any fraction, so 1536.9
			// becomes 1536.
			wirelesslocaldata = jsonObj.getInt("wirelessLocalData");
			sessionID=jsonObj.getString("sessionid");
		} catch (Exception e) {
			// The error is printed, not rethrown, so a caller cannot tell a partly filled model
			// from a complete one.
			e.printStackTrace();
		}
	}

	/**
	 * Builds a model carrying only a result code and message; all other fields stay null or 0.
	 */
	public My3UnbillSummaryModel(String resultCode, String reqDetailConfirmMsg) {
		this.resultCode = resultCode;
		this.reqDetailConfirmMsg = reqDetailConfirmMsg;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getReqDetailConfirmMsg() {
		return reqDetailConfirmMsg;
	}

	public void setReqDetailConfirmMsg(String reqDetailConfirmMsg) {
		this.reqDetailConfirmMsg = reqDetailConfirmMsg;
	}

	public String getSmsInteroperator() {
		return smsInteroperator;
	}

	public void setSmsInteroperator(String smsInteroperator) {
		this.smsInteroperator = smsInteroperator;
	}

	public String getSmsInternational() {
		return smsInternational;
	}

	public void setSmsInternational(String smsInternational) {
		this.smsInternational = smsInternational;
	}

	public String getSmsIntraoperator() {
		return smsIntraoperator;
	}

	public void setSmsIntraoperator(String smsIntraoperator) {
		this.smsIntraoperator = smsIntraoperator;
	}

	public String getDataCutoffDate() {
		return dataCutoffDate;
	}

	public void setDataCutoffDate(String dataCutoffDate) {
		this.dataCutoffDate = dataCutoffDate;
	}

	public String getCallcutoffdate() {
		return callcutoffdate;
	}

	public void setCallcutoffdate(String callcutoffdate) {
		this.callcutoffdate = callcutoffdate;
	}

	public String getCyclestartdate() {
		return cyclestartdate;
	}

	public void setCyclestartdate(String cyclestartdate) {
		this.cyclestartdate = cyclestartdate;
	}

	public String getMultimediacontent() {
		return multimediacontent;
	}

	public void setMultimediacontent(String multimediacontent) {
		this.multimediacontent = multimediacontent;
	}

	public String getTextcontent() {
		return textcontent;
	}

	public void setTextcontent(String textcontent) {
		this.textcontent = textcontent;
	}

	public String getVideocall() {
		return videocall;
	}

	public void setVideocall(String videocall) {
		this.videocall = videocall;
	}

	public String getVoice_basiccalltime() {
		return voice_basiccalltime;
	}

	public void setVoice_basiccalltime(String voice_basiccalltime) {
		this.voice_basiccalltime = voice_basiccalltime;
	}

	public String getVoice_intra_3calltime() {
		return voice_intra_3calltime;
	}

	public void setVoice_intra_3calltime(String voice_intra_3calltime) {
		this.voice_intra_3calltime = voice_intra_3calltime;
	}

	public String getVoice_totalcalltime() {
		return voice_totalcalltime;
	}

	public void setVoice_totalcalltime(String voice_totalcalltime) {
		this.voice_totalcalltime = voice_totalcalltime;
	}

	public int getWirelesslocaldata() {
		return wirelesslocaldata;
	}

	public void setWirelesslocaldata(int wirelesslocaldata) {
		this.wirelesslocaldata = wirelesslocaldata;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}
}
