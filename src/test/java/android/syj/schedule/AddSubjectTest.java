/*
 * Tests the two menu screens that add teaching subjects and buildings, checking that what they
 * save is at once listed on the screen, stored in subject_info and building_info, and offered by
 * the timetable's pickers. The helpers subjects and building are shared with ScheduleTest to set
 * up this data before classes are added. A restart test rebuilds AlarmMain over the same database
 * and reads the static arrays it loads.
 */
package android.syj.schedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.syj.adede.R;
import android.syj.host.App;
import android.syj.main.AlarmMain;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AddSubjectTest {

	/** Adds the subjects (name, teacher, name, teacher, ...) through the menu's 教学科目. */
	static AddSubject subjects(AlarmMain main, String... nameAndTeacher) {
		// Menu item 1 opens AddSubject; the arguments are read in name and teacher pairs, so their
		// count must be even, and with none the screen is only opened.
		shadowOf((Activity) main).clickMenuItem(1);
		AddSubject screen = App.next(AddSubject.class);
		for (int i = 0; i < nameAndTeacher.length; i += 2) {
			((EditText) screen.findViewById(R.id.edit1)).setText(nameAndTeacher[i]);
			((EditText) screen.findViewById(R.id.edit2)).setText(nameAndTeacher[i + 1]);
			// Each press saves the current pair, and the same two fields are reused for the next
			// pair.
			screen.findViewById(R.id.button1).performClick();
		}
		return screen;
	}

	/** Adds a building through the menu's 教学地点. */
	static AddBuilding building(AlarmMain main, String name) {
		// Menu item 2 opens AddBuilding, which takes one name per call.
		shadowOf((Activity) main).clickMenuItem(2);
		AddBuilding screen = App.next(AddBuilding.class);
		((EditText) screen.findViewById(R.id.edit1)).setText(name);
		screen.findViewById(R.id.button1).performClick();
		return screen;
	}

	@Test
	public void subjectsAndBuildingsReachTheTimetableAtOnce() {
		AlarmMain main = App.start();
		AddSubject subjects = subjects(main, "数学", "王老师", "英语", "李老师");
		assertEquals(Arrays.asList("数学", "英语"), App.rows((ListView) subjects.findViewById(R.id.listView1), R.id.textView1));
		assertEquals(Arrays.asList("王老师", "李老师"), App.rows((ListView) subjects.findViewById(R.id.listView1), R.id.textView2));
		AddBuilding building = building(main, "教学楼A");
		assertEquals(Arrays.asList("教学楼A"), App.rows((ListView) building.findViewById(R.id.listView1), R.id.textView1));
		assertEquals(Arrays.asList("数学", "英语"), App.column("subject_info", "name"));
		assertEquals(Arrays.asList("教学楼A"), App.column("building_info", "building_name"));

		Schedule schedule = App.tab(main, R.id.radio_button3);
		// On the Schedule tab's current day screen this picks period 0, subject 1 and building 0,
		// so the stored class takes 英语, its teacher 李老师 and 教学楼A from what was just added.
		ScheduleTest.addClass(schedule.getCurrentActivity(), 0, 1, 0);
		assertEquals(Arrays.asList("英语"), App.column("schedule_info", "subjectName"));
		assertEquals(Arrays.asList("李老师"), App.column("schedule_info", "teacher"));
		assertEquals(Arrays.asList("教学楼A"), App.column("schedule_info", "building"));
	}

	@Test
	public void savedSubjectsAndBuildingsAreListedAndOfferedAfterARestart() {
		AlarmMain first = App.start();
		subjects(first, "物理", "赵老师");
		building(first, "实验楼");

		// A second AlarmMain over the same database stands for a restart; its static subject,
		// teacher and building arrays must hold the saved rows.
		AlarmMain main = Robolectric.buildActivity(AlarmMain.class).setup().get();
		assertEquals(Arrays.asList("物理"), Arrays.asList(AlarmMain.subjectString));
		assertEquals(Arrays.asList("赵老师"), Arrays.asList(AlarmMain.teacherString));
		assertEquals(Arrays.asList("实验楼"), Arrays.asList(AlarmMain.buildingString));
		// Opening AddSubject with no pairs only shows its list, which must already hold the saved
		// subject.
		AddSubject subjects = subjects(main);
		assertEquals(Arrays.asList("物理"), App.rows((ListView) subjects.findViewById(R.id.listView1), R.id.textView1));
	}
}
