package com.anchorfree.vpnsdk.vpnservice;

/**
 * Stand-in for the VPN SDK's connection states.
 */
public enum VPNState {
    CONNECTING_PERMISSIONS, CONNECTING_VPN, CONNECTING_CREDENTIALS, CONNECTED, PAUSED, DISCONNECTING, IDLE
}
