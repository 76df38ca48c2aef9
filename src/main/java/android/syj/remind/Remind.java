/*
 * Shows the reminders stored in the remind_info table of AlarmMain.db and lets the user add, edit
 * or delete them, keeping one AlarmManager alarm per reminder. At start, search loads every row
 * into remindArrayList and simpleAda mirrors it into listItems for the SimpleAdapter. Add and edit
 * go through AddRemind, whose results arrive in onActivityResult; that method writes the database,
 * updates both lists and resets the alarm. The two lists must stay aligned index for index, so
 * every change touches both and then notifies the adapter. Each alarm's request code is its
 * remindNo, which is how stopAlarm finds the PendingIntent that startAlarm made.
 */
package android.syj.remind;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.syj.adede.R;
import android.syj.main.AlarmMain;
import android.syj.util.ToolbarActivity;
import android.syj.util.locktype.RemindActivity;
import android.syj.util.model.RemindInfo;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Remind extends ToolbarActivity {

	ListView list;
	AlarmManager am;
	Context context;
	Cursor cursor;
	SimpleAdapter simAdapter;

	/**
	 * Reminder objects in table order; the position in this list is the same position in listItems
	 * and in the ListView.
	 */
	ArrayList<RemindInfo> remindArrayList;
	/**
	 * Rows for the adapter, each holding only the title, date and time keys that remind_info_item
	 * shows.
	 */
	ArrayList<Map<String, Object>> listItems;

	private Calendar calendar;// 日历类
	/**
	 * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
	 * toast.
	 */
	private long exitTime = 0;// 上次按返回键的时间

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind);
		setToolbarView();

		context = this;
		am = (AlarmManager) getSystemService(ALARM_SERVICE);
		calendar = Calendar.getInstance();

		Button btn_add = (Button) findViewById(R.id.add_remind);
		list = (ListView) findViewById(R.id.listView1);

		remindArrayList = new ArrayList<RemindInfo>();
		// search must fill remindArrayList before simpleAda copies it; simpleAda also creates
		// listItems and simAdapter, which addListItem and updateListItems later rely on.
		search();
		simpleAda();// 加载listItems内容
		list.setAdapter(simAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 点击查看详细
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showAlarmDialog(position);
			}
		});

		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 转向增加Activity
				Intent intent = new Intent(Remind.this, AddRemind.class);
				// Request 1 with request code 1 routes the returned reminder to the insert branch
				// of onActivityResult.
				intent.putExtra("request", 1);
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no returned intent there is nothing to read, so the lists, table and alarms stay as
		// they were.
		if (data == null) {
			return;
		}
		Bundle bundle = data.getExtras();
		switch (requestCode) {
		case 1:
			// Only result code 1 carries a reminder; any other code falls through to break without
			// changes.
			if (resultCode == 1) {
				RemindInfo remindInfo = (RemindInfo) bundle.getSerializable("remindInfo");
				Log.d("date&time", remindInfo.getDate() + remindInfo.getTime());
				// New keys are one past the last reminder's (1 for the first), so a key freed by a
				// delete is not handed out again while a later one lives. Update, delete and the
				// alarm request code all look rows up by this value.
				remindInfo.setRemindNo(remindArrayList.size() == 0 ? 1
						: remindArrayList.get(remindArrayList.size() - 1).getRemindNo() + 1);
				// Both lists get the new entry at the same last index, keeping them aligned.
				remindArrayList.add(remindInfo);// 添加新数据到remindArrayList
				addListItem(remindInfo);// 添加新数据到listItems
				int id = remindArrayList.get(remindArrayList.size() - 1).getRemindNo();

				ContentValues values = new ContentValues();// 数据存入数据库
				values.put("remindNo", id);
				values.put("time", remindInfo.getTime());
				values.put("date", remindInfo.getDate());
				values.put("hour", remindInfo.getHour());
				values.put("minute", remindInfo.getMinute());
				values.put("year", remindInfo.getYear());
				values.put("month", remindInfo.getMonth());
				values.put("day", remindInfo.getDay());
				// The column is written as eralier, the same key search asks for, so the value
				// round-trips.
				values.put("eralier", remindInfo.getEarlier());
				values.put("music", remindInfo.getMusic());
				values.put("musicPath", remindInfo.getMusicPath());
				values.put("title", remindInfo.getTitle());
				values.put("rember", remindInfo.getRember());
				AlarmMain.db.insert("remind_info", null, values);//数据插入数据库
				
				// Runs after the insert and uses the new last index, the position the reminder was
				// just appended at.
				startAlarm(remindArrayList.size() - 1);
			}
			break;

		case 2:
			if (resultCode == 1) {
				RemindInfo editRemind = (RemindInfo) bundle.getSerializable("editRemind");
				// listId is the list position the edit button sent along, not the remindNo.
				int listId = data.getIntExtra("listId", -1);
				
				ContentValues values = new ContentValues();// 数据存入数据库
				values.put("time", editRemind.getTime());
				values.put("date", editRemind.getDate());
				values.put("hour", editRemind.getHour());
				values.put("minute", editRemind.getMinute());
				values.put("year", editRemind.getYear());
				values.put("month", editRemind.getMonth());
				values.put("day", editRemind.getDay());
				values.put("eralier", editRemind.getEarlier());
				values.put("music", editRemind.getMusic());
				values.put("musicPath", editRemind.getMusicPath());
				values.put("title", editRemind.getTitle());
				values.put("rember", editRemind.getRember());
				// Matches the row by the remindNo the edited object carries, while listId picks
				// the list slot; both must point at the same reminder.
				AlarmMain.db.update("remind_info", values, "remindNo=?", new String[]{""+editRemind.getRemindNo()});//更新数据库中的数据
				
				// The list is replaced before stop and start because both read the reminder at
				// listId.
				remindArrayList.set(listId, editRemind);// 修改remindArrayList
				updateListItems(listId);
				// Same request code (remindNo) as the old alarm, so the cancel removes it before
				// the new time is scheduled.
				stopAlarm(listId);
				startAlarm(listId);
			}
			break;
		}
	}

	/**
	 * Builds an intent to RemindActivity carrying the whole reminder and its music name, turns the
	 * reminder's fields into a trigger time, and registers it under request code remindNo.
	 * FLAG_CANCEL_CURRENT drops any earlier PendingIntent with that code, so the alarm carries the
	 * current extras. An interval of 0 is passed to setRepeating.
	 */
	public void startAlarm(int which) {
		// 开启闹钟
		Intent intent = new Intent(this, RemindActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("remind", remindArrayList.get(which));
		intent.putExtras(bundle);

		intent.putExtra("musicName", remindArrayList.get(which).getMusic());

		// Reset to now so fields not set below, seconds and milliseconds, come from the current
		// moment; a reminder at hour 9, minute 30 fires at 9:30 plus the seconds at which this
		// ran.
		calendar.setTimeInMillis(System.currentTimeMillis());

		calendar.set(Calendar.HOUR_OF_DAY, remindArrayList.get(which).getHour());
		calendar.set(Calendar.MINUTE, remindArrayList.get(which).getMinute());
		calendar.set(Calendar.YEAR, remindArrayList.get(which).getYear());
		// Calendar.MONTH counts January as 0, and the stored month is passed unchanged.
		calendar.set(Calendar.MONTH, remindArrayList.get(which).getMonth());
		calendar.set(Calendar.DAY_OF_MONTH, remindArrayList.get(which).getDay());

		PendingIntent pendingIntent = PendingIntent.getActivity(this,
				remindArrayList.get(which).getRemindNo(), intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 0, pendingIntent);
	}

	/**
	 * PendingIntent matching ignores extras, so an intent for the same activity with the same
	 * request code (remindNo) finds the one startAlarm registered, and cancel removes it.
	 */
	public void stopAlarm(int which) {
		// 关闭闹钟
		Intent intent = new Intent(this, RemindActivity.class);
		intent.putExtra("musicName", remindArrayList.get(which).getMusic());

		PendingIntent pendingIntent = PendingIntent.getActivity(this,
				remindArrayList.get(which).getRemindNo(), intent, 0);

		am.cancel(pendingIntent);
	}

	/**
	 * Rebuilds listItems from remindArrayList and creates a fresh adapter that maps title, date
	 * and time to the three text views in that order.
	 */
	public void simpleAda() {
		// 把数据填入列表
		listItems = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < remindArrayList.size(); i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("title", remindArrayList.get(i).getTitle());
			listItem.put("date", remindArrayList.get(i).getDate());
			listItem.put("time", remindArrayList.get(i).getTime());
			listItems.add(listItem);
			Log.d("simleAda", "成功");
		}

		simAdapter = new SimpleAdapter(Remind.this, listItems,
				R.layout.remind_list_item, new String[] { "title", "date", "time" },
				new int[] { R.id.textView1, R.id.textView2, R.id.textView3 });
	}

	/**
	 * Appends every remind_info row to remindArrayList; the getInt and getString indexes follow
	 * the order of the column array passed to the query.
	 */
	public void search() {
		cursor = AlarmMain.db.query("remind_info",
				new String[] { "remindNo", "time", "date", "hour", "minute", "year", "month", "day",
						"eralier", "music", "musicPath", "title", "rember" },
				null, null, null, null, null);
		// On an empty cursor isLast stays false and moveToNext keeps failing, so the loop would
		// never end without this check.
		if (cursor.getCount() != 0) {
			while (!cursor.isLast()) {
				cursor.moveToNext();
				RemindInfo remind = new RemindInfo();
				remind.setRemindNo(cursor.getInt(0));
				remind.setTime(cursor.getString(1));
				remind.setDate(cursor.getString(2));
				remind.setHour(cursor.getInt(3));
				remind.setMinute(cursor.getInt(4));
				remind.setYear(cursor.getInt(5));
				remind.setMonth(cursor.getInt(6));
				remind.setDay(cursor.getInt(7));
				remind.setEarlier(cursor.getInt(8));
				remind.setMusic(cursor.getString(9));
				remind.setMusicPath(cursor.getString(10));
				remind.setTitle(cursor.getString(11));
				remind.setRember(cursor.getString(12));
				
				remindArrayList.add(remind);
			}
		}
		cursor.close();
	}

	/**
	 * Removes the table row whose remindNo equals id; the lists and alarm are handled by
	 * deleteUpdate.
	 */
	public void delete(int id) {
		String[] mId = { Integer.toString(id) };
		AlarmMain.db.delete("remind_info", "remindNo=?", mId);
	}

	/**
	 * The row delete and stopAlarm read the reminder at which, so both run before the removals;
	 * removing from both lists at the same index keeps them aligned.
	 */
	public void deleteUpdate(int which) {
		delete(remindArrayList.get(which).getRemindNo());
		Log.d("delete_id", remindArrayList.get(which).getRemindNo() + "");
		stopAlarm(which);
		remindArrayList.remove(which);
		listItems.remove(which);
		simAdapter.notifyDataSetChanged();
	}

	/**
	 * Appends to listItems only; the caller has already appended the same reminder to
	 * remindArrayList.
	 */
	public void addListItem(RemindInfo remind) {
		Map<String, Object> listItem = new HashMap<String, Object>();
		listItem.put("title", remind.getTitle());
		listItem.put("date", remind.getDate());
		listItem.put("time", remind.getTime());
		listItems.add(listItem);

		simAdapter.notifyDataSetChanged();
	}

	/**
	 * Copies the display fields from remindArrayList into the existing row, so remindArrayList
	 * must already hold the edited reminder.
	 */
	public void updateListItems(int which) {
		listItems.get(which).put("title", remindArrayList.get(which).getTitle());		
		listItems.get(which).put("date", remindArrayList.get(which).getDate());
		listItems.get(which).put("time", remindArrayList.get(which).getTime());

		simAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows one reminder's title, time and note with buttons to edit or delete it; which is the
	 * list position and is captured by the listeners.
	 */
	private void showAlarmDialog(final int which) {
		AlertDialog alertDialog = new AlertDialog.Builder(
				Remind.this).create();
		//AlertDialog创建，添加view
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.alarm_dialog, (ViewGroup) findViewById(R.id.alarm_dialog));
		Button delete = (Button) layout.findViewById(R.id.button3);
		Button edit = (Button) layout.findViewById(R.id.button2);
		Button stopOrStart = (Button) layout.findViewById(R.id.button1);
		TextView title = (TextView) layout.findViewById(R.id.title);
		TextView time = (TextView) layout.findViewById(R.id.time);
		TextView rember = (TextView) layout.findViewById(R.id.rember);
		
		title.setText("标题:" + remindArrayList.get(which).getTitle());
		time.setText("时间:" + remindArrayList.get(which).getDate() + "   " + remindArrayList.get(which).getTime());
		rember.setText("备注:" + remindArrayList.get(which).getRember());
		
		
		//AlertDialog设置view
		alertDialog.setView(layout);
		//显示dialog
		alertDialog.show();
		//对按键进行事件处理
		stopOrStart.setVisibility(View.GONE);
		// The button is hidden just above, so this listener only runs if it is made visible again.
		stopOrStart.setOnClickListener(new View.OnClickListener() {
			
			//停止闹钟按键
			@Override
			public void onClick(View v) {
				stopAlarm(which);
			}
		});
		//编辑闹钟按键
		edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(Remind.this, AddRemind.class);
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("editRemindInfo", remindArrayList.get(which));
				intent.putExtras(bundle);
				intent.putExtra("request", 2);
				// Sent so the edit result can find its list slot in onActivityResult.
				intent.putExtra("listId", which);
				startActivityForResult(intent, 2);
				alertDialog.dismiss();
			}
		});
		//删除闹钟按键
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The detail dialog closes first so only the confirmation remains; deleting waits
				// for the positive button.
				alertDialog.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(Remind.this);   
                builder.setMessage("确认删除该闹钟吗？");   
                builder.setTitle("提示");   
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {   
                    @Override   
                    public void onClick(DialogInterface dialog, int whichButton) { 
                    	deleteUpdate(which);
                        dialog.dismiss();   
                    }   
                });   
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {   
                    public void onClick(DialogInterface dialog, int whichButton) {   
                        dialog.dismiss();   
                    }   
                });  
 
                builder.show();     
			}
		});
	}

	/**
	 * Consumes back presses: a press more than 2000 ms after the last recorded one only shows a
	 * toast and records its time. For example, presses at t and t+1500 close the activity and exit
	 * the process, while a second press at t+2500 shows the toast again. Other keys go to the base
	 * class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 重写设置退出二次确认的Activity基类方法
		boolean isBackEvent = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			isBackEvent = true;
		} else {// 其它事件由父类Activity处理
			isBackEvent = super.onKeyDown(keyCode, event);
		}
		return isBackEvent;
	}
}
