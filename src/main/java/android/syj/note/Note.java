/*
 * Reads every row of note_info into NoteInfo objects, turns each into a title/time map and shows
 * the maps in a list. search has to run before simpleAda, which copies noteArrayList into
 * listItems and builds the adapter that onCreate then sets on the list. A tap opens ReadNote with
 * the row position under "which"; the add button opens AddNote.
 */
package android.syj.note;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.syj.adede.R;
import android.syj.main.AlarmMain;
import android.syj.util.ToolbarActivity;
import android.syj.util.model.NoteInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 记事列表。noteArrayList and listItems hold the notes of note_info in table order, so a list
 * position indexes both; AddNote and ReadNote reach them through these static fields.
 */
public class Note extends ToolbarActivity {
	ListView list;
	Cursor cursor;
	public static ArrayList<NoteInfo> noteArrayList;
	public static ArrayList<Map<String, Object>> listItems;
	public static SimpleAdapter simAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note);
		setToolbarView();

		Button btn_add = (Button) findViewById(R.id.button1);
		list = (ListView) findViewById(R.id.listView1);

		// search only appends, so each new Note screen starts from an empty list rather than one
		// still holding an earlier screen's notes.
		noteArrayList = new ArrayList<NoteInfo>();
		search();
		simpleAda();
		list.setAdapter(simAdapter);
		// 点击查看记事
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Note.this, ReadNote.class);
				intent.putExtra("which", position);
				startActivity(intent);
			}
		});
		// 添加记事
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Note.this, AddNote.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
	}

	/**
	 * Indexes 0 to 3 follow the projection order id, title, message, time, so reordering the array
	 * changes what each getter reads; with no selection, every row is read.
	 */
	public void search() {
		cursor = AlarmMain.db.query("note_info", new String[] { "id", "title", "message", "time" },
				null, null, null, null, null);
		// isLast is false on an empty cursor, so the loop needs this check to end.
		if (cursor.getCount() != 0) {
			while (!cursor.isLast()) {
				// The cursor starts before the first row, so it moves before reading. With two
				// rows: move to 0 and read, isLast is false; move to 1 and read, isLast is true,
				// and the loop stops.
				cursor.moveToNext();
				NoteInfo note = new NoteInfo();
				note.setId(cursor.getInt(0));
				note.setTitle(cursor.getString(1));
				note.setMessage(cursor.getString(2));
				note.setTime(cursor.getString(3));
				noteArrayList.add(note);
			}
		}
		cursor.close();
	}

	public void simpleAda() {
		listItems = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < noteArrayList.size(); i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("title", noteArrayList.get(i).getTitle());
			listItem.put("time", noteArrayList.get(i).getTime());
			listItems.add(listItem);
		}
		simAdapter = new SimpleAdapter(Note.this, listItems, R.layout.note_listitem,
				new String[] { "title", "time" }, new int[] { R.id.Text1, R.id.Text2 });
	}
}
