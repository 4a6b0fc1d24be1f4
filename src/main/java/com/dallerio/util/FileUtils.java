/*
 * Extracts a file's extension from a path string.
 */
package com.dallerio.util;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 获取文件扩展名（不含"."），没有扩展名时返回空字符串
     *
     * @param path 文件路径
     * @return
     */
    public static String getFileExtension(String path) {
        if (path == null) {
            return "";
        }
        // Strips directories first so a dot in a folder name is ignored: with "/" as the
        // separator, a/b.c/file gives the name file and an empty result. When no separator is
        // found, lastIndexOf gives -1, and adding 1 keeps the whole path.
        String name = path.substring(path.lastIndexOf(File.separator) + 1);
        int index = name.lastIndexOf(".");
        if (index < 0) {
            return "";
        }
        // For photo.tar.gz this gives gz, and a name ending in a dot gives an empty string.
        return name.substring(index + 1);
    }
}
