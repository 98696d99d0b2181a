// Stand-in for the AWS SDK's Cognito credentials provider, a sign-in service that can't be reached
// here: the identity id is computed from the pool id and the logins.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.AmazonClientException;
import com.amazonaws.regions.Regions;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class CognitoCachingCredentialsProvider {
    private final String identityPoolId;
    private final Regions region;
    private Map<String, String> logins = new TreeMap<>();

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.identityPoolId = identityPoolId;
        this.region = region;
    }

    public void setLogins(Map<String, String> logins) {
        this.logins = new TreeMap<>(logins);
    }

    /** "<region>:<uuid>", the same for the same pool and logins. */
    public String getIdentityId() {
        if (!identityPoolId.startsWith(region.getName() + ":")) {
            throw new AmazonClientException("Identity pool " + identityPoolId + " is not in " + region.getName());
        }
        byte[] key = (identityPoolId + logins).getBytes(StandardCharsets.UTF_8);
        return region.getName() + ":" + UUID.nameUUIDFromBytes(key);
    }
}
