/*
 * Returns the online config address from the same lookup event reporting uses.
 */
package com.myapp.sdkproxy.core;

/** 在线配置地址：配置项config.url，未配置时为null，不联网 */
public class NetUtils {
	public static String getConfigUrl() {
		return SdkFacade.getParamOrDefault(".", "config.url");
	}
}
