/*
 * Lists the subjects in AlarmMain.subjectArrayList with their teachers and adds new ones. onCreate
 * builds a name/teacher map for each entry. A save click reads both edit texts into a SubjectInfo,
 * inserts it into subject_info, appends it to the shared list, has AlarmMain.createSpinnerAdapter
 * rebuild and adds a row here. Either field may be empty, and a repeated subject is added again.
 */
package android.syj.schedule;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.syj.adede.R;
import android.syj.main.AlarmMain;
import android.syj.util.model.SubjectInfo;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 教学科目：列出subject_info中的科目与教师，并添加新科目。AlarmMain.subjectArrayList holds the
 * table's rows, so each new subject joins it and the timetable's pick lists at once.
 */
public class AddSubject extends Activity {
	EditText nameEdit;
	EditText teacherEdit;
	ArrayList<Map<String, Object>> listItems;
	SimpleAdapter simAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_subject);
		nameEdit = (EditText) findViewById(R.id.edit1);
		teacherEdit = (EditText) findViewById(R.id.edit2);
		Button save = (Button) findViewById(R.id.button1);
		ListView list = (ListView) findViewById(R.id.listView1);

		listItems = new ArrayList<Map<String, Object>>();
		for (SubjectInfo subject : AlarmMain.subjectArrayList) {
			addListItem(subject);
		}
		simAdapter = new SimpleAdapter(this, listItems, R.layout.add_subject_listitem,
				new String[] { "name", "teacher" }, new int[] { R.id.textView1, R.id.textView2 });
		list.setAdapter(simAdapter);

		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SubjectInfo subject = new SubjectInfo();
				subject.setSubjectName(nameEdit.getText().toString());
				subject.setSubjectTeacher(teacherEdit.getText().toString());
				// These keys are subject_info column names, while the map keys in addListItem are
				// the adapter's from-names; both sets happen to be "name" and "teacher".
				ContentValues values = new ContentValues();
				values.put("name", subject.getSubjectName());
				values.put("teacher", subject.getSubjectTeacher());
				AlarmMain.db.insert("subject_info", null, values);
				// 更新课程表的选择列表
				AlarmMain.subjectArrayList.add(subject);
				// Runs after the add, so the rebuilt pick lists can contain the new subject.
				AlarmMain.createSpinnerAdapter();
				addListItem(subject);
				// Needed because addListItem changes listItems without telling the adapter.
				simAdapter.notifyDataSetChanged();
			}
		});
	}

	private void addListItem(SubjectInfo subject) {
		Map<String, Object> listItem = new HashMap<String, Object>();
		listItem.put("name", subject.getSubjectName());
		listItem.put("teacher", subject.getSubjectTeacher());
		listItems.add(listItem);
	}
}
