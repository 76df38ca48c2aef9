/*
 * Creates the app's SQLite file with six tables: alarms, reminders, subjects, buildings, weekly
 * schedule entries and notes. SQLiteOpenHelper calls onCreate only when the database file does not
 * exist yet. Each statement uses "if not exists", so running it again leaves existing tables
 * untouched.
 */
package android.syj.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBOpenHelper extends SQLiteOpenHelper {

	private final static String DBNAME = "dataAlarmInfo.db";// 数据库名称
	private final static String TABLENAME = "alarm_info";// 数据列表名称

	private final static int VERSION = 1;
private final String 	CREATE_TABLE_ALARM="create table if not exists "
	+ TABLENAME+" (alarmNo integer, title varchar(20), time varchar(20), "
	+ "loop varchar(20),lockType varchar(20),music varchar(20),"
	+ "remberText varchar(20),musicPath varchar(20),isRunning varchar(20), hour varchar(20),minute varchar(20), gesture_name varchar(20)) ";

	private final String 	CREATE_TABLE_REMIND="create table if not exists remind_info"
			+ " (remindNo integer, time varchar(20), date varchar(20), hour integer(20),minute integer(20),year integer(20),month integer(20),day integer(20),"
			+ "eralier integer(20), music varchar(20),musicPath varchar(20), "
			+ "title varchar(20), rember varchar(20)) ";
	
private final String 	CREATE_TABLE_SUBJECT="create table if not exists subject_info (id integer primary key autoincrement, name varchar(20), teacher varchar(20)) ";
private final String 	CREATE_TABLE_BUILDING="create table if not exists building_info (id integer primary key autoincrement, building_name varchar(20)) ";
/**
 * ScheduleBaseActivity's insert, update and query use the column name calssNo exactly as written
 * here. id autoincrements, and the schedule screens delete and update rows by it.
 */
private final String 	CREATE_TABLE_SCHEDULE="create table if not exists schedule_info (id integer primary key autoincrement, subjectName varchar(20),teacher varchar(20), building varchar(20), dayOfWeek integer(20), calssNo varchar(20)) ";
private final String 	CREATE_TABLE_NOTE="create table if not exists note_info(id integer primary key autoincrement, title varchar(20),message varchar(300), time varvhar(20))";
	public DBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
		Log.d("数据库", "成功启动");
	}

	// 数据库创建时调用的方法
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL( CREATE_TABLE_ALARM);
		db.execSQL(CREATE_TABLE_REMIND);
		db.execSQL(CREATE_TABLE_SUBJECT);
		db.execSQL(CREATE_TABLE_BUILDING);
		db.execSQL(CREATE_TABLE_SCHEDULE);
		db.execSQL(CREATE_TABLE_NOTE);
		Log.d("数据库", "创建成功");
	}

	/**
	 * The body is empty, so raising VERSION would call this method without changing any table.
	 */
	@Override
	// 数据库版本升级时调用的方法，用来对数据库的表结构进行更改
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
