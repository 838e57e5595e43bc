/*
 * Starts the platform login for the current activity and reports the result to the JavaScript side
 * through MainActivity. Login passes this proxy as the login listener, so the result arrives later
 * in finishLoginProcess as a numeric code.
 */
package com.valvonia.model;

import com.valvonia.Pure;
import com.veldatia.djxdr.mi.MainActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.puremvc.java.patterns.proxy.Proxy;

public class AccountProxy extends Proxy implements OnLoginProcessListener {
    public static final String NAME = AccountProxy.class.getSimpleName();


    public AccountProxy() {
        super(NAME);
    }

    public void Login() {
        MiCommplatform.getInstance().miLogin(Pure.getActivity(), this);
    }

    @Override
    public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
        //login success
        switch (code) {
            // Only code 0 reads the account, and only its uid is forwarded. Any code not listed
            // here falls through the switch with no default, so the JS side gets no reply at all.
            case 0: {
                String uid = miAccountInfo.getUid();
                String session = miAccountInfo.getSessionId();
                MainActivity.sendToJS_LoginSuccess(uid);
            }
            break;
            //login failure
            case -102:
                MainActivity.sendToJS_LoginFailure("error");
                break;
            case -18006:
                MainActivity.sendToJS_LoginFailure("operating");
                break;
            case -12:
                MainActivity.sendToJS_LoginFailure("cancel");
                break;
        }
    }

}
