package com.facebook;

/**
 * Stand-in for the Facebook SDK's AuthenticationToken (a sign-in service: not brought in). Holds the
 * token string a Facebook sign-in would return; the stand-in sign-in returns none.
 */
public final class AuthenticationToken {
    private final String token;

    public AuthenticationToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
