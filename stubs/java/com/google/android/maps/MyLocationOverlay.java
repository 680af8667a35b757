// Stand-in for the old Google Maps add-on (com.google.android.maps), which no package registry serves.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MyLocationOverlay extends Overlay implements LocationListener {

	private final LocationManager locationManager;
	private final MapView mapView;
	private final List<Runnable> firstFixTasks = new ArrayList<Runnable>();
	private GeoPoint myLocation;

	public MyLocationOverlay(Context context, MapView mapView) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.mapView = mapView;
	}

	public GeoPoint getMyLocation() {
		return myLocation;
	}

	public boolean runOnFirstFix(Runnable task) {
		if (myLocation != null) {
			task.run();
			return true;
		}
		firstFixTasks.add(task);
		return false;
	}

	public boolean enableMyLocation() {
		boolean enabled = false;
		for (String provider : locationManager.getProviders(true)) {
			try {
				locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
				enabled = true;
			} catch (SecurityException e) {
			}
		}
		return enabled;
	}

	public void disableMyLocation() {
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		myLocation = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
		List<Runnable> tasks = new ArrayList<Runnable>(firstFixTasks);
		firstFixTasks.clear();
		for (Runnable task : tasks) task.run();
		mapView.invalidate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow || myLocation == null) return;
		Point p = mapView.getProjection().toPixels(myLocation, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLUE);
		// A fixed 8-pixel blue dot; the library's overlay also draws the fix's accuracy circle.
		canvas.drawCircle(p.x, p.y, 8, paint);
	}
}
