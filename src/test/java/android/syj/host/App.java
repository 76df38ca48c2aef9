package android.syj.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.ComponentCaller;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.syj.main.AlarmMain;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: starts the app as the launcher does, and plays the host's part between screens
 * (starting an activity that a screen asked for, handing its result back).
 */
public final class App {
	private App() {
	}

	/** The launcher start, with the host's clock at the wall time, as a device's is (app code reads System.currentTimeMillis from it). */
	public static AlarmMain start() {
		ShadowSystemClock.advanceBy(Duration.ofMillis(Instant.now().toEpochMilli() - SystemClock.uptimeMillis()));
		return Robolectric.buildActivity(AlarmMain.class).setup().get();
	}

	/** Checks radio button {@code radioId} of the main screen and returns that tab's screen. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T tab(AlarmMain main, int radioId) {
		((RadioButton) main.findViewById(radioId)).setChecked(true);
		return (T) main.getCurrentActivity();
	}

	/** Starts the activity that the app asked for last, as the host would: with its own copy of the intent. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent() + ", not " + type);
		}
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return Robolectric.buildActivity(type, copy).setup().get();
	}

	/**
	 * Hands the finished screen's result back to the screen that started it for a result, the
	 * last one started. Robolectric drops the id of an embedded starter, so the result goes to
	 * the tab host under that id, as the system sends it.
	 */
	public static void back(Activity starter, Activity finished) {
		IntentForResult started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
		Activity host = starter.getParent() == null ? starter : starter.getParent();
		String who = starter.getParent() == null ? null : (String) ReflectionHelpers.getField(starter, "mEmbeddedID");
		ReflectionHelpers.callInstanceMethod(host, "dispatchActivityResult", ClassParameter.from(String.class, who),
				ClassParameter.from(int.class, started.requestCode),
				ClassParameter.from(int.class, shadowOf(finished).getResultCode()),
				ClassParameter.from(Intent.class, shadowOf(finished).getResultIntent()),
				ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "result"));
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger put down on the view. */
	public static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		idle();
	}

	/** The intent that the alarm set by the app hands the host when it rings. */
	public static Intent ring(ScheduledAlarm alarm) {
		return shadowOf(alarm.operation).getSavedIntent();
	}

	/** The alarms that a screen has set with its AlarmManager. */
	public static List<ScheduledAlarm> alarms(Context screen) {
		return shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** The values of one column of a table of the app's database, in table order. */
	public static List<String> column(String table, String column) {
		List<String> values = new ArrayList<String>();
		Cursor cursor = AlarmMain.db.query(table, new String[] { column }, null, null, null, null, null);
		while (cursor.moveToNext()) {
			values.add(cursor.getString(0));
		}
		cursor.close();
		return values;
	}

	/** The texts that a list shows in the view {@code id} of its rows (as many as it was told of). */
	public static List<String> rows(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	public static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Holds a finger on the list's row until the long press is taken, then lifts it. */
	public static void longPress(ListView list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Presses the dialog's OK button; the dialog hands the press on through the main looper. */
	public static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	public static AlertDialog dialog() {
		idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}
}
