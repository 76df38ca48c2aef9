/*
 * Provides the shared add, edit and delete dialogs and the database access for the per-day course
 * screens. A subclass calls searchTodayClass to fill one day's ScheduleInfo list from
 * schedule_info, then simpleAda to build the adapter; this also replaces listItems, the rows
 * behind that adapter. After that, each editing dialog changes three things together: a listItems
 * row, the list entry at the same index and the database row. Field values come from pick dialogs
 * filled from the static arrays on AlarmMain, and AlarmMain.db is the database handle.
 */
package android.syj.util;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.syj.adede.R;
import android.syj.main.AlarmMain;
import android.syj.util.model.ScheduleInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ScheduleBaseActivity extends ToolbarActivity {
	/**
	 * Display rows behind the current adapter. simpleAda rebuilds them, and the dialogs keep them
	 * index-aligned with the day's ScheduleInfo list.
	 */
	ArrayList<Map<String, Object>> listItems;
	AlertDialog.Builder builder;
	Button btn_save;
	Button btn_cancel;
	EditText subjectNameEdit;
	EditText classNoEdit;
	EditText buildingNameEdit;
	ScheduleInfo info;
	/**
	 * Teacher for the course being saved. Picking a subject sets it, and the save buttons read it.
	 */
	String teacher;
	Cursor cursor;

	/**
	 * Chooses the title and item array from the id of the touched field (edit1 class number, edit2
	 * subject, edit3 building) and writes the picked text into edit.
	 */
	public void showPickDialog(View v, final EditText edit) {
		builder = new AlertDialog.Builder(getParent());
		String[] item = null;
		final ArrayList<String> arrayList = new ArrayList<String>();
		switch (v.getId()) {
		case R.id.edit1:
			builder.setTitle("选择节数");
			item = AlarmMain.classNoString;
			break;

		case R.id.edit2:
			builder.setTitle("选择课程");
			item = AlarmMain.subjectString;
			break;

		case R.id.edit3:
			builder.setTitle("选择上课地点");
			item = AlarmMain.buildingString;
			break;

		}
		// Copies the items so the click handler can look up the picked text by index.
		for (int i = 0; i < item.length; i++) {
			arrayList.add(item[i]);
		}
		builder.setItems(item, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				edit.setText(arrayList.get(which));
				// The teacher is taken from AlarmMain.teacherString at the picked index, so that
				// array must run parallel to subjectString.
				if (v.getId() == R.id.edit2) {
					teacher = AlarmMain.teacherString[which];
				}
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	// 添加课程按钮
	public void showAddScheduleDialog(final int dayOfWeek,
			final ArrayList<ScheduleInfo> list) {

		
		// The dialog is built on getParent(), the hosting activity, and the fields and buttons are
		// found on the inflated layout.
		final AlertDialog b = new AlertDialog.Builder(getParent()).create();
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.add_schedule,
				(ViewGroup) findViewById(R.id.add_schedule));
		classNoEdit = (EditText) layout.findViewById(R.id.edit1);
		subjectNameEdit = (EditText) layout.findViewById(R.id.edit2);
		buildingNameEdit = (EditText) layout.findViewById(R.id.edit3);
		btn_save = (Button) layout.findViewById(R.id.button1);
		btn_cancel = (Button) layout.findViewById(R.id.button2);
		// Cleared so a teacher picked in an earlier dialog is not saved. It stays null unless a
		// subject is picked.
		teacher = null;

		classNoEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					showPickDialog(v, classNoEdit);
				}
				// Returning false lets the EditText still handle the touch normally after the
				// picker opens.
				return false;
			}
		});
		subjectNameEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					showPickDialog(v, subjectNameEdit);
				}

				return false;
			}
		});
		buildingNameEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					showPickDialog(v, buildingNameEdit);
				}

				return false;
			}
		});
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Provisional id: if the last entry's id is 7 this gives 8, and an empty list
				// gives 0.
				int id = 0;
				if (list.size() == 0) {
					id = 0;
				} else {
					id = list.get(list.size() - 1).getId() + 1;
				}
				info = new ScheduleInfo();
				info.setBuilding(buildingNameEdit.getText().toString());
				info.setTeacher(teacher);
				info.setSubjectName(subjectNameEdit.getText().toString());
				info.setClassNo(classNoEdit.getText().toString());
				info.setDayOfWeek(dayOfWeek);
				info.setId(id);
				// Appends to listItems, the data held by the adapter that simpleAda built, so
				// notifying listView1's adapter shows the new row. list.add follows to keep the
				// two aligned by position.
				updateListView(info);
				((SimpleAdapter) ((ListView) findViewById(R.id.listView1)).getAdapter()).notifyDataSetChanged();

				list.add(info);
				// 使用数据库分配的id，保证之后删除或更新时能找到这一行
				long rowId = insertDb(info);
				if (rowId != -1) {
					// info is the object already added to list, so this change reaches the entry
					// the delete and edit dialogs read. If the insert returns -1, the provisional
					// id stays.
					info.setId((int) rowId);
				}
				b.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				b.dismiss();

			}
		});
		b.setView(layout);

		b.show();
	}

	// TODO 展示更新每节具体时间的内容，最终更新对应在listview中的内容
	public void showUpdateScheduleDialog(final Context context,
			final int dayOfWeek, final int which, final int id,
			final SimpleAdapter simpAdapter,
			final ArrayList<ScheduleInfo> list) {
		final AlertDialog b = new AlertDialog.Builder(getParent()).create();
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.add_schedule,
				(ViewGroup) findViewById(R.id.add_schedule));
		classNoEdit = (EditText) layout.findViewById(R.id.edit1);
		subjectNameEdit = (EditText) layout.findViewById(R.id.edit2);
		buildingNameEdit = (EditText) layout.findViewById(R.id.edit3);
		classNoEdit.setText(list.get(which).getClassNo());
		subjectNameEdit.setText(list.get(which).getSubjectName());
		buildingNameEdit.setText(list.get(which).getBuilding());
		teacher = list.get(which).getTeacher();
		btn_save = (Button) layout.findViewById(R.id.button1);
		btn_cancel = (Button) layout.findViewById(R.id.button2);

		classNoEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					showPickDialog(v, classNoEdit);
				}

				return false;
			}
		});
		subjectNameEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					showPickDialog(v, subjectNameEdit);
				}

				return false;
			}
		});
		buildingNameEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					showPickDialog(v, buildingNameEdit);
				}

				return false;
			}
		});
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				info = new ScheduleInfo();
				info.setBuilding(buildingNameEdit.getText().toString());
				// teacher starts as list.get(which)'s and follows a subject picked in this dialog.
				info.setTeacher(teacher);
				info.setSubjectName(subjectNameEdit.getText().toString());
				info.setClassNo(classNoEdit.getText().toString());
				info.setDayOfWeek(dayOfWeek);
				// The database id passed in keeps updateDb on the same row, while which gives the
				// position for update and list.set.
				info.setId(id);
				update(info, which, simpAdapter);
				list.set(which, info);
				updateDb(info, id);
				b.dismiss();

			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				b.dismiss();

			}
		});
		b.setView(layout);
		b.show();

	}

	/**
	 * id is left out so SQLite assigns it. Returns the new row id, or -1 on failure, as
	 * SQLiteDatabase.insert does.
	 */
	private long insertDb(ScheduleInfo info) {
		ContentValues values = new ContentValues();
		values.put("subjectName", info.getSubjectName());
		values.put("teacher", info.getTeacher());
		values.put("building", info.getBuilding());
		values.put("dayOfWeek", info.getDayOfWeek());
		values.put("calssNo", info.getClassNo());
		return AlarmMain.db.insert("schedule_info", null, values);
	}

	/**
	 * Rewrites every column except id in the row whose id equals the given one. The id is bound as
	 * a string argument.
	 */
	private void updateDb(ScheduleInfo info, int id) {
		ContentValues values = new ContentValues();
		values.put("subjectName", info.getSubjectName());
		values.put("teacher", info.getTeacher());
		values.put("building", info.getBuilding());
		values.put("dayOfWeek", info.getDayOfWeek());
		values.put("calssNo", info.getClassNo());
		AlarmMain.db.update("schedule_info", values, "id=?", new String[] { ""
				+ id });

	}

	/**
	 * Appends one entry per matching row, in cursor order, without clearing list first.
	 */
	public void searchTodayClass(ArrayList<ScheduleInfo> list, int dayOfweek) {
		// The selection names dayOfweek, and SQLite column names are case-insensitive, so it
		// matches the dayOfWeek column.
		cursor = AlarmMain.db
				.query("schedule_info",
						new String[] { "subjectName", "teacher", "building",
								"dayOfWeek", "calssNo", "id" }, "dayOfweek=?",
						new String[] { "" + dayOfweek }, null, null, null);
		if (cursor.getCount() != 0) {
			// The cursor starts before the first row and each pass moves one step, so 3 rows take
			// 3 passes. The count check skips the empty result.
			while (cursor.isLast() == false) {
				cursor.moveToNext();
				ScheduleInfo info = new ScheduleInfo();
				info.setSubjectName(cursor.getString(0));
				info.setTeacher(cursor.getString(1));
				info.setBuilding(cursor.getString(2));
				// Index 4 is calssNo and index 5 is id, following the projection order above.
				info.setClassNo(cursor.getString(4));
				info.setId(cursor.getInt(5));
				list.add(info);

			}
		}
		cursor.close();
		Log.d("MONARRAYLIST__SIZE", "" + list.size());

	}

	/**
	 * Builds a new listItems from list and binds its keys to textView1 through textView4 of
	 * schedule_listitems. The adapter keeps this listItems, so later edits to it appear after
	 * notifyDataSetChanged.
	 */
	protected SimpleAdapter simpleAda(SimpleAdapter simAdapter,
			ArrayList<ScheduleInfo> list) {
		listItems = new ArrayList<Map<String, Object>>();
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				Map<String, Object> listItem = new HashMap<String, Object>();
				listItem.put("classNo", list.get(i).getClassNo());
				listItem.put("subjectName", list.get(i).getSubjectName());
				listItem.put("teacher", list.get(i).getTeacher());
				// The key bulding must be spelled the same way in updateListView and update,
				// because the adapter maps it to textView4.
				listItem.put("bulding", list.get(i).getBuilding());
				listItems.add(listItem);
				Log.d("simleAda", "成功");
			}
		}

		SimpleAdapter simAdapter1 = new SimpleAdapter(this, listItems,
				R.layout.schedule_listitems, new String[] { "classNo",
						"subjectName", "teacher", "bulding" }, new int[] {
						R.id.textView1, R.id.textView2, R.id.textView3,
						R.id.textView4 });
		simAdapter1.notifyDataSetChanged();
		return simAdapter1;

	}

	/**
	 * Adds a row only to listItems. The caller must notify the adapter and add the matching list
	 * entry.
	 */
	protected void updateListView(ScheduleInfo info) {
		Map<String, Object> listItem = new HashMap<String, Object>();
		listItem.put("classNo", info.getClassNo());
		listItem.put("subjectName", info.getSubjectName());
		listItem.put("teacher", info.getTeacher());
		listItem.put("bulding", info.getBuilding());
		listItems.add(listItem);
	}

	/**
	 * Replaces the display row at position which and refreshes the adapter. which must be within
	 * listItems' bounds.
	 */
	protected void update(ScheduleInfo info, int which,
			SimpleAdapter simpAdapter) {

		Map<String, Object> listItem = new HashMap<String, Object>();
		listItem.put("classNo", info.getClassNo());
		listItem.put("subjectName", info.getSubjectName());
		listItem.put("teacher", info.getTeacher());
		listItem.put("bulding", info.getBuilding());
		listItems.set(which, listItem);

		simpAdapter.notifyDataSetChanged();
	}

	protected void showDeleteDialog(Context context, final int which,
			final int id, final SimpleAdapter simpAdapter, final ArrayList<ScheduleInfo> list) {
		AlertDialog.Builder b = new AlertDialog.Builder(getParent());
		// Copied because the button callback's own parameter, also named which, shadows the row
		// position inside onClick.
		final int whichId = which;
		b.setMessage("确认删除这节课吗？");
		b.setTitle("提示");
		b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Log.d("deltetid", "" + id);
				Log.d("listItemSize", "" + listItems.size());
				// The database row is removed by id, the display row and the day's entry by
				// position.
				AlarmMain.db.delete("schedule_info", "id=?", new String[] { ""
						+ id });
				listItems.remove(whichId);
				list.remove(whichId);
				// Removing the same index from both lists keeps later positions aligned with the
				// adapter rows.
				simpAdapter.notifyDataSetChanged();
			}
		});

		// The negative button only closes the dialog, so nothing is deleted.
		b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		b.show();
	}

}
