package com.cylaza.flight;

import com.cylaza.flight.menu.PageController;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.SdkProxy;

// Note: ad loading is triggered only via SdkProxy static methods.

public class SdkAdBridge implements PageController {

	final int codeNone = 0;
	final int codeFour = 4;
	final int codeOne = 1;

	final int codeThree = 3;
	final int codeTwo = 2;
	final int codeFive = 5;
	public static String tag;
	public static int code;

	public SdkAdBridge() {
	}

	@Override
	public void show() {
		MainActivity.sendHandlerMessage(codeFour);
	}

	private static boolean isAdOpen;

	@Override
	public void select(final int position) {
		// Position 0 is the top; any other value puts the banner at the bottom. On close the same
		// banner is loaded again at that position.
		SdkProxy.loadBannerAd(MainActivity.activity,
				position == 0 ? AdPosition.TOP : AdPosition.BOTTOM,
				new OnAdListener() {

					@Override
					public void onAdStarted() {
					}

					@Override
					public void onAdRewarded(String arg0, float arg1) {
					}

					@Override
					public void onAdOpening() {
					}

					@Override
					public void onAdOpened() {
						isAdOpen = true;
					}

					@Override
					public void onAdLoaded() {
					}

					@Override
					public void onAdLeavingApplication() {
					}

					@Override
					public void onAdFailed(String arg0) {
					}

					@Override
					public void onAdCompleted() {
					}

					@Override
					public void onAdClosed() {
						isAdOpen = false;
						select(position);
					}
				});
	}

	@Override
	public void setPosition(int tier, int id) {
		MainActivity.startPay(tier, id);
	}

	@Override
	public void hide() {
		MainActivity.checkPendingPay();
	}

	@Override
	public void setValue(int value) {
		SdkProxy.showBannerAd(MainActivity.activity);
	}

	@Override
	public void pause() {
		MainActivity.showGiftDialog();
	}

	@Override
	public void resume() {
		MainActivity.redeemCode();
	}

	@Override
	public void onBack() {
		SdkProxy.loadInterstitialAd(MainActivity.activity, new OnAdListener() {

			@Override
			public void onAdStarted() {
			}

			@Override
			public void onAdRewarded(String arg0, float arg1) {
			}

			@Override
			public void onAdOpening() {
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdLeavingApplication() {
			}

			@Override
			public void onAdFailed(String arg0) {
			}

			@Override
			public void onAdCompleted() {
			}

			@Override
			public void onAdClosed() {
				// Loads the next interstitial as soon as one closes, so reset() usually has one
				// ready.
				onBack();
			}
		});
	}

	@Override
	public void reset() {
		// Shows an interstitial only when one has finished loading; otherwise nothing happens.
		if (SdkProxy.isInterstitialAdLoaded(MainActivity.activity)) {
			SdkProxy.showInterstitialAd(MainActivity.activity);
		}
	}

	@Override
	public void dispose() {
		SdkProxy.loadRewardVideoAd(MainActivity.activity,
				new OnAdListener() {

					@Override
					public void onAdStarted() {
					}

					@Override
					public void onAdRewarded(String arg0, float arg1) {
						// Each callback is cleared after use, so only the first of reward, failure
						// or close reaches it.
						if (pendingCallback != null) {
							pendingCallback.onOpen();
							pendingCallback = null;
						}
					}

					@Override
					public void onAdOpening() {
					}

					@Override
					public void onAdOpened() {
					}

					@Override
					public void onAdLoaded() {
					}

					@Override
					public void onAdLeavingApplication() {
					}

					@Override
					public void onAdFailed(String arg0) {
						if (pendingCallback != null) {
							pendingCallback.onEvent(-1, arg0);
							pendingCallback = null;
						}
					}

					@Override
					public void onAdCompleted() {
					}

					@Override
					public void onAdClosed() {
						// The next video starts loading before the close callback is sent.
						dispose();
						if (pendingCallback != null) {
							pendingCallback.onClose();
							pendingCallback = null;
						}
					}
				});
	}

	public static ItemListener pendingCallback;
}
