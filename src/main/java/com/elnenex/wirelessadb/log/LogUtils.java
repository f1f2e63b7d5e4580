/*
 * Mirrors debug and error messages to logcat and appends them to a text file on external storage.
 * One static writer is opened lazily on the first write and kept open for later calls. Null or
 * empty messages are dropped before either output.
 */
package com.elnenex.wirelessadb.log;

import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils {
    private static PrintWriter logWriter;

    public static void logDebug(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Log.d(tag, msg);
            appendToFile("D", tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Log.e(tag, msg);
            appendToFile("E", tag, msg);
        }
    }

    private static void appendToFile(String lvl, String tag, String msg) {
        try {
            // The writer is created only once. If the directory cannot be made, the call returns
            // without writing, and the next call tries again.
            if (null == logWriter) {
                File output = new File("/sdcard/x8wdlog.txt");
                if (!output.getParentFile().exists()) {
                    output.getParentFile().mkdirs();
                }
                if (!output.getParentFile().exists()) {
                    return;
                }
                // Append mode keeps lines from earlier runs of the process.
                logWriter = new PrintWriter(new FileWriter(output, true));
            }

            // Each line holds a timestamp, process id, thread id, and then "level/tag: message".
            logWriter.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) +
                    " " + Process.myPid() + " " + Process.myTid() + " " + lvl + "/" + tag + ": " + msg);
            // The writer is never closed, so flushing after each line keeps the file complete if
            // the process dies.
            logWriter.flush();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

}
