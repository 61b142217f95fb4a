/*
 * Exchange-code result callbacks; a success delivers its content as a JSON object.
 */
package com.myapp.sdkproxy;

import org.json.JSONObject;

/** 兑换码回调 */
public interface OnExcodeListener {
	void onSuccess(JSONObject content);

	void onFailure(String msg);

	void onCanceled();
}
