/*
 * Robolectric tests that drive the alarm feature through its real screens and check that the
 * alarm_info table, the tab's list rows and the alarms scheduled with AlarmManager change
 * together. openAdd, fill and save drive AddAlarm, openRow taps a row and a button in its dialog,
 * and scheduledFor picks one scheduled alarm by ring screen and title. Later tests start the ring
 * screens from the scheduled Intents and check that normal, shake and gesture unlocking stop the
 * music only on the right input.
 */
package android.syj.adede;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.syj.host.App;
import android.syj.main.AlarmMain;
import android.syj.util.locktype.NormalActivity;
import android.syj.util.locktype.RecogniseGesture;
import android.syj.util.locktype.SharkActivity;
import android.syj.util.model.AlarmInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	AlarmMain main;
	Alarm alarm;
	ListView list;

	@Before
	public void startOnAlarmTab() {
		// Every media source is reported as 1000 ms long with no preparation delay; without a
		// provider the shadow player rejects sources it has no info for, and the ring screens
		// could not start their music.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		main = App.start();
		alarm = App.tab(main, R.id.radio_button1);
		// openRow and the row checks all read this listView1 of the alarm tab.
		list = (ListView) alarm.findViewById(R.id.listView1);
	}

	/** Opens AddAlarm from the add button, sets title, time and repeat (0 每天, 1 一次, 2 周一至周五). */
	private AddAlarm openAdd(String title, int hour, int minute, int loop) {
		alarm.findViewById(R.id.add_alarm).performClick();
		AddAlarm add = App.next(AddAlarm.class);
		fill(add, title, hour, minute);
		// linearLayout1 opens the repeat dialog, and the item index chosen there is the loop
		// value.
		App.touch(add.findViewById(R.id.linearLayout1));
		shadowOf(App.dialog()).clickOnItem(loop);
		return add;
	}

	/**
	 * Sets the picker's hour and minute directly, then enters the title through the dialog that
	 * touching linearLayout2 opens; the edit test reuses this on an existing alarm.
	 */
	private void fill(AddAlarm add, String title, int hour, int minute) {
		TimePicker picker = (TimePicker) add.findViewById(R.id.timePicker1);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
		App.touch(add.findViewById(R.id.linearLayout2));
		AlertDialog dialog = App.dialog();
		((EditText) shadowOf(dialog).getView()).setText(title);
		App.ok(dialog);
	}

	private void save(AddAlarm add) {
		add.findViewById(R.id.button1).performClick();
		App.back(alarm, add);
	}

	/**
	 * In the row dialog, button1 switches the alarm off or on, button2 edits and button3 deletes,
	 * as the first test uses them.
	 */
	private void openRow(int position, int button) {
		App.click(list, position);
		App.dialog().findViewById(button).performClick();
	}

	/**
	 * Returns the first scheduled alarm whose ring Intent targets screen and carries an AlarmInfo
	 * with this title under "alarm"; with none the test fails naming the title.
	 */
	private ScheduledAlarm scheduledFor(Class<?> screen, String title) {
		for (ScheduledAlarm scheduled : App.alarms(alarm)) {
			Intent ring = App.ring(scheduled);
			if (ring.getComponent().getClassName().equals(screen.getName())
					&& ((AlarmInfo) ring.getSerializableExtra("alarm")).getTitle().equals(title)) {
				return scheduled;
			}
		}
		throw new AssertionError("no alarm scheduled for " + title);
	}

	private static Calendar at(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return calendar;
	}

	@Test
	public void addSwitchEditDeleteKeepTableListAndAlarmsInStep() {
		// 早起 06:30 rings once (item 1) and 上课 07:45 every day (item 0); both are scheduled, so the
		// count is 2.
		save(openAdd("早起", 6, 30, 1));
		save(openAdd("上课", 7, 45, 0));
		assertEquals(Arrays.asList("早起", "上课"), App.column("alarm_info", "title"));
		assertEquals(Arrays.asList("早起", "上课"), App.rows(list, R.id.textView1));
		assertEquals(Arrays.asList("06:30", "07:45"), App.rows(list, R.id.textView3));
		assertEquals(2, App.alarms(alarm).size());
		ScheduledAlarm daily = scheduledFor(NormalActivity.class, "上课");
		// A daily alarm repeats every 24 × 60 × 60 × 1000 = 86,400,000 ms.
		assertEquals(24 * 60 * 60 * 1000L, daily.getIntervalMs());
		assertEquals(7, at(daily.getTriggerAtMs()).get(Calendar.HOUR_OF_DAY));

		// Switching row 0 off drops the count from 2 to 1 and on again restores 2; the third press
		// leaves 早起 off for the rest of the test.
		openRow(0, R.id.button1); // 关闭
		assertEquals(1, App.alarms(alarm).size());
		openRow(0, R.id.button1); // 开启
		assertEquals(2, App.alarms(alarm).size());
		scheduledFor(NormalActivity.class, "早起");
		openRow(0, R.id.button1); // 关闭 again

		openRow(1, R.id.button2); // 编辑
		AddAlarm edit = App.next(AddAlarm.class);
		assertEquals("上课", ((TextView) edit.findViewById(R.id.textView2)).getText().toString());
		fill(edit, "考试", 9, 15);
		App.touch(edit.findViewById(R.id.linearLayout4));
		shadowOf(App.dialog()).clickOnItem(1); // 摇摇解锁
		save(edit);
		// Saving the edit rewrites row 1 in place: title and hour change, 早起 keeps row 0, and the
		// one scheduled alarm now targets SharkActivity at 09:15.
		assertEquals(Arrays.asList("早起", "考试"), App.column("alarm_info", "title"));
		assertEquals(Arrays.asList("6", "9"), App.column("alarm_info", "hour"));
		assertEquals(Arrays.asList("早起", "考试"), App.rows(list, R.id.textView1));
		assertEquals(1, App.alarms(alarm).size());
		Calendar ring = at(scheduledFor(SharkActivity.class, "考试").getTriggerAtMs());
		assertEquals(9, ring.get(Calendar.HOUR_OF_DAY));
		assertEquals(15, ring.get(Calendar.MINUTE));

		// Deleting 考试 leaves only 早起, which is off, so nothing stays scheduled.
		openRow(1, R.id.button3); // 删除
		App.ok(App.dialog());
		assertEquals(Arrays.asList("早起"), App.column("alarm_info", "title"));
		assertEquals(Arrays.asList("早起"), App.rows(list, R.id.textView1));
		assertTrue(App.alarms(alarm).isEmpty());

		// A fresh AlarmMain reads the same database; its first row's dialog shows the off state,
		// so switching off is stored, not just held on screen.
		Alarm restarted = (Alarm) Robolectric.buildActivity(AlarmMain.class).setup().get().getCurrentActivity();
		App.click((ListView) restarted.findViewById(R.id.listView1), 0);
		assertEquals("状态：已关闭", ((TextView) App.dialog().findViewById(R.id.loop)).getText().toString());
	}

	@Test
	public void untitledPassedTimeRingsTomorrowAndSavedAlarmsComeBackAtStart() {
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());
		Calendar past = (Calendar) now.clone();
		past.add(Calendar.MINUTE, -5);
		// A time five minutes past must ring tomorrow: at 10:00 a 09:55 alarm triggers 23 h 55 min
		// ahead. At 00:02, past is 23:57 of the same day, still ahead, so both bounds hold there
		// too.
		save(openAdd("", past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE), 1));
		long trigger = App.alarms(alarm).get(0).getTriggerAtMs();
		assertTrue(trigger > now.getTimeInMillis());
		assertTrue(trigger < now.getTimeInMillis() + 24 * 60 * 60 * 1000L);

		AlarmMain restarted = Robolectric.buildActivity(AlarmMain.class).setup().get();
		ListView restartedList = (ListView) restarted.getCurrentActivity().findViewById(R.id.listView1);
		// The alarm was saved with an empty title, yet after a restart its row reads 起床闹钟.
		assertEquals(Arrays.asList("起床闹钟"), App.rows(restartedList, R.id.textView1));
	}

	@Test
	public void weekdayAlarmRingsOnNextWeekdayAndRingScreenSetsTheOneAfter() {
		save(openAdd("工作日", 8, 0, 2));
		ScheduledAlarm first = scheduledFor(NormalActivity.class, "工作日");
		Calendar ring = at(first.getTriggerAtMs());
		assertTrue(ring.get(Calendar.DAY_OF_WEEK) >= Calendar.MONDAY && ring.get(Calendar.DAY_OF_WEEK) <= Calendar.FRIDAY);
		assertEquals(8, ring.get(Calendar.HOUR_OF_DAY));
		assertTrue(first.getTriggerAtMs() > System.currentTimeMillis());
		// The next weekday 08:00 always lies under four days ahead: from Friday 09:00 it is Monday
		// 08:00, 71 hours later.
		assertTrue(first.getTriggerAtMs() <= System.currentTimeMillis() + 4 * 24 * 60 * 60 * 1000L);

		// The ring screen built from the scheduled Intent plays at once, shows the title after
		// 闹钟标题:, schedules one more alarm, and OK on its dialog stops the sound.
		NormalActivity screen = Robolectric.buildActivity(NormalActivity.class, App.ring(first)).setup().get();
		MediaPlayer player = ReflectionHelpers.getField(screen, "alarmMusic");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		assertEquals("闹钟标题:工作日", ((TextView) screen.findViewById(R.id.textView1)).getText().toString());
		assertEquals(1, App.alarms(screen).size());
		App.ok(App.dialog());
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
	}

	@Test
	public void checkMusicSetsTheSoundThatRings() {
		AddAlarm add = openAdd("音乐", 6, 0, 1);
		// linearLayout3 opens CheckMusic; row 3 is picked and btn_1 confirms, and that sound's
		// name must then appear on screen, in the music column and in the ring Intent's
		// "musicName" extra.
		App.touch(add.findViewById(R.id.linearLayout3));
		CheckMusic music = App.next(CheckMusic.class);
		App.click((ListView) music.findViewById(R.id.listView1), 3);
		music.findViewById(R.id.btn_1).performClick();
		App.back(add, music);
		assertEquals("公鸡打鸣", ((TextView) add.findViewById(R.id.textView3)).getText().toString());
		save(add);
		assertEquals(Arrays.asList("公鸡打鸣"), App.column("alarm_info", "music"));
		assertEquals("公鸡打鸣", App.ring(App.alarms(alarm).get(0)).getStringExtra("musicName"));
	}

	@Test
	public void shakeScreenStopsOnlyOnAStrongShake() {
		AddAlarm add = openAdd("摇", 6, 0, 1);
		App.touch(add.findViewById(R.id.linearLayout4));
		shadowOf(App.dialog()).clickOnItem(1);
		save(add);
		// The accelerometer is added before the screen is built, so it exists by the time the
		// screen's setup runs.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(accelerometer);
		ActivityController<SharkActivity> controller = Robolectric.buildActivity(SharkActivity.class,
				App.ring(scheduledFor(SharkActivity.class, "摇"))).setup();
		SharkActivity screen = controller.get();
		MediaPlayer player = ReflectionHelpers.getField(screen, "alarmMusic");

		// 0, 9.8, 0 is gravity alone on a still phone: the sound keeps playing and the screen
		// stays open.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 0f, 9.8f, 0f }).build());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		assertFalse(screen.isFinishing());

		// 25, 6, 0 is a hard shake: the sound stops and the screen finishes.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 25f, 6f, 0f }).build());
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
		assertTrue(screen.isFinishing());
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	/** Draws an ellipse on the view, as a finger would: a finger never draws the same twice. */
	private static void drawCircle(View view, float radius, float height) {
		// Each point comes 10 ms after the last: a down at (cx + radius, cy), 36 moves 10 degrees
		// apart ending back at the start, then an up at 400 ms. Radius 100 with height 90 gives an
		// ellipse 200 wide and 180 high.
		long t = SystemClock.uptimeMillis();
		float cx = 150, cy = 150;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx + radius, cy, 0));
		for (int i = 1; i <= 36; i++) {
			double a = Math.PI * 2 * i / 36;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					cx + radius * (float) Math.cos(a), cy + height * (float) Math.sin(a), 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, cx + radius, cy, 0));
		// Idling the main looper two seconds lets work the views post after the stroke run before
		// the test checks toasts and dialogs.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
	}

	private static void drawZigzag(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		// x climbs from 30 to 260 in steps of 10 while y swings between 200 on odd steps and 20 on
		// even ones, a shape unlike the saved circle.
		for (int i = 1; i <= 24; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20 + i * 10,
					i % 2 == 0 ? 20 : 200, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 260, 20, 0));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
	}

	/**
	 * Draws a 100 by 100 circle, names it in the save dialog's gesture_name field and confirms.
	 */
	private static void saveGesture(AddGesture gesture, String name) {
		drawCircle(gesture.findViewById(R.id.gesture), 100, 100);
		AlertDialog saveDialog = App.dialog();
		((EditText) saveDialog.findViewById(R.id.gesture_name)).setText(name);
		App.ok(saveDialog);
	}

	/**
	 * Calls onKeyDown directly with a down event, so the screen's own back handling runs with no
	 * matching up event.
	 */
	private static void pressBack(Activity screen) {
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Picks 画画解锁 on an add or edit screen and returns the gesture screen that it opens. */
	private static AddGesture pickDrawing(AddAlarm add) {
		App.touch(add.findViewById(R.id.linearLayout4));
		shadowOf(App.dialog()).clickOnItem(0);
		return App.next(AddGesture.class);
	}

	/** Opens the first alarm's edit and draws the gesture {@code name} there; the edit is not saved. */
	private AddAlarm editToGesture(String name) {
		openRow(0, R.id.button2);
		AddAlarm edit = App.next(AddAlarm.class);
		AddGesture gesture = pickDrawing(edit);
		saveGesture(gesture, name);
		App.back(edit, gesture);
		return edit;
	}

	@Test
	public void editToDrawingNeedsAGestureAndTheOldFileStaysUntilTheEditIsSaved() {
		save(openAdd("改", 6, 0, 1));
		openRow(0, R.id.button2);
		AddAlarm edit = App.next(AddAlarm.class);
		AddGesture gesture = pickDrawing(edit);
		// Leaving the gesture screen without drawing makes the save be refused with a toast, and
		// the edit stays open.
		pressBack(gesture);
		App.back(edit, gesture);
		edit.findViewById(R.id.button1).performClick();
		assertEquals("您当前选择的是画画闹钟，请您继续画画", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		gesture = pickDrawing(edit);
		saveGesture(gesture, "旧");
		App.back(edit, gesture);
		save(edit);
		assertEquals(Arrays.asList("旧"), App.column("alarm_info", "gesture_name"));

		edit = editToGesture("新");
		// Drawing 新 but leaving the edit unsaved keeps both the file 旧 and the stored name 旧.
		pressBack(edit);
		App.back(alarm, edit);
		assertTrue(new File("/sdcard/Alarm/Gesture/旧").exists());
		assertEquals(Arrays.asList("旧"), App.column("alarm_info", "gesture_name"));

		edit = editToGesture("新");
		save(edit);
		assertFalse(new File("/sdcard/Alarm/Gesture/旧").exists());
		assertTrue(new File("/sdcard/Alarm/Gesture/新").exists());
		assertEquals(Arrays.asList("新"), App.column("alarm_info", "gesture_name"));
	}

	@Test
	public void gestureAlarmIsRefusedUntilAGestureIsSavedAndStopsOnThatGesture() {
		AddAlarm add = openAdd("画", 6, 0, 1);
		AddGesture gesture = pickDrawing(add);
		add.findViewById(R.id.button1).performClick();
		assertEquals("您当前选择的是画画闹钟，请您继续画画", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		// Confirming without a name fails with 手势保存失败 and keeps the gesture screen open.
		drawCircle(gesture.findViewById(R.id.gesture), 100, 100);
		App.ok(App.dialog());
		assertEquals("手势保存失败", ShadowToast.getTextOfLatestToast());
		assertFalse(gesture.isFinishing());
		saveGesture(gesture, "圆");
		assertTrue(new File("/sdcard/Alarm/Gesture/圆").exists());
		App.back(add, gesture);
		save(add);
		assertEquals(Arrays.asList("圆"), App.column("alarm_info", "gesture_name"));

		RecogniseGesture screen = Robolectric.buildActivity(RecogniseGesture.class,
				App.ring(scheduledFor(RecogniseGesture.class, "画"))).setup().get();
		MediaPlayer player = ReflectionHelpers.getField(screen, "alarmMusic");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		// A zigzag matches nothing and the sound goes on; a circle slightly flatter than the saved
		// one, 90 high instead of 100, is close enough and stops it.
		drawZigzag(screen.findViewById(R.id.gesture));
		assertEquals("无法找到能匹配的手势！", ShadowToast.getTextOfLatestToast());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		drawCircle(screen.findViewById(R.id.gesture), 100, 90);
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
	}
}
