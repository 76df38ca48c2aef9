/*
 * Shows the stored alarms in a list, lets the user add, edit, toggle and delete them, and
 * schedules each one with AlarmManager. On start, search() loads every row of the alarm_info table
 * into arrayList, and simpleAda() builds a parallel listItems list that backs the ListView.
 * arrayList and listItems must stay index-aligned, because list positions index both. Adding and
 * editing go through AddAlarm with startActivityForResult, and the result is written to the
 * database before startAlarm schedules it. startAlarm and stopAlarm both persist isRunning ("1"
 * started, "2" stopped) and build the same PendingIntent, keyed by alarmNo, so that a cancel
 * matches the earlier schedule.
 */
package android.syj.adede;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.syj.main.AlarmMain;
import android.syj.util.ToolbarActivity;
import android.syj.util.locktype.NormalActivity;
import android.syj.util.locktype.RecogniseGesture;
import android.syj.util.locktype.SharkActivity;
import android.syj.util.model.AlarmInfo;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Alarm extends ToolbarActivity{
	 
	/**
	 * Loaded alarms, in database query order; list positions index this list.
	 */
	ArrayList<AlarmInfo> arrayList;
	/**
	 * Row maps for the adapter, kept at the same indexes as arrayList.
	 */
	ArrayList<Map<String, Object>>listItems;
	private SimpleAdapter simAdapter;
	private ListView list;
	private Button addAlarm;
	private File path = new File("/sdcard/Alarm/Gesture");
	/**
	 * These request codes are the case labels 1 and 2 in onActivityResult.
	 */
	int addRequest=1,editRequest=2;
	private Calendar calendar;
	Context context;
	AlertDialog.Builder dialogBuilder;
	AlarmManager am;
	Cursor cursor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm);
		setToolbarView();
		
		am = (AlarmManager) getSystemService(ALARM_SERVICE);
        calendar = Calendar.getInstance();
		context = this;
		arrayList=new ArrayList<AlarmInfo>();
		
        addAlarm=(Button)findViewById(R.id.add_alarm);
		list = (ListView) findViewById(R.id.listView1);
		// The directory must exist before the list is built; mkdirs also creates missing parent
		// directories.
		createFile();
		// search must run before simpleAda, because simpleAda copies arrayList into listItems.
		search();
		simpleAda();
		
		//为ListView绑定SimpleAdapter
		list.setAdapter(simAdapter);
		
		//点击列表项弹出闹钟对话框
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				showAlarmDialog(position);
			}
			
		});

		
		addAlarm.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Alarm.this,AddAlarm.class);
				intent.putExtra("request", addRequest);
				startActivityForResult(intent, addRequest);
			}
		});
	}

	public void createFile(){
		if(!path.exists()) {
			path.mkdirs();
			}
	}
	
	/**
	 * resultCode 1 means the AddAlarm screen saved its data; any other code leaves everything
	 * unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null)
			return;
		Bundle bundle = data.getExtras();
		switch(requestCode){
		case 1:
			if(resultCode==1){
				AlarmInfo alarm = (AlarmInfo) bundle.getSerializable("alarm");
				// A new alarm gets 0 if the list is empty, otherwise the last alarm's number plus
				// one; with numbers 0, 1, 4 it gets 5. alarmNo is the database key and the
				// PendingIntent request code.
				if(arrayList.size()==0)
					alarm.setAlarmNo(arrayList.size());
				else
					alarm.setAlarmNo(arrayList.get(arrayList.size()-1).getAlarmNo()+1);
				arrayList.add(alarm);
				addListItem(alarm);
				int id = arrayList.get(arrayList.size()-1).getAlarmNo();
				// The twelve values follow the table's column order, as read back by search().
				AlarmMain.db.execSQL("insert into alarm_info values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 
						new String[] {""+id, alarm.getTitle(), alarm.getTime(), alarm.getLoop(),alarm.getLockType(),
								alarm.getMusic(),alarm.getRemberText(),alarm.getMusicPath(),
								alarm.getIsRunning(),""+alarm.getHour(),""+alarm.getMinute(),alarm.getGestureName()});		
				// The new alarm was appended, so its index is the last one.
				startAlarm(arrayList.size()-1);
			}
			break;
		case 2:
			if(resultCode==1){
				AlarmInfo editalarm = (AlarmInfo) bundle.getSerializable("editAlarm");
				// listId is the list position sent by the edit button. The database row is matched
				// by alarmNo instead.
				int listId = data.getIntExtra("ListId", -1);
	            ContentValues values = new ContentValues();
	          //添加要更改的字段及内容
	            values.put("title", editalarm.getTitle());
	            values.put("time", editalarm.getTime());  
	            values.put("loop", editalarm.getLoop());  
	            values.put("lockType", editalarm.getLockType()); 
	            values.put("music", editalarm.getMusic());  
	            values.put("remberText", editalarm.getRemberText()); 
	            values.put("musicPath", editalarm.getMusicPath());  
	            values.put("isRunning", editalarm.getIsRunning()); 
	            values.put("hour", editalarm.getHour());  
	            values.put("minute", editalarm.getMinute()); 
	            values.put("gesture_name", editalarm.getGestureName()); 
	          //更新数据库
	            AlarmMain.db.update("alarm_info",
	                           values, "alarmNo=?", new String[] {""+editalarm.getAlarmNo()});
				// Cancelling before set() lets stopAlarm rebuild the intent from the old entry's
				// lock type, so it matches the PendingIntent that was scheduled.
				stopAlarm(listId);
				arrayList.set(listId, editalarm);
				updateListItems(listId);
				startAlarm(listId);
			}
			break;
		default:
			break;
		}
	}

	 
	/**
	 * Turns a comma-separated list such as "1,2,3" into {1, 2, 3}. If any item fails to parse, it
	 * returns null, or an array with zeros where parsing stopped.
	 */
	public static long[] parseDateWeeks(String weeks) {
		long dateWeeks[] = null;
		try {
			String array[] = weeks.split(",");
			
			dateWeeks = new long[array.length];
			int i = 0;
			for (String item : array) {
				dateWeeks[i++] = Long.valueOf(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return dateWeeks;
	}
	/**
	 * Schedules alarm i, choosing the unlock activity from its lock type. It also marks the alarm
	 * running in memory and in the database.
	 */
	public void startAlarm(int i) {
		
		Intent intent = null;
		switch(changeLockIntoInt(arrayList.get(i).getLockType())){
		case 0:
			intent = new Intent(this, RecogniseGesture.class);
			Log.d("StartAlarmGestureName", arrayList.get(i).getGestureName());
			break;
		case 1:
			intent = new Intent(this, SharkActivity.class);
			break;
		case 2:
			intent = new Intent(this, NormalActivity.class);
			break;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("alarm", arrayList.get(i));
		intent.putExtras(bundle);
		intent.putExtra("musicName", arrayList.get(i).getMusic());
		arrayList.get(i).setIsRunning("1");
		AlarmMain.db.execSQL("update alarm_info set isRunning=? where alarmNo=?", new String[] {"1", ""+arrayList.get(i).getAlarmNo()});
		
		// Sets today's date at the alarm's hour and minute; if that moment has passed, it moves
		// one day ahead. At 08:30, a 07:00 alarm goes to tomorrow at 07:00.
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, arrayList.get(i).getHour());
        calendar.set(Calendar.MINUTE, arrayList.get(i).getMinute());
        if (Calendar.getInstance().getTimeInMillis() > calendar.getTimeInMillis()) {
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
        }
		// Using alarmNo as the request code gives each alarm its own PendingIntent.
		// FLAG_UPDATE_CURRENT replaces the extras when the same alarm is scheduled again.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, arrayList.get(i).getAlarmNo(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);		 
		Log.d("alarm", arrayList.get(i).getTime());
		
		if(arrayList.get(i).getLoop().equals("周一至周五响铃"))
		{
			long startTime = 0;
	        long s = System.currentTimeMillis();

	        // Values 1 to 5 plus one give Calendar DAY_OF_WEEK 2 to 6, Monday to Friday.
	        long dateWeeks[] = parseDateWeeks("1,2,3,4,5");
	        if (dateWeeks != null) {

	            // Takes the earliest future weekday in the calendar's current week, pushing past
	            // days a week ahead. On Wednesday at 10:00, a 07:00 alarm moves Mon to Wed a week
	            // on and keeps Thursday 07:00 as the earliest.
	            for (long week : dateWeeks) {
	                calendar.set(Calendar.DAY_OF_WEEK, (int) (1 + week));
	                long temp = calendar.getTimeInMillis();
	                if (temp <= s) {
	                    temp += 7 * 24 * 60 * 60 * 1000;
	                }
	                if (0 == startTime) {
	                    startTime = temp;
	                } else {
	                    startTime = Math.min(temp, startTime);
	                }
	            }
			}				
	        // This weekday branch schedules a single trigger with set, not a repeating one.
	        am.set(AlarmManager.RTC_WAKEUP,startTime,pendingIntent);
		}
		else if(arrayList.get(i).getLoop().equals("每天响铃"))
			am.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),
	                AlarmManager.INTERVAL_DAY,pendingIntent);
		else
			am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
	}
	
	/**
	 * Cancels alarm i and marks it stopped. AlarmManager matches PendingIntents without looking at
	 * extras, so the same target class and request code are enough to cancel.
	 */
	public void stopAlarm(int i) {
		
		Intent intent = null;
        switch(changeLockIntoInt(arrayList.get(i).getLockType())){
		case 0:
			intent = new Intent(this, RecogniseGesture.class); 
			break;
		case 1:
			intent = new Intent(this, SharkActivity.class);
			break;
		case 2:
			intent = new Intent(this, NormalActivity.class);
			break;
		}
		arrayList.get(i).setIsRunning("2");
		AlarmMain.db.execSQL("update alarm_info set isRunning=? where alarmNo=?", new String[] {"2", ""+arrayList.get(i).getAlarmNo()});
		intent.putExtra("musicName", arrayList.get(i).getMusic());
        PendingIntent pendingIntent = PendingIntent.getActivity(this, arrayList.get(i).getAlarmNo(), intent,0);  
        am.cancel(pendingIntent);
	}
	
	/**
	 * The cursor starts before the first row, so each moveToNext reads the next row until isLast
	 * is true. An empty table skips the loop.
	 */
	public void search(){
		cursor = AlarmMain.db.query("alarm_info", 
				new String[] {"alarmNo", "title", "time", "loop", "lockType", "music" ,
				"remberText", "musicPath", "isRunning","hour","minute","gesture_name"},
				null, null, null, null, null);
		if (cursor.getCount() != 0) {
			while (true) {
				if(cursor.isLast()){
					break;
				}
				else{
					cursor.moveToNext();
					AlarmInfo alarm=new AlarmInfo();
					alarm.setAlarmNo(cursor.getInt(0));
					alarm.setTitle(cursor.getString(1));
					alarm.setTime(cursor.getString(2));
					alarm.setLoop(cursor.getString(3));
					alarm.setLockType(cursor.getString(4));
					alarm.setMusic(cursor.getString(5));
					alarm.setRemberText(cursor.getString(6));
					alarm.setMusicPath(cursor.getString(7));
					alarm.setIsRunning(cursor.getString(8));
					alarm.setHour(cursor.getInt(9));
					alarm.setMinute(cursor.getInt(10));
					alarm.setGestureName(cursor.getString(11));
					arrayList.add(alarm);
				}
			}
		}
		cursor.close();
	}
	
	public void delete(int alarmNo){
		AlarmMain.db.delete("alarm_info",
				"alarmNo=?",new String[] { Integer.toString(alarmNo) });
	}
	
	/**
	 * Deletes the database row, cancels the schedule, then removes the same index from both lists
	 * to keep them aligned.
	 */
	public void deleteUpdate(int i) {
		delete(arrayList.get(i).getAlarmNo());
		stopAlarm(i);
		arrayList.remove(i);
		listItems.remove(i);
		simAdapter.notifyDataSetChanged();
	}
	/**
	 * Copies the edited alarm's fields into the existing row map, so the adapter shows the new
	 * values.
	 */
	public void updateListItems(int i){
		listItems.get(i).put("title",arrayList.get(i).getTitle());
		listItems.get(i).put("loop",arrayList.get(i).getLoop());
		listItems.get(i).put("time",arrayList.get(i).getTime());
		listItems.get(i).put("lock",arrayList.get(i).getLockType());
		simAdapter.notifyDataSetChanged(); 
	}
	public void simpleAda(){
		listItems = new ArrayList<Map<String, Object>>();
		for(int i=0;i<arrayList.size();i++)
		{
			Map<String, Object> listItem = new HashMap<String, Object>();		
			listItem.put("title",arrayList.get(i).getTitle());
			listItem.put("loop",arrayList.get(i).getLoop());
			listItem.put("time",arrayList.get(i).getTime());
			listItem.put("lock",arrayList.get(i).getLockType());
			listItems.add(listItem);
		}
		
		// The four keys map in order onto the four TextViews of each list row.
		simAdapter = new SimpleAdapter(this,listItems,R.layout.alarm_list_item,
				   new String[] { "title", "loop","time","lock" },   
				   new int[] { R.id.textView1,R.id.textView2,R.id.textView3,R.id.textView4 }); 
	}
	public void addListItem(AlarmInfo alarm){		
		Map<String, Object> listItem = new HashMap<String, Object>();		
		listItem.put("title",alarm.getTitle());
		listItem.put("loop", alarm.getLoop());
		listItem.put("time", alarm.getTime());
		listItem.put("lock", alarm.getLockType());
		listItems.add(listItem);
		simAdapter.notifyDataSetChanged();
	}
	
	/**
	 * id is the list position, captured by the button handlers below. The dialog shows the alarm's
	 * state and offers toggle, edit and delete.
	 */
	private void showAlarmDialog(final int id) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		LayoutInflater inflater = getLayoutInflater();
    	View layout = inflater.inflate(R.layout.alarm_dialog, (ViewGroup)findViewById(R.id.alarm_dialog));
    	TextView title = (TextView) layout.findViewById(R.id.title);
    	final TextView time = (TextView) layout.findViewById(R.id.time);
    	final TextView loop = (TextView) layout.findViewById(R.id.loop);
    	TextView rember = (TextView) layout.findViewById(R.id.rember);
    	Button delete = (Button) layout.findViewById(R.id.button3);
    	Button edit = (Button) layout.findViewById(R.id.button2);
    	final Button stopOrStart = (Button) layout.findViewById(R.id.button1);
    	
    	title.setText("标题:" + arrayList.get(id).getTitle());
    	time.setText("时间:" + arrayList.get(id).getTime());
    	rember.setText("备注:" + arrayList.get(id).getRemberText());
    	alertDialog.setView(layout);
    	alertDialog.show();
    	if(arrayList.get(id).getIsRunning().equals("1")){
    		stopOrStart.setText("关闭");
    		loop.setText("状态：已启动");
    	}
    	else{
    		stopOrStart.setText("开启");
    		loop.setText("状态：已关闭");
    	}
    	stopOrStart.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The state is read again on each click, so repeated taps alternate between stop
				// and start.
				if(arrayList.get(id).getIsRunning().equals("1")){
					stopAlarm(id); 
					loop.setText("状态：已关闭");
					stopOrStart.setText("开启");
				}
			    else{
			    	startAlarm(id);
			    	loop.setText("状态：已启动");
			    	stopOrStart.setText("关闭");
			    }
			}		
    	});
		edit.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v) {
					Intent intent = new Intent(Alarm.this,AddAlarm.class);
					Bundle bundle = new Bundle();
			    	bundle.putSerializable("editAlarmInfo", arrayList.get(id));
					intent.putExtras(bundle);
					intent.putExtra("request", editRequest);
					// ListId returns in the edit result so onActivityResult can update the same
					// list position.
					intent.putExtra("ListId", id);
					startActivityForResult(intent, editRequest);
					alertDialog.dismiss();
			 }
		});	
		delete.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v) {
				 // The detail dialog closes first; deletion happens only after the confirmation
				 // dialog's positive button.
				 alertDialog.dismiss();
				AlertDialog.Builder builder = new AlertDialog.Builder(Alarm.this);		
					builder.setMessage("确认删除该闹钟吗？");
					builder.setTitle("提示");
					builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteUpdate(id);
							dialog.dismiss();
						}
					
					});
					
					builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {	
							dialog.dismiss();
						}
					});			
					builder.show();
			 }
		});
	}
	/**
	 * Maps the three lock-type labels to 0, 1 or 2, the case values that startAlarm and stopAlarm
	 * use to pick the unlock activity; any other label gives -1.
	 */
	public int changeLockIntoInt(String string)
	{
		int x =-1;
		if(string.equals("画画解锁"))
		x = 0;
		else if(string.equals("摇摇解锁"))
		x = 1;
		else if(string.equals("正常解锁"))
		x = 2;
		return x;
	}
	
	/**
	 * Time of the last back press that showed the exit hint; 0 makes the first press always show
	 * it.
	 */
	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if((keyCode == KeyEvent.KEYCODE_BACK) && 
		   (event.getAction() == KeyEvent.ACTION_DOWN)){

		   // A second back press within 2000 ms of the hint closes the activity and ends the
		   // process. Otherwise the hint is shown and the timer restarts.
		   if((System.currentTimeMillis() - exitTime) > 2000){					    		  
			   Toast.makeText(getApplicationContext(), "再按一次退出程序",Toast.LENGTH_SHORT).show();
			   exitTime = System.currentTimeMillis();
		    }
		   else{
			   finish();
			   System.exit(0);
		   }
		   return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
