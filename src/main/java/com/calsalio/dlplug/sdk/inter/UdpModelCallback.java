package com.calsalio.dlplug.sdk.inter;

/**
 * A device model that turns itself into the bytes sent on the LAN and back.
 */
public interface UdpModelCallback {
    byte[] paserM2B(Object model);

    Object paserB2M(int action, byte[] bytes);
}
