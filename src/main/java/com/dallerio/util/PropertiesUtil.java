/*
 * Loads config.properties from the classpath root once, on first use, and serves trimmed string
 * and integer values from it. A missing or unreadable file is reported on standard error and
 * leaves whatever was read, possibly nothing, so lookups then return null or the given default.
 */
package com.dallerio.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取配置文件 config.properties（放在 classpath 根目录，不需要 Context）
 * 不使用 android.util.Log，这样在没有 Android 环境的 JVM 中也能读取
 */
public class PropertiesUtil {
    private static final String CONFIG_FILE = "/config.properties";
    private static Properties properties;

    /**
     * 加载配置文件，只加载一次
     */
    private static synchronized Properties getProperties() {
        // The null check runs under the class lock, so only one thread reads the file. A failed
        // load is not retried, because properties is assigned either way.
        if (properties == null) {
            Properties p = new Properties();
            InputStream in = null;
            try {
                in = PropertiesUtil.class.getResourceAsStream(CONFIG_FILE);
                if (in != null) {
                    // Reads through a UTF-8 reader so non-ASCII values load correctly; loading the
                    // raw stream would decode it as ISO-8859-1.
                    p.load(new InputStreamReader(in, "UTF-8"));
                } else {
                    System.err.println("PropertiesUtil: 找不到配置文件" + CONFIG_FILE);
                }
            } catch (Exception e) {
                System.err.println("PropertiesUtil: 读取配置文件失败：" + e.getMessage());
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                }
            }
            properties = p;
        }
        return properties;
    }

    /**
     * 获取字符串配置，没有该项时返回null
     *
     * @param key
     * @return
     */
    public static String getProperty(String key) {
        String value = getProperties().getProperty(key);
        // Surrounding spaces are trimmed, so " 30 " gives 30, which getIntegerProperty can then
        // parse.
        return value == null ? null : value.trim();
    }

    /**
     * 获取整数配置
     *
     * @param key
     * @param defaultValue 没有该项或格式不正确时返回的默认值
     * @return
     */
    public static int getIntegerProperty(String key, int defaultValue) {
        String value = getProperty(key);
        // An entry that exists but is blank also falls back to the default.
        if (value == null || value.length() == 0) {
            return defaultValue;
        }
        try {
            // Values such as 3.5 or 1e3, or numbers outside int range, fail to parse and yield
            // defaultValue.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
