package com.mapinfo.dto.rest;

import com.mapinfo.geocode.api.Candidate;
import java.util.List;

/**
 * Stand-in for the host geocoding service's REST response: the total matches and the candidates.
 */
public class GeocodeServiceResponse {
	private int totalMatches;
	private List<Candidate> candidates;

	public int getTotalMatches() {
		return totalMatches;
	}

	public void setTotalMatches(int totalMatches) {
		this.totalMatches = totalMatches;
	}

	public List<Candidate> getCandidates() {
		return candidates;
	}

	public void setCandidates(List<Candidate> candidates) {
		this.candidates = candidates;
	}
}
