/*
 * Drives the main screen from a launcher start through its four tabs, the back key and the menu,
 * checking what each step shows. App.start first sets the host clock to wall time, so the date bar
 * can be compared with the Alarm screen's own getCurDate.
 */
package android.syj.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.syj.adede.Alarm;
import android.syj.adede.R;
import android.syj.note.Note;
import android.syj.remind.Remind;
import android.syj.schedule.Schedule;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import android.syj.host.App;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmMainTest {

	@Test
	public void startShowsFourTabsDateBarAndExitConfirm() {
		AlarmMain main = App.start();

		// The first tab's screen is current right after start, before any radio button is touched.
		Alarm alarm = (Alarm) main.getCurrentActivity();
		assertEquals(alarm.getCurDate(), ((TextView) alarm.findViewById(R.id.now_time)).getText().toString());

		((RadioButton) main.findViewById(R.id.radio_button2)).setChecked(true);
		assertTrue(main.getCurrentActivity() instanceof Remind);
		((RadioButton) main.findViewById(R.id.radio_button3)).setChecked(true);
		assertTrue(main.getCurrentActivity() instanceof Schedule);
		((RadioButton) main.findViewById(R.id.radio_button4)).setChecked(true);
		assertTrue(main.getCurrentActivity() instanceof Note);
		((RadioButton) main.findViewById(R.id.radio_button1)).setChecked(true);
		assertTrue(main.getCurrentActivity() instanceof Alarm);

		// A single back press only raises the toast asking for a second press; no second press
		// follows, so the test goes on with the same screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());

		// Menu item 3 opens the exit confirmation, and idling the main looper lets that dialog
		// show before the latest dialog is read.
		shadowOf((Activity) main).clickMenuItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("确定退出吗？", shadowOf(dialog).getMessage().toString());
	}
}
