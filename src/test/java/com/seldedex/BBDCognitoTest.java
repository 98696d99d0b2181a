/*
 * Tests the Cognito module inside a launched app. Each test starts the activity, fetches
 * BBDCognito from its React context and signs in to Digits. It then calls init and setDigitsLogin
 * and checks what the promise recorded.
 */
package com.seldedex;

import static org.junit.Assert.*;

import com.digits.sdk.android.Digits;
import com.digits.sdk.android.DigitsSession;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.seldedex.cognito.BBDCognito;
import com.twitter.sdk.android.core.TwitterAuthToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BBDCognitoTest {
    /**
     * Its prefix matches the us-east-1 region that init always passes.
     */
    private static final String POOL = "us-east-1:6b7c3c38-3f1c-4a5e-9d2b-0c1f2e3d4a5b";
    private final RecordingPromise promise = new RecordingPromise();
    private BBDCognito cognito;

    @Before
    public void startApp() {
        cognito = MainActivityTest.manager(MainActivityTest.launch().get()).getCurrentReactContext()
                .getNativeModule(BBDCognito.class);
        // The Digits session manager is static, so each test starts from this session rather than
        // one left by an earlier test.
        signIn("token");
    }

    private void signIn(String token) {
        Digits.getSessionManager().setActiveSession(new DigitsSession(new TwitterAuthToken(token, "secret")));
    }

    private void init(String identityPoolId) {
        WritableMap params = Arguments.createMap();
        params.putString("identityPoolId", identityPoolId);
        params.putString("region", "us-east-1");
        cognito.init(params);
    }

    @Test
    public void digitsLoginResolvesItsIdentityId() {
        init(POOL);
        cognito.setDigitsLogin(promise);
        assertTrue(((String) promise.value).startsWith("us-east-1:"));
        // A new token must yield a different identity id for the same pool.
        signIn("other");
        RecordingPromise other = new RecordingPromise();
        cognito.setDigitsLogin(other);
        assertNotEquals(promise.value, other.value);
    }

    @Test
    public void rejectsWithoutInit() {
        // Calling setDigitsLogin before init must reject with this message.
        cognito.setDigitsLogin(promise);
        assertEquals("ProviderUnavailableException", promise.error.getMessage());
    }

    @Test
    public void rejectsWithoutDigitsSession() {
        init(POOL);
        Digits.getSessionManager().clearActiveSession();
        cognito.setDigitsLogin(promise);
        assertEquals("GenericException", promise.error.getMessage());
    }

    @Test
    public void poolOfAnotherRegionRejectsAndSignsOut() {
        // The pool names eu-west-1 while init sets us-east-1, so the lookup must fail and the
        // Digits session must be cleared.
        init("eu-west-1:6b7c3c38-3f1c-4a5e-9d2b-0c1f2e3d4a5b");
        cognito.setDigitsLogin(promise);
        assertEquals("AmazonClientException", promise.error.getMessage());
        assertNull(Digits.getSessionManager().getActiveSession());
    }
}
