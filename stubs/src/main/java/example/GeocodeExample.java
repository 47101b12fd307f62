package example;

import com.pb.geocoding.config.JsonConfigurationImpl;
import com.pb.spectrum.globalgeocode.component.Geocoder;
import com.pb.spectrum.geocoding.GeocodeService;

import java.io.File;
import java.util.HashMap;

/**
 * Does the host platform's part, and no more: reads a configuration file, hands it to the
 * component and geocodes one record. Arguments: the configuration file, then input fields as
 * Name=Value and options as --name=value, for example
 * {@code src/main/resources/JsonConfig.json "MainAddressLine=100 Main St" Country=USA --geocodeType=ADDRESS}.
 */
public class GeocodeExample {

	/**
	 * Runs the example.
	 */
	public static void main(String[] args) throws Exception {
		HashMap<String, Object> input = new HashMap<>();
		HashMap<String, String> options = new HashMap<>();
		for (int i = 1; i < args.length; i++) {
			String[] pair = args[i].split("=", 2);
			if (pair[0].startsWith("--")) {
				options.put(pair[0].substring(2), pair.length > 1 ? pair[1] : "true");
			} else {
				input.put(pair[0], pair.length > 1 ? pair[1] : "");
			}
		}
		Geocoder geocoder = GeocodeService.getInstance();
		geocoder.setGeocodingConfiguration(new JsonConfigurationImpl(new File(args[0])));
		for (HashMap<?, ?> result : geocoder.geocode(input, options)) {
			System.out.println(result);
		}
	}
}
