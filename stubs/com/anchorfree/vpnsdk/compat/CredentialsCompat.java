package com.anchorfree.vpnsdk.compat;

/**
 * Stand-in for the VPN SDK's credentials helper; the stand-in's credentials are the server's ip.
 */
public class CredentialsCompat {
    public static String getServerIp(String credentials) {
        return credentials;
    }
}
