/*
 * Extends ToolbarActivity with public ints 1 and 2 and unassigned AlarmManager and Calendar
 * fields.
 */
package android.syj.util;

import android.app.AlarmManager;

import java.util.Calendar;

public class BaseActivity extends ToolbarActivity{
	public int startAlarm=1;
	public int startRemind=2;
	AlarmManager am;
	Calendar calendar;
}
