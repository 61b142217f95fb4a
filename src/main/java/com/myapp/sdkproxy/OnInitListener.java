/*
 * SDK initialisation result; a failure carries a numeric code and a message.
 */
package com.myapp.sdkproxy;

/** 初始化回调 */
public interface OnInitListener {
	void onInitSuccess();

	void onInitFailure(int code, String msg);
}
