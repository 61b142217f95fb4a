package com.cylaza.flight.menu;

/**
 * Calls from the game to its Android host (SdkAdBridge): ads, payment, the gift and redeem-code
 * dialogs. ItemListener hears a rewarded video's reward, failure and close.
 */
public interface PageController {
    interface ItemListener {
        void onRewarded();
        void onFailed(int code, String message);
        void onClosed();
    }

    void showExitDialog();

    void loadBannerAd(int position);

    void startPay(int rewardTier, int rewardId);

    void checkPendingPay();

    void showBannerAd(int value);

    void showGiftDialog();
    void redeemCode();
    void loadInterstitialAd();

    void showInterstitialAd();

    void loadRewardVideoAd();

}
