/*
 * Shows a list of roaming-service menu entries taken from a comma-separated string resource and
 * opens UsefulViewActivity for the tapped entry. onCreate must fill menuItems before the adapter
 * is attached, because the adapter reads that array for both its row count and its row labels. A
 * tap sends the class name "RoamingServiceActivity" and the row position as "index".
 */
package com.melbeLio.UsefulService;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melbeLio.R;
import com.melbeLio._AbstractActivity;

public class RoamingServiceActivity extends _AbstractActivity implements AdapterView.OnItemClickListener {
    
    /**
     * Labels split on commas from R.string.roamservice_menu; a resource "A,B,C" gives three rows,
     * and getCount returns this array's length.
     */
    private String[] menuItems;

    @Override
    public void onStart() {
        super.onStart();
        resetTitle();
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.submainmenu);
        super.onCreate(savedInstanceState);
        initeSubTitle1text(2);
        // The second subtitle is the first comma-separated item of R.string.usefull_mainmenu.
        subtitletext2.setText(getResources().getString(R.string.usefull_mainmenu).split(",")[0]);
        initeHomeButton();
        initeButtomMenu(R.id.imageViewbill,R.drawable.tapbar_bill_on);
        menuItems = getResources().getString(R.string.roamservice_menu).split(",");         
        ListView listview = (ListView) findViewById(R.id.submainlistview);
        listview.setAdapter(new MenuListAdapter());
        listview.setOnItemClickListener(this);   
    }
    
    private class MenuListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return menuItems.length;
    }

        @Override
        public Object getItem(int position) {
            // The position itself is returned as the item, not the label string.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) RoamingServiceActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each call inflates a fresh row and fills its text from menuItems at the same
            // position.
            View row = inflater.inflate(R.layout.submenulist, null);
            ((TextView)row.findViewById(R.id.listtext)).setText(menuItems[position]); 
            
            ((ImageView)row.findViewById(R.id.listbackimage)).setImageResource(R.drawable.bill_list);
            return row;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
        // No "pindex" extra is sent, so UsefulViewActivity reads it as 0; tapping row 0 then makes
        // it forward to RoamingServiceActivity2, and row 3 or 4 makes it forward to
        // UserTipsActivity.
        Intent intent = new Intent(this, UsefulViewActivity.class);
        intent.putExtra("class", "RoamingServiceActivity");
        intent.putExtra("index", position);
        startActivity(intent);
        overridePendingTransition(R.anim.translate, R.anim.hold);
    }
    
}
