package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PropertyManager {

	private final static String DEF_PROPERTIES_NAME = "icp.printer.properties"; // file name for settings
	private final static File PROPERTIES_FILE; // settings file

	// create application settings objects
	static {
		// Runs once when the class loads, so the file exists before any read or store. If creation
		// fails, the error is only printed, and later reads return the caller's defaults.
		String homeDir = System.getProperty("user.home");
		String fileSeparator = System.getProperty("file.separator");
		// settings file is stored inside user home directory
		PROPERTIES_FILE = new File(homeDir + fileSeparator + DEF_PROPERTIES_NAME);
		
		// need to create file if it does not exist
		if (!PROPERTIES_FILE.exists()) {
			try {
				PROPERTIES_FILE.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static final String ZIP_CODE = "code"; // tag for ZIP 
	public static final String DEF_CITY = "defcity"; // tag for default city
	public static final String DEF_REGION = "defregion"; // tag for default region
	public static final String DEF_COUNTRY = "defcountry"; // tag for default country 
	public static final String LOCALE = "locale";
	public static final String PRINTER = "printer";
	public static final String HWBS_TO_SEND = "hwbs_to_send"; // tag for HWBs that are in stack to be sent to server 
		
	/**
	 * Returns property using key defined in PropertyManager
	 */
	public static String getProperty(String propertyName, String defaultValue) {
		// Every call rereads the whole file, so values written by storeProperty are seen at once.
		// Nothing is cached.
		try {
			Properties properties = getApplicationProperties();
			return properties.getProperty(propertyName, defaultValue);
		} catch (IOException e) {
			e.printStackTrace();
			// Any read failure yields the caller's default and never an exception.
			return defaultValue;
		}
	}
	
	/**
	 * Returns application properties
	 */
	private static Properties getApplicationProperties() throws IOException {
		Properties properties = new Properties();
		FileInputStream input = new FileInputStream(PROPERTIES_FILE);
		properties.load(input);
		input.close();
		return properties;
	}
	
	/**
	 * Adds new entry to application settings file
	 */
	public static void storeProperty(String propertyKey, String propertyValue) {
		try {
			// Existing entries are loaded first so that storing one key keeps all the others. The
			// file is then rewritten in full.
			Properties properties = getApplicationProperties();
			properties.setProperty(propertyKey, propertyValue);
			
			// update file
			FileOutputStream output = new FileOutputStream(PROPERTIES_FILE);
			properties.store(output, null);
			output.close();
		} catch (IOException e) {
			// Failures are only printed, so the caller gets no signal that the value was not
			// saved.
			e.printStackTrace();
		}
	}
}
