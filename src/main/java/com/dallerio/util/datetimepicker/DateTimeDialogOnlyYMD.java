/*
 * Holds only a callback interface that receives the picked date as a Date.
 */
package com.dallerio.util.datetimepicker;

import java.util.Date;

/**
 * 时间选择弹出框（只选年月日）；项目里只用到它的回调接口
 */
public class DateTimeDialogOnlyYMD {

	/**
	 * 时间选择后的回调
	 */
	public interface MyOnDateSetListener {
		void onDateSet(Date date);
	}
}
