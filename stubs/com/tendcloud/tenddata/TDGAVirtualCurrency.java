// Stand-in for TalkingData's TDGAVirtualCurrency (com.tendcloud.tenddata): records nothing, sends nothing.
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {
	public static void onChargeRequest(String orderId, String iapId, double amount, String currency,
			double virtualAmount, String payType) {
	}

	public static void onChargeSuccess(String orderId) {
	}
}
