/*
 * Hosts four tabbed activities switched by radio buttons, and loads subject and building rows from
 * SQLite into public static lists and string arrays that other classes can read. onCreate opens
 * the database, builds the tab intents, wires the radio buttons, adds the tabs, then fills the
 * lists and derives the arrays from them. The options menu opens the add-subject or add-building
 * screens or asks to confirm exit. The back key exits only when pressed twice within two seconds.
 */
package android.syj.main;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.syj.adede.Alarm;
import android.syj.adede.R;
import android.syj.note.Note;
import android.syj.remind.Remind;
import android.syj.schedule.AddBuilding;
import android.syj.schedule.AddSubject;
import android.syj.schedule.Schedule;
import android.syj.util.DBOpenHelper;
import android.syj.util.model.BuildingInfo;
import android.syj.util.model.SubjectInfo;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

import java.util.ArrayList;

public class AlarmMain extends TabActivity implements	CompoundButton.OnCheckedChangeListener {

	private TabHost mTabHost;
	private Intent alarmIntent;
	private Intent remindIntent;
	private Intent scheduleIntent;
	private Intent noteIntent;
	/**
	 * Time in milliseconds of the last back press that showed the toast; starting at 0 means the
	 * first press always shows it.
	 */
	private long exitTime = 0;
	private Cursor cursor;
	public static DBOpenHelper helper;
	public static SQLiteDatabase db;
	/**
	 * Each call to searchSubject or searchBuilding appends to these lists without clearing them,
	 * so calling one twice adds every row twice.
	 */
	public static ArrayList<SubjectInfo> subjectArrayList;
	public static ArrayList<BuildingInfo> buildingArrayList;
	public static String subjectString[];
	public static String teacherString[];
	public static String buildingString[];
	public static String classNoString[];
	public static ArrayAdapter<String> subjectSpinnerAdapter;
	public static ArrayAdapter<String> buildingSpinnerAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabhost);
		// The database must be open before searchSubject and searchBuilding, and
		// createSpinnerAdapter must run after both, since it sizes its arrays from the filled
		// lists.
		helper = new DBOpenHelper(this);
		db = helper.getWritableDatabase();
		subjectArrayList = new ArrayList<SubjectInfo>();
		buildingArrayList = new ArrayList<BuildingInfo>();
		initIntent();
		initRadios();
		setupIntent();
		searchSubject();
		searchBuilding();
		createSpinnerAdapter();
	}
//当TabHost初始化时查询数据库赋值给ArrayList
	public void searchSubject() {
		 // The shared cursor field is reused by both queries and closed at the end of each.
		 cursor = db.query("subject_info", new String[] { "name","teacher" }, null, null, null, null, null);

		 if (cursor.getCount() != 0) {
				// The cursor starts before the first row, so each pass steps forward and then
				// reads; with 3 rows it reads positions 0, 1 and 2 and stops once position 2 is
				// last. The getCount guard matters because on an empty cursor isLast is false and
				// the loop would step past the end.
				while (cursor.isLast() == false) {
					cursor.moveToNext();
					SubjectInfo subject=new SubjectInfo();
					subject.setSubjectName(cursor.getString(0));
					subject.setSubjectTeacher(cursor.getString(1));
					subjectArrayList.add(subject);
				}
			}
		 cursor.close();
	}
	public void searchBuilding() {
		 cursor = db.query("building_info", new String[] { "building_name" }, null, null, null, null, null);

		 if (cursor.getCount() != 0) {
				while (cursor.isLast() == false) {
					cursor.moveToNext();
					BuildingInfo build=new BuildingInfo();
					build.setBuilding_name(cursor.getString(0));
					buildingArrayList.add(build);
				}
			}
		 cursor.close();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {

			// Only the newly checked button acts here; the button being unchecked also calls back,
			// with isChecked false, and is ignored. The tags must match those passed to
			// buildTabSpec in setupIntent.
			switch (buttonView.getId()) {
			case R.id.radio_button1:
				mTabHost.setCurrentTabByTag("Alarm");
				break;
			case R.id.radio_button2:
				mTabHost.setCurrentTabByTag("Remind");
				break;
			case R.id.radio_button3:
				mTabHost.setCurrentTabByTag("Schedule");
				break;
			case R.id.radio_button4:
				mTabHost.setCurrentTabByTag("Note");
				break;
			}
		}

	}
// 初始化各个Intent
	private void initIntent() {
		alarmIntent = new Intent(this, Alarm.class);
		remindIntent = new Intent(this, Remind.class);
		scheduleIntent = new Intent(this, Schedule.class);
		noteIntent = new Intent(this, Note.class);

	}
//  初始化单选按钮组
	private void initRadios() {
		((RadioButton) findViewById(R.id.radio_button1))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button2))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button3))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button4))
				.setOnCheckedChangeListener(this);
	}
//  初始化TabHost
	private void setupIntent() {
		mTabHost = getTabHost();
		// The first argument is the tag used to switch tabs; the second is only the shown label,
		// so the two may differ.
		mTabHost.addTab(buildTabSpec("Alarm", "Alarm1",
				R.drawable.icon_tab_alarm, this.alarmIntent));
		mTabHost.addTab(buildTabSpec("Remind", "Remind2",
				R.drawable.icon_tab_remind, this.remindIntent));
		mTabHost.addTab(buildTabSpec("Schedule", "Schedule",
				R.drawable.icon_tab_schedule, this.scheduleIntent));
		mTabHost.addTab(buildTabSpec("Note", "Note",
				R.drawable.icon_tab_calendar, this.noteIntent));
	}
// 创建TabHost规格
	private TabHost.TabSpec buildTabSpec(String tag, String resLabel, int resIcon,
			final Intent content) {
		// Passing an Intent to setContent makes the tab run that activity as its content.
		return this.mTabHost
				.newTabSpec(tag)
				.setIndicator(resLabel, getResources().getDrawable(resIcon))
				.setContent(content);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item ids 1 to 3 are the values matched in onOptionsItemSelected.
		int group=1;
		menu.addSubMenu(group, 1, 1, "教学科目");
		menu.addSubMenu(group, 2, 1, "教学地点");
		menu.addSubMenu(group, 3, 1, "退出");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case 1:{
			Log.d("教学科目", "SUCCESS");
			Intent intent=new Intent(this, AddSubject.class);
			startActivity(intent);
			break;
		}
		case 2:{
			Log.d("教学地点", "SUCCESS");
			Intent intent=new Intent(this, AddBuilding.class);
			startActivity(intent);
			break;
		}
		case 3:{
			Log.d("退出", "SUCCESS");
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("提示").setMessage("确定退出吗？").setPositiveButton(
					"确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Ends the whole process directly, without finishing this activity
							// first.
							System.exit(0);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			}).show();
			break;
		}
		default:
			break;
		}
		
		// Returns true for every id, unknown ones included, so the superclass never handles a
		// selection.
		return true;
	}
// 创建Spinner组件所用的字符串数组
	public static void createSpinnerAdapter(){
		// The subject and teacher arrays share indices: entry i of both comes from the same
		// SubjectInfo. An empty list gives zero-length arrays.
		subjectString=new String[subjectArrayList.size()];
		teacherString=new String[subjectArrayList.size()];
		buildingString=new String[buildingArrayList.size()];
		for (int i=0;i<subjectString.length;i++) {
			subjectString[i]=subjectArrayList.get(i).getSubjectName();
		}
		for (int i=0;i<teacherString.length;i++) {
			teacherString[i]=subjectArrayList.get(i).getSubjectTeacher();
		}
		for (int i=0;i<buildingString.length;i++) {
			buildingString[i]=buildingArrayList.get(i).getBuilding_name();
		}
		// The nine class-period labels are fixed and do not depend on the database.
		classNoString =new String[]{"第一节","第二节","第三节","第四节","第五节","第六节","第七节","第八节","第九节"} ;
	}
	//  拦截退出操作
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				// With exitTime 0, a press at 5000 ms shows the toast and stores 5000. A press at
				// 6500 ms gives 1500, which is not over 2000, so the app exits. A press at 8000 ms
				// gives 3000 and shows the toast again.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();

				} else {
					finish();
					System.exit(0);
				}
				// The back key-down is consumed in both branches; all other keys go to the
				// superclass.
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
	
}
