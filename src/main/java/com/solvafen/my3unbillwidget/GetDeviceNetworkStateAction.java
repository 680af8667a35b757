/*
 * Takes a snapshot of the device's mobile network state once, in the constructor, from the Android
 * connectivity and telephony services, and exposes it through plain getters and setters. Roaming
 * comes from the active network, country and operator values come from the telephony service, and
 * the network type is reduced to a coarse generation label such as "3G". The setters let callers
 * overwrite any captured value afterwards.
 */
package com.solvafen.my3unbillwidget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.solvafen.utils.ExceptionToString;

public class GetDeviceNetworkStateAction {
	private static final String TAG = "GetDeviceNetworkStateAction";
	public static final String NETWORK_1X_RTT  = "1xRTT  (2G - Transitional)";
	public static final String NETWORK_CDMA  = "CDMA: Either IS95A or IS95B (2G)";
	public static final String NETWORK_EDGE  = "EDGE (2.75G)";
	public static final String NETWORK_EHRPD  = "EHRPD (3G)";
	public static final String NETWORK_EVDO_0  = "EVDO revision 0 (3G)";
	public static final String NETWORK_EVDO_A  = "EVDO revision A (3G - Transitional)";
	public static final String NETWORK_EVDO_B  = "EVDO revision B (3G - Transitional)";
	public static final String NETWORK_GPRS  = "GPRS (2.5G)";
	public static final String NETWORK_HSDPA  = "HSDPA (3G - Transitional)";
	public static final String NETWORK_HSPA  = "HSPA (3G - Transitional)";
	public static final String NETWORK_HSPAP  = "HSPAP (3G)";
	public static final String NETWORK_HSUPA  = "HSUPA (3G - Transitional)";
	public static final String NETWORK_IDEN  = "iDen (2G)";
    public static final String NETWORK_LTE = "LTE (4G)";
    public static final String NETWORK_UMTS = "UMTS (3G)";
	public static final String NETWORK_UNKOWN = "Unknown";
	
	/**
	 * These five fields are filled only by the constructor; after a failure part-way through, the
	 * remaining ones hold false or null.
	 */
	private boolean isRoaming;
	private String country;
	private String operator;
	private String operatorName;
	private String networkType;
	
	public boolean isRoaming() {
		return isRoaming;
	}

	public void setRoaming(boolean isRoaming) {
		this.isRoaming = isRoaming;
	}

	public String getCountry() {
		return country;
	}


	public void setCountry(String country) {
		this.country = country;
	}


	public String getOperator() {
		return operator;
	}


	public void setOperator(String operator) {
		this.operator = operator;
	}


	public String getOperatorName() {
		return operatorName;
	}


	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}


	public String getNetworkType() {
		return networkType;
	}


	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}


	/**
	 * Reads every value synchronously. The order matters on failure: fields set before an
	 * exception keep their values, while later ones stay null.
	 */
	public GetDeviceNetworkStateAction(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();

			// With no active network, getActiveNetworkInfo returns null and isRoaming keeps its
			// default of false.
			if(ni != null) {
				setRoaming(ni.isRoaming());
			}
			
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					
			String datainfo = tm.getNetworkCountryIso();
			
			// Null or empty results are normalised to "", so a run that completes never leaves
			// country, operator or operator name null.
			if (datainfo == null || datainfo.length() <= 0) { 
				datainfo = "";	
			}
			setCountry(datainfo);
			
			// getNetworkOperator gives the numeric MCC+MNC code, whereas the next call gives the
			// display name.
			datainfo = tm.getNetworkOperator();
			if (datainfo == null || datainfo.length() <= 0) { 
				datainfo = "";	
			}	
			setOperator(datainfo);
			
			datainfo = tm.getNetworkOperatorName();
			if (datainfo == null || datainfo.length() <= 0) { 
				datainfo = "";		
			}
			setOperatorName(datainfo);

			// The switch has no default branch, so any code it does not list keeps this value; for
			// example NETWORK_TYPE_HSDPA maps to "3.5G" while NETWORK_TYPE_HSPAP maps to "3G".
			String NT = "UNKNOWN";
			switch(tm.getNetworkType()) {
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					NT = "UNKNOWN";
		            break;
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					NT = "2G";
		            break;
				case TelephonyManager.NETWORK_TYPE_CDMA:
					NT = "2G";
		            break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					NT = "2.75G";
		            break;
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					NT = "3G";
		            break;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					NT = "3G";
		            break;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					NT = "3G";
		            break;
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					NT = "3G";
		            break;
				case TelephonyManager.NETWORK_TYPE_GPRS:
					NT = "2.5G";
		            break;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					NT = "3.5G";
		            break;
				case TelephonyManager.NETWORK_TYPE_HSPA:
					NT = "3.5G";
		            break;
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					NT = "3G";
		            break;
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					NT = "3.5G";
		            break;
				case TelephonyManager.NETWORK_TYPE_IDEN:
					NT = "2G";
		            break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					NT = "4G";
		            break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
					NT = "3G";
		            break;
			}
			setNetworkType(NT);
		}
		catch( Exception e) {
			Log.i(TAG, ExceptionToString.convert(e));
		}
	}
}
