package com.calsalio.wifi.common.utils;

public class LOG {
    /**
     * While true, the datagram log of UdpManager stays quiet.
     */
    public static boolean MAIN_LOG_OFF = true;

    public static void i(String msg) {
        if (!MAIN_LOG_OFF) {
            System.out.println(msg);
        }
    }
}
