/*
 * Implements PageController for the game by forwarding to MainActivity's static helpers and to
 * SdkProxy ad calls. Dialog requests go through MainActivity's message handler, so the message
 * codes here must match its switch. Banner, interstitial and reward-video ads each reload when
 * closed, and reward-video outcomes are delivered to pendingCallback, which is cleared after its
 * first delivery.
 */
package com.cylaza.flight;

import com.cylaza.flight.menu.PageController;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.SdkProxy;

// Note: ad loading is triggered only via SdkProxy static methods.

public class SdkAdBridge implements PageController {

	/**
	 * These values mirror messageHandler: 0 and 3 open the about dialog, 1 does nothing, 2 opens
	 * the send dialog, 4 the exit dialog and 5 the notice.
	 */
	final int msgAbout = 0;
	final int msgExitDialog = 4;
	final int msgNothing = 1;

	final int msgAboutAlt = 3;
	final int msgSendDialog = 2;
	final int msgNotice = 5;
	/**
	 * Read by MainActivity.showNotice; noticeDuration is passed as the Toast duration, and both
	 * must be set before code 5 is sent.
	 */
	public static String noticeText;
	public static int noticeDuration;

	public SdkAdBridge() {
	}

	@Override
	public void showExitDialog() {
		MainActivity.sendHandlerMessage(msgExitDialog);
	}

	/**
	 * True between the banner's opened and closed callbacks.
	 */
	private static boolean bannerOpen;

	@Override
	public void loadBannerAd(final int position) {
		SdkProxy.loadBannerAd(MainActivity.activity,
				position == 0 ? AdPosition.TOP : AdPosition.BOTTOM,
				new OnAdListener() {

					@Override
					public void onAdStarted() {
					}

					@Override
					public void onAdRewarded(String reward, float amount) {
					}

					@Override
					public void onAdOpening() {
					}

					@Override
					public void onAdOpened() {
						bannerOpen = true;
					}

					@Override
					public void onAdLoaded() {
					}

					@Override
					public void onAdLeavingApplication() {
					}

					@Override
					public void onAdFailed(String error) {
					}

					@Override
					public void onAdCompleted() {
					}

					@Override
					public void onAdClosed() {
						bannerOpen = false;
						loadBannerAd(position);
					}
				});
	}

	@Override
	public void startPay(int tier, int id) {
		MainActivity.startPay(tier, id);
	}

	@Override
	public void checkPendingPay() {
		MainActivity.checkPendingPay();
	}

	@Override
	public void showBannerAd(int value) {
		SdkProxy.showBannerAd(MainActivity.activity);
	}

	@Override
	public void showGiftDialog() {
		MainActivity.showGiftDialog();
	}

	@Override
	public void redeemCode() {
		MainActivity.redeemCode();
	}

	@Override
	public void loadInterstitialAd() {
		SdkProxy.loadInterstitialAd(MainActivity.activity, new OnAdListener() {

			@Override
			public void onAdStarted() {
			}

			@Override
			public void onAdRewarded(String reward, float amount) {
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
			public void onAdFailed(String error) {
			}

			@Override
			public void onAdCompleted() {
			}

			@Override
			public void onAdClosed() {
				// Loads the next interstitial as soon as one closes, so showInterstitialAd() usually
				// has one ready.
				loadInterstitialAd();
			}
		});
	}

	@Override
	public void showInterstitialAd() {
		// Shows an interstitial only if one is already loaded; otherwise the call does nothing.
		if (SdkProxy.isInterstitialAdLoaded(MainActivity.activity)) {
			SdkProxy.showInterstitialAd(MainActivity.activity);
		}
	}

	@Override
	public void loadRewardVideoAd() {
		// A reward calls onRewarded, a failure calls onFailed(-1, error), and a close reloads the
		// ad before calling onClosed. Each delivery clears pendingCallback. After a reward
		// followed by a close, only onRewarded fires and the close just reloads.
		SdkProxy.loadRewardVideoAd(MainActivity.activity,
				new OnAdListener() {

					@Override
					public void onAdStarted() {
					}

					@Override
					public void onAdRewarded(String reward, float amount) {
						if (pendingCallback != null) {
							pendingCallback.onRewarded();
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
					public void onAdFailed(String error) {
						if (pendingCallback != null) {
							pendingCallback.onFailed(-1, error);
							pendingCallback = null;
						}
					}

					@Override
					public void onAdCompleted() {
					}

					@Override
					public void onAdClosed() {
						loadRewardVideoAd();
						if (pendingCallback != null) {
							pendingCallback.onClosed();
							pendingCallback = null;
						}
					}
				});
	}

	/**
	 * Holds a single listener for the next reward-video outcome; a new assignment replaces any
	 * listener not yet called.
	 */
	public static ItemListener pendingCallback;
}
