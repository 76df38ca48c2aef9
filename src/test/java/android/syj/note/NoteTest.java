/*
 * Checks the note tab end to end: notes are written in AddNote, read in ReadNote and edited by
 * reopening AddNote from ReadNote. After each step the note_info table and the list's Text1 rows
 * must agree in content and order. The helpers chain: add presses the list screen's add button,
 * takes the started AddNote through App.next and fills it with write.
 */
package android.syj.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.syj.adede.R;
import android.syj.host.App;
import android.syj.main.AlarmMain;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NoteTest {
	Note note;

	/**
	 * Each test starts a fresh app on the fourth tab, so note is that tab's Note screen.
	 */
	@Before
	public void startOnNoteTab() {
		note = App.tab(App.start(), R.id.radio_button4);
	}

	private ListView list() {
		return (ListView) note.findViewById(R.id.listView1);
	}

	/**
	 * Fills title and message and presses save; the screen is returned so a caller can check
	 * whether it finished, which it does not when the title is refused.
	 */
	private static AddNote write(AddNote add, String title, String message) {
		((EditText) add.findViewById(R.id.editText1)).setText(title);
		((EditText) add.findViewById(R.id.editText2)).setText(message);
		add.findViewById(R.id.button1).performClick();
		return add;
	}

	private AddNote add(String title, String message) {
		note.findViewById(R.id.button1).performClick();
		return write(App.next(AddNote.class), title, message);
	}

	@Test
	public void addReadAndEditKeepTableAndListInStep() {
		add("购物", "牛奶");
		add("读书", "第三章");
		assertEquals(Arrays.asList("购物", "读书"), App.column("note_info", "title"));
		assertEquals(Arrays.asList("购物", "读书"), App.rows(list(), R.id.Text1));

		// A title of blanks is refused: the toast appears, AddNote stays open and the table keeps
		// its two rows.
		AddNote empty = add("  ", "无标题");
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(empty.isFinishing());
		assertEquals(2, App.column("note_info", "title").size());

		// Clicking row 1 opens ReadNote on the second note; its title field is shown but not
		// focusable, and its button leads to an editor filled with the same note.
		App.click(list(), 1);
		ReadNote read = App.next(ReadNote.class);
		EditText title = (EditText) read.findViewById(R.id.editText1);
		assertEquals("读书", title.getText().toString());
		assertEquals("第三章", ((TextView) read.findViewById(R.id.editText2)).getText().toString());
		assertFalse(title.isFocusable());
		Button edit = (Button) read.findViewById(R.id.button1);
		assertEquals("编辑记事", edit.getText().toString());
		edit.performClick();
		AddNote editor = App.next(AddNote.class);
		assertEquals("读书", ((EditText) editor.findViewById(R.id.editText1)).getText().toString());
		// Saving the edit replaces row 1 in place instead of appending, so the first note and the
		// order stay the same.
		assertTrue(write(editor, "读完", "第四章").isFinishing());

		assertEquals(Arrays.asList("购物", "读完"), App.column("note_info", "title"));
		assertEquals(Arrays.asList("牛奶", "第四章"), App.column("note_info", "message"));
		assertEquals(Arrays.asList("购物", "读完"), App.rows(list(), R.id.Text1));

		App.click(list(), 1);
		App.next(ReadNote.class).findViewById(R.id.button1).performClick();
		write(App.next(AddNote.class), "读后感", "写完");
		// An empty message is accepted, unlike an empty title.
		add("跑步", "");
		assertEquals(Arrays.asList("购物", "读后感", "跑步"), App.column("note_info", "title"));
		assertEquals(Arrays.asList("购物", "读后感", "跑步"), App.rows(list(), R.id.Text1));
	}

	@Test
	public void savedNotesComeBackInTableOrderAndNewIdsFollowTheLast() {
		add("一", "");
		add("二", "");
		// A second AlarmMain built over the same database stands for a restart; its list must show
		// the saved notes, and the next id continues from the last, giving 0, 1, then 2.
		AlarmMain main = Robolectric.buildActivity(AlarmMain.class).setup().get();
		note = App.tab(main, R.id.radio_button4);
		assertEquals(Arrays.asList("一", "二"), App.rows(list(), R.id.Text1));
		add("三", "");
		assertEquals(Arrays.asList("0", "1", "2"), App.column("note_info", "id"));
		assertEquals(Arrays.asList("一", "二", "三"), App.rows(list(), R.id.Text1));
	}
}
