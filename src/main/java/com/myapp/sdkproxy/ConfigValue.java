/*
 * An immutable key and value pair; AppEnv.createBlank gives an empty value.
 */
package com.myapp.sdkproxy;

/** 配置项 */
public class ConfigValue {
	public final String key;
	public final String value;

	public ConfigValue(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
