package com.valvonia.abst;

/**
 * What an Advert0 reports to its owner.
 */
public interface IAdvertListener {
    void onLoaded();

    /**
     * Carries the MMAdError code; AdvertsTest records -1 as "loadFailed -1".
     */
    void onLoadFailed(int errorCode);

    void onShowFailed(int errorCode);

    void onClosed();

    void onRewarded();
}
