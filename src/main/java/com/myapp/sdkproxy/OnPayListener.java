/*
 * Payment result callbacks; unlike MyListener, the failure code here is an int.
 */
package com.myapp.sdkproxy;

/** 支付回调 */
public interface OnPayListener {
	void onPaySuccess();

	void onPayCanceled();

	void onPayFailure(int code, String msg);
}
