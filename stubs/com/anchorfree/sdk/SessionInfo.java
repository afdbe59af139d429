package com.anchorfree.sdk;

/**
 * Stand-in for the VPN SDK's session: its credentials are the server's ip.
 */
public class SessionInfo {
    private final String credentials;

    SessionInfo(String credentials) {
        this.credentials = credentials;
    }

    public String getCredentials() {
        return credentials;
    }
}
