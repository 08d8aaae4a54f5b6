// Stand-in for the com.yljt.platform library (not served by any registry): file name, size and extension of a path.
package com.yljt.platform.utils;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /** Readable size: "12B", "300KB", "1.2MB", "2GB". */
    public static String getFileSize(String path) {
        double size = new File(path).length();
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return new DecimalFormat("#.#").format(size) + units[i];
    }

    /** The text after the name's last dot, "" when there is none. */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
