/*
 * Measures and empties the app's internal cache folder and, when external storage is mounted, its
 * external cache folder. Both public methods walk the folder trees recursively. getTotalCacheSize
 * sums file lengths and turns the byte count into short text with a unit.
 */
package com.telrero.patient.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app caches (settings screen).
 */
public class CleanDataUtils {

    /**
     * @return the size of the internal and external cache folders, e.g. "0K", "520.31K",
     * "12.5M"
     */
    public static String getTotalCacheSize(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // A null external folder counts as 0 in getFolderSize.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * Deletes the content of the internal and external cache folders.
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes everything inside dir (dir itself is kept).
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        // listFiles gives null when the folder cannot be read, and that folder is then left as it
        // is.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDir(child);
            }
            // A subfolder is emptied first because File.delete removes a directory only when it is
            // empty; failed deletes are not reported.
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // An unreadable folder adds nothing to the total.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Anything under 1024 bytes gives "0K". Each step divides by 1024; for example, 532800 bytes
     * is 520.3125K, shown as "520.31K".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return format(kiloByte) + "K";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return format(megaByte) + "M";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return format(gigaByte) + "G";
        }
        return format(teraBytes) + "T";
    }

    private static String format(double value) {
        // Rounds to two places, then strips trailing zeros, so 12.50 prints as "12.5" and 3.00 as
        // "3".
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }
}
