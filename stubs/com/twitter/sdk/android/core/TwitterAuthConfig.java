// Stand-in for Twitter's sign-in configuration; no Twitter service is reached.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
