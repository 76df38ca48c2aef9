package android.syj.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.syj.main.AlarmMain;
import android.widget.ListView;
import android.widget.RadioButton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.time.Instant;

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

	/** Starts the activity that the app asked for last, as the host would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent() + ", not " + type);
		}
		lastStarted = intent;
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Intent lastStarted;

	/** Hands the finished screen's result back to the screen that started it. */
	public static void back(Activity host, Activity finished) {
		shadowOf(host).receiveResult(lastStarted, shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	public static AlertDialog dialog() {
		idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}
}
