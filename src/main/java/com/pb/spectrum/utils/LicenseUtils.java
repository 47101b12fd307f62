package com.pb.spectrum.utils;

import com.pb.geocoding.config.JsonConfigurationImpl;
import com.pb.geocoding.config.api.GeocodingConfiguration;
import com.pb.spectrum.geocoding.MetaDataProvider;
import com.pb.spectrum.geocoding.model.MetaData;
import com.pb.spectrum.globalgeocode.common.GeocodingHelper;
import com.pb.spectrum.globalgeocode.component.InternalLicense;
import com.pb.spectrum.globalgeocode.jar.util.GeocodingException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LicenseUtils {
	
	
	
	private static final String DESCRIPTION_TEXT_UD_DESCRIPTION = "User Data";
	
	/**
	 * Builds a map from country code to its merged licenses. Any failure, including metadata
	 * loading, is rethrown as a GeocodingException that carries the cause's message.
	 */
	public static HashMap<String, InternalLicense> initLicenseMap(GeocodingConfiguration configuration, boolean interactive) throws GeocodingException  {
		try {
			MetaDataProvider provider = new MetaDataProvider(configuration);
			if (interactive) {
				return initInteractiveLicenseMap(provider);
			} else {
				return initGeoLicenseMap(provider);
			}
		} catch (Exception e) {
			throw new GeocodingException(e.getMessage(), e);
		}
	}
	
	private static HashMap<String, InternalLicense> initInteractiveLicenseMap(MetaDataProvider provider) throws GeocodingException {
		HashMap<String, InternalLicense> countryLicenseMap = new HashMap<>();
		try {
			List<MetaData> metaDatas = provider.getMetaDataInteractive();
			//Collect licenses from non user data metadata first; user data is checked afterwards
			boolean shouldReiterateUD = false;
			for (MetaData metaData : metaDatas) {
				
				//Track any user data so that we make sure a license is set for them
				if(StringUtils.isEmpty(metaData.getDescription()) || metaData.getDescription().contains(DESCRIPTION_TEXT_UD_DESCRIPTION)){
					shouldReiterateUD = true;
					continue;
				}
				
				//Merge the license codes into any existing entry for the country
				String country = metaData.getCountries().get(0);//For interactive each metadata is only for one country
				InternalLicense il = countryLicenseMap.containsKey(country)?countryLicenseMap.get(country):new InternalLicense();
				if(il.getLicenseList()==null){
			    	 il.setLicenseList(new HashSet<String>());
			    }
				il.getLicenseList().addAll(metaData.getLicenseCodes());
				// This overwrites any earlier value, so the last metadata read for a country sets
				// its overriding license.
				il.setOverridingLicense(metaData.getUltraLicenseCode());
				countryLicenseMap.put(country,il);
			}
			
			//Every user data country must be covered by a license
			if(shouldReiterateUD){
				for(MetaData metaData: metaDatas){
					if(!StringUtils.isEmpty(metaData.getDescription()) && metaData.getDescription().contains(DESCRIPTION_TEXT_UD_DESCRIPTION)){
						for(String countryCode: metaData.getCountries()){
							// Only the presence of the key is checked, so a country with an empty
							// license set still passes.
							if(countryLicenseMap.containsKey(countryCode))
								continue;
							else
								throw new GeocodingException("No license code found for: "+metaData.getLocation());
						}
					}
				}
			}
		}catch (Exception e) {
			// The "No license code found" exception thrown above is also caught here and wrapped a
			// second time, with its message kept.
			throw new GeocodingException(e.getMessage(), e);
		}
		return countryLicenseMap;
	}
	
	private static HashMap<String, InternalLicense> initGeoLicenseMap(MetaDataProvider provider) throws GeocodingException  {
		HashMap<String, InternalLicense> countryLicenseMap = new HashMap<>();
		try {
			List<MetaData> metaDatas = provider.getMetaDataGeocoding();
			//Collect licenses from non user data metadata first; user data is checked afterwards
			boolean shouldReiterateUD = false;
			for (MetaData metaData : metaDatas) {
				
				//Track any user data so that we make sure a license is set for them
				if(StringUtils.isEmpty(metaData.getDescription()) 
						|| metaData.getDescription().contains(DESCRIPTION_TEXT_UD_DESCRIPTION)){
					shouldReiterateUD = true;
					continue;
				}
				
				//World geocoding data is registered only under its first country
				String country = metaData.getCountries().get(0);
				// The comparison ignores case, so "xwg" is also registered only under its first
				// country.
				if("XWG".equalsIgnoreCase(country)){
					addCountry(countryLicenseMap, country, metaData);
				}
				else{
					for(String countryCode: metaData.getCountries()){
						addCountry(countryLicenseMap, countryCode, metaData);
					}
				}
			}
			
			//Every user data country must be covered by a license
			if(shouldReiterateUD){
				for(MetaData metaData: metaDatas){
					if(!StringUtils.isEmpty(metaData.getDescription()) 
							&& metaData.getDescription().contains(DESCRIPTION_TEXT_UD_DESCRIPTION)){
						for(String countryCode: metaData.getCountries()){
							if(countryLicenseMap.containsKey(countryCode))
								continue;
							else
								throw new GeocodingException("No license code found for: "+metaData.getLocation());
						}
					}
				}
			}
		} catch (IOException e) {
			throw new GeocodingException(e.getMessage(), e);
		} catch (Exception e) {
			throw new GeocodingException(e.getMessage(), e);
		}
		return countryLicenseMap;
	}
	
	/**
	 * Adds one metadata's licenses to the map entry for the country, creating the entry when it is
	 * absent.
	 */
	private static void addCountry(HashMap<String, InternalLicense> countryLicenseMap, String country, MetaData metaData) throws Exception {
		
		// A new InternalLicense is only put into the map in the else branch. On the classic path
		// the map changes only through what loadLicenseFromClassicJar adds.
		InternalLicense il = countryLicenseMap.containsKey(country)?countryLicenseMap.get(country):new InternalLicense();
		if(il.getLicenseList()==null){
	    	 il.setLicenseList(new HashSet<String>());
	    }
		
		
		//Support older classic style
		if(metaData.getLicenseCodes() == null || metaData.getLicenseCodes().size()==0){
			Path datasetPath = metaData.getLocation();
			GeocodingHelper.loadLicenseFromClassicJar(datasetPath, countryLicenseMap);
		}
		else{
			
			il.getLicenseList().addAll(metaData.getLicenseCodes());
			// The last metadata seen for a country decides its overriding license, as in the
			// interactive map.
			il.setOverridingLicense(metaData.getUltraLicenseCode());
			countryLicenseMap.put(country,il);
		}
	}
	
	public static void main(String[] args) throws Exception {
		GeocodingConfiguration configuration = new JsonConfigurationImpl(new File("src/main/resources/JsonConfig.json"));
		System.out.println(initLicenseMap(configuration, true));
	}
	
}
