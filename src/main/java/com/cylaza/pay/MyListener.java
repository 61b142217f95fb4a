/*
 * Callbacks for a payment outcome and a confirmed exit; failures carry a text code.
 */
package com.cylaza.pay;

/** MyPay's result listener. */
public interface MyListener {
	void onPaySuccess();

	void onPayCanceled();

	void onPayFailure(String code, String msg);

	void onExitConfirm();
}
