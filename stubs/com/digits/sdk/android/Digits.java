// Stand-in for Digits, a phone-number sign-in service: it keeps the session that a login leaves.
package com.digits.sdk.android;

import com.twitter.sdk.android.core.SessionManager;

import io.fabric.sdk.android.Kit;

public class Digits extends Kit {
    private static final SessionManager<DigitsSession> sessionManager = new SessionManager<>();

    public static SessionManager<DigitsSession> getSessionManager() {
        return sessionManager;
    }
}
