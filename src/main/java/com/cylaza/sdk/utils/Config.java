/*
 * Parses INI-style text into an ordered map of sections, each holding an ordered map of string
 * keys and values. Keys that come before any header are stored under the section named ".". The
 * constructor passes each line to parse, which returns the section that the following lines belong
 * to. A lookup in a named section falls back to "." when the key is missing there.
 */
package com.cylaza.sdk.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class Config {
	private Map<String, Map<String, String>> sections;

	public Config(String text) {
		sections = new LinkedHashMap<String, Map<String, String>>();
		String section = ".";
		sections.put(section, new LinkedHashMap<String, String>());
		// Splitting on single CR or LF characters leaves an empty piece between the two characters
		// of a CRLF pair, and parse ignores it.
		for (String line : text.split("[\r\n]"))
			section = parse(section, line.trim());
	}

	private String parse(String section, String line) {
		line = line.trim();
		if (line.length() == 0 || line.startsWith("#")) 
			return section;
		if (line.matches("\\[.*\\]")) { 
			String name = line.replaceFirst("\\[(.*)\\]", "$1").trim(); 
			// A header not seen before starts a fresh map; a repeated one adds to its section
			if (!sections.containsKey(name)) 
				sections.put(name, new LinkedHashMap<String, String>());
			section = name;
		} else if (line.matches(".*=.*")) { 
			// Key-value pair
			int i = line.indexOf('=');
			String key = line.substring(0, i).trim();
			String value = line.substring(i + 1).trim();
			sections.get(section).put(key, value); 
		}
		return section; 
	}

	public String get(String key) {
		if (sections.containsKey(".")) 
			return sections.get(".").get(key);
		return null; 
	} 

	public String get(String section, String key) {
		if (section == null || section.length() == 0) 
			section = ".";
		if (!sections.containsKey(section)) 
			return null; 
		if (sections.get(section).containsKey(key)) 
			return sections.get(section).get(key);
		// The fallback applies only to named sections, so a "." lookup with a missing key returns
		// null.
		return (!section.equals(".") && sections.get(".").containsKey(key)) ? sections.get(".").get(key) : null; 
	} 

	/** The name the SDK's config store is read by (AppEnv.getConfigStore()). */
	public String getValue(String section, String key) {
		return get(section, key);
	}

	public String get(String section, String key, String defaultValue) {
		String value = get(section, key); 
		return value != null ? value : defaultValue;
	} 

	public Map<String, String> getSection(String section) {
		if (sections.containsKey(section)) 
			return sections.get(section); 
		return null; 
	}

	public Map<String, Map<String, String>> getSections() { 
		return sections;
	} 

	@Override
	public String toString() {
		StringBuffer s = new StringBuffer(); 
		for (Map.Entry<String, Map<String, String>> section : sections.entrySet()) {
			// The "." section always comes first, because the constructor inserts it before
			// parsing, and it is written under the header "[.]".
			s.append("[" + section.getKey() + "]\r\n"); 
			for (Map.Entry<String, String> pair : section.getValue().entrySet())
				s.append(pair.getKey() + " = " + pair.getValue() + "\r\n"); 
			s.append("\r\n");
		} 
		return s.toString(); 
	}

	public void update(String section, Map<String, String> data) {
		// An existing section is merged, with incoming keys overwriting old ones. A new section
		// stores the caller's map object itself.
		if (sections.containsKey(section)) 
			sections.get(section).putAll(data);
		else 
			sections.put(section, data);
	}
}
