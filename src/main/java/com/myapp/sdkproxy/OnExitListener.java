/*
 * Exit prompt result; App only ever calls onExitConfirm.
 */
package com.myapp.sdkproxy;

/** 退出回调 */
public interface OnExitListener {
	void onExitConfirm();

	void onExitCancel();
}
