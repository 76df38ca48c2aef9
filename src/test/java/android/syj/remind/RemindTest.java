/*
 * Tests the reminder tab: each reminder is entered in AddRemind through touch-opened dialogs,
 * saved, and its result handed back to Remind with App.back. After that the remind_info table, the
 * list's rows and the AlarmManager's scheduled alarms must match. A scheduled alarm is read back
 * through the intent it carries, which must target RemindActivity and hold a RemindInfo extra
 * under "remind". The last test starts that ring screen from such an intent and follows the media
 * player from start to end.
 */
package android.syj.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.syj.adede.R;
import android.syj.host.App;
import android.syj.main.AlarmMain;
import android.syj.util.locktype.RemindActivity;
import android.syj.util.model.RemindInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemindTest {
	Remind remind;
	ListView list;

	@Before
	public void startOnRemindTab() {
		// Gives every media source a duration of 1000 ms and no preparation delay, so the shadow
		// player can prepare and start the ring sound.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		remind = App.tab(App.start(), R.id.radio_button2);
		list = (ListView) remind.findViewById(R.id.listView1);
	}

	/**
	 * A calendar the given number of days from now at hour:minute, with seconds left as the clock
	 * has them; the clock is the wall time set by App.start. For example inDays(1, 10, 0) is
	 * tomorrow at 10:00 and inDays(-1, 10, 0) yesterday at 10:00.
	 */
	private static Calendar inDays(int days, int hour, int minute) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(System.currentTimeMillis());
		day.add(Calendar.DAY_OF_MONTH, days);
		day.set(Calendar.HOUR_OF_DAY, hour);
		day.set(Calendar.MINUTE, minute);
		return day;
	}

	/** Fills the open AddRemind: date (when given), time, title and remark, then saves. */
	private void fill(AddRemind add, Calendar when, String title, String remark) {
		// With when null, the screen's date and time are left as they are and only the two texts
		// are set.
		if (when != null) {
			App.touch(add.findViewById(R.id.linearLayout1));
			// The date row opens a DatePickerDialog; OK passes the chosen day to the screen
			// through the main looper, and only then is the time picker set directly.
			DatePickerDialog date = (DatePickerDialog) App.dialog();
			date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
			App.ok(date);
			TimePicker time = (TimePicker) add.findViewById(R.id.timePicker1);
			time.setCurrentHour(when.get(Calendar.HOUR_OF_DAY));
			time.setCurrentMinute(when.get(Calendar.MINUTE));
		}
		text(add, R.id.linearLayout4, title);
		text(add, R.id.linearLayout5, remark);
		add.findViewById(R.id.button1).performClick();
	}

	/**
	 * Each text row opens a dialog whose view is an EditText; the text is typed there and OK hands
	 * it to the row.
	 */
	private static void text(AddRemind add, int row, String text) {
		App.touch(add.findViewById(row));
		AlertDialog dialog = App.dialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		App.ok(dialog);
	}

	private AddRemind add(Calendar when, String title, String remark) {
		remind.findViewById(R.id.add_remind).performClick();
		AddRemind add = App.next(AddRemind.class);
		fill(add, when, title, remark);
		return add;
	}

	private List<String> alarmTitles() {
		List<String> titles = new ArrayList<String>();
		for (ScheduledAlarm alarm : App.alarms(remind)) {
			Intent ring = App.ring(alarm);
			assertEquals(RemindActivity.class.getName(), ring.getComponent().getClassName());
			titles.add(((RemindInfo) ring.getSerializableExtra("remind")).getTitle());
		}
		return titles;
	}

	@Test
	public void addEditDeleteAndRefuseThePastKeepTableListAndAlarmsInStep() {
		Calendar tomorrow = inDays(1, 10, 0);
		// App.back must follow each save so that Remind receives AddRemind's result before the
		// next add starts; it pairs the last activity started for a result with the finished
		// screen.
		App.back(remind, add(tomorrow, "交作业", "数学"));
		App.back(remind, add(inDays(2, 15, 30), "开会", "三楼"));
		assertEquals(Arrays.asList("交作业", "开会"), App.column("remind_info", "title"));
		assertEquals(Arrays.asList("交作业", "开会"), App.rows(list, R.id.textView1));
		// textView3 shows the time as two-digit hours and minutes, so 15:30 and 08:05.
		assertEquals(Arrays.asList("10:00", "15:30"), App.rows(list, R.id.textView3));
		assertEquals(Arrays.asList("交作业", "开会"), alarmTitles());
		// Trigger times are compared in whole minutes, since inDays keeps the current seconds and
		// milliseconds, which the screen need not keep.
		assertEquals(tomorrow.getTimeInMillis() / 60000, App.alarms(remind).get(0).getTriggerAtMs() / 60000);

		// A date in the past is refused with a toast and AddRemind stays open; no App.back
		// follows, so nothing reaches the table or the alarms.
		AddRemind past = add(inDays(-1, 10, 0), "昨天", "");
		assertEquals("响铃日期不能设为过去时间", ShadowToast.getTextOfLatestToast());
		assertFalse(past.isFinishing());

		// Clicking a row opens an options dialog; its button2 opens AddRemind on that reminder
		// with the remark already shown.
		App.click(list, 0);
		App.dialog().findViewById(R.id.button2).performClick();
		AddRemind edit = App.next(AddRemind.class);
		assertEquals("数学", ((TextView) edit.findViewById(R.id.textView5)).getText().toString());
		fill(edit, inDays(3, 8, 5), "交论文", "语文");
		App.back(remind, edit);
		assertEquals(Arrays.asList("交论文", "开会"), App.column("remind_info", "title"));
		assertEquals(Arrays.asList("语文", "三楼"), App.column("remind_info", "rember"));
		assertEquals(Arrays.asList("交论文", "开会"), App.rows(list, R.id.textView1));
		assertEquals(Arrays.asList("08:05", "15:30"), App.rows(list, R.id.textView3));
		// After the edit the table and list keep the edited reminder in row 0, while the alarms
		// now list 开会 before 交论文, an order that differs from the table's.
		assertEquals(Arrays.asList("开会", "交论文"), alarmTitles());

		// button3 of the same options dialog deletes after a confirmation, and the row, table
		// entry and alarm must go together.
		App.click(list, 1);
		App.dialog().findViewById(R.id.button3).performClick();
		App.ok(App.dialog());
		assertEquals(Arrays.asList("交论文"), App.column("remind_info", "title"));
		assertEquals(Arrays.asList("交论文"), App.rows(list, R.id.textView1));
		assertEquals(Arrays.asList("交论文"), alarmTitles());
	}

	@Test
	public void aReminderAddedAfterADeleteKeepsItsOwnRowAndAlarm() {
		// After row 0 is deleted and a third reminder added, deleting that new reminder at list
		// row 1 must remove its own table row and alarm and leave only 二's.
		App.back(remind, add(inDays(1, 9, 0), "一", ""));
		App.back(remind, add(inDays(1, 10, 0), "二", ""));
		App.click(list, 0);
		App.dialog().findViewById(R.id.button3).performClick();
		App.ok(App.dialog());
		App.back(remind, add(inDays(1, 11, 0), "三", ""));
		assertEquals(Arrays.asList("二", "三"), alarmTitles());

		App.click(list, 1);
		App.dialog().findViewById(R.id.button3).performClick();
		App.ok(App.dialog());
		assertEquals(Arrays.asList("二"), App.column("remind_info", "title"));
		assertEquals(Arrays.asList("二"), alarmTitles());
	}

	@Test
	public void ringScreenPlaysTheSoundAndShowsTitleAndRemark() {
		App.back(remind, add(inDays(1, 7, 0), "吃药", "饭后"));
		// The ring screen is started with the saved intent of the first alarm, as the host would
		// when the alarm fires.
		ActivityController<RemindActivity> screen = Robolectric.buildActivity(RemindActivity.class,
				App.ring(App.alarms(remind).get(0))).setup();
		RemindActivity ring = screen.get();
		MediaPlayer player = ReflectionHelpers.getField(ring, "alarmMusic");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		assertEquals("闹钟标题:吃药", ((TextView) ring.findViewById(R.id.textView1)).getText().toString());
		assertEquals("备注:饭后", ((TextView) ring.findViewById(R.id.textView2)).getText().toString());
		// OK on the ring screen's dialog stops the sound; destroying the screen then releases the
		// player, which the shadow reports as END.
		App.ok(App.dialog());
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
		screen.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
