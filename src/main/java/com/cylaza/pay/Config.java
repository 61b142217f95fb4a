/*
 * Parses INI-style text into ordered sections of key/value pairs. Lines before any [header] go to
 * the section ".", and blank lines and lines starting with '#' are ignored. The constructor passes
 * each line to parse, which returns the section that applies to the next line. The lookups fall
 * back from a named section to "." when a key is missing there, and toString writes the sections
 * out again in insertion order.
 */
package com.cylaza.pay;

import java.util.LinkedHashMap;
import java.util.Map;

public class Config {

	// 用标签+配置项的形式进行存储
	private Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>();

	// 根据配置文件的内容进行初始化
	public Config(String data) {
		// 无标签区域内的配置信息的标签名字
		String section = ".";
		sections.put(section, new LinkedHashMap<String, String>());

		// The pattern splits on CR and on LF separately, so a CRLF ending leaves an empty line,
		// which parse skips.
		String[] lines = data.split("[\r\n]");
		for (String line : lines) {
			section = parse(section, line.trim());
		}
	}

	// 解析配置文件的一行，返回标签名
	private String parse(String section, String line) {
		line = line.trim();
		if (line.length() == 0 || line.startsWith("#"))
			return section;

		if (line.matches("\\[.*\\]")) {
			// "[ a ]" gives "a". A header naming some section other than the current one replaces
			// that section's map, so entries from an earlier block with the same name are lost.
			String newSection = line.replaceFirst("\\[(.*)\\]", "$1").trim();
			if (!section.equals(newSection)) {
				sections.put(newSection, new LinkedHashMap<String, String>());
			}
			return newSection;
		} else if (line.matches(".*=.*")) {
			int i = line.indexOf('=');
			String key = line.substring(0, i).trim();
			String value = line.substring(i + 1).trim();
			sections.get(section).put(key, value);
		}
		return section;
	}

	// 根据配置项的名称获取默认标签里的配置值
	public String get(String key) {
		if (sections.containsKey("."))
			return sections.get(".").get(key);
		return null;
	}

	// 根据标签和配置项的名称获取配置值
	public String get(String section, String key) {
		if (section == null || section.length() == 0)
			section = ".";
		if (sections.containsKey(section)) {
			if (sections.get(section).containsKey(key)) {
				return sections.get(section).get(key);
			} else if (!section.equals(".") && sections.get(".").containsKey(key)) {
				return sections.get(".").get(key);
			}
		}
		return null;
	}

	// 根据指定默认值来返回
	public String get(String section, String key, String def) {
		String value = get(section, key);
		if (value != null)
			return value;
		else
			return def;
	}

	// 根据标签名获取标签对象
	public Map<String, String> getSection(String section) {
		if (sections.containsKey(section)) {
			return sections.get(section);
		} else {
			return null;
		}
	}

	// 获取标签列表
	public Map<String, Map<String, String>> getSections() {
		// The live map is returned, so changes the caller makes alter this Config.
		return sections;
	}

	// 输出文本配置文件内容
	@Override
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		for (Map.Entry<String, Map<String, String>> sectionItem : sections.entrySet()) {
			// The default section is written as "[.]". Parsing that text again puts its entries
			// back under ".".
			stringBuffer.append("[" + sectionItem.getKey() + "]\r\n");
			for (Map.Entry<String, String> item : sectionItem.getValue().entrySet()) {
				stringBuffer.append(item.getKey() + " = " + item.getValue() + "\r\n");
			}
			stringBuffer.append("\r\n");
		}
		return stringBuffer.toString();
	}

	// 更新标签内的配置值
	public void update(String section, Map<String, String> items) {
		// An existing section takes the new items, overwriting equal keys. Otherwise the caller's
		// own map is stored, so later changes to it show up here.
		if (sections.containsKey(section)) {
			// 标签段存在则更新
			sections.get(section).putAll(items);
		} else {
			// 标签段不存在则添加
			sections.put(section, items);
		}
	}
}
