package com.mapinfo.geocode.service;

import com.mapinfo.geocode.api.Response;

/**
 * Stand-in for the host geocoding service's response, wrapping the engine's.
 */
public class GeocodeServiceResponse {
	private Response response;

	public Response getResponse() {
		return response;
	}

	/**
	 * Wraps the engine's response.
	 */
	public GeocodeServiceResponse(Response response) {
		this.response = response;
	}
}
