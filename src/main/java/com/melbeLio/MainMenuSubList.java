/*
 * Shows the call-forwarding status menu as a list built from a comma-separated string resource,
 * and opens CallForwardingViewActivity for the tapped row. onCreate sets the layout, title, bottom
 * tab and home button, then builds the list from statusMenuItems. Those entries must be loaded
 * before initeListView, because the adapter reads the array to count and label its rows. The back
 * key goes to MainMenu instead of closing this screen.
 */
package com.melbeLio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melbeLio.CallForwardingService.CallForwardingViewActivity;

public class MainMenuSubList extends _AbstractActivity implements OnItemClickListener {
	
	/**
	 * Row labels in display order. A row's list position is also its index here, and it is sent on
	 * as the "index" extra.
	 */
	private String[] statusMenuItems;
		
	
	public void onStart ()
	{
	    super.onStart ();
	    resetTitle();
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init
		setContentView ( R.layout.submainmenu );		
		super.onCreate(savedInstanceState);

			
		// set title
		int stage = 2;
		initeSubTitle1text ( stage );
		// stage 2 picks the third comma-separated entry. For "a,b,c" the subtitle is "c". The
		// resource needs at least three entries, or split(...)[2] throws
		// ArrayIndexOutOfBoundsException.
		subtitletext2.setText( getResources ().getString(R.string.callforwarding_mainmenu).split(",")[stage]);
		
		// append bottom selector, index from 0
		initeButtomMenu (R.id.imageViewbill, R.drawable.tapbar_bill_on);
		
		// set content
		statusMenuItems = getResources ().getString(R.string.callforwarding_statusmenu).split(",");
		
		// append buttons
		initeHomeButton ();
		
		// append listview
		initeListView ( );	
	}
	private void initeListView ( )
	{
		final ListView lv = (ListView) findViewById ( R.id.submainlistview );
		lv.setAdapter ( new MenuListAdapter() );        
        lv.setOnItemClickListener ( this );	
	}
			
	/**
	 * position equals the statusMenuItems index, because the adapter lays rows out in array order.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent ( MainMenuSubList.this, CallForwardingViewActivity.class );
    	i.putExtra ( "class", "CallForwardingStatusActivity" );
    	i.putExtra ( "index", position );
    	startActivity ( i );	
    	overridePendingTransition(R.anim.translate, R.anim.hold);
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  
	{  
	    if (keyCode == KeyEvent.KEYCODE_BACK ) {
	    	
			// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainMenu in the
			// task, this one included. Returning true consumes the key, so the default back
			// handling does not also run.
			Intent i = new Intent ( _self, MainMenu.class );
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity ( i );				 	
	    	
	        return true;  
	    }  
	    return super.onKeyDown(keyCode, event);  
	} 
	
	private class MenuListAdapter extends BaseAdapter {

		public int getCount() {
			return statusMenuItems.length;
		}

		/**
		 * Returns the position, not the label string.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
	        // Each call inflates a new row from submenulist and does not use convertView. It is
	        // inflated with no parent, so the row is not attached to the list here.
	        LayoutInflater li = (LayoutInflater)getSystemService (Context.LAYOUT_INFLATER_SERVICE);
	     	v = li.inflate ( R.layout.submenulist, null);
            TextView tv = (TextView) v.findViewById(R.id.listtext);
            tv.setText(statusMenuItems[position]);            
            
            ImageView iv = (ImageView) v.findViewById(R.id.listbackimage);  
            iv.setImageResource ( R.drawable.bill_list );       
            return v;
		}
	}
}
