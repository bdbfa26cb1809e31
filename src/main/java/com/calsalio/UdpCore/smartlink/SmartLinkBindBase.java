package com.calsalio.UdpCore.smartlink;

/**
 * With saveFile, smart-link log lines also go to the log file (Logc).
 */
public class SmartLinkBindBase {
    public static boolean saveFile = false;
}
