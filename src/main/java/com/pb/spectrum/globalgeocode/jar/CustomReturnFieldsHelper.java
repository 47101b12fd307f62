/*
 * Maps a geocoding request's custom return field options to named groups of output names. A static
 * initializer fills one registry that maps a group name to a map from a prefixed field key (such
 * as USA.URBName) to an output name, and getReturnFieldsGroup reads groups from it.
 * getReturnFieldsEnum reads the request options map to pick CustomReturnFields constants: either
 * every constant, or those named in a pipe-separated option plus up to two flag-driven extras.
 * Each flag is read together with a COUNTRY_OVERRIDES string, whose per-country entry can force
 * that flag on or off.
 */
package com.pb.spectrum.globalgeocode.jar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds only static state and static methods; the registry is complete once class initialization
 * finishes, which happens before any caller can reach getReturnFieldsGroup.
 */
public class CustomReturnFieldsHelper
{
  /**
   * Registry from group name to its field map. Group names are matched exactly, with case and
   * spaces, e.g. "Short Address" and "Quality Descriptiors". Each group map is stored by
   * reference, so a static field below and this registry point at the same HashMap object.
   */
  private static Map<String,Map<String,String>> returnFieldGroups =  new HashMap<String,Map<String,String>>();
  /**
   * Each of these fields holds the same instance that the static block registers in
   * returnFieldGroups, so changing a map through either path changes what getReturnFieldsGroup
   * returns.
   */
  static Map<String,String> usaPostalFieldGroup;
  static Map<String,String> usaDPVFieldGroup;
  static Map<String,String> usaLACSFieldGroup;
  static Map<String,String> usaCensusFieldGroup;
  static Map<String,String> usaShortAddressFieldGroup;
  static Map<String,String> usaCenterLineFieldGroup;
  static Map<String, String> usaIntersectionFieldGroup;
  static Map<String,String> usaOtherFieldGroup;
  static Map<String,String> usaPointFieldGroup;
  static Map<String,String> usaQDFieldGroup;
  static Map<String,String> usaSuiteLinkFieldGroup;
  static Map<String,String> usaSegmentFieldGroup;
  static Map<String,String> usaPAFieldGroup;
  static Map<String,String> ausOriginalPointGroup;
  static Map<String,String> ausStreetFrontageGroup;
  static Map<String,String> ausGNAFIdentifiersGroup;
  static Map<String,String> ausLevelAndLot;
  static Map<String,String> ausStreetAbbrGroup;
  static Map<String,String> canFormattedStreetRangeGroup;
  static Map<String,String> canCensusGroup;
  static Map<String,String> deuPointAccuracyGroup;  
  static Map<String,String> jpnADGroup;
  static Map<String,String> nzlOriginalPointGroup;
  static {
  	// Postal group, registered under "Postal"; keys carry the "USA." prefix and values are the
  	// output names the group yields.
  	usaPostalFieldGroup = new HashMap<String, String>();
	  usaPostalFieldGroup.put("USA.URBName", "URB_NAME" );
	  usaPostalFieldGroup.put("USA.HighriseDFLT", "HI_RISE_DFLT" );
	  usaPostalFieldGroup.put("USA.PMBNumber", "PMB_NUMBER" );
	  usaPostalFieldGroup.put("USA.EWSMatch", "EWS_MATCH" );
	  usaPostalFieldGroup.put("USA.DFLT", "DFLT" );
	  usaPostalFieldGroup.put("USA.AltFlag", "ALT_FLAG" );
	  usaPostalFieldGroup.put("USA.CheckDigit", "CHECK_DIGIT" );
	  usaPostalFieldGroup.put("USA.GovtFlag", "GOVT_FLAG" );
	  usaPostalFieldGroup.put("USA.ZipFacility", "ZIP_FACILITY" );
	  usaPostalFieldGroup.put("USA.LotCode", "LOT_CODE" );
	  usaPostalFieldGroup.put("USA.LotNumber", "LOT_NUM" );
	  usaPostalFieldGroup.put("USA.LotCode", "LOT_CODE" );
	  usaPostalFieldGroup.put("USA.CountyStateKey", "CTYST_KEY" );
	  usaPostalFieldGroup.put("USA.DPBCCode", "DPBC" );
	  usaPostalFieldGroup.put("USA.ZipCarrtSort", "ZIP_CARRTSORT" );
	  usaPostalFieldGroup.put("USA.MailStop", "MAIL_STOP" );
	  usaPostalFieldGroup.put("USA.ZipClass", "ZIP_CLASS" );
	  usaPostalFieldGroup.put("USA.CART", "CART" );
	  usaPostalFieldGroup.put("USA.PMBDesignator", "PMB_DESIGNATOR" );
	  usaPostalFieldGroup.put("USA.RuralRoutes", "R_RTE_DFLT" );
	  returnFieldGroups.put("Postal", usaPostalFieldGroup);
	  
	   usaDPVFieldGroup = new HashMap<String, String>();
	  usaDPVFieldGroup.put("USA.DPVFootNote2", "DPV_FOOTNOTE2" );
	  usaDPVFieldGroup.put("USA.DPVFootNote1", "DPV_FOOTNOTE1" );
	  usaDPVFieldGroup.put("USA.DPVCMRA", "DPV_CMRA" );
	  usaDPVFieldGroup.put("USA.DPVFootNote3", "DPV_FOOTNOTE3" );
	  usaDPVFieldGroup.put("USA.DPVVacant", "DPV_VACANT" );
	  usaDPVFieldGroup.put("USA.DPVNoSTAT", "DPV_NO_STAT" );
	  usaDPVFieldGroup.put("USA.DPVShutdown", "DPV_SHUTDOWN" );
	  usaDPVFieldGroup.put("USA.DPVFalsePOS", "DPV_FALSE_POS" );
	  usaDPVFieldGroup.put("USA.DPVConfirm", "DPV_CONFIRM" );
	  returnFieldGroups.put("DPV", usaDPVFieldGroup);
	  
	   usaLACSFieldGroup = new HashMap<String, String>();
	  usaLACSFieldGroup.put("USA.LACSLinkIND", "LACSLINK_IND");
	  usaLACSFieldGroup.put("USA.LACSLinkRetCode", "LACSLINK_RETCODE");
	  usaLACSFieldGroup.put("USA.LACSLinkShutdown", "LACSLINK_SHUTDOWN");
	  usaLACSFieldGroup.put("USA.LACSLinkFlag", "LACS_FLAG");
	  returnFieldGroups.put("LACS", usaLACSFieldGroup);
	  
	   // Registered under "Short Address" with a space, so a lookup must pass the space, not an
	   // underscore.
	   usaShortAddressFieldGroup = new HashMap<String, String>();
	  usaShortAddressFieldGroup.put("USA.ShortStreetName","NAME_SHORT");
	  usaShortAddressFieldGroup.put("USA.ShortCityName","CITY_SHORT");
	  usaShortAddressFieldGroup.put("USA.ShortPreDirectional","PREDIR_SHORT");
	  usaShortAddressFieldGroup.put("USA.ShortStreetType","TYPE_SHORT");
	  usaShortAddressFieldGroup.put("USA.ShortLastline", "LASTLINE_SHORT");
	  usaShortAddressFieldGroup.put("USA.ShortPostDirectional", "POSTDIR_SHORT");
	  usaShortAddressFieldGroup.put("USA.ShortAddressline", "ADDRLINE_SHORT");
	  returnFieldGroups.put("Short Address", usaShortAddressFieldGroup);

	  // Census group with three entries; Canadian census fields are kept apart in the CANCensus
	  // group.
	  usaCensusFieldGroup = new HashMap<String, String>();
	  usaCensusFieldGroup.put("USA.StateFIPS", "STATE_FIPS");
	  usaCensusFieldGroup.put("USA.County", "COUNTY");
	  usaCensusFieldGroup.put("USA.Block", "BLOCK");
	  returnFieldGroups.put("Census", usaCensusFieldGroup);
	  
	  // Registered under "CenterLine" with a capital L; each output name here carries the
	  // CENTERLINE_ prefix.
	  usaCenterLineFieldGroup = new HashMap<String, String>();
	  usaCenterLineFieldGroup.put("USA.CenterlineBearing","CENTERLINE_BEARING");
	  usaCenterLineFieldGroup.put("USA.CenterLineLatitide","CENTERLINE_LAT");
	  usaCenterLineFieldGroup.put("USA.CenterLineLongitude","CENTERLINE_LON");
	  usaCenterLineFieldGroup.put("USA.CenterLineDatatype","CENTERLINE_DATATYPE");
	  usaCenterLineFieldGroup.put("USA.CenterlineSegmentID", "CENTERLINE_SEGMENT_ID");
	  usaCenterLineFieldGroup.put("USA.CenterlineNearestDistance", "CENTERLINE_NEAREST_DIST");
	  usaCenterLineFieldGroup.put("USA.CenterlineLeftBlock", "CENTERLINE_BLOCK_LEFT");
	  usaCenterLineFieldGroup.put("USA.CenterlineRightBlock", "CENTERLINE_BLOCK_RIGHT");
	  usaCenterLineFieldGroup.put("USA.CenterlineLeftSFXBlock", "CENTERLINE_BLOCK_SFX_LEFT");
	  usaCenterLineFieldGroup.put("USA.CenterlineRightSFXBlock", "CENTERLINE_BLOCK_SFX_RIGHT");
	  usaCenterLineFieldGroup.put("USA.CenterlineSegmentHiRange", "CENTERLINE_SEG_HIRANGE");
	  usaCenterLineFieldGroup.put("USA.CenterlineSegmentLoRange", "CENTERLINE_SEG_LORANGE");
	  usaCenterLineFieldGroup.put("USA.CenterlineIsAlias", "CENTERLINE_IS_ALIAS");
	  usaCenterLineFieldGroup.put("USA.CenterlineName", "CENTERLINE_NAME");
	  usaCenterLineFieldGroup.put("USA.CenterlinePostDirectional", "CENTERLINE_POSTDIR");
	  usaCenterLineFieldGroup.put("USA.CenterlinePreDirectional", "CENTERLINE_PREDIR");
	  usaCenterLineFieldGroup.put("USA.CenterlineQCity", "CENTERLINE_QCITY");
	  usaCenterLineFieldGroup.put("USA.CenterlineRoadClass", "CENTERLINE_ROAD_CLASS");
	  usaCenterLineFieldGroup.put("USA.CenterlineSegmentDirection", "CENTERLINE_SEGMENT_DIRECTION");
	  usaCenterLineFieldGroup.put("USA.CenterlineSegmentParity", "CENTERLINE_SEGMENT_PARITY");
	  usaCenterLineFieldGroup.put("USA.CenterlineType", "CENTERLINE_TYPE");
	  returnFieldGroups.put("CenterLine", usaCenterLineFieldGroup);
	  
	  // Every key and output name ends in 2 and parallels an unsuffixed name in the Segment or
	  // Other group, e.g. USA.SegmentId2 to SEGMENT_ID2 against USA.SegmentId to SEGMENT_ID.
	  usaIntersectionFieldGroup = new HashMap<String, String>();
	  usaIntersectionFieldGroup.put("USA.BlockLeft2","BLOCK_LEFT2");
	  usaIntersectionFieldGroup.put("USA.BlockRight2","BLOCK_RIGHT2");
	  usaIntersectionFieldGroup.put("USA.BlockSFXLeft2","BLOCK_SFX_LEFT2");
	  usaIntersectionFieldGroup.put("USA.BlockSFXRight2","BLOCK_SFX_RIGHT2");
	  usaIntersectionFieldGroup.put("USA.CBSADivisionName2","CBSA_DIVISION_NAME2");
	  usaIntersectionFieldGroup.put("USA.CBSADivisionNumber2","CBSA_DIVISION_NUMBER2");
	  usaIntersectionFieldGroup.put("USA.CBSAName2","CBSA_NAME2");
	  usaIntersectionFieldGroup.put("USA.CBSANumber2","CBSA_NUMBER2");
	  usaIntersectionFieldGroup.put("USA.County2","COUNTY2");
	  usaIntersectionFieldGroup.put("USA.CountyName2","COUNTY_NAME2");
	  usaIntersectionFieldGroup.put("USA.CSAName2","CSA_NAME2");
	  usaIntersectionFieldGroup.put("USA.CSANumber2","CSA_NUMBER2");
	  usaIntersectionFieldGroup.put("USA.DataType2","DATATYPE2");
	  usaIntersectionFieldGroup.put("USA.MetroFlag2","METRO_FLAG2");
	  usaIntersectionFieldGroup.put("USA.Name2","NAME2");
	  usaIntersectionFieldGroup.put("USA.PostDirectional2","POSTDIR2");
	  usaIntersectionFieldGroup.put("USA.PreDirectional2","PREDIR2");
	  usaIntersectionFieldGroup.put("USA.SegHiRange2","SEG_HIRANGE2");
	  usaIntersectionFieldGroup.put("USA.SegLoRange2","SEG_LORANGE2");
	  usaIntersectionFieldGroup.put("USA.RoadClass2","ROAD_CLASS2");
	  usaIntersectionFieldGroup.put("USA.SegmentDirection2","SEGMENT_DIRECTION2");
	  usaIntersectionFieldGroup.put("USA.SegmentId2","SEGMENT_ID2");
	  usaIntersectionFieldGroup.put("USA.SegmentParity2","SEGMENT_PARITY2");
	  usaIntersectionFieldGroup.put("USA.Type2", "TYPE2");
	  returnFieldGroups.put("Intersection", usaIntersectionFieldGroup);

	   // Coordinates and metro-area fields; the CBSA and CSA entries have 2-suffixed twins in the
	   // Intersection group.
	   usaOtherFieldGroup=new HashMap<String, String>();
	  usaOtherFieldGroup.put("USA.MatchedDB", "MATCHED_DB" );
	  usaOtherFieldGroup.put("USA.AUXUserData", "AUX_USERDATA" );
	  usaOtherFieldGroup.put("USA.ResolvedLine", "RESOLVED_LINE" );
	  usaOtherFieldGroup.put("USA.LAT", "LAT" );
	  usaOtherFieldGroup.put("USA.LON", "LON" );
	  usaOtherFieldGroup.put("USA.CBSAName", "CBSA_NAME" );
	  usaOtherFieldGroup.put("USA.CBSANumber", "CBSA_NUMBER" );
	  usaOtherFieldGroup.put("USA.CSANumber", "CSA_NUMBER" );
	  usaOtherFieldGroup.put("USA.CBSADivisionName", "CBSA_DIVISION_NAME" );
	  usaOtherFieldGroup.put("USA.MetroFlag", "METRO_FLAG" );
	  usaOtherFieldGroup.put("USA.CBSADivisionNumber", "CBSA_DIVISION_NUMBER" );
	  usaOtherFieldGroup.put("USA.CSAName", "CSA_NAME" );
	  usaOtherFieldGroup.put("USA.MCDNumber", "MCD_NUMBER" );
	  usaOtherFieldGroup.put("USA.MCDName", "MCD_NAME" );
	  returnFieldGroups.put("Other", usaOtherFieldGroup);	 
	   // This group's one key, "PBKey", has no "USA." prefix, unlike the other USA groups.
	   usaPointFieldGroup=new HashMap<String, String>();
	  usaPointFieldGroup.put("PBKey", "PB_KEY" );
	  returnFieldGroups.put("USA_POINT", usaPointFieldGroup);
	   // Registered as "Quality Descriptiors", spelled as is;
	   // fillUSAOptionMappedCustomKeysWithGlobalDefaults adds the constant Quality_Descriptiors,
	   // which is this name with an underscore for the space.
	   usaQDFieldGroup=new HashMap<String,String>();
	  usaQDFieldGroup.put("USA.MatchCode","MATCH_CODE");
	  usaQDFieldGroup.put("USA.MapMarkerResultCode","MM_RESULT_CODE");
	  usaQDFieldGroup.put("USA.LocationCode","LOC_CODE");
	  returnFieldGroups.put("Quality Descriptiors", usaQDFieldGroup);	  
  	   usaSuiteLinkFieldGroup = new HashMap<String, String>();
  	  usaSuiteLinkFieldGroup.put("USA.SuiteLink_Ret_Code","SUITELINK_RET_CODE");
  	  returnFieldGroups.put("SuiteLink", usaSuiteLinkFieldGroup);

  	   // Segment output names match CenterLine ones without the CENTERLINE_ prefix, e.g.
  	   // SEG_HIRANGE against CENTERLINE_SEG_HIRANGE.
  	   usaSegmentFieldGroup = new HashMap<String, String>();
  	  usaSegmentFieldGroup.put("USA.DataType", "DATATYPE" );
  	  usaSegmentFieldGroup.put("USA.LeftBlockID", "BLOCK_LEFT" );
  	  usaSegmentFieldGroup.put("USA.RightBlockID", "BLOCK_RIGHT" );
  	  usaSegmentFieldGroup.put("USA.LeftSFXBlock", "BLOCK_SFX_LEFT" );
  	  usaSegmentFieldGroup.put("USA.RightSFXBlock", "BLOCK_SFX_RIGHT" );
  	  usaSegmentFieldGroup.put("USA.SegmentHighRange", "SEG_HIRANGE" );
  	  usaSegmentFieldGroup.put("USA.SegmentLowRange", "SEG_LORANGE" );
  	  usaSegmentFieldGroup.put("USA.IsStreetAlias", "IS_ALIAS" );
  	  usaSegmentFieldGroup.put("USA.NearestDistance", "NEAREST_DIST" );
  	  usaSegmentFieldGroup.put("USA.StreetPostDirectional", "POST_DIRECTIONAL" );
  	  usaSegmentFieldGroup.put("USA.StreetPreDirectional", "PRE_DIRECTIONAL" );
  	  usaSegmentFieldGroup.put("USA.QCity", "QCITY" );
  	  usaSegmentFieldGroup.put("USA.RoadClass", "ROAD_CLASS" );
  	  usaSegmentFieldGroup.put("USA.SegmentDirection", "SEGMENT_DIRECTION" );
  	  usaSegmentFieldGroup.put("USA.SegmentParity", "SEGMENT_PARITY" );
  	  usaSegmentFieldGroup.put("USA.ThoroughfareType", "THOROUGHFARE_TYPE" );
  	  usaSegmentFieldGroup.put("USA.StreetSide", "STREET_SIDE" );
  	  usaSegmentFieldGroup.put("USA.LoRange", "LORANGE" );
  	  usaSegmentFieldGroup.put("USA.HiRange", "HIRANGE" );
  	  usaSegmentFieldGroup.put("USA.LoUnit", "LOUNIT" );
  	  usaSegmentFieldGroup.put("USA.HiUnit", "HIUNIT" );
  	  usaSegmentFieldGroup.put("USA.LoZip4", "LOZIP4" );
  	  usaSegmentFieldGroup.put("USA.HiZip4", "HIZIP4" );
  	  usaSegmentFieldGroup.put("USA.RecType", "REC_TYPE" );
  	  usaSegmentFieldGroup.put("USA.DataTypeName", "DATATYPE_NAME" );
  	  usaSegmentFieldGroup.put("USA.RangeParity", "RANGE_PARITY" );
  	  usaSegmentFieldGroup.put("USA.SegmentId", "SEGMENT_ID" );
  	  returnFieldGroups.put("Segment", usaSegmentFieldGroup);

  	   // Registered as "ParsedAddress", the same spelling as the constant that
  	   // fillUSAOptionMappedCustomKeysWithGlobalDefaults adds when returnStreetAddressFields
  	   // resolves to true.
  	   usaPAFieldGroup = new HashMap<String, String>();
  	  usaPAFieldGroup.put("USA.ParsedState","STATE");
  	  usaPAFieldGroup.put("USA.ParsedCountyName","COUNTY_NAME");
  	  usaPAFieldGroup.put("USA.ParsedCity","CITY");
  	  usaPAFieldGroup.put("USA.ParsedMainAddess","MAIN_ADDRESS");
  	  usaPAFieldGroup.put("USA.ParsedFirmName","FIRM_NAME");
  	  usaPAFieldGroup.put("USA.ParsedHouseNumber","HOUSE_NUMBER");
  	  usaPAFieldGroup.put("USA.ParsedUnitNumber","UNIT_NUMBER");
  	  usaPAFieldGroup.put("USA.ParsedUnitType","UNIT_TYPE");
  	  usaPAFieldGroup.put("USA.ParsedPreferredCity","PREF_CITY");
  	  usaPAFieldGroup.put("USA.ParsedCityName","NAME_CITY");
  	  usaPAFieldGroup.put("USA.ParsedZip","ZIP");  	  
  	  usaPAFieldGroup.put("USA.ParsedZip4","ZIP4");
  	  usaPAFieldGroup.put("USA.ParsedZip9","ZIP9");
  	  usaPAFieldGroup.put("USA.ParsedZip10","ZIP10");
  	  usaPAFieldGroup.put("USA.ParsedLastLine","LAST_LINE");
  	  usaPAFieldGroup.put("USA.ParsedAddressLine","ADDRLINE");
  	  returnFieldGroups.put("ParsedAddress",usaPAFieldGroup);

  	  // Its output names ORIGINAL_LONGITUDE and ORIGINAL_LATITUDE are the same strings the NZL
  	  // original point group uses, so the two groups differ in their keys and in the UD_ entries
  	  // here.
  	  ausOriginalPointGroup = new HashMap<String, String>();     		   	  	    

  	  ausOriginalPointGroup.put("AUS.OriginalLongitude","ORIGINAL_LONGITUDE");
  	  ausOriginalPointGroup.put("AUS.OriginalLatitude","ORIGINAL_LATITUDE");
  	  ausOriginalPointGroup.put("AUS.UDOriginalLongitude","UD_ORIGINAL_LONGITUDE");
  	  ausOriginalPointGroup.put("AUS.UDOriginalLatitude","UD_ORIGINAL_LATITUDE");
	  returnFieldGroups.put("AUSOriginalPoint",ausOriginalPointGroup);
	  // From here many single-entry groups are registered under their own output name, e.g.
	  // "KEY_STREET_FRONTAGE" holding AUSStreetFrontage to KEY_STREET_FRONTAGE; this key has no
	  // dot after the country code.
	  ausStreetFrontageGroup = new HashMap<String, String>();    
	  ausStreetFrontageGroup.put("AUSStreetFrontage","KEY_STREET_FRONTAGE");
	  returnFieldGroups.put("KEY_STREET_FRONTAGE",ausStreetFrontageGroup);
	  
  	  ausGNAFIdentifiersGroup = new HashMap<String, String>();     		   	  	    

  	  ausGNAFIdentifiersGroup.put("AUS.GNAFPrincipalPID","GNAF_PRINCIPAL_PID");
  	  ausGNAFIdentifiersGroup.put("AUS.GNAFParcelIdentifier","GNAF_PARCEL_ID");
  	  ausGNAFIdentifiersGroup.put("AUS.GNAFSA1","GNAF_SA1");
  	  ausGNAFIdentifiersGroup.put("AUS.GeoContainment","GEOCONTAINMENT");
  	  ausGNAFIdentifiersGroup.put("AUS.GeoFeature","GEOFEATURE");
  	  ausGNAFIdentifiersGroup.put("AUS.GNAFAddressClass","GNAF_ADDRESS_CLASS");
  	  ausGNAFIdentifiersGroup.put("AUS.DPID","DP_ID");
  	  ausGNAFIdentifiersGroup.put("AUS.GNAFPID","GNAF_PID");		
  	  ausGNAFIdentifiersGroup.put("AUS.GNAFConfidence","GNAF_CONFIDENCE");
  	  ausGNAFIdentifiersGroup.put("AUS.MeshBlockID","MESH_BLOCK_ID");
  	  ausGNAFIdentifiersGroup.put("AUS.GNAFGeocodeLevel","GNAF_GEOCODE_LEVEL");
  	  ausGNAFIdentifiersGroup.put("AUS.GNAFReliability", "GNAF_RELIABILITY");
	  returnFieldGroups.put("AUSGNAFIdentifiers",ausGNAFIdentifiersGroup);
	  
	  ausLevelAndLot = new HashMap<String, String>();
	  ausLevelAndLot.put("AUS.LevelType","LEVEL_TYPE");
	  ausLevelAndLot.put("AUS.LevelNumber","LEVEL_NUMBER");
	  ausLevelAndLot.put("AUS.LotNumber","LOT_NUMBER");
	  returnFieldGroups.put("AUSLevelAndLot",ausLevelAndLot);
	  
	  ausStreetAbbrGroup = new HashMap<String, String>();    
	  ausStreetAbbrGroup.put("AUS.StreetTypeAbbreviation","STREET_TYPE_ABB");	  
	  returnFieldGroups.put("STREET_TYPE_ABB",ausStreetAbbrGroup);
	  
	  canFormattedStreetRangeGroup = new HashMap<String, String>();
	  canFormattedStreetRangeGroup.put("CAN.FormattedStreetRange","FORMATTED_STREET_RANGE");
	  returnFieldGroups.put("FORMATTED_STREET_RANGE",canFormattedStreetRangeGroup);
	  
	  canCensusGroup = new HashMap<String,String>();
	  canCensusGroup.put("CAN.CensusCMA", "CENSUS_CMA");
	  canCensusGroup.put("CAN.CensusCT", "CENSUS_CT");
	  canCensusGroup.put("CAN.CensusCD", "CENSUS_CD");
	  canCensusGroup.put("CAN.CensusCSD", "CENSUS_CSD");
	  canCensusGroup.put("CAN.CensusDA", "CENSUS_DA");	  
	  returnFieldGroups.put("CANCensus",canCensusGroup);
	  
	  deuPointAccuracyGroup=new HashMap<String,String>();
	  deuPointAccuracyGroup.put("DEU.KeyPositionAccuracy","KEY_POSITION_ACCURACY");
	  returnFieldGroups.put("KEY_POSITION_ACCURACY",deuPointAccuracyGroup);
	  
	  // The groups from here on are held only in the locals and in returnFieldGroups, so
	  // getReturnFieldsGroup is the only way to reach them.
	  Map<String, String> indIsRuralGroup=new HashMap<String, String>();
	  indIsRuralGroup.put("IND.IsRural", "ISRURAL");
	  returnFieldGroups.put("ISRURAL",indIsRuralGroup);
	  
	  Map<String, String> indPOICategoryGroup=new HashMap<String, String>();
	  indPOICategoryGroup.put("IND.POICategory", "POI_CATEGORY");
	  returnFieldGroups.put("POI_CATEGORY",indPOICategoryGroup);
	  
	  // Output names here are lower case ("block", "sub_locality") and the registry key repeats
	  // them, so a lookup must use that exact case.
	  Map<String, String> indBlockInfoGroup=new HashMap<String, String>();
	  indBlockInfoGroup.put("IND.Blockinformation", "block");
	  returnFieldGroups.put("block",indBlockInfoGroup);
	  
	  Map<String, String> indSubLocGroup=new HashMap<String, String>();
	  indSubLocGroup.put("IND.SubLocality", "sub_locality");
	  returnFieldGroups.put("sub_locality",indSubLocGroup);
	  
	  // The ITA group uses mixed-case HistoricalPostCode for both the output name and the registry
	  // key.
	  Map<String, String> itaHistoricalPCGroup=new HashMap<String, String>();
	  itaHistoricalPCGroup.put("ITA.HistoricalPostCode","HistoricalPostCode");
	  returnFieldGroups.put("HistoricalPostCode",itaHistoricalPCGroup);
	  
	  Map<String, String> xwgCityRankGroup=new HashMap<String,String>();
	  xwgCityRankGroup.put("XWG.CityRank","CITYRANK");
	  returnFieldGroups.put("CITYRANK", xwgCityRankGroup);
	  
	  Map<String, String> jpnJCGroup=new HashMap<String,String>();
	  jpnJCGroup.put("JPN.JUSHOCode","JUSHO_CODE");
	  returnFieldGroups.put("JUSHO_CODE", jpnJCGroup);
	  
	  // Unlike its local-variable neighbours, this group is also kept in the static field
	  // jpnADGroup; its four entries are registered as "JPNAddressData".
	  jpnADGroup=new HashMap<String,String>();
	  jpnADGroup.put("JPN.CHOOAZA","CHOOAZA");
	  jpnADGroup.put("JPN.CHOMOKU","CHOMOKU");
	  jpnADGroup.put("JPN.BANCHI","BANCHI");
	  jpnADGroup.put("JPN.GO","GO");
	  returnFieldGroups.put("JPNAddressData", jpnADGroup);
	  
	  Map<String, String> nzlUFIGroup=new HashMap<String,String>();
	  nzlUFIGroup.put("NZL.KEYUFI","KEY_UFI");
	  returnFieldGroups.put("KEY_UFI",nzlUFIGroup);
	  
	  Map<String, String> nzlMeshBlockGroup=new HashMap<String,String>();
	  nzlMeshBlockGroup.put("NZL.NZLMeshBlockID","NZL_MESHBLOCK_ID");
	  returnFieldGroups.put("NZL_MESHBLOCK_ID",nzlMeshBlockGroup);
	  
	  Map<String, String> nzlAliasSuburbGroup=new HashMap<String,String>();
	  nzlAliasSuburbGroup.put("NZL.AliasedSuburb","ALIASED_SUBURB");
	  returnFieldGroups.put("ALIASED_SUBURB",nzlAliasSuburbGroup);
	  
	  // Also stored in nzlOriginalPointGroup, the map that main prints.
	  nzlOriginalPointGroup = new HashMap<String, String>();     		   	  	    

  	  nzlOriginalPointGroup.put("NZL.OriginalLongitude","ORIGINAL_LONGITUDE");
  	  nzlOriginalPointGroup.put("NZL.OriginalLatitude","ORIGINAL_LATITUDE");
	  returnFieldGroups.put("NZLOriginalPoint",nzlOriginalPointGroup);
	  
	  
  }
	
  /**
   * Builds the list of custom return field constants for one request. If isReturnAllReturnFields
   * is true the result is every constant and no other option is read; otherwise it is the
   * constants parsed from returnedCustomFieldKeys, followed by any the two flags add. Each call
   * returns a new ArrayList the caller may modify. The same constant can appear twice, e.g. when
   * the keys name ParsedAddress and returnStreetAddressFields is also true. Example: keys
   * "Postal|Short Address|Bogus" with both flags false give Postal then Short_Address, if those
   * constants exist.
   */
  public static List<CustomReturnFields> getReturnFieldsEnum(Map<String, String> options, boolean isReverseGeocode, String country) {
		List<CustomReturnFields> returnFields = Collections.emptyList();
		if(isReturnAllReturnFields(options,country)) {
			//All candidate info requested, so pick every custom return field.
			returnFields = new ArrayList<CustomReturnFields>();
			// values() returns a new array in declaration order, so the list follows the order of
			// the enum's constants.
			returnFields.addAll(Arrays.asList(CustomReturnFields.values()));
		}else{					
			// A missing or empty key string leaves the list empty before the flags are applied.
			String returnCustomFieldKeys= options.get("returnedCustomFieldKeys");			
			returnFields = new ArrayList<CustomReturnFields>();
			if(!StringUtils.isEmpty(returnCustomFieldKeys)){
				// StringTokenizer skips empty tokens, so "Postal||DPV" yields just Postal and DPV.
				StringTokenizer tokens = new StringTokenizer(returnCustomFieldKeys,"|");
				while(tokens.hasMoreTokens()){
					String token = tokens.nextToken();
					// Spaces become underscores so a group name written with spaces can match a
					// constant, e.g. "Short Address" is looked up as Short_Address. A leading
					// space also becomes an underscore, so " Postal" no longer matches; valueOf is
					// case-sensitive as well.
					if(token.indexOf(" ") > -1){
						token = token.replaceAll(" ","_");
					}
					try{
						// valueOf throws IllegalArgumentException when no constant has that name;
						// the catch drops only that token, so keys before and after it still
						// count.
						returnFields.add(CustomReturnFields.valueOf(token));
					}catch(Exception e){
						//unknown keys are ignored
					}
				}
			}
			// Runs on the explicit-key path only; on the return-all path every constant is already
			// in the list.
			fillUSAOptionMappedCustomKeysWithGlobalDefaults(options,returnFields,isReverseGeocode,country);
		}
		return returnFields;
	}
	
	/**
	 * Resolves returnAllCandidateInfo against the per-country override. Both strings are
	 * upper-cased, so "true", "True" and "TRUE" all count. An override of TRUE turns it on even
	 * when the option is false or absent, an override of FALSE turns it off even when the option
	 * is true, and any other override, or none, leaves the option in charge. Example: option
	 * "true" with COUNTRY_OVERRIDES "USA.returnAllCandidateInfo=false" gives false for country USA
	 * and true for country CAN.
	 */
	private static boolean isReturnAllReturnFields(Map<String, String> options, String country) {
		boolean isReturnAllReturnFields = false;
		String returnAllCandidateInfo= options.get("returnAllCandidateInfo");
		String overridden = getOverrideValue(country + ".returnAllCandidateInfo", options.get("COUNTRY_OVERRIDES"));
		overridden = overridden == null ? "" : overridden.toUpperCase();
		returnAllCandidateInfo = returnAllCandidateInfo == null ? "" : returnAllCandidateInfo.toUpperCase();
		if(("TRUE".equals(returnAllCandidateInfo) && !"FALSE".equals(overridden)) || "TRUE".equals(overridden)) {
			isReturnAllReturnFields = true;
		}
		return isReturnAllReturnFields;
	}

	/**
	 * Looks key up in a comma-separated list of key=value pairs and returns the value of the first
	 * exact match, or null. Entries are not trimmed, so " USA.x=true" does not match USA.x; an
	 * entry that does not split on '=' into exactly two parts, such as "a=b=c" or "a=", is
	 * skipped. A null overrideString throws in split and the catch turns that into null. Example:
	 * key "USA.returnMatchDescriptor" in
	 * "CAN.returnMatchDescriptor=false,USA.returnMatchDescriptor=TRUE" returns "TRUE".
	 */
	private static String getOverrideValue(String key,String overrideString){
		try {
			String[] overrides = overrideString.split(",");
			
			if (overrides != null && overrides.length > 0) {
				for (String override : overrides) {
					String[] keyVal = override.split("=");

					if (keyVal != null && keyVal.length == 2 && keyVal[0].equals(key)) {

						return keyVal[1];
					}
				}
				return null;
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Appends up to two constants after the explicit keys, each decided by the same
	 * option-then-override rule as isReturnAllReturnFields: Quality_Descriptiors from
	 * returnMatchDescriptor, then ParsedAddress from returnStreetAddressFields. Each flag reads
	 * only its own override entry. The list is changed in place, so returnFields must be
	 * modifiable.
	 */
	private static void fillUSAOptionMappedCustomKeysWithGlobalDefaults(Map<String,String> options,List<CustomReturnFields> returnFields, boolean isReverseGeocode,String country) {
		String qualityDescriptor= options.get("returnMatchDescriptor");
		String overridden = getOverrideValue(country + ".returnMatchDescriptor", options.get("COUNTRY_OVERRIDES"));
		overridden = overridden == null ? "" : overridden.toUpperCase();
		qualityDescriptor = qualityDescriptor == null ? "" : qualityDescriptor.toUpperCase();
		if(("TRUE".equals(qualityDescriptor) && !"FALSE".equals(overridden)) || "TRUE".equals(overridden)) {
			returnFields.add(CustomReturnFields.Quality_Descriptiors);
		}
		
		// overridden is reassigned here before it is compared, so the first flag's override value
		// plays no part in this one.
		String parsedAddress = options.get("returnStreetAddressFields");
		overridden = getOverrideValue(country + ".returnStreetAddressFields", options.get("COUNTRY_OVERRIDES"));
		overridden = overridden == null ? "" : overridden.toUpperCase();
		parsedAddress = parsedAddress == null ? "" : parsedAddress.toUpperCase();
		if(("TRUE".equals(parsedAddress) && !"FALSE".equals(overridden)) || "TRUE".equals(overridden)) {
			returnFields.add(CustomReturnFields.ParsedAddress);
		}
	}
	
	/**
	 * Returns the registry's own map for the group, or null when key is not a registered group
	 * name. The map is shared, so changes a caller makes show up in every later lookup.
	 */
	public static Map<String,String> getReturnFieldsGroup(String key){
		return returnFieldGroups.get(key);
	}
	
	/**
	 * Prints each entry of nzlOriginalPointGroup as a JSON-like object, with ggs set to the output
	 * name, ggm to the key and groupId to a fixed label, each object followed by a comma. Entries
	 * come out in HashMap iteration order, which Java does not specify.
	 */
	public static void main(String[] args) {
		Map<String,String> fields = nzlOriginalPointGroup;
		// The label is printed as written and is not looked up; the registry holds this group
		// under "NZLOriginalPoint".
		String group = "nzlOriginalPoint";
		for(String key : fields.keySet()){
			System.out.println("{\n          \"ggs\": \""+ fields.get(key)+ "\",\n          \"ggm\": \""+ key + "\",\n          \"groupId\": \""+ group + "\"\n        },");
		}
	}
}
