package com.belvonix.lib.java.rxcache.util;

import android.util.Log;

/**
 * Log工具类
 */
public class LogUtil {

	/**
	 * While false, every logging method returns silently and setTag ignores its argument.
	 */
	private static boolean debug = true;

	private static String tag = "RxCache";

	/**
	 * 设置debug
	 * 
	 * @param debug
	 *            是否开启debug
	 */
	public static void setDebug(boolean debug) {
		LogUtil.debug = debug;
	}

	/**
	 * 设置日志标签
	 * 
	 * @param tag
	 *            日志标签
	 */
	public static void setTag(String tag) {
		// The tag changes only while debug is on, so call setDebug(true) before setTag.
		if (debug) {
			LogUtil.tag = tag;
		}
	}

	/**
	 * 打印debug
	 * 
	 * @param content
	 *            内容
	 */
	public static void d(String content) {
		if (debug) {
			Log.d(tag, content);
		}
	}

	/**
	 * 打印info
	 * 
	 * @param content
	 *            内容
	 */
	public static void i(String content) {
		if (debug) {
			Log.i(tag, content);
		}
	}

	/**
	 * 打印error
	 * 
	 * @param content
	 *            内容
	 */
	public static void e(String content) {
		if (debug) {
			Log.e(tag, content);
		}
	}

	/**
	 * 打印verbose
	 * 
	 * @param content
	 *            内容
	 */
	public static void v(String content) {
		if (debug) {
			Log.v(tag, content);
		}
	}

	/**
	 * 打印warn
	 * 
	 * @param content
	 *            内容
	 */
	public static void w(String content) {
		if (debug) {
			Log.w(tag, content);
		}
	}

	/**
	 * 异常处理
	 * 
	 * @param t
	 *            throwable
	 */
	public static void t(Throwable t) {
		// The stack trace goes to standard error rather than the Android log, so the tag is not
		// used.
		if (debug) {
			t.printStackTrace();
		}
	}
}
