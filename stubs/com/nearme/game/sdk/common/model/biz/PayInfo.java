// Stand-in for the OPPO game centre's PayInfo (com.nearme.game.sdk.common.model.biz).
package com.nearme.game.sdk.common.model.biz;

public class PayInfo {
	final String order, attach;
	final int amount;

	public PayInfo(String order, String attach, int amount) {
		this.order = order;
		this.attach = attach;
		this.amount = amount;
	}

	/** The name and description show only on the real payment page. */
	public void setProductName(String name) {
	}

	public void setProductDesc(String desc) {
	}
}
