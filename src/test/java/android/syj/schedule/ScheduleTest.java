/*
 * Tests the weekday screens of the timetable tab: a class is added through a dialog whose three
 * fields each open a list to pick from, edited by a long press on its row and deleted by a click
 * and a confirmation. Each check compares a day's list rows with the schedule_info table, which
 * holds every day's classes in insertion order with dayOfWeek counted from 1 for Monday. Subjects
 * and buildings come first from the AddSubjectTest helpers, since the pickers offer only those.
 */
package android.syj.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.syj.adede.R;
import android.syj.host.App;
import android.syj.main.AlarmMain;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

	/** Adds a class on a day's screen, picking each field's item from its list. */
	static void addClass(Activity day, int period, int subject, int building) {
		// button1 of the day screen opens the class dialog; after the three picks its own button1
		// saves, and the main looper is idled before the next check.
		day.findViewById(R.id.button1).performClick();
		AlertDialog dialog = App.dialog();
		pick(dialog, R.id.edit1, period);
		pick(dialog, R.id.edit2, subject);
		pick(dialog, R.id.edit3, building);
		dialog.findViewById(R.id.button1).performClick();
		App.idle();
	}

	/**
	 * Touching a field opens a list dialog, and clicking item n puts its n-th entry into the
	 * field; period 3, for example, gives 第四节.
	 */
	private static void pick(AlertDialog dialog, int field, int item) {
		App.touch(dialog.findViewById(field));
		shadowOf(App.dialog()).clickOnItem(item);
	}

	/**
	 * Checking a weekday radio makes that day's screen the Schedule tab's current activity.
	 */
	private static Activity day(Schedule schedule, int radioId) {
		((RadioButton) schedule.findViewById(radioId)).setChecked(true);
		return schedule.getCurrentActivity();
	}

	private static ListView list(Activity day) {
		return (ListView) day.findViewById(R.id.listView1);
	}

	private static void deleteRow(Activity day, int position) {
		App.click(list(day), position);
		App.ok(App.dialog());
	}

	@Test
	public void classesAreAddedAndDeletedPerDay() {
		AlarmMain main = App.start();
		AddSubjectTest.subjects(main, "数学", "王老师", "英语", "李老师", "物理", "赵老师");
		AddSubjectTest.building(main, "一号楼");
		AddSubjectTest.building(main, "二号楼");
		Schedule schedule = App.tab(main, R.id.radio_button3);

		Activity monday = day(schedule, R.id.radio_button1);
		assertEquals(Monday.class, monday.getClass());
		// Monday gets periods 0 and 1 with subjects 0 and 1, Wednesday period 2 with subject 2, so
		// dayOfWeek reads 1, 1, 3.
		addClass(monday, 0, 0, 0);
		addClass(monday, 1, 1, 0);
		Activity wednesday = day(schedule, R.id.radio_button3);
		assertEquals(Wednesday.class, wednesday.getClass());
		addClass(wednesday, 2, 2, 0);
		assertEquals(Arrays.asList("第一节", "第二节"), App.rows(list(monday), R.id.textView1));
		assertEquals(Arrays.asList("数学", "英语"), App.rows(list(monday), R.id.textView2));
		assertEquals(Arrays.asList("王老师", "李老师"), App.rows(list(monday), R.id.textView3));
		assertEquals(Arrays.asList("一号楼", "一号楼"), App.rows(list(monday), R.id.textView4));
		assertEquals(Arrays.asList("物理"), App.rows(list(wednesday), R.id.textView2));
		assertEquals(Arrays.asList("1", "1", "3"), App.column("schedule_info", "dayOfWeek"));

		day(schedule, R.id.radio_button1);
		// Long-pressing Monday's row 1 opens its edit dialog filled with 英语; picking period 3 and
		// building 1 rewrites that class only.
		App.longPress(list(monday), 1);
		AlertDialog edit = App.dialog();
		assertEquals("英语", ((EditText) edit.findViewById(R.id.edit2)).getText().toString());
		pick(edit, R.id.edit1, 3);
		pick(edit, R.id.edit3, 1);
		edit.findViewById(R.id.button1).performClick();
		App.idle();
		assertEquals(Arrays.asList("第一节", "第四节"), App.rows(list(monday), R.id.textView1));
		assertEquals(Arrays.asList("一号楼", "二号楼"), App.rows(list(monday), R.id.textView4));
		// The table keeps insertion order across days, so Wednesday's 第三节 stays last after
		// Monday's edit.
		assertEquals(Arrays.asList("第一节", "第四节", "第三节"), App.column("schedule_info", "calssNo"));
		assertEquals(Arrays.asList("一号楼", "二号楼", "一号楼"), App.column("schedule_info", "building"));
		assertEquals(Arrays.asList("数学", "英语", "物理"), App.column("schedule_info", "subjectName"));
		App.longPress(list(monday), 0);
		edit = App.dialog();
		// Changing only row 0's building must leave every teacher as it was.
		pick(edit, R.id.edit3, 1);
		edit.findViewById(R.id.button1).performClick();
		App.idle();
		assertEquals(Arrays.asList("王老师", "李老师"), App.rows(list(monday), R.id.textView3));
		assertEquals(Arrays.asList("王老师", "李老师", "赵老师"), App.column("schedule_info", "teacher"));

		// Deleting row 0 twice empties Monday while Wednesday's 物理 stays in the table; after the
		// first delete the rows shift up, so the second takes the former row 1.
		deleteRow(monday, 0);
		assertEquals(Arrays.asList("英语"), App.rows(list(monday), R.id.textView2));
		assertEquals(Arrays.asList("英语", "物理"), App.column("schedule_info", "subjectName"));
		deleteRow(monday, 0);
		assertEquals(Arrays.asList(), App.rows(list(monday), R.id.textView2));
		assertEquals(Arrays.asList("物理"), App.column("schedule_info", "subjectName"));
	}

	@Test
	public void eachWeekdayTabShowsOnlyItsOwnClasses() {
		AlarmMain main = App.start();
		AddSubjectTest.subjects(main, "语文", "陈老师");
		AddSubjectTest.building(main, "二号楼");
		Schedule schedule = App.tab(main, R.id.radio_button3);
		// Day i, counting Monday as 0, gets i + 1 classes at periods 0 to i, so dayOfWeek in the
		// table runs 1, 2, 2, 3, 3, 3 and so on, and each tab's list must count exactly its own i
		// + 1.
		int[] radios = { R.id.radio_button1, R.id.radio_button2, R.id.radio_button3, R.id.radio_button4,
				R.id.radio_button5 };
		Class<?>[] days = { Monday.class, Tuesday.class, Wednesday.class, Thursday.class, Friday.class };
		for (int i = 0; i < radios.length; i++) {
			Activity day = day(schedule, radios[i]);
			assertEquals(days[i], day.getClass());
			for (int n = 0; n <= i; n++) {
				addClass(day, n, 0, 0);
			}
		}
		assertEquals(Arrays.asList("1", "2", "2", "3", "3", "3", "4", "4", "4", "4", "5", "5", "5", "5", "5"),
				App.column("schedule_info", "dayOfWeek"));
		for (int i = 0; i < radios.length; i++) {
			assertEquals(i + 1, list(day(schedule, radios[i])).getAdapter().getCount());
		}
	}
}
