package com.valvonia.abst;

/**
 * A listener that ignores every event; owners override only the events they care for.
 */
public class AdvertListener0 implements IAdvertListener {
    @Override
    public void onLoaded() {
    }

    @Override
    public void onLoadFailed(int errorCode) {
    }

    @Override
    public void onShowFailed(int errorCode) {
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onRewarded() {
    }
}
