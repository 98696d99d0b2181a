/*
 * React Native module, registered to JavaScript as "Cognito", that gets an AWS Cognito identity
 * for a user signed in with Digits. init must run first: it builds a caching credentials provider
 * from the pool id and region. setDigitsLogin then takes the active Digits session's token, gives
 * it to that provider as a login and resolves the promise with the Cognito identity id.
 */
package com.seldedex.cognito;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.digits.sdk.android.Digits;
import com.digits.sdk.android.DigitsSession;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.twitter.sdk.android.core.TwitterAuthToken;

import java.util.HashMap;
import java.util.Map;

public class BBDCognito extends ReactContextBaseJavaModule {
    private static final String DIGITS_DOMAIN = "www.digits.com";
    private static final String TAG = "BBDCognito";
    /**
     * Stays null until init runs; setDigitsLogin rejects with ProviderUnavailableException while
     * it is null.
     */
    CognitoCachingCredentialsProvider provider;

    public BBDCognito(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "Cognito";
    }

    @ReactMethod
    public void init(ReadableMap params) {
        this.provider = new CognitoCachingCredentialsProvider(
                this.getReactApplicationContext().getApplicationContext(),
                params.getString("identityPoolId"),
                Regions.fromName(params.getString("region"))
        );
    }

    @ReactMethod
    public void setDigitsLogin(Promise promise) {
        try {
            if (this.provider != null) {
                DigitsSession session = Digits.getSessionManager().getActiveSession();
                TwitterAuthToken token = (TwitterAuthToken)session.getAuthToken();
                // Digits logins are passed to Cognito as "token;secret"
                String logins = String.format("%s;%s", token.token, token.secret);
                Map<String, String> login = new HashMap<>();
                // The key names the login provider to Cognito.
                login.put(BBDCognito.DIGITS_DOMAIN, logins);
                this.provider.setLogins(login);
                // Any AWS SDK failure from the calls above lands in the AmazonClientException
                // branch.
                promise.resolve(this.provider.getIdentityId());
            } else {
                promise.reject(new Exception("ProviderUnavailableException"));
            }
        }  catch (AmazonClientException ex)  {
            // On any failure the Digits session is cleared, so the user must sign in again.
            Digits.getSessionManager().clearActiveSession();
            promise.reject(new Exception("AmazonClientException"));
        } catch (Exception ex) {
            // Also catches other errors, such as a missing active session.
            Digits.getSessionManager().clearActiveSession();
            promise.reject(new Exception("GenericException"));
        }
    }
}
