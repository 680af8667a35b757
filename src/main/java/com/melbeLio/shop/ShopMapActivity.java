/*
 * Shows shops as pins on a Google map next to the user's position, in a mode chosen by intent
 * extras. In the default mode a bottom bar offers two views: the left button pins every shop in
 * the chosen list, and the right button pins the three shops nearest the current location fix. In
 * the other mode one shop from ShopList.currentShopItem is pinned, and the camera moves to the
 * midpoint between it and the user once a fix arrives. Each pin is an item in the inner overlay;
 * when a pin gains focus, a single shared bubble view moves onto it, and clicking the bubble opens
 * a dialog with the same address and hours text.
 */
package com.melbeLio.shop;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.melbeLio.R;
import com.melbeLio._AbstractMapActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopMapActivity extends _AbstractMapActivity implements ItemizedOverlay.OnFocusChangeListener
{
	private MapView mMapView;
	private MapController mapController;
	private MyLocationOverlay mMyOverLay;
	/**
	 * The MapView's own overlay list, so adding to it or clearing it changes what the map draws.
	 */
	private List<Overlay> listOfOverlays;
	private GeoItemizedOverlay listOfOverlayItems;

	/**
	 * Pin drawables indexed by branch type 0, 1 or 2; a type outside that range throws
	 * ArrayIndexOutOfBoundsException when used as an index.
	 */
	private Drawable[] drawFlag;
	
	Button rightButton;
	Button leftButton;

	/**
	 * Copies of the "supreme" and "mapview" extras, kept so the left button can rebuild the same
	 * list onCreate chose.
	 */
	boolean bsupreme, bmapview;
	int itype;
	
	/**
	 * Last item built; the single-shop first-fix runnables read this field only when they run, so
	 * a later rebuild changes the point they aim at.
	 */
	private OverlayItem overlayitem;
	private shopItem currentShopItem;

	private ArrayList<shopItem> currentShopItems;

	private View popView;
	/**
	 * Text of the focused pin, kept so the bubble's click dialog can show it.
	 */
	private String strAddress, strOpeningHour;

	/**
	 * Distance to each shop, in currentShopItems order; it is filled only on the first
	 * right-button press, so the nearest three always reflect the location at that press.
	 */
	private ArrayList<Double> shopDistances = new ArrayList<Double>();
	/**
	 * Set by nearby3Point and default to 0; with fewer than three shops some indices repeat, so
	 * the same shop is pinned more than once.
	 */
	int nearestIndex=0;
	int secondNearestIndex=0;
	int thirdNearestIndex=0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_map);
		rightButton = (Button) findViewById(R.id.button1);
		rightButton.setOnClickListener(
			new View.OnClickListener() 
			{	
				@Override
				public void onClick(View v)
				{	
					// Without a location fix or without shops the press does nothing, and the
					// buttons keep their old look.
					if( mMyOverLay.getMyLocation() != null && currentShopItems.size() > 0)
					{
						rightButton.setTextColor(Color.WHITE);
						rightButton.setBackgroundResource(R.drawable.btn_3shop_mapview_bottombar_btn_right_on);
						leftButton.setTextColor(Color.GRAY);
						leftButton.setBackgroundResource(R.drawable.btn_3shop_mapview_bottombar_btn_left_off);
						popView.setVisibility(View.GONE);															
						// Clearing the map's list also removes the location overlay, which is
						// added back before the redraw.
						listOfOverlays.clear();
						listOfOverlayItems = null;
						// A fresh overlay on each press keeps pins from earlier presses from
						// piling up.
						listOfOverlayItems = new GeoItemizedOverlay(drawFlag[0]);
												
						// calculateDistances appends, so it runs only while the list is still
						// empty.
						if (shopDistances.size()==0){
							calculateDistances(mMyOverLay.getMyLocation());
							nearby3Point();
						}
						
						// All three pins use the first drawable, whatever their branch type.
						shopItem shopItem1 = currentShopItems.get(nearestIndex);
						GeoPoint gPoint = getPoint(shopItem1.dbLat, shopItem1.dbLon);
						overlayitem = new OverlayItem(
						gPoint, shopItem1.strAddress,
						getResources().getString(R.string.shop_list_mts) +" "
						+ shopItem1.strMon + "\n" 
						+ getResources().getString(R.string.shop_list_sap)+" "
						+ shopItem1.strSun);
						overlayitem.setMarker(drawFlag[0]);
						listOfOverlayItems.addOverlay(overlayitem);
				
						
						shopItem shopItem2 = currentShopItems.get(secondNearestIndex);
						GeoPoint gPoint2 = getPoint(shopItem2.dbLat, shopItem2.dbLon);
						overlayitem = new OverlayItem(
						gPoint2, shopItem2.strAddress,
						getResources().getString(R.string.shop_list_mts) + " "
						+ shopItem2.strMon + "\n" 
						+ getResources().getString(R.string.shop_list_sap)+" "
						+ shopItem2.strSun);
						overlayitem.setMarker(drawFlag[0]);
						listOfOverlayItems.addOverlay(overlayitem);
						
						shopItem shopItem3 = currentShopItems.get(thirdNearestIndex);
						GeoPoint gPoint3 = getPoint(shopItem3.dbLat, shopItem3.dbLon);
						overlayitem = new OverlayItem(
						gPoint3, shopItem3.strAddress,
						getResources().getString(R.string.shop_list_mts) + " "
						+ shopItem3.strMon + "\n" 
						+ getResources().getString(R.string.shop_list_sap)+" "
						+ shopItem3.strSun);
						overlayitem.setMarker(drawFlag[0]);
						listOfOverlayItems.addOverlay(overlayitem);

						
						listOfOverlayItems.setOnFocusChangeListener(ShopMapActivity.this);
		
						// Overlays are drawn in list order, so shop pins appear above the location
						// marker.
						listOfOverlays.add(mMyOverLay);
						listOfOverlays.add(listOfOverlayItems);
						mMapView.invalidate();
						mapController.animateTo(mMyOverLay.getMyLocation());
					}
				}
			}
		);

		leftButton = (Button) findViewById(R.id.button2);
		leftButton.setOnClickListener(
			new View.OnClickListener()
			{	
				@Override
				public void onClick(View v)
				{
					rightButton.setTextColor(Color.GRAY);
					rightButton.setBackgroundResource(R.drawable.btn_3shop_mapview_bottombar_btn_right_off);
					leftButton.setTextColor(Color.WHITE);
					leftButton.setBackgroundResource(R.drawable.btn_3shop_mapview_bottombar_btn_left_on);
					// The left button rebuilds the full view from scratch, repeating onCreate's
					// setup for the current mode.
					listOfOverlays.clear();
					listOfOverlays.add(mMyOverLay);
					if(bsupreme)
					{
						if(bmapview)
						{
							// bmapview picks the full list and otherwise the supreme list,
							// matching the button labels set in onCreate.
							currentShopItems = ShopList.getAllList();
						}
						else
						{
							currentShopItems = ShopList.getSupremeList();
						}

						if(currentShopItems.size() > 0)
						{
							listOfOverlayItems = new GeoItemizedOverlay(drawFlag[0]);
							listOfOverlayItems.setOnFocusChangeListener(ShopMapActivity.this);
							
							for(int i = 0; i < currentShopItems.size(); i++)
							{
								shopItem shopItem = currentShopItems.get(i);
								GeoPoint gPoint = getPoint(shopItem.dbLat, shopItem.dbLon);
								overlayitem = new OverlayItem(
									gPoint, 
									shopItem.strAddress,
									getResources().getString(R.string.shop_list_mts) + " "
									+ shopItem.strMon + "\n" 
									+ getResources().getString(R.string.shop_list_sap)+" "
									+ shopItem.strSun);
								// Unlike the nearest-three view, each pin here gets the drawable
								// for its own branch type.
								overlayitem.setMarker(drawFlag[shopItem.intBranchType]);
								listOfOverlayItems.addOverlay(overlayitem);
							}
							if(listOfOverlayItems.size() > 0)
							{
								listOfOverlays.add(listOfOverlayItems);
							}
							
							mMyOverLay.runOnFirstFix(
								new Runnable() {
									public void run() {    	     	        	
										mapController.animateTo(mMyOverLay.getMyLocation());
									}
								});
							mapController.setZoom(13);
						}
					}
					else
					{
						// Single-shop mode: the pin drawable comes from the "type" extra, not from
						// the shop's branch type.
						int type = itype;
						currentShopItem = ShopList.currentShopItem;				
						GeoPoint gPoint = getPoint(currentShopItem.dbLat, currentShopItem.dbLon);					
						overlayitem = new OverlayItem(
							gPoint, currentShopItem.strAddress,
							getResources().getString(R.string.shop_list_mts) + " "
							+ currentShopItem.strMon + "\n" 
							+ getResources().getString(R.string.shop_list_sap)+" "
							+ currentShopItem.strSun);
						overlayitem.setMarker(drawFlag[type]);
						
						if(listOfOverlayItems != null)
							listOfOverlayItems = null;
						
						listOfOverlayItems = new GeoItemizedOverlay(drawFlag[type]);					
						listOfOverlayItems.setOnFocusChangeListener(ShopMapActivity.this);
						listOfOverlayItems.addOverlay(overlayitem);
						listOfOverlays.add(listOfOverlayItems);					
						// Centres on the shop at once, then on the midpoint once a fix arrives;
						// zoom 14 is one step closer than the list view's 13.
						mapController.animateTo(gPoint);
						
						mMyOverLay.runOnFirstFix(
							new Runnable() 
							{
								public void run() 
								{    	     	        	
								mapController.animateTo(getMiddlePoint(mMyOverLay.getMyLocation(), overlayitem.getPoint()));
							}
				        });
						
						mapController.setZoom(14);
					}						
				}
			}
		);
		// The left, all-shops view is the initial state, so its button starts highlighted.
		rightButton.setTextColor(Color.GRAY);
		rightButton.setBackgroundResource(R.drawable.btn_3shop_mapview_bottombar_btn_right_off);
		leftButton.setTextColor(Color.WHITE);
		leftButton.setBackgroundResource(R.drawable.btn_3shop_mapview_bottombar_btn_left_on);
		
		drawFlag = new Drawable[]{
			getResources().getDrawable(R.drawable.shop3_map_pin_red),
			getResources().getDrawable(R.drawable.shop3_map_pin_purple),
			getResources().getDrawable(R.drawable.shop3_map_pin_green)
		};
		// Centres each pin horizontally and puts its bottom edge on the point; for example, a
		// 20×30 pin gets bounds (-10, -30, 10, 0), so the tip marks the location.
		for(int i = 0; i < drawFlag.length; i++)
			drawFlag[i].setBounds(-drawFlag[i].getIntrinsicWidth()/2, -drawFlag[i].getIntrinsicHeight(), drawFlag[i].getIntrinsicWidth()/2, 0);
		

		mMapView = (MapView) findViewById(R.id.mapView);
		mapController = mMapView.getController();
		mMapView.setBuiltInZoomControls(true);
		
		mMyOverLay = new MyLocationOverlay(_self, mMapView);
		listOfOverlays = mMapView.getOverlays();
		listOfOverlays.add(mMyOverLay);

		// Without extras, supreme defaults to true, mapview to false and type to 0.
		bsupreme = getIntent().getBooleanExtra("supreme", true);
		bmapview = getIntent().getBooleanExtra("mapview", false);
		itype = getIntent().getIntExtra("type", 0);

		if(bsupreme == true)
		{
			findViewById(R.id.rlBottomBar).setVisibility(View.VISIBLE);
			if(bmapview)
			{
				currentShopItems = ShopList.getAllList();
				leftButton.setText(R.string.nearme_left_btn);
				rightButton.setText(R.string.nearme_right_btn);
			}
			else
			{
				currentShopItems = ShopList.getSupremeList();
				leftButton.setText(R.string.supreme_left_btn);
				rightButton.setText(R.string.supreme_right_btn);
			}
			
			// With an empty list, only the location overlay stays and the camera is not moved or
			// zoomed.
			if(currentShopItems.size() > 0)
			{
				listOfOverlayItems = new GeoItemizedOverlay(drawFlag[0]);
				listOfOverlayItems.setOnFocusChangeListener(this);
				
				for(int i = 0; i < currentShopItems.size(); i++)
				{
					shopItem shopItem = currentShopItems.get(i);
					GeoPoint gPoint = getPoint(shopItem.dbLat, shopItem.dbLon);

					overlayitem = new OverlayItem(gPoint, shopItem.strAddress,
						getResources().getString(R.string.shop_list_mts) + " "
						+ shopItem.strMon + "\n" 
						+ getResources().getString(R.string.shop_list_sap)+" "
						+ shopItem.strSun);
					overlayitem.setMarker(drawFlag[shopItem.intBranchType]);
					listOfOverlayItems.addOverlay(overlayitem);
				}
				listOfOverlays.add(listOfOverlayItems);
				
				mMyOverLay.runOnFirstFix(
					new Runnable() {
					public void run() {    	     	        	
						mapController.animateTo(mMyOverLay.getMyLocation());
					}
					});
				mapController.setZoom(13);
			}
		}
		else
		{
			findViewById(R.id.rlBottomBar).setVisibility(View.GONE);
			// The "type" extra selects one of the three pin drawables.
			int type = getIntent().getIntExtra("type", 0);
			currentShopItem = ShopList.currentShopItem;
			GeoPoint gPoint = getPoint(currentShopItem.dbLat, currentShopItem.dbLon);
			
			overlayitem = new OverlayItem(
				gPoint, currentShopItem.strAddress,
				getResources().getString(R.string.shop_list_mts) + " "
				+ currentShopItem.strMon + "\n" 
				+ getResources().getString(R.string.shop_list_sap)+" "
				+ currentShopItem.strSun);
			overlayitem.setMarker(drawFlag[type]);
			
			if(listOfOverlayItems != null)
				listOfOverlayItems = null;
			
			listOfOverlayItems = new GeoItemizedOverlay(drawFlag[type]);
			listOfOverlayItems.setOnFocusChangeListener(this);
			listOfOverlayItems.addOverlay(overlayitem);
			listOfOverlays.add(listOfOverlayItems);
			
			mapController.animateTo(gPoint);
			mMyOverLay.runOnFirstFix(
				new Runnable() 
				{
					public void run() 
					{    	     	        	
						mapController.animateTo(getMiddlePoint(mMyOverLay.getMyLocation(), overlayitem.getPoint()));
					}
				});
			mapController.setZoom(14);
		}
		
		// One bubble view is inflated here and moved between pins by onFocusChanged.
		popView = View.inflate(this, R.layout.overlayitem_bubble, null);
		if(drawFlag[0] == null)
		{
			drawFlag[0] = getResources().getDrawable(R.drawable.map);
		}
		
		MapView.LayoutParams mapParams = new MapView.LayoutParams(
			MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, 
			null, MapView.LayoutParams.BOTTOM_CENTER);
		// The negative y offset lifts the bubble by one pin height, so it sits above the pin
		// instead of covering it.
		mapParams.y -= drawFlag[0].getIntrinsicHeight();
		mMapView.addView(popView, mapParams);
		
		// Hidden until a pin gains focus; its layout point is still null at this stage.
		popView.setVisibility(View.GONE);
	}

	/**
	 * Averages the two points in microdegrees with rounding; for example, latitudes 10 and 21 give
	 * 15.5, which rounds to 16.
	 */
	private GeoPoint getMiddlePoint(GeoPoint point1, GeoPoint point2)
	{
		return new GeoPoint(Math.round((float)(point1.getLatitudeE6() + point2.getLatitudeE6()) / 2)
			, Math.round((float)(point1.getLongitudeE6() + point2.getLongitudeE6()) / 2));
	}
	/**
	 * Converts degrees to integer microdegrees, truncating toward zero; for example, 1.5 becomes
	 * 1500000.
	 */
	private GeoPoint getPoint(double lat, double lon)
	{
		return new GeoPoint((int)(lat*1000000.0), (int)(lon*1000000.0));
	}
	
	@Override
	public void onPause()
	{
		// Stops location updates while the activity is not visible; onResume turns them back on.
		mMyOverLay.disableMyLocation();
		super.onPause();
	}

	@Override
	public void onResume()
	{
		mMyOverLay.enableMyLocation();
		super.onResume();
	}
		
//	////////////////////////////////////////////////////////////
//	/////////////////////// stuff for popup bubble items_START
//	////////////////////////////////////////////////////////////
	@Override
	public void onClick(View v) 
	{
		// Only acts when the clicked view has the llBubble id; the dialog reuses the text saved by
		// onFocusChanged.
		if (v.getId() == R.id.llBubble)
		{
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(_self);
			TextView title = new TextView(_self);
			title.setText(strAddress);
			title.setTextAppearance(_self, android.R.style.TextAppearance_DialogWindowTitle);
			title.setGravity(Gravity.CENTER);
			builder.setCustomTitle(title);
			builder.setMessage(strOpeningHour);
			builder.setPositiveButton(android.R.string.ok, null);
			android.app.AlertDialog dialog = builder.show();
			// The default message view is centred after show(), because the view exists only once
			// the dialog is built.
			TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
			messageText.setGravity(Gravity.CENTER);
		}
	}

	@Override
	public void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus) 
	{
		// Called by the overlay whenever focus moves; a null newFocus means no item is focused, so
		// the bubble is only hidden.
		if(popView != null)
		{
			popView.setVisibility(View.GONE);
		}
		
		if (newFocus != null)
		{ 
			strAddress = newFocus.getTitle();
			strOpeningHour = newFocus.getSnippet();
			// Setting point on the bubble's existing layout params anchors it to the pin's geo
			// position, and updateViewLayout below applies the change.
			MapView.LayoutParams geoLP = (MapView.LayoutParams)popView.getLayoutParams();
			geoLP.point = newFocus.getPoint();
			
			((TextView)popView.findViewById(R.id.map_bubbleTitle)).setText(strAddress);
			((TextView)popView.findViewById(R.id.map_bubbleText)).setText(strOpeningHour);
			
			popView.findViewById(R.id.map_bubbleTitle).setVisibility(View.VISIBLE);
			popView.findViewById(R.id.map_bubbleText).setVisibility(View.VISIBLE);
			
			mMapView.updateViewLayout(popView, geoLP); 
			popView.setVisibility(View.VISIBLE);
			popView.setOnClickListener(this);
		}
	}
//	////////////////////////////////////////////////////////////
//	/////////////////////////////// stuff for popup bubble items_END
//	////////////////////////////////////////////////////////////

	public class GeoItemizedOverlay extends ItemizedOverlay<OverlayItem> 
	{
		OverlayItem selectedMapLocation = null;
		Drawable defaultMarker = null;

		private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();

		/**
		 * The default marker gets bottom-centred bounds for the superclass; setMarker on each item
		 * overrides it per pin.
		 */
		public GeoItemizedOverlay(Drawable defaultMarker) 
		{
			super(boundCenterBottom(defaultMarker));
			this.defaultMarker = defaultMarker;
		}
		
		public Drawable boundCenterBottomPublic(Drawable marker)
		{
			return boundCenterBottom(marker);
		}

		/**
		 * The first item added becomes selectedMapLocation; populate() makes the superclass
		 * re-read size() and createItem() so the new item is drawn.
		 */
		public void addOverlay(OverlayItem overlay) 
		{
			if(selectedMapLocation == null)
				selectedMapLocation = overlay;
			mOverlays.add(overlay);
			populate();
		}
		
		@Override
		protected OverlayItem createItem(int i) 
		{
			return mOverlays.get(i);
		}

		@Override
		public int size() 
		{
			return mOverlays.size();
		}
		
		/**
		 * Pans to the tapped pin; the return value is false because selectedMapLocation was just
		 * set to item, so the tap is not reported as consumed.
		 */
		@Override
		protected boolean onTap(int index) 
		{
			OverlayItem item = getItem(index);
			GeoPoint point = item.getPoint();
			
			selectedMapLocation = item;
			mMapView.getController().animateTo(point);

			return (selectedMapLocation != item);
		}
		
		@Override
		public void draw(android.graphics.Canvas canvas, MapView mapView, boolean shadow) 
		{
			super.draw(canvas, mapView, shadow);
			drawInfoWindow(canvas, mapView, shadow);
		}
		
		private void drawInfoWindow(android.graphics.Canvas canvas,
				MapView mapView, boolean shadow)
		{
			if (selectedMapLocation != null) 
			{
				mapView.getProjection().toPixels(selectedMapLocation.getPoint(), null);
				
				if(selectedMapLocation.getMarker(0) != null)
				{
					selectedMapLocation.getMarker(0);
				}
			}
		}
	}
	/**
	 * Converts the fix from microdegrees back to degrees to match dbLat/dbLon; entries line up by
	 * index with currentShopItems.
	 */
	private void calculateDistances(GeoPoint currentLocation)
	{
		for( int key = 0; key < currentShopItems.size(); key++)
		{			
			shopDistances.add(ShopList.distanceCalculator(currentLocation.getLatitudeE6()/1E6, currentLocation.getLongitudeE6()/1E6, currentShopItems.get(key).dbLat , currentShopItems.get(key).dbLon));	
						
		}
	}
	
    /**
     * Fills nearestIndex, secondNearestIndex and thirdNearestIndex from shopDistances. An empty list
     * throws at get(0).
     */
    private void nearby3Point()
    {
    	// 1st
		double tmp = shopDistances.get(0);
		// Finds the minimum; the strict comparison keeps the earliest index on ties, and index 0
		// stays the answer when it is already smallest. For distances [5, 2, 8, 3], nearestIndex
		// becomes 1.
		for(int i=0;i<shopDistances.size();i++)
		{
			for(int n=i;n<shopDistances.size();n++)
			{
		
				if(tmp > shopDistances.get(n)){
			
					tmp = shopDistances.get(n);
					nearestIndex = n;
				}
			}
		}
		
		// 2nd
		tmp = Double.MAX_VALUE;
		// Each inner scan stops at nearestIndex, but outer starts past it cover the later indices,
		// so every index except nearestIndex is checked. For [5, 2, 8, 3], 5 is taken first and
		// then 3 replaces it, giving secondNearestIndex = 3.
		for(int i=0;i<shopDistances.size();i++)
		{
			for(int n=i;n<shopDistances.size();n++)
			{
				if(nearestIndex == n)
					break;

				if(tmp > shopDistances.get(n)){
			
					tmp = shopDistances.get(n);
					secondNearestIndex = n;
				}
			}
		
		}
	
		// 3rd
		tmp = Double.MAX_VALUE;
		// The scans stop at either earlier pick, leaving indices 0 and 2 in the example; 5 beats
		// 8, so thirdNearestIndex = 0.
		for(int i=0;i<shopDistances.size();i++)
		{
			for(int n=i;n<shopDistances.size();n++)
			{
				
				if(nearestIndex == n)
					break;
				if(secondNearestIndex == n)
					break;
							
				if(tmp > shopDistances.get(n)){
			
					tmp = shopDistances.get(n);
					thirdNearestIndex = n;
				}
			}
		}		
    }
}
