package com.mapinfo.rest;

/**
 * Stand-in for the host's locator-style parameters of suggest.
 */
public class SuggestParams {
	private String text;
	private String countryCode;
	private int maxSuggestions;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public int getMaxSuggestions() {
		return maxSuggestions;
	}

	public void setMaxSuggestions(int maxSuggestions) {
		this.maxSuggestions = maxSuggestions;
	}
}
