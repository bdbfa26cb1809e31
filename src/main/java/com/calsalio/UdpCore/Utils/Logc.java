/*
 * Writes log lines to the Android log and, when the save flag is set, also appends each one with a
 * millisecond timestamp and its level-and-tag prefix.
 */
package com.calsalio.UdpCore.Utils;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Log lines; with save, each is also appended to udpcore.log in the temp directory.
 */
public class Logc {

    public static void i(String msg, boolean save) {
        Log.i("Logc", msg);
        save("I Logc", msg, save);
    }

    public static void w(String tag, String msg, boolean save) {
        Log.w(tag, msg);
        save("W " + tag, msg, save);
    }

    private static void save(String tag, String msg, boolean save) {
        if (save) {
            // The true argument opens the file for appending; try-with-resources closes it after
            // each line, so every saved line reopens the file.
            try (FileWriter w = new FileWriter(System.getProperty("java.io.tmpdir") + "/udpcore.log", true)) {
                w.write(System.currentTimeMillis() + " " + tag + ": " + msg + "\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
