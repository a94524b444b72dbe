package util;

import java.io.InputStream;

import main.WayBillConnect;

public enum Locale {
	RU("ru", "resources/loc/ru.json"),
	UA("ua", "resources/loc/ua.json"),;
	private String name;
	private String dictionaryFilePath;

	private Locale(String name, String dictionaryFilePath) {
		this.name = name;
		this.dictionaryFilePath = dictionaryFilePath;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns an open stream on the file. It is resolved relative to WayBillConnect's package and
	 * is null when absent.
	 */
	public InputStream getDictionaryFileStream() {
		return WayBillConnect.class.getResourceAsStream(dictionaryFilePath);
	}
	
	/**
	 * Matching is case-sensitive on the short name: "ua", not "UA".
	 */
	public static Locale getLocaleByName(String name)
	{
		for(Locale locale:values()){
			if(locale.name.equals(name))
				return locale;
		}
		throw new IllegalArgumentException("No locale with name = " + name);
	}
}
