/*
 * Declares a callback that takes one received PacketBuffer.
 */
package com.calsalio.wifi.common.callback;

import com.calsalio.wifi.common.model.PacketBuffer;

public interface IRecevie {
    void onRecevie(PacketBuffer packet);
}
