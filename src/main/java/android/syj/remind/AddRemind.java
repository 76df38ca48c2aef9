/*
 * Collects the settings of one reminder (date, time, title, ringtone, note text and an
 * advance-warning choice) and returns them to the calling screen as a serialized RemindInfo. The
 * request extra decides the mode: 1 starts from the current time and builds a new RemindInfo, 2
 * loads the RemindInfo passed as editRemindInfo and changes it. Tapping a row opens a dialog or
 * the ringtone picker, and the handlers store their choices in fields that the save button reads.
 * Save passes only when checkDateAndTime finds the moment not earlier than the current minute, and
 * answers with result code 1.
 */
package android.syj.remind;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.syj.adede.CheckMusic;
import android.syj.adede.R;
import android.syj.util.ToolbarActivity;
import android.syj.util.model.RemindInfo;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 添加响铃Activity
 * 
 * */
public class AddRemind extends ToolbarActivity implements View.OnTouchListener {
	TextView remberText;
	TextView titleText;
	TextView musicText;
	TextView earlierText;
	TextView dateText;
	Button save;
	private DatePickerDialog dateDialog;
	private int year;
	private int month;
	private int day;
	/**
	 * time and date hold the last strings built by changeHourMinute and changeYearMonthDay, which
	 * assign them as a side effect.
	 */
	private String time;
	private String date;
	private int hour;
	private int minute;
	AlertDialog.Builder builder;
	private Intent requestIntent;
	/**
	 * Index of the advance-warning choice, 0 to 6, set only through fillEarlierText.
	 */
	private int earlier;
	private int requestCode;
	private String music;
	private String title;
	RemindInfo editRemind;
	/**
	 * Set once the time or date picker is used; in edit mode they decide whether the stored time
	 * or date of editRemind is overwritten, and the date flag also makes the date dialog open at
	 * the last picked day.
	 */
	Boolean timePickChange=false;
	Boolean datePickChange=false;
	
	/**
	 * 对系统时间进行初始化
	 */
	Calendar currentTime = Calendar.getInstance();
	private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int y, int m, int d) {
			// DatePicker months are 0-based, and month keeps that base. changeYearMonthDay adds
			// one for display.
			currentTime.set(Calendar.YEAR, y);
			currentTime.set(Calendar.MONTH, m);
			currentTime.set(Calendar.DAY_OF_MONTH, d);
			year = y;
			month = m;
			day = d;
			// changeYearMonthDay also stores its result in the date field, which the save handler
			// reads.
			changeYearMonthDay(year,month,day);
			dateText.setText(changeYearMonthDay(year,month,day));
			datePickChange=true;
		}
	};
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.remind_add);
		setToolbarView();
		requestIntent = getIntent();
		// 1 means a new reminder and 2 means editing; the same value selects the save branch and
		// the date dialog's starting date.
		requestCode = requestIntent.getIntExtra("request", -1);
		findView();
		TimePicker timePick = (TimePicker) findViewById(R.id.timePicker1);
		timePick.setIs24HourView(true);
		if (requestCode == 1) {			
			initView();
		} else if (requestCode == 2) {
			editRemind = (RemindInfo) requestIntent.getExtras()
					.getSerializable("editRemindInfo");	
			titleText.setText(editRemind.getTitle());
			dateText.setText(editRemind.getDate());
			musicText.setText(editRemind.getMusic());
			remberText.setText(editRemind.getRember());
			fillEarlierText(editRemind.getEarlier());
			// fillTitleText also sets the title field, which the edit branch of save writes back,
			// so an untouched title is kept.
			fillTitleText(editRemind.getTitle());
			timePick.setCurrentHour(editRemind.getHour());
			timePick.setCurrentMinute(editRemind.getMinute());
		}
		
		// Each time change rebuilds the time string and marks the time as picked.
		timePick.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minutes) {
				changeHourMinute(hourOfDay, minutes);
				hour=hourOfDay;
				minute=minutes;
				timePickChange=true;
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				switch (requestCode) {
				case 1:
					RemindInfo remindInfo = new RemindInfo();
					remindInfo.setTime(time);
					remindInfo.setDate(date);
					remindInfo.setHour(hour);
					remindInfo.setMinute(minute);
					remindInfo.setYear(year);
					remindInfo.setMonth(month);
					remindInfo.setDay(day);
					remindInfo.setEarlier(earlier);
					remindInfo.setTitle(titleText.getText().toString());
					remindInfo.setMusic(musicText.getText().toString());
					remindInfo.setRember(remberText.getText().toString());
					// The result is returned only when the chosen moment is not in the past;
					// otherwise the screen stays open after the warning toast.
					if(checkDateAndTime(year,month,day,hour,minute)){
						bundle.putSerializable("remindInfo", remindInfo);
						intent.putExtras(bundle);
						setResult(1, intent);
						finish();
					}
					break;
				case 2:
					// title is the field set by fillTitleText, not the label text, so it holds
					// either the loaded title or the last dialog entry.
					editRemind.setTitle(title);
					editRemind.setMusic(musicText.getText().toString());
					editRemind.setRember(remberText.getText().toString());
					if(timePickChange){
						editRemind.setHour(hour);
						editRemind.setMinute(minute);
						editRemind.setTime(time);
					}
					if(datePickChange){
						editRemind.setYear(year);
						editRemind.setMonth(month);
						editRemind.setDay(day);
						editRemind.setDate(date);
					}
					// Validation uses editRemind's values after the merge, so an untouched date or
					// time is checked as stored.
					if(checkDateAndTime(editRemind.getYear(),editRemind.getMonth(),
							editRemind.getDay(),editRemind.getHour(),editRemind.getMinute())){
						// listId from the request is copied into the result, or -1 if it was
						// absent.
						intent.putExtra("listId", requestIntent.getIntExtra("listId", -1));
						bundle.putSerializable("editRemind", editRemind);
						intent.putExtras(bundle);
						setResult(1, intent);
						finish();
					}
					break;

				default:
					break;
				}
			}
		});
	}

	private void findView() {
		save = (Button) findViewById(R.id.button1);
		dateText = (TextView) findViewById(R.id.textView1);
		earlierText = (TextView) findViewById(R.id.textView2);
		musicText = (TextView) findViewById(R.id.textView3);
		titleText = (TextView) findViewById(R.id.textView4);
		remberText = (TextView) findViewById(R.id.textView5);
		LinearLayout dateLayout = (LinearLayout) findViewById(R.id.linearLayout1);
		LinearLayout earlierLayout = (LinearLayout) findViewById(R.id.linearLayout2);
		LinearLayout musicLayout = (LinearLayout) findViewById(R.id.linearLayout3);
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.linearLayout4);
		LinearLayout remberLayout = (LinearLayout) findViewById(R.id.linearLayout5);
		dateLayout.setOnTouchListener(this);
		earlierLayout.setOnTouchListener(this);
		musicLayout.setOnTouchListener(this);
		titleLayout.setOnTouchListener(this);
		remberLayout.setOnTouchListener(this);
		// The advance-warning row is hidden, so its dialog cannot be opened by touch, though
		// earlier is still set and saved.
		earlierLayout.setVisibility(View.GONE);
	}

	/**
	 * 初始化内容
	 */
	private void initView() {
		// New reminders start at the current minute; month stays 0-based as Calendar returns it.
		Calendar ca = Calendar.getInstance();
		hour = ca.get(Calendar.HOUR_OF_DAY);
		minute = ca.get(Calendar.MINUTE);
		year = ca.get(Calendar.YEAR);
		month = ca.get(Calendar.MONTH);
		day = ca.get(Calendar.DATE);
		musicText.setText("天空之城");
		changeHourMinute(hour, minute);
		changeYearMonthDay(year, month, day);
		// The default advance choice is index 4.
		fillEarlierText(4);
		Log.d("CHANGE_TIME", changeHourMinute(hour, minute));
	}

	@Override
	public boolean onTouch(View view, MotionEvent arg1) {
		// Dispatches on the touched row's id; returning false leaves the event unconsumed.
		switch (view.getId()) {
		case R.id.linearLayout1:
			showDateDialog();
			break;
		case R.id.linearLayout2:
			showEarlierDialog();
			break;
		case R.id.linearLayout3:
			Intent intent = new Intent(this, CheckMusic.class);
			// Request code 1 matches the branch in onActivityResult that reads the chosen ringtone
			// name.
			startActivityForResult(intent, 1);
			break;
		case R.id.linearLayout4:
			showTitleDialog();
			break;
		case R.id.linearLayout5:
			showRemberDialog();
			break;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * 显示提前时间对话框
	 */
	private void showEarlierDialog(){
		builder = new AlertDialog.Builder(this);
		// The chosen item's position is passed to fillEarlierText as the stored index.
		String[] items ={"不提前","提前30分钟","提前2小时","提前1天","提前2天",
				"提前3天","提前4天"};
		builder.setTitle("提前时间");
		builder.setItems(items,new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				fillEarlierText(which);
			}
		});
		builder.create().show();
	}
	
	/**
	 * 显示日期对话框
	 */
	private void showDateDialog(){
		if (requestCode == 1) {			
			dateDialog = new DatePickerDialog(AddRemind.this, listener,
					currentTime.get(Calendar.YEAR),
					currentTime.get(Calendar.MONTH),
					currentTime.get(Calendar.DAY_OF_MONTH));
		}
		else if (requestCode == 2) {
			
			dateDialog = new DatePickerDialog(AddRemind.this, listener,
					editRemind.getYear(),editRemind.getMonth(),editRemind.getDay());
		}
		// Checked last, so after any pick the dialog reopens at the last chosen day in both modes.
		if (datePickChange==true) {
			dateDialog = new DatePickerDialog(AddRemind.this, listener,year,month, day);
		}
		dateDialog.show();
	}
	
	/**
	 * 显示标题Dialog
	 */
	private void showTitleDialog(){
		builder = new AlertDialog.Builder(this);
		final EditText text=new EditText(this);
		builder.setTitle("请输入闹钟标题")
			   .setIcon(android.R.drawable.ic_dialog_info)
			   .setView(text)
		       .setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						fillTitleText(text.getText().toString());
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
	
	/**
	 * 显示备注Dialog
	 */
	private void showRemberDialog(){
		builder =new AlertDialog.Builder(this);
		final EditText text=new EditText(this);
		builder.setTitle("请输入备注信息")
        	   .setIcon(android.R.drawable.ic_dialog_info)
        	   .setView(text)
               .setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						remberText.setText(text.getText().toString());
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * Zero-pads both parts and stores the result in time before returning it; hour 7 and minute 5
	 * give 07:05.
	 */
	public String changeHourMinute(int hour, int minute) {
		String hourStr = hour + "";
		String minuStr = minute + "";
		if (hour < 10) {
			hourStr = "0" + hour;
		}
		if (minute < 10) {
			minuStr = "0" + minute;
		}
		return time = hourStr + ":" + minuStr;
	}

	/**
	 * month is 0-based, so one is added before padding; month 0 and day 5 give the month part 01
	 * and the day part 05, each followed by its unit character, after the year with its unit. The
	 * result is also stored in date.
	 */
	public String changeYearMonthDay(int year, int month, int day) {
		
		int monthTemp = month + 1;
		String yearStr = year + "年";
		String monthStr = monthTemp + "月";
		String dayStr = day + "日";
		if (monthTemp < 10) {
			monthStr = "0" + monthTemp + "月";
		}
		if (day < 10) {
			dayStr = "0" + day + "日";
		}
		return date = yearStr + monthStr + dayStr;
	}

	/**
	 * Sets both the label and earlier; a value outside 0 to 6 changes neither.
	 */
	private void fillEarlierText(int which) {
		switch (which) {
		case 0:
			earlierText.setText("不提前");
			earlier = 0;
			break;
		case 1:
			earlierText.setText("提前30分钟");
			earlier = 1;
			break;
		case 2:
			earlierText.setText("提前1小时");
			earlier = 2;
			break;
		case 3:
			earlierText.setText("提前1天");
			earlier = 3;
			break;
		case 4:
			earlierText.setText("提前2天");
			earlier = 4;
			break;
		case 5:
			earlierText.setText("提前3天");
			earlier = 5;
			break;
		case 6:
			earlierText.setText("提前4天");
			earlier = 6;
			break;
		}
	}
	
	private void fillTitleText(String msg){
		titleText.setText(msg);
		title=msg;
	}

	/**
	 * 查看响铃设置的日期和时间
	 */
	private boolean checkDateAndTime(int year, int month, int day, int hour, int minute) {
		// Builds an unpadded string with the month made 1-based, formats the current time at
		// minute precision, parses both with the same pattern and compares milliseconds. Equal
		// minutes pass, and only an earlier moment shows the toast and returns false; if parsing
		// throws, the trace is printed and true is returned.
		Boolean isRight=true;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm"); // 设置日期格式
		String date1 =year+"-"+(month+1)+"-"+day+" "+hour+":"+minute;
		SimpleDateFormat formatter = new SimpleDateFormat 
				("yyyy-MM-dd HH:mm");
		String nowTime = formatter.format(new Date());
		try {
			Date dt1 = df.parse(date1);
			Date dt2 = df.parse(nowTime);
			if (dt1.getTime() < dt2.getTime()) {
				Toast.makeText(this, "响铃日期不能设为过去时间", Toast.LENGTH_LONG).show();
				isRight=false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isRight;
	}
	
	/**
	 * 检查内容是否为Null
	 * 
	 * @param value
	 * @return
	 */
	private String changeNullToBlank(String value) {
		// Returns an empty string for null, empty, or the literal text null in any letter case;
		// otherwise the value unchanged.
		if ("null".equalsIgnoreCase(value) || "".equalsIgnoreCase(value)
				|| value == null) {
			return "";
		} else {
			return value;
		}
	}

	/**
	 * 处理返回的响应
	 * */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case 1:
			// Result code 4 from the ringtone picker carries the name in the musicName extra;
			// other codes leave the label unchanged.
			if (resultCode == 4) {
				musicText.setText(data.getStringExtra("musicName"));
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监控返回键，向上一个Activity发送intent需要在finish()前面。
		boolean flag = false;
		// Only the press of the back key is handled here; other keys and actions go to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = getIntent();
			// The incoming intent is passed back unchanged with RESULT_OK. Save answers with result
			// code 1 instead.
			setResult(RESULT_OK, intent);
			finish();
			// Returning true marks the key as consumed.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}


}
