package com.mapinfo.dto.rest;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host geocoding service's list of REST responses.
 */
public class GeocodeServiceResponseList {
	private List<GeocodeServiceResponse> responses = new ArrayList<>();

	public List<GeocodeServiceResponse> getResponses() {
		return responses;
	}
}
