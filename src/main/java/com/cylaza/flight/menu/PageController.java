package com.cylaza.flight.menu;

/**
 * Contract for paged menu views; ItemListener reports open, per-item events and close.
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
