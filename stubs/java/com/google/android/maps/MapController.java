// Stand-in for the old Google Maps add-on (com.google.android.maps), which no package registry serves.
package com.google.android.maps;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mapView.center = point;
		mapView.moved();
	}

	public void setZoom(int zoomLevel) {
		mapView.zoom = zoomLevel;
		mapView.moved();
	}
}
