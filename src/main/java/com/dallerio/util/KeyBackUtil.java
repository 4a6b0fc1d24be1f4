/*
 * Time-gap checks for debouncing input: each compares now against a stored timestamp using the
 * absolute difference. For example, a timestamp 200 ms ago makes both back checks false and
 * isForceCloseUI true.
 */
package com.dallerio.util;

public class KeyBackUtil {
	/*
	 * 判断滑动fragment是否为真时的统一时间间隔
	 */
	public static boolean isTrueBackFragment(long currentTime){
		// Returns true only once at least 500 ms have passed.
		long nowTime = System.currentTimeMillis();
		long timeD = Math.abs(nowTime - currentTime);
		if(timeD<500){
			return false;
		}
		else{
			return true;
		}
	}
	
	
	/*
	 * 判断按键是否为真时的统一时间间隔
	 */
	public static boolean isTrueKeyBack(long currentTime){
		long nowTime = System.currentTimeMillis();
		long timeD = Math.abs(nowTime - currentTime);
		if(timeD<500){
			return false;
		}
		else{
			return true;
		}
	}

	/*
	 * 判断是否需要强制在点击后一定时间内关闭UI交互，防止多次点击
	 */
	public static boolean isForceCloseUI(long currentTime){
		// The window is 300 ms, shorter than the back checks.
		long nowTime = System.currentTimeMillis();
		long timeD = Math.abs(nowTime - currentTime);
		if(timeD<300){
			return true;
		}
		else{
			return false;
		}
	}
}
