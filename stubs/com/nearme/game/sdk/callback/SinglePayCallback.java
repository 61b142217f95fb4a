// Stand-in for the OPPO game centre's pay callback (com.nearme.game.sdk.callback).
package com.nearme.game.sdk.callback;

import com.nearme.game.sdk.common.model.biz.PayInfo;

public interface SinglePayCallback {
	void onSuccess(String msg);

	void onFailure(String msg, int code);

	void onCallCarrierPay(PayInfo payInfo, boolean finishAndExit);
}
