/*
 * Wraps DatePickerDialog so that a chosen year, month and day arrive as a single Date through
 * MyOnDateSetListener, and adds a show/hide toggle.
 */
package com.dallerio.util.datetimepicker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择弹出框（年月日），点“确定”后回调 MyOnDateSetListener.onDateSet(Date)
 */
public class DateTimeDialog extends DatePickerDialog {

	/**
	 * @param context
	 * @param date     初始显示的日期，null 为今天
	 * @param listener 选择后的回调
	 */
	public DateTimeDialog(Context context, Date date, final MyOnDateSetListener listener) {
		super(context, new OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// With no listener a selection is simply dropped.
				if (listener != null) {
					Calendar calendar = Calendar.getInstance();
					// set() changes only year, month and day, so the Date keeps the hour, minute
					// and second of the moment of selection.
					calendar.set(year, monthOfYear, dayOfMonth);
					listener.onDateSet(calendar.getTime());
				}
			}
		}, toCalendar(date).get(Calendar.YEAR), toCalendar(date).get(Calendar.MONTH), toCalendar(date).get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Called once per field, and each call builds a new Calendar; a null date falls back to the
	 * current time.
	 */
	private static Calendar toCalendar(Date date) {
		Calendar calendar = Calendar.getInstance();
		if (date != null) {
			calendar.setTime(date);
		}
		return calendar;
	}

	/**
	 * 显示时隐藏，隐藏时显示
	 */
	public void hideOrShow() {
		// Decides by isShowing, so one call shows a hidden dialog and the next call dismisses it.
		if (isShowing()) {
			dismiss();
		} else {
			show();
		}
	}

	/**
	 * 时间选择后的回调
	 */
	public interface MyOnDateSetListener {
		void onDateSet(Date date);
	}
}
