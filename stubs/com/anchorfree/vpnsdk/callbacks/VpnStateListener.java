package com.anchorfree.vpnsdk.callbacks;

import com.anchorfree.vpnsdk.exceptions.VpnException;
import com.anchorfree.vpnsdk.vpnservice.VPNState;

/**
 * Stand-in for the VPN SDK's state listener.
 */
public interface VpnStateListener {
    void vpnStateChanged(VPNState vpnState);

    void vpnError(VpnException e);
}
