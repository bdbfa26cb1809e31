/*
 * Checked error that InPacket.parseBuffer throws for a non-frame or a CRC mismatch.
 */
package com.calsalio.wifi.common.packet;

public class PacketParseException extends Exception {
    public PacketParseException(String message) {
        super(message);
    }
}
