package com.pb.geocode.service;

import com.mapinfo.geocode.api.GeocodingAPI;
import com.mapinfo.geocode.api.InteractiveGeocodingAPI;

/**
 * Stand-in for the host geocoding service's holder of the geocoder and the interactive geocoder.
 */
public class GeocodeServiceAPI {
	private GeocodingAPI geocoder;
	private InteractiveGeocodingAPI interactiveGeocodingAPI;

	public GeocodingAPI getGeocoder() {
		return geocoder;
	}

	public void setGeocoder(GeocodingAPI geocoder) {
		this.geocoder = geocoder;
	}

	public InteractiveGeocodingAPI getInteractiveGeocodingAPI() {
		return interactiveGeocodingAPI;
	}

	public void setInteractiveGeocodingAPI(InteractiveGeocodingAPI interactiveGeocodingAPI) {
		this.interactiveGeocodingAPI = interactiveGeocodingAPI;
	}
}
