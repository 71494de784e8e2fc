/*
 * Reports whether a file exists at the given path and treats a null path as absent.
 */
package com.xw.utils;

import java.io.File;

public class FileHelper {
    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }
}
