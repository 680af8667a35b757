/*
 * Top menu of the education centre. Its rows are the comma-separated entries of the
 * educationc_main string, and a tap is routed by row position. Rows 0 to 2 open
 * EducationcMain2Activity with the position as "ecposition", row 3 opens Planet3Activity, row 4
 * opens EducationC3AppsActivity, and any later row does nothing. The back key returns to MainMenu
 * instead of finishing this screen.
 */
package com.melbeLio.educationcentre;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melbeLio.MainMenu;
import com.melbeLio.Planet3Activity;
import com.melbeLio.R;
import com.melbeLio._AbstractActivity;

public class EducationCMainActivity extends _AbstractActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submainmenu);
		ImageView homeButton = (ImageView) findViewById(R.id.imgbutton);
		homeButton.setVisibility(View.VISIBLE);
		homeButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent(_self, MainMenu.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				EducationCMainActivity.this.startActivity(intent);
			}
			
		});
		TextView t = (TextView) findViewById(R.id.subtitle);
		// Unlike the FAQ screens, this header has no ">" suffix.
		t.setText(getResources().getString(R.string.educationc));
			
		eclv = (ListView) findViewById(R.id.submainlistview);
		// The adapter loads its rows in its constructor, so the list is complete as soon as it is
		// set, with no network fetch.
		eca = new ECAdapter(this);
		eclv.setAdapter(eca);
		eclv.setOnItemClickListener(eca);
		
		t1 = (TextView) findViewById(R.id.textView1);
    	t2 = (TextView) findViewById(R.id.textView2);
    	t3 = (TextView) findViewById(R.id.textView3);
    	t4 = (TextView) findViewById(R.id.my3tv4);
    	if(ISLOGIN){
    		t1.setVisibility(LinearLayout.INVISIBLE);
    		t2.setVisibility(LinearLayout.VISIBLE);
    		t3.setVisibility(LinearLayout.VISIBLE);
    		t4.setVisibility(LinearLayout.VISIBLE);
    		t4.setText(mobileno);
    	}
	}
	ListView eclv;
	ImageView ivec;
	ECAdapter eca; 
	TextView t1,t2,t3,t4;
	private class ECAdapter extends BaseAdapter implements OnItemClickListener{
		private Context mContext;
		private String[] rows;
		public ECAdapter(Context c) {
			mContext = c;
			// Gives one row per comma-separated piece: "A,B,C,D,E" yields five rows, positions 0
			// to 4. The first piece is the same text the FAQ category screen shows as its header.
			rows = getResources().getString(R.string.educationc_main).split(",");
		}

		public int getCount() {
			return rows.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.submenulist, null);
			}

			TextView TxtView = (TextView) convertView.findViewById(R.id.listtext);
			TxtView.setText(rows[position]);

			ImageView im = (ImageView) convertView.findViewById(R.id.listbackimage);
			// Top-level rows set the row image, while the FAQ category screen sets the background
			// of relativeLayout1 instead.
			im.setImageResource(R.drawable.educationcentre_list);
			
			return convertView;
		}
		

		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Routing goes by position only, so reordering the entries of educationc_main changes
			// which screen each label opens.
			if(position == 0 || position == 1 || position == 2){
				Intent intent = new Intent();
				intent.setClass(_self, EducationcMain2Activity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("ecposition", position);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.translate, R.anim.hold);
			}else if(position == 3){
				startActivity(new Intent(_self, Planet3Activity.class));
				overridePendingTransition(R.anim.translate, R.anim.hold);
			}else if(position == 4){
				startActivity(new Intent(_self, EducationC3AppsActivity.class));
				overridePendingTransition(R.anim.translate, R.anim.hold);
			}
			
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed by returning true, and it brings MainMenu forward with the screens
		// above it cleared, the same as the home button. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent(_self, MainMenu.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			EducationCMainActivity.this.startActivity(intent);
			return true;
		}
		
		return super.onKeyDown(keyCode, event);	
	}
}
