/*
 * Builds a screen that charts and tabulates daily wireless data usage for one billing cycle
 * against a base line the user can set. initial reads the cycle start date and per-day usage
 * counts from shared preferences, and fills string buffers with Flotr point arrays, axis ticks and
 * HTML table rows. updateView then picks a portrait or landscape layout and loads the HTML from
 * getChart and getTableHtml into two WebViews. The buffers, maxOfYAxis and baseLineLabel are
 * shared state, so initial must run before updateView. Changing the base line from the options
 * menu saves it to preferences and runs both methods again.
 */
package com.solvafen.my3unbillwidget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solvafen.utils.ExceptionToString;
import com.melbeLio.InAppbroswerActivity;
import com.melbeLio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class My3UnbillWirelessDataGraphicActivity extends MyActivity {
	private static final String TAG = "My3UnbillWirelessDataGraphicActivity";
	private WebView wirelessGraphic;
	private WebView wirelessTable;
	private TextView mobileNo;
	private String msisdn;
	private ProgressBar progressBar;
	/**
	 * Holds comma-separated [index, value] pairs that are pasted into the chart script as
	 * JavaScript array literals; baseLinePoints, xticks and xticks4Landscape use the same format.
	 */
	private StringBuffer usagePoints;
	private StringBuffer baseLinePoints;
	private StringBuffer xticks;
	private StringBuffer xticks4Landscape;
	/**
	 * Holds HTML rows, one per day from the cycle start up to the day before today; getTableHtml
	 * wraps them in a table.
	 */
	private StringBuffer table;
	private String htmlString4Chart;
	private String htmlString4Table;
	private float maxOfYAxis = 0.0f;
	/**
	 * Stays true while no more than one usage point has been added, so a single day is drawn as a
	 * filled marker, since a lone point makes no line.
	 */
	private boolean showInPoint = true;
	private String baseLineLabel = "";
	/**
	 * When this is non-empty, updateView shows it in a dialog instead of loading the chart and
	 * table.
	 */
	private String errorMessage;
	private WebView my3Banner;
	private AlertDialog.Builder builder;
	
	
	/**
	 * Requires the launching intent to carry extras, because initial reads them without a null
	 * check.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		Log.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);		
		initial();
		updateView();
  
	}
	
	/**
	 * Each WebView is destroyed before super.onDestroy, and its field is cleared so the destroyed
	 * view is not referenced afterwards.
	 */
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		if(wirelessGraphic != null) {
			wirelessGraphic.destroy();
		}
		wirelessGraphic = null;
		
		if(wirelessTable != null) {
			wirelessTable.destroy();
		}
		wirelessTable = null;
		
		if(my3Banner != null) {
			my3Banner.destroy();
		}
		my3Banner = null;
		super.onDestroy();
    }
	
	/**
	 * The setting item opens the base line dialog; any other item is passed on to the standard
	 * options handler.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) 
	{
		Log.i(TAG, "onMenuItemSelected [" + item.getTitle() + "]");
		// Handle item selection
	    switch (item.getItemId()) 
	    {
	      
	       case R.id.setting:
	    	   changeBaseLineSetting();
	    	   return true;
	      default:
	         return super.onOptionsItemSelected(item);
	    }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.options_menu_chart, menu);
	    return true;
	    
	}
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.options_menu_chart, menu);
        return true;
    }

	
	/**
	 * Rebuilds every buffer from scratch, so it can run again after a base line change without
	 * doubling the output; any exception stops filling midway and is only logged.
	 */
	private void initial()
	{
		Bundle extras = this.getIntent().getExtras();
		this.msisdn = extras.getString("msisdn");
		this.errorMessage = extras.getString("errorMessage");
		
		this.usagePoints = new StringBuffer();
		this.baseLinePoints = new StringBuffer();
		this.table = new StringBuffer();
		this.xticks = new StringBuffer();
		this.xticks4Landscape = new StringBuffer();
		
			
		try {
			String startDate = extras.getString("cycStartDate");			
			// cycStartDate must be in dd/MM/yyyy form; the cycle ends exactly one calendar month
			// later, so a cycle starting 15/03 ends at 15/04.
			Date startDateInDate = new SimpleDateFormat("dd/MM/yyyy").parse(startDate);
			
			Calendar startCal = Calendar.getInstance();
			startCal.setTime(startDateInDate);
			Calendar endCal = Calendar.getInstance();
			endCal.setTime(startDateInDate);
			endCal.add(Calendar.MONTH, 1);
			
			// Today is truncated to midnight, so the first loop stops before the current day and
			// records only completed days.
			Calendar today = Calendar.getInstance();
			today.set(Calendar.HOUR, 0);
			today.set(Calendar.HOUR_OF_DAY, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.SECOND, 0);
			today.set(Calendar.MILLISECOND, 0);
			
			List tempDataUsageList = new ArrayList();			
			
			SharedPreferences my3Prefs = getSharedPreferences("MY3_UNBILL_PREFS", Context.MODE_PRIVATE);
			
			Log.i(TAG, "startDate=[" + new SimpleDateFormat("yyyyMMdd k:mm:ss").format(startCal.getTime()) + "]" +
					"; " + "today=[" + new SimpleDateFormat("yyyyMMdd k:mm:ss").format(today.getTime()) + "]");
			
			// Each day's usage is read from a key made of the prefix plus yyyyMMdd, and -1 marks a
			// day with no stored value; every entry is a single-key map, and the list keeps
			// calendar order.
			while(startCal.before(endCal) && startCal.before(today)) {
				String strDate = new SimpleDateFormat("yyyyMMdd").format(startCal.getTime());
				int dataUsage = my3Prefs.getInt("MY3_UNBILL_PREFS_" + strDate, -1);
				
				Log.i(TAG, "startDate=[" + new SimpleDateFormat("yyyyMMdd").format(startCal.getTime()) + "]; " +
						"id=[" + strDate + "]; " +
						"data=[" + dataUsage + "]");
				
				Map dataUsageValue = new HashMap(); 
				
				dataUsageValue.put(strDate, new Integer(dataUsage));
				
				tempDataUsageList.add(dataUsageValue);
				
				startCal.add(Calendar.DATE, 1);
			}
			SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd-MM-yyyy"); 
			SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat xAxisDateFormat = new SimpleDateFormat("dd/MM");
			
			// The base line is stored as a string in MB and defaults to 500 MB when it has not
			// been set.
			String baseLine = my3Prefs.getString("MY3_UNBILL_PREFS_base_line", "500");
			
			int i = 0;
			
			Calendar tempStartCal = Calendar.getInstance();
			tempStartCal.setTime(startDateInDate);
						
			// Covers the whole cycle, including future days, so the x axis and base line always
			// span the full month while usage stops at yesterday.
			while(tempStartCal.before(endCal)) {
				xAxisDateFormat.format(tempStartCal.getTime());   
				Calendar tempEndCal = Calendar.getInstance();
				tempEndCal.setTime(tempStartCal.getTime());

				tempEndCal.add(Calendar.DATE, 1);  
				// label every third day (and the last day) in landscape
				String strShortDate4Landscape = xAxisDateFormat.format(tempStartCal.getTime());  
				// i is the day index: for a 31-day cycle, landscape labels fall on indexes 0, 3, 6
				// … 30, and the last day is labelled because the day after it equals endCal.
				if(i !=0 && i%3 != 0 && !endCal.equals(tempEndCal)) {       
					strShortDate4Landscape = "";
				}
				if (xticks4Landscape.toString().length() > 0) {
					xticks4Landscape.append(", [" + i + ", \"" + strShortDate4Landscape + "\"]");
				} else {
					xticks4Landscape.append("[" + i + ", \"" + strShortDate4Landscape + "\"]");
				}

				// label every sixth day (and the last day) in portrait
				String strShortDate = xAxisDateFormat.format(tempStartCal.getTime());
				if(i !=0 && i%6 != 0 && !endCal.equals(tempEndCal)) {
					strShortDate = "";
				}
				if (xticks.toString().length() > 0) {
					xticks.append(", [" + i + ", \"" + strShortDate + "\"]");
				} else {
					xticks.append("[" + i + ", \"" + strShortDate + "\"]");
				}
				
				if (baseLinePoints.toString().length() > 0) {
					baseLinePoints.append(", [" + i + ", " + baseLine + "]");
				} else {
					baseLinePoints.append("[" + i + ", " + baseLine + "]");
				}
				
				tempStartCal.add(Calendar.DATE, 1);
				
				i++;
			}
			
			float maxOfDataUsage = 0.0f;			
			
			Iterator iterator = tempDataUsageList.iterator();
			i = 0;
			while(iterator.hasNext()) {		
				Map map = (Map) iterator.next();
				String dateString = null;
				Iterator iterator2 = map.keySet().iterator();
				while(iterator2.hasNext()) {
				
					dateString = (String) iterator2.next();			
				}
				
				// The stored count is divided by 1024 to give the MB figure used in both the chart
				// and the table; for example, 2048 becomes "2.0".
				float dataUsage = ((Integer) map.get(dateString)).intValue();
								
				
				// Missing days (-1) are left out of the maximum, and days with a value of zero are
				// counted.
				if (dataUsage > -1) {
					maxOfDataUsage =  Math.max(maxOfDataUsage, dataUsage / 1024);				
				}
				
				String dataUsageString = String.format("%.1f", dataUsage / 1024);
				
				// Zero and missing days add no chart point but still get a table row, so the x
				// index i stays aligned with the day even when points are skipped.
				if (dataUsage > 0) {
					if (usagePoints.toString().length() > 0) {
						usagePoints.append(", [" + i + ", " + dataUsageString + "]");
						this.showInPoint = false;
					} else {
						usagePoints.append("[" + i + ", " + dataUsageString + "]");
					}
				}
				
				
				
				// Rows alternate between the t0 and t1 style classes defined in getTableHtml,
				// which produces the striped background.
				table.append("<tr class='t" + i%2 + "'>");
				
				
				table.append("<td>" + outputDateFormat.format(inputDateFormat.parse(dateString)) + "</td>");

				if (dataUsage > -1) {
					float sizeInMB = dataUsage / 1024;
					// Values of 1024 MB or more are shown in GB; for example, a stored 1572864
					// gives 1536 MB, shown as "1.5GB".
					if(sizeInMB >= 1024) {
						dataUsageString = String.format("%.1f", sizeInMB / 1024) + "GB";
					} else {
						dataUsageString +=  "MB";
					}
					table.append("<td align='right'>" + dataUsageString + "</td>");
				} else {
					table.append("<td align='right'>" + (String) getResources().getText(R.string.no_data)+ "</td>");
				}

				table.append("</tr>");
				
				
				i++;
				
			}
			float baseLineInFloat = Float.parseFloat(baseLine);
			// The y axis gets 10% headroom above whichever is larger; a base line of 500 with a
			// peak of 300 gives 550.
			if(baseLineInFloat > maxOfDataUsage)
			{
				maxOfYAxis = 1.1f *  baseLineInFloat; 
			} else {
				maxOfYAxis = maxOfDataUsage * 1.1f; 
			}
			
			this.baseLineLabel = baseLine + "MB";
			
			// A base line of 2048 is labelled "2.0GB" instead of "2048MB".
			if(baseLineInFloat >= 1024) {
				this.baseLineLabel = String.format("%.1f", baseLineInFloat / 1024) + "GB";
			}
			
			
		} catch(Exception e) {
			Log.i(TAG, ExceptionToString.convert(e));
		}		
	}
	
	/**
	 * Rotation is measured from the device's natural orientation, and an unknown rotation value
	 * counts as portrait.
	 */
	private boolean isPortrait() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int rotation = 	wm.getDefaultDisplay().getRotation();
		
		if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
			return true;
		} else if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * The unit radio buttons default to MB; the entered number is treated as MB, or multiplied by
	 * 1024 when GB is chosen.
	 */
	private Dialog buildDialog(Context context) {
		Log.i(TAG, "buildDialog begin");
		
		LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(R.layout.alert_dialog_text_entry_chart, null);
        
        builder = new AlertDialog.Builder(context); 
        builder.setView(textEntryView);
        
        final EditText baseLineEditText = (EditText) textEntryView.findViewById(R.id.base_line_edit);
        RadioButton MBRadioButton = (RadioButton) textEntryView.findViewById(R.id.radioButton1);
        MBRadioButton.setChecked(true);
        final RadioButton GBRadioButton = (RadioButton) textEntryView.findViewById(R.id.radioButton2);
        

        builder.setPositiveButton((String) getResources().getText(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	String baseLineStringValue =  baseLineEditText.getText().toString();
            	
            	try {
            		// Input that is not a whole number throws here and is only logged, so nothing
            		// is saved and the view stays unchanged.
            		int baseLine = Integer.parseInt(baseLineStringValue);
            		if(GBRadioButton.isChecked()) {
            			// For example, 2 entered with GB selected is stored as "2048", keeping the
            			// preference in MB as initial expects.
            			baseLine = baseLine * 1024;
            		}
            		SharedPreferences my3Prefs = getSharedPreferences("MY3_UNBILL_PREFS", Context.MODE_PRIVATE);
    				SharedPreferences.Editor editor = my3Prefs.edit();
    				editor.putString("MY3_UNBILL_PREFS_base_line", String.valueOf(baseLine));	    					
    				editor.commit();
            		
    				//update the view after changing the base line
    				initial();
    				updateView();
            	} catch(Exception e) {
            		Log.i(TAG, ExceptionToString.convert(e));
            	} 
            }
        });
        // The cancel button has no action of its own; the dialog simply closes.
        builder.setNegativeButton((String) getResources().getText(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        
        Log.i(TAG, "buildDialog end");
		return builder.create();
	}
	
	private void changeBaseLineSetting() {
		Dialog dialog = buildDialog(this);
		dialog.show();
	}
	
	
	
	/**
	 * The page loads Prototype and Flotr from the app assets. The legend is drawn as HTML spans
	 * whose colours match the series colours, so Flotr's own legend is turned off.
	 */
	private String getChart(boolean isPortrait)
	{
		StringBuffer output = new StringBuffer();
		
		
		output.append("<html>");
		output.append("<head>");
		output.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">");
		output.append("<script type=\"text/javascript\" src=\"file:///android_asset/js/prototype-1.6.0.2.js\"></script>");
		output.append("<script type=\"text/javascript\" src=\"file:///android_asset/js/flotr-0.2.0-alpha.js\"></script>" );
		
		
		output.append("<script type=\"text/javascript\">");
		
		
		output.append("function myLabelFunc(label){");
		output.append("return 'y = ' + label;");
		
		output.append("}");
		
		
		
		output.append("</script>"); 

		output.append("</head>" );
		
		output.append("<center>");
		output.append("<body style=\"background-color:#FFFFFF;\">");
		// The portrait and landscape branches differ only in panel size, margin and background
		// colour, sized to the matching layout.
		if(isPortrait) {
			output.append("<div id=\"containerpanel\" style=\"overflow-x:hidden;background-color:#EEEEEE;height:225px;width:300px;\">");
			output.append("<div id=\"container\" style=\"margin-top:15px;height:190px;width:270px;\" ></div>");
			output.append("<div style=\"background-color:#EEEEEE;border:0px solid black;width:270px;height:18px;padding-left:5px;padding-right:5px;\">"); 
			output.append("<span style=\"font-size:6pt;color:#00A8F0;background-color:#00A8F0;border:1px solid black;width:20px;height:18px;margin-right:5px;\">12</span>");
			output.append("<span style=\"font-size:8pt;margin-right:15px;\">" + (String) getResources().getText(R.string._3g_wireless_data_usage) + "</span>");
			output.append("<span style=\"font-size:6pt;color:#C0D800;background-color:#C0D800;border:1px solid black;width:20px;height:18px;margin-right:5px;\">12</span>");
			output.append("<span style=\"font-size:8pt;margin-right:15px;\">" + baseLineLabel + "</span>");
			output.append("</div>");
			output.append("</div>");
		} else {
			output.append("<div id=\"containerpanel\" style=\"overflow-x:hidden;background-color:#FFFFFF;height:260px;width:520px;margin:0;padding:0;\">");
			output.append("<div id=\"container\" style=\"margin-top:10px;height:230px;width:460px;\" ></div>");
			output.append("<div style=\"background-color:#FFFFFF;border:0px solid black;width:270px;height:18px;padding-left:5px;padding-right:5px;\">");
			output.append("<span style=\"font-size:6pt;color:#00A8F0;background-color:#00A8F0;border:1px solid black;width:20px;height:18px;margin-right:5px;\">12</span>");
			output.append("<span style=\"font-size:8pt;margin-right:15px;\">" + (String) getResources().getText(R.string._3g_wireless_data_usage) + "</span>");
			output.append("<span style=\"font-size:6pt;color:#C0D800;background-color:#C0D800;border:1px solid black;width:20px;height:18px;margin-right:5px;\">12</span>");
			output.append("<span style=\"font-size:8pt;margin-right:15px;\">" + baseLineLabel + "</span>");
			output.append("</div>");
			output.append("</div>");
		}
		output.append("</center>");
		
		output.append("</body>");
		
		
		output.append("<script type=\"text/javascript\">");
		
		output.append("document.observe('dom:loaded', function(){ ");
		// d1 is the usage series and d2 is the flat base line; both are built in initial.
		output.append("var d1 = [" + usagePoints.toString() + "]; ");
		output.append("var d2 = [" + baseLinePoints.toString() + "]; ");
		
		
		output.append("var f = Flotr.draw($('container') ");
		
		if(this.showInPoint) {
			output.append("        , [ {data:d1, points:{show: true, fill: true, fillColor: '#00A8F0'}}, d2 ]");
		} else {
			output.append("        , [ d1, d2 ]");
		}
	    output.append("        , { ");
	    output.append("        colors: ['#00A8F0', '#C0D800']");
	    
	    output.append("        , legend:{show: false}");
		if(isPortrait) {
			output.append("    , xaxis:{ ticks: [" + xticks + "], tickDecimals: 0 } ");
		} else {
			output.append("    , xaxis:{ ticks: [" + xticks4Landscape + "], tickDecimals: 0 } ");
		}
	    // The y tick formatter switches to GB at 1024 MB with two decimals, so 1536 is shown as
	    // 1.5GB.
	    output.append("        , yaxis:{ tickFormatter: function(n){ if(n >= 1024){ return (Math.round((n/1024)*100)/100)+'GB'}else{return n+'MB'}; }, tickDecimals: 0, max:" + maxOfYAxis + " } ");
	    output.append("          }); ");
		output.append("});");
		output.append("</script>");
		output.append("</html>");
		
		return output.toString();
	}
	

	
	private String getTableHtml()
	{
		StringBuffer output = new StringBuffer();
		
		
		output.append("<html>");
		output.append("<head>");
		output.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">");
		output.append("<style type=\"text/css\">");
		output.append(".t0 { ");
		output.append(" background-color: #DEDEDE;");
		output.append("} ");
		output.append(".t1 { ");
		output.append(" background-color: #FFFFFF;");
		output.append("} ");
		output.append("</style>");
		output.append("</head>");
		output.append("<body>");
		
		output.append("<table width='100%' border='0' cellpadding='10%'>");
		output.append("<tr style='background-color: #DCFFC0;'>");
	    output.append("<td width='65%'>Date</td>");
	    output.append("<td width='35%'>Value</td>");
	    output.append("</tr>");
		
		// Rows come from the table buffer, so initial must have run first, or only the header row
		// appears.
		output.append(this.table);
		output.append("</body>");
		output.append("</html>");
		
		return output.toString();
	}
	

	
	/**
	 * setContentView replaces the whole view tree, so every view reference is looked up again
	 * after each call.
	 */
	private void updateView()
	{
		if(isPortrait()) {
			Log.i(TAG, "is portrait");
			setContentView(R.layout.unbillwirelessdatagraphic_layout);
		} else {
			Log.i(TAG, "is landscape");
			setContentView(R.layout.unbillwirelessdatagraphic_layout_90);
		}
		
		mobileNo = (TextView) findViewById(R.id.mobileNo);	
		
		// The null check covers a layout that has no mobileNo view.
		if(mobileNo != null) {
			mobileNo.setText(msisdn);
		}
		
		
		wirelessGraphic = (WebView) findViewById(R.id.wireless_graphic);
		wirelessTable = (WebView) findViewById(R.id.wireless_table);
		my3Banner = (WebView) findViewById(R.id.my3_banner);	
		
		if(my3Banner != null) {
			my3Banner.requestFocus();
			my3Banner.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			my3Banner.getSettings().setJavaScriptEnabled(true);
			
			// The banner is a remote page with JavaScript enabled, and it may open windows by
			// itself.
			my3Banner.loadUrl("http://" + System.getProperty("standin.ip", "203.0.113.10") + "/iPhoneWebview/banner.jsp");
		}


		
		// One client is shared by all three WebViews: any non-empty link opens in
		// InAppbroswerActivity, and returning true stops the WebView from navigating itself.
		WebViewClient client = new WebViewClient()
	    {
	        public boolean shouldOverrideUrlLoading( WebView view, String url )
	        { 	   
	        	if(!TextUtils.isEmpty(url)) {
	        		Intent intentMessage = new Intent(My3UnbillWirelessDataGraphicActivity.this,
		                    InAppbroswerActivity.class);
		            
		            
		            intentMessage.putExtra("URL", url);
		            intentMessage.putExtra("INDEX", 6);
		            
		            
		            startActivity(intentMessage);
	        	}

	            return true;
	        }
	        
	        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
	        {
	            // An SSL error cancels the load and only shows a notice; nothing is loaded past
	            // the error.
	            handler.cancel();
	            AlertDialog.Builder builder = new AlertDialog.Builder(
	            		My3UnbillWirelessDataGraphicActivity.this);
	            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
	            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) 
	                {
	                	dialog.dismiss();
	                }
	            });
	            final AlertDialog dialog = builder.create();
	            dialog.show();
	        }

	    };
	    
	    wirelessGraphic.setWebViewClient(client); 
	    wirelessTable.setWebViewClient(client); 
	    my3Banner.setWebViewClient(client); 
		
		
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		
		// When an error message exists, the chart and table are never built, but the progress bar
		// below is still hidden.
		if(this.errorMessage != null && this.errorMessage.length() > 0) {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		    alertDialog.setTitle("My Service Error!");
		    alertDialog.setMessage(this.errorMessage);
		    alertDialog.show(); 
		} else {
			
			this.htmlString4Chart = getChart(isPortrait());
			
			Log.i(My3UnbillWirelessDataGraphicActivity.TAG, htmlString4Chart);
			
			if(wirelessGraphic != null && htmlString4Chart != null) {
				wirelessGraphic.setPadding(0, 0, 0, 0);
				wirelessGraphic.getSettings().setJavaScriptEnabled(true);
				wirelessGraphic.loadDataWithBaseURL(null, htmlString4Chart, "text/html", "UTF-8", null);
			}
			
			this.htmlString4Table = getTableHtml();
			Log.i(My3UnbillWirelessDataGraphicActivity.TAG, htmlString4Table);
			
			if(wirelessTable != null && htmlString4Table != null) {
				wirelessTable.setPadding(0, 0, 0, 0);
				wirelessTable.getSettings().setJavaScriptEnabled(true);
				wirelessTable.loadDataWithBaseURL(null, htmlString4Table, "text/html", "UTF-8", null);
			}
		}
		
		
		progressBar.setVisibility(ProgressBar.GONE);
	}
	

}
