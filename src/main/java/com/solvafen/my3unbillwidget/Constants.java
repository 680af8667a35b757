/*
 * Holds shared values: a six-hour refresh interval in two units, a 1024 divisor for byte
 * conversion, intent action names, a preferences name and a banner address.
 */
package com.solvafen.my3unbillwidget;

public class Constants {
	/**
	 * 1000 × 60 × 60 × 6 = 21,600,000 ms, the same six hours that the next line gives as 21,600
	 * seconds.
	 */
	public static final long updateTimInMillise = 1000 * 60 * 60 * 6;
	public static final int updateTimInSec = 60 * 60 * 6;
	public static final int ByteConvert = 1024;

	public static final String ACTION_WIDGET_USAGE_UPDATE_FROM_ALARM  = "ACTION_WIDGET_USAGE_UPDATE_FROM_ALARM";
	public static final String ACTION_WIDGET_STATE_UPDATE_FROM_ALARM  = "ACTION_WIDGET_STATE_UPDATE_FROM_ALARM";
	public static final String ACTION_WIDGET_UPDATE_FROM_ALARM  = "ACTION_WIDGET_UPDATE_FROM_ALARM";

	public static final String ACTION_WIDGET_UPDATE_FROM_ALARM_STATE = "ACTION_WIDGET_UPDATE_FROM_ALARM_STATE";
	public static final String ACTION_WIDGET_UPDATE_FROM_ACTIVITY  = "ACTION_WIDGET_UPDATE_FROM_ACTIVITY";

	public static final String PREFS = "MY3_UNBILL_PREFS";
	/**
	 * The host is read from a system property when set, else the fixed address, and is resolved
	 * once when the class loads.
	 */
	public static final String MY3_BANNER_URL = "http://" + System.getProperty("standin.ip", "172.20.69.95") + "/iPhoneWebview/banner.jsp";
	
}
