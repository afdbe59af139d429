package com.anchorfree.vpnsdk.callbacks;

import com.anchorfree.vpnsdk.exceptions.VpnException;

/**
 * Stand-in for the VPN SDK's answer callback.
 */
public interface Callback<T> {
    void success(T value);

    void failure(VpnException e);
}
