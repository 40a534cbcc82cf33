package com.facebook;

/**
 * Stand-in for the Facebook SDK's AccessToken (a sign-in service: not brought in). Holds the token
 * string a Facebook sign-in would return; the stand-in sign-in returns none.
 */
public final class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
