package com.pb.spectrum.globalgeocode.component;

/**
 * What the component reports of one configured dictionary.
 */
public class DictionaryInfo {

	/**
	 * Defaults to false, so a dictionary is reported as disabled until this is set.
	 */
	private boolean datasetEnabled;
	/**
	 * Defaults to 0 when never set, which looks the same as a real first place.
	 */
	private int order;
	private String region;
	private String path;
	private String countryCode;
	private String dataSource;
	private String vintage;
	private String type;
	private String description;
	/**
	 * An Integer rather than an int, so null can mean "no position set". Check it for null before
	 * unboxing.
	 */
	private Integer originalIndex;

	/**
	 * Returns whether the dataset is enabled.
	 */
	public boolean isDatasetEnabled() {
		return datasetEnabled;
	}

	/**
	 * Sets whether the dataset is enabled.
	 */
	public void setDatasetEnabled(boolean datasetEnabled) {
		this.datasetEnabled = datasetEnabled;
	}

	/**
	 * Returns the order within a run of dictionaries of the same countries.
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * Sets the order.
	 */
	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * Returns the region.
	 */
	public String getRegion() {
		return region;
	}

	/**
	 * Sets the region.
	 */
	public void setRegion(String region) {
		this.region = region;
	}

	/**
	 * Returns the dataset path.
	 */
	public String getPath() {
		return path;
	}

	/**
	 * Sets the dataset path.
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Returns the country code.
	 */
	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * Sets the country code.
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * Returns the data source.
	 */
	public String getDataSource() {
		return dataSource;
	}

	/**
	 * Sets the data source.
	 */
	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * Returns the vintage.
	 */
	public String getVintage() {
		return vintage;
	}

	/**
	 * Sets the vintage.
	 */
	public void setVintage(String vintage) {
		this.vintage = vintage;
	}

	/**
	 * Returns the type: "UD" for a custom dictionary, else "AD".
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the type.
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Returns the description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the description.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the position within the country's list.
	 */
	public Integer getOriginalIndex() {
		return originalIndex;
	}

	/**
	 * Sets the position within the country's list.
	 */
	public void setOriginalIndex(Integer originalIndex) {
		this.originalIndex = originalIndex;
	}
}
