/*
 * Lets the user fill in a new alarm or change an existing one, and hands the result back to the
 * calling activity through setResult. The "request" extra picks the mode: 1 fills defaults from
 * the clock, and 2 loads the AlarmInfo passed as "editAlarmInfo". Touching one of the five rows
 * opens a dialog or a child activity, and the choice is written into that row's TextView. The save
 * button later reads every setting back from those TextViews, so the labels hold the choices.
 * Gesture names come back from AddGesture through onActivityResult, and checkGesture deletes the
 * gesture file of any alarm whose lock is not drawing.
 */
package android.syj.adede;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.syj.util.ToolbarActivity;
import android.syj.util.model.AlarmInfo;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.File;
import java.util.Calendar;

public class AddAlarm extends ToolbarActivity implements View.OnTouchListener {
	Button save;
	TextView loopText;
	TextView titleText;
	TextView musicText;
	TextView lockText;
	TextView remberText;
	TimePicker timePick;
	Intent requestIntent;
	AlarmInfo editAlarm;
	AlertDialog.Builder b;
	String time;
	String loop;
	String title;
	String music;
	String lock;
	String rember;
	String musicPath;
	String gestureName;
	/**
	 * Written only by initView or the time picker listener, so in edit mode they hold nothing
	 * useful until the picker changes; timePickChange guards their use there.
	 */
	int hour;
	int minute;
	int request;
	int addResultCode = 1;
	int editResultCode = 2;
	/**
	 * Set once the picker is moved; in edit mode it decides whether hour, minute and time
	 * overwrite the stored alarm's values.
	 */
	Boolean timePickChange = false;
	/**
	 * Becomes true only when AddGesture returns result code 4, and it is never reset, so one saved
	 * drawing satisfies the drawing-lock check for the rest of this screen.
	 */
	Boolean isAddGesture = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarm_add);
		setToolbarView();
		// 初始化
		save = (Button) findViewById(R.id.button1);
		loopText = (TextView) this.findViewById(R.id.textView1);
		titleText = (TextView) this.findViewById(R.id.textView2);
		musicText = (TextView) this.findViewById(R.id.textView3);
		lockText = (TextView) this.findViewById(R.id.textView4);
		remberText = (TextView) this.findViewById(R.id.textView5);
		LinearLayout loopLayout = (LinearLayout) this.findViewById(R.id.linearLayout1);
		LinearLayout titleLayout = (LinearLayout) this.findViewById(R.id.linearLayout2);
		LinearLayout musicLayout = (LinearLayout) this.findViewById(R.id.linearLayout3);
		LinearLayout lockLayout = (LinearLayout) this.findViewById(R.id.linearLayout4);
		LinearLayout remberLayout = (LinearLayout) this.findViewById(R.id.linearLayout5);
		// 设置监听器
		loopLayout.setOnTouchListener(this);
		titleLayout.setOnTouchListener(this);
		musicLayout.setOnTouchListener(this);
		lockLayout.setOnTouchListener(this);
		remberLayout.setOnTouchListener(this);
		// 获取请求码与请求的Intent
		requestIntent = getIntent();
		// 初始化时间选择器
		request = requestIntent.getIntExtra("request", -1);
		timePick = (TimePicker) findViewById(R.id.timePicker1);
		timePick.setIs24HourView(true);
		// 判断请求码是添加闹钟还是编辑闹钟，并进行相应的处理
		switch (request) {
		case 1: // 添加闹钟的处理
			initView();
			break;
		case 2: // 编辑闹钟的处理
			// Requires the caller to have put an AlarmInfo under "editAlarmInfo"; every later edit
			// is made on this object.
			editAlarm = (AlarmInfo) requestIntent.getExtras().getSerializable("editAlarmInfo");
			loopText.setText(editAlarm.getLoop());
			titleText.setText(editAlarm.getTitle());
			musicText.setText(editAlarm.getMusic());
			lockText.setText(editAlarm.getLockType());
			remberText.setText(editAlarm.getRemberText());
			timePick.setCurrentHour(editAlarm.getHour());
			timePick.setCurrentMinute(editAlarm.getMinute());
		}
		// Besides storing the numbers, changeHourMinute rewrites the time field, so time stays in
		// step with hour and minute.
		timePick.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int mint) {
				changeHourMinute(hourOfDay, mint);
				hour = hourOfDay;
				minute = mint;
				timePickChange = true;
			}
		});
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				Bundle bundle = new Bundle();
				switch (request) {
				case 1: // 添加新的闹钟
					loop = loopText.getText().toString();
					title = titleText.getText().toString();
					music = musicText.getText().toString();
					lock = lockText.getText().toString();
					rember = remberText.getText().toString();
					// Treats a blank title or the literal text "null" as no title and falls back
					// to the default title.
					if ("null".equalsIgnoreCase(title) ||
							"".equalsIgnoreCase(title) || title == null) {
						title = "起床闹钟";
					}
					// When the label says drawing but no gesture came back from AddGesture, saving
					// is refused and the screen stays open.
					if (lock.equals("画画解锁") && !(isAddGesture)) {
						Toast.makeText(AddAlarm.this, "您当前选择的是画画闹钟，请您继续画画", Toast.LENGTH_SHORT)
								.show();
						return;
					} else {
						AlarmInfo alarm = new AlarmInfo(time, loop, title,
								music, lock, rember, musicPath, "1");
						alarm.setHour(hour);
						alarm.setMinute(minute);
						alarm.setGestureName(gestureName);
						// 检查闹钟是否具有手势密码，
						checkGesture(alarm);
						bundle.putSerializable("alarm", alarm);
						intent.putExtras(bundle);
						// resultCode为1，返回的是新添加闹钟的信息
						setResult(addResultCode, intent);
						break;
					}
				case 2:// 编辑闹钟信息
					loop = loopText.getText().toString();
					title = titleText.getText().toString();
					music = musicText.getText().toString();
					lock = lockText.getText().toString();
					rember = remberText.getText().toString();
					if ("null".equalsIgnoreCase(title) ||
							"".equalsIgnoreCase(title) || title == null) {
						title = "起床闹钟";
					}
					// Switching an alarm to drawing needs a saved gesture, as for a new alarm; one
					// that already draws keeps its file.
					if (lock.equals("画画解锁") && !(isAddGesture) && !lock.equals(editAlarm.getLockType())) {
						Toast.makeText(AddAlarm.this, "您当前选择的是画画闹钟，请您继续画画", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// The edited fields are copied onto the same editAlarm object that is then
					// sent back.
					editAlarm.setLoop(loop);
					editAlarm.setTitle(title);
					editAlarm.setMusic(music);
					editAlarm.setLockType(lock);
					editAlarm.setRemberText(rember);
					// 如果添加了新的手势，保存手势名
					// The old file goes only now that the edit is saved, unless the new gesture
					// was written over it under the same name.
					if (isAddGesture) {
						if (!gestureName.equals(editAlarm.getGestureName())) {
							deleteGesture(editAlarm.getGestureName());
						}
						editAlarm.setGestureName(gestureName);
					}
					// 如果修改了时间，则修改了下次开始时间
					if (timePickChange) {
						// Only applied when the picker moved, because hour and minute were never
						// loaded from editAlarm.
						editAlarm.setHour(hour);
						editAlarm.setMinute(minute);
						editAlarm.setTime(time);
					}
					// 检查闹钟锁屏类型并做响应处理
					checkGesture(editAlarm);
					// 记录智能闹钟要修改项在列表中所在的位置
					intent.putExtra("id", requestIntent.getIntExtra("ListId", -1));
					// Sent back under "editAlarm", a different key from the "alarm" key used for a
					// new alarm.
					bundle.putSerializable("editAlarm", editAlarm);
					intent.putExtras(bundle);
					// resultCode为1，返回的是编辑后闹钟的信息
					setResult(addResultCode, intent);
				}
				// Reached after either case succeeds; the refusal paths return earlier and keep
				// the screen open.
				finish();
			}
		});
	}

	// 初始化界面数据，当添加闹钟的时候进入该部分
	public void initView() {
		// Defaults are the weekday loop, normal unlock, a fixed song name and the current clock
		// time.
		Calendar ca = Calendar.getInstance();
		fillLoopText(2);
		fillLockText(2);
		musicText.setText("天空之城");
		hour = ca.get(Calendar.HOUR_OF_DAY);
		minute = ca.get(Calendar.MINUTE);
		changeHourMinute(hour, minute);
		Log.d("CHANGE_TIME", changeHourMinute(hour, minute));
	}

	// 对时间进行格式化
	public String changeHourMinute(int hour, int minute) {
		// Pads each part to two digits and also stores the string in the time field, for example 7
		// and 5 give "07:05" and 12 and 30 give "12:30".
		String hourStr = "" + hour;
		String minuStr = "" + minute;
		if (hour < 10) {
			hourStr = "0" + hour;
		}
		if (minute < 10) {
			minuStr = "0" + minute;
		}
		return time = hourStr + ":" + minuStr;
	}

	// 对5个setting进行OnTouch监听
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Row touches are matched by view id, and the music row opens CheckMusic, whose answer
		// arrives in onActivityResult under request code 1.
		switch (v.getId()) {
		case R.id.linearLayout1:
			showLoopDialog();
			break;
		case R.id.linearLayout2:
			showTitleDialog();
			break;
		case R.id.linearLayout3:
			Intent intent = new Intent(AddAlarm.this, CheckMusic.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.linearLayout4:
			showLockDialog();
			break;
		case R.id.linearLayout5:
			showRemberDialog();
			break;
		default:
			break;
		}
		// Returning false leaves the touch unconsumed, so the rows keep their normal touch
		// handling.
		return false;
	}

	// 显示闹钟标题的对话框
	private void showTitleDialog() {
		b = new AlertDialog.Builder(AddAlarm.this);
		final EditText text = new EditText(AddAlarm.this);
		b.setTitle("请输入闹钟标题").setIcon(android.R.drawable.ic_dialog_info)
				.setView(text)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						fillTitleText(text.getText().toString());
					}
				}).setNegativeButton("取消", null).show();
	}

	// 显示响铃周期的对话框
	private void showLoopDialog() {
		b = new AlertDialog.Builder(AddAlarm.this);
		b.setTitle("响铃周期");
		b.setItems(
				new String[] { "每天响铃", "只响一次", "周一至周五响铃" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						fillLoopText(which);
					}
				});
		b.create().show();
	}

	// 显示解铃类型的对话框
	private void showLockDialog() {
		b = new AlertDialog.Builder(AddAlarm.this);
		b.setTitle("解铃类型");
		b.setItems(new String[] { "画画解锁", "摇摇解锁", "正常解锁" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Choosing drawing (index 0) also starts AddGesture, and in edit mode it
						// passes the alarm's current gesture name along with request 2.
						if (which == 0) {
							Intent intent = new Intent(AddAlarm.this,
									AddGesture.class);
							// In edit mode the old gesture name is passed along; its file is deleted
							// only when the edited alarm is saved.
							if (request == 2) {
								// 给Intent传递gesturName的内容
								intent.putExtra("gestureName",
										editAlarm.getGestureName());
								intent.putExtra("request", 2);
							} else {
								intent.putExtra("request", 1);
							}
							// Request code 2 routes the returned gesture name to the second case
							// of onActivityResult.
							startActivityForResult(intent, 2);
						}
						// The label changes right away even if the gesture screen is later
						// cancelled, which is why saving checks isAddGesture.
						fillLockText(which);
					}
				});
		b.create().show();
	}

	// 显示备注信息的对话框
	private void showRemberDialog() {
		b = new AlertDialog.Builder(AddAlarm.this);
		final EditText text = new EditText(AddAlarm.this);
		b.setTitle("请输入备注信息").setIcon(android.R.drawable.ic_dialog_info)
				.setView(text)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						remberText.setText(text.getText().toString());
					}
				}).setNegativeButton("取消", null).show();
	}

	/*
	 * 以下部分负责将用户选择的结果填入TextView中
	 */
	public void fillLoopText(int which) {
		switch (which) {
		case 0:
			loopText.setText("每天响铃");
			break;
		case 1:
			loopText.setText("只响一次");
			break;
		case 2:
			loopText.setText("周一至周五响铃");
			break;
		}
	}

	public void fillTitleText(String msg) {
		titleText.setText(msg);
	}

	public void fillLockText(int which) {
		switch (which) {
		case 0:
			lockText.setText("画画解锁");
			break;

		case 1:
			lockText.setText("摇摇解锁");
			break;
		case 2:
			lockText.setText("正常解锁");
			break;
		}
	}

	/*
	 * 以下函数用于在添加和修改闹钟的时候对手势文件进行处理：
	 * 解铃类型不是画画解锁时，删除该闹钟的手势文件。
	 */
	public void checkGesture(AlarmInfo alarm) {
		// Shaking (1) and normal (2) both delete the gesture file, while drawing (0) and any
		// unknown label (-1) keep it.
		switch (changeLockIntoInt(alarm.getLockType())) {
		case 1:
			deleteGesture(alarm.getGestureName());
			break;
		case 2:
			deleteGesture(alarm.getGestureName());
			break;
		}
	}

	public void deleteGesture(String name) {
		// The gesture name is used directly as the file name under the same folder AddGesture
		// writes to.
		File f = new File("/sdcard/Alarm/Gesture/" + name);
		if (f.exists()) {
			f.delete();
		}
	}

	private String changeNullToBlank(String input) {
		if ("null".equalsIgnoreCase(input) ||
				"".equalsIgnoreCase(input) || input == null) {
			input = "";
		}
		return input;
	}

	public int changeLockIntoInt(String lockType) {
		// Maps the three lock labels to the same indexes as the lock dialog's items, and any other
		// text gives -1; a null label would throw.
		int i = -1;
		if (lockType.equals("画画解锁")) {
			i = 0;
		} else if (lockType.equals("摇摇解锁")) {
			i = 1;
		} else if (lockType.equals("正常解锁")) {
			i = 2;
		}
		return i;
	}

	/*
	 * 以下函数负责接收2个子界面返回的信息，musicName是音乐名称，而gestureName是手势文件名称
	 * 当用户选择画画闹钟的时候才会有gestureName被保存下来
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only result code 4 is acted on; AddGesture sets it after a gesture is saved, and any
		// other code leaves the rows and the gesture state as they were.
		switch (requestCode) {
		case 1:
			if (resultCode == 4) {
				String musicName = data.getStringExtra("musicName");
				musicText.setText(musicName);
			}
			break;
		case 2:
			if (resultCode == 4) {
				Log.d("AddAlarmreciveGestueName", data.getStringExtra("gestureName"));
				gestureName = data.getStringExtra("gestureName");
				isAddGesture = true;
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns RESULT_OK with the original intent, which differs from the result code 1
		// that save uses, so no alarm is delivered.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = getIntent();
			setResult(Activity.RESULT_OK, intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
