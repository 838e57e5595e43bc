/*
 * Static entry point that reaches the PureMVC singleton facade on every call; Facade.getInstance
 * creates it through Facade::new the first time. Startup registers the account and advert proxies.
 * Notify passes the activity's lifecycle events to those proxies. The ad and login methods look up
 * their proxy by name and call it only when it is registered. Destroy removes every name in
 * PROXIES, so Startup must run again before the proxies can be reached.
 */
package com.valvonia;

import android.app.Activity;

import com.valvonia.abst.IActivityEvent;
import com.valvonia.model.AccountProxy;
import com.valvonia.model.AdvertProxy;
import com.veldatia.djxdr.mi.MainActivity;

import org.puremvc.java.interfaces.IFacade;
import org.puremvc.java.interfaces.IProxy;
import org.puremvc.java.patterns.facade.Facade;

import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * The front of the PureMVC facade: the activity, the JS calls and the test panel reach the proxies
 * through it. Before Startup and after Destroy no proxy is registered, and every call does nothing.
 */
public class Pure {
    /**
     * Notify and Destroy walk only these names. A proxy registered in Startup but missing here
     * would get no lifecycle events and would stay registered after Destroy.
     */
    private static final String[] PROXIES = {AccountProxy.NAME, AdvertProxy.NAME};

    private static IFacade Instance() {
        return Facade.getInstance(Facade::new);
    }

    public static void Startup() {
        Instance().registerProxy(new AccountProxy());
        Instance().registerProxy(new AdvertProxy());
    }

    /**
     * Hands the activity's "activity.create", ".pause", ".resume" and ".destroy" to each proxy
     * that follows the activity.
     */
    public static void Notify(String name) {
        for (String proxyName : PROXIES) {
            IProxy proxy = Instance().retrieveProxy(proxyName);
            // retrieveProxy yields null for a name that is not registered, and null fails
            // instanceof, so before Startup the loop just skips each name.
            if (!(proxy instanceof IActivityEvent)) continue;
            IActivityEvent event = (IActivityEvent) proxy;
            // A name outside these four cases does nothing. A null name throws
            // NullPointerException, because Java's switch on a String calls hashCode.
            switch (name) {
                // The activity is read from MainActivity at the moment of the call, not stored
                // here.
                case "activity.create": event.onActivityCreate(getActivity()); break;
                case "activity.pause": event.onActivityPause(); break;
                case "activity.resume": event.onActivityResume(); break;
                case "activity.destroy": event.onActivityDestroy(); break;
            }
        }
    }

    public static void Destroy() {
        for (String proxyName : PROXIES)
            Instance().removeProxy(proxyName);
    }

    public static Activity getActivity() {
        return MainActivity.getInstance();
    }

    /**
     * Null when AdvertProxy is not registered; the cast of null succeeds.
     */
    private static AdvertProxy Adverts() {
        return (AdvertProxy) Instance().retrieveProxy(AdvertProxy.NAME);
    }

    /**
     * Every ad command goes through this guard, so it is dropped when the proxy is missing.
     */
    private static void Adverts(Consumer<AdvertProxy> call) {
        AdvertProxy adverts = Adverts();
        if (adverts != null)
            call.accept(adverts);
    }

    private static boolean Ready(Predicate<AdvertProxy> ready) {
        AdvertProxy adverts = Adverts();
        // The && short-circuits, so a missing proxy reads as not ready and the predicate is never
        // called.
        return adverts != null && ready.test(adverts);
    }

    public static void BannerLoad() {
        Adverts(AdvertProxy::BannerLoad);
    }

    public static void BannerShow() {
        Adverts(AdvertProxy::BannerShow);
    }

    public static void BannerHide() {
        Adverts(AdvertProxy::BannerHide);
    }

    public static boolean BannerReady() {
        return Ready(AdvertProxy::BannerReady);
    }

    public static void InterstitialLoad() {
        Adverts(AdvertProxy::InterstitialLoad);
    }

    public static void InterstitialShow() {
        Adverts(AdvertProxy::InterstitialShow);
    }

    public static boolean InterstitialReady() {
        return Ready(AdvertProxy::InterstitialReady);
    }

    public static void RewardedVideoLoad() {
        Adverts(AdvertProxy::RewardedVideoLoad);
    }

    public static void RewardedVideoShow() {
        Adverts(AdvertProxy::RewardedVideoShow);
    }

    public static void Login() {
        // Same null guard as Adverts, applied to the account proxy.
        AccountProxy account = (AccountProxy) Instance().retrieveProxy(AccountProxy.NAME);
        if (account != null)
            account.Login();
    }
}
