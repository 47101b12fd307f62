/*
 * Loads a JSON catalogue of custom return fields once and indexes it by group name, so that
 * geocoding options can be turned into the list of fields to return. The shared instance is built
 * on the first getInstance call, and its init reads the file and files each field under the name
 * its group id maps to. The option-driven getReturnFields takes either every group or the groups
 * named in a pipe-separated option. It then appends the match-descriptor and parsed-address
 * groups, and each of these boolean options can be forced on or off per country through a
 * comma-separated override string.
 */
package com.pb.spectrum.geocoding;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.geocoding.model.ReturnField;
import com.pb.spectrum.geocoding.model.ReturnFields;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReturnFieldsWrapper {
	private static final Logger logger = LoggerFactory.getLogger(ReturnFieldsWrapper.class);
	final static String  RETURN_FIELD_FILE = "geocodingCustomReturnFields.json";
	static ReturnFieldsWrapper wrapper;
	ReturnFields returnFields;
	String resourcesPath;
	/**
	 * Maps group name to fields. A field whose group id has no entry in customFieldGroups lands in
	 * no list, and when several group ids share one name only the last one put is kept.
	 */
	Map<String, List<ReturnField>> returnFieldByGroup;
	
	private ReturnFieldsWrapper(String resourcesPath) throws IOException{
		this.resourcesPath = resourcesPath;
		init();
	}
	
	private void init() throws IOException {
		ObjectMapper mapper = new ObjectMapper();
		File file = new File(resourcesPath, RETURN_FIELD_FILE);
		returnFields = mapper.readValue(file, ReturnFields.class);
		returnFieldByGroup = new HashMap<String, List<ReturnField>>();
		for (String groupId : returnFields.getCustomFieldGroups().keySet()) {
			String groupName = returnFields.getCustomFieldGroups().get(groupId);
			returnFieldByGroup.put(groupName, getReturnFieldsByGroupId(groupId));
		}
	}
	
	/**
	 * The instance is created once and reused, so the path given on the first call decides which
	 * file is read and later paths are ignored.
	 */
	public static ReturnFieldsWrapper getInstance(String resourcePath) throws IOException{
		if(wrapper == null) {
			wrapper = new ReturnFieldsWrapper(resourcePath);
		}
		return wrapper;
	}
	
	
	/**
	 * Returns the cached list itself rather than a copy, so a caller that changes it changes the
	 * cache; a null or unknown name gives a new empty list.
	 */
	public List<ReturnField> getReturnFields(String groupName){
		if(groupName!=null) {
			List<ReturnField> list = returnFieldByGroup.get(groupName);
			if(list!=null){
				return list;				
			}
		}
		return new ArrayList<ReturnField>();
	}
	
	/**
	 * Concatenates every group's fields in HashMap key order, which is unspecified.
	 */
	public List<ReturnField> getReturnFields(){
		List<ReturnField> fieldList = new ArrayList<ReturnField>();
		Iterator<String> groupItr = returnFieldByGroup.keySet().iterator();
		while(groupItr.hasNext()) {
			String groupName = groupItr.next();
			List<ReturnField> fields = returnFieldByGroup.get(groupName);
			if(fields!=null) {
				fieldList.addAll(fields);
			}
		}
		return fieldList;
	}
	
	private List<ReturnField> getReturnFieldsByGroupId(String groupId){
		List<ReturnField> returnFieldList = new ArrayList<ReturnField>();
		if(groupId!=null) {
			for(ReturnField field : returnFields.getCustomReturnFields()) {
				if(field.getGroupId().equals(groupId)) {
					returnFieldList.add(field);
				}
			}
		}
		return returnFieldList;
	}
	
	/**
	 * options must not be null. If the all-fields flag holds, the named-group option is not read
	 * at all.
	 */
	public List<ReturnField> getReturnFields(Map<String, String> options, String country){
		List<ReturnField> returnFields = new ArrayList<ReturnField>();
		if(isReturnAllReturnFields(options, country)){
			returnFields = getReturnFields();
		} else {
			String returnCustomFieldKeys = options.get("returnedCustomFieldKeys");
			if(StringUtils.isNotEmpty(returnCustomFieldKeys)){
				// StringTokenizer drops empty pieces, so "Postal||DPV" asks for two groups; a
				// token that names no group adds nothing.
				StringTokenizer  tokens = new StringTokenizer(returnCustomFieldKeys, "|");
				while(tokens.hasMoreTokens()){
					String token = tokens.nextToken();
					try {
						// Both branches rename AUSOriginalPoint and NZLOriginalPoint to the group
						// OriginalPoint, whatever the country.
						if((StringUtils.isNotEmpty(country) && "AUS".equals(country)) && "AUSOriginalPoint".equals(token)
								 || ("NZL".equals(country) && "NZLOriginalPoint".equals(token))) {
							token = "OriginalPoint";
						} else if ("AUSOriginalPoint".equals(token) || "NZLOriginalPoint".equals(token)) {
							token = "OriginalPoint";
						}
						returnFields.addAll(getReturnFields(token));
					} catch (Exception e) {
					}
				}
			}
		}
		// Appended in both modes, so in all-fields mode these groups' fields can appear a second
		// time.
		returnFields.addAll(getAdditionalFields(options, country));
		logger.debug("return all fields {}", returnFields);
		return returnFields;
	}
	
	private List<ReturnField> getAdditionalFields(Map<String, String> options, String country){
		List<ReturnField> returnFields = new ArrayList<ReturnField>();
		String qualityDescriptor = options.get("returnMatchDescriptor");
		// Override keys carry a country prefix, e.g. AUS.returnMatchDescriptor; a null country
		// gives the prefix "null".
		String overridden = getOverrideValue(country+".returnMatchDescriptor", options.get("COUNTRY_OVERRIDES"));
		overridden = overridden==null?"":overridden.toUpperCase();
		qualityDescriptor = qualityDescriptor==null?"":qualityDescriptor.toUpperCase();
		if(("TRUE".equals(qualityDescriptor) && !"FALSE".equals(overridden)) || "TRUE".equals(overridden)){
			returnFields.addAll(getReturnFields("Quality Descriptiors"));
		}
		String parsedAddress = options.get("returnStreetAddressFields");
		overridden = getOverrideValue(country+".returnStreetAddressFields", options.get("COUNTRY_OVERRIDES"));
		overridden = overridden==null?"":overridden.toUpperCase();
		parsedAddress = parsedAddress==null?"":parsedAddress.toUpperCase();
		if(("TRUE".equals(parsedAddress) && !"FALSE".equals(overridden)) || "TRUE".equals(overridden)){
			returnFields.addAll(getReturnFields("ParsedAddress"));
		}
		return returnFields;
	}
	
	private static boolean isReturnAllReturnFields(Map<String, String> options, String country) {
		boolean isReturnAllReturnFields = false;
		String returnAllCandidateInfo = options.get("returnAllCandidateInfo");
		String overridden = getOverrideValue(country+".returnAllCandidateInfo", options.get("COUNTRY_OVERRIDES"));
		overridden = overridden==null?"":overridden.toUpperCase();
		returnAllCandidateInfo = returnAllCandidateInfo==null?"":returnAllCandidateInfo.toUpperCase();
		// The comparison ignores case. An override of TRUE wins outright and FALSE vetoes a true
		// option: option "true" with override "false" gives false, and no option with override
		// "True" gives true.
		if(("TRUE".equals(returnAllCandidateInfo) && !"FALSE".equals(overridden)) || "TRUE".equals(overridden)){
			isReturnAllReturnFields = true;
		}
		return isReturnAllReturnFields;
	}
	
	/**
	 * Splits on commas into "key=value" pairs and returns the value of the first exact key match.
	 * For example, "AUS.returnAllCandidateInfo=true,USA.x=no" with the AUS key yields "true".
	 * Pairs without exactly one '=' are skipped, and a null string ends in the catch and gives
	 * null.
	 */
	private static String getOverrideValue(String key,String overrideString){
		try {
			String[] overrides = overrideString.split(",");
			if(overrides!=null && overrides.length>0){
				for (String override : overrides) {
					String[] keyVal = override.split("=");
					if(keyVal !=null && keyVal.length==2 && keyVal[0].equals(key)){
						return keyVal[1];
					}
				}
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}
 
}
