/*
 * Shows an alarm that has just gone off. It reads the AlarmInfo passed under the "alarm" extra,
 * loops its sound from the app assets, fills the title and note fields and opens a dialog whose OK
 * button stops the sound. When the alarm's loop text is the weekday setting, it also works out the
 * next Monday-to-Friday ring time and schedules this same activity again through AlarmManager, so
 * each weekday ring sets up the next one.
 */
package android.syj.util.locktype;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.syj.adede.R;
import android.syj.util.ToolbarActivity;
import android.syj.util.model.AlarmInfo;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import java.io.IOException;
import java.util.Calendar;

public class NormalActivity extends ToolbarActivity {

	private AssetManager am;
	private MediaPlayer alarmMusic;
	// 多次重复闹钟类
	AlarmManager alarmManager;

	// 闹钟计时器
	private Calendar calendar;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.normal);
		TextView title = (TextView) findViewById(R.id.textView1);
		TextView rember = (TextView) findViewById(R.id.textView2);
		am = getAssets();
		alarmManager = (AlarmManager) NormalActivity.this
				.getSystemService(Context.ALARM_SERVICE);
		alarmMusic = new MediaPlayer();

		// The extras must be present and hold an AlarmInfo under "alarm". The intent scheduled
		// below puts the alarm back under the same key.
		AlarmInfo alarm = (AlarmInfo) getIntent().getExtras().getSerializable(
				"alarm");

		musicPlay(translateMusicName(alarm.getMusic()));

		title.setText("闹钟标题:" + alarm.getTitle());
		rember.setText("备注:" + alarm.getRemberText());

		// 重复闹钟 if 判断是否多次重复闹钟 哪些天重复闹钟
		if (alarm.getLoop().equals("周一至周五响铃")) {
			calendar = Calendar.getInstance();
			// Only the hour and minute are replaced, so seconds and milliseconds stay those of the
			// current moment.
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.set(Calendar.HOUR_OF_DAY, alarm.getHour());
			calendar.set(Calendar.MINUTE, alarm.getMinute());

			long smallTime = 0;
			long nowTime = System.currentTimeMillis();

			// 周一至周五重复闹钟 times==1,2,3,4,5 数组 代表星期
			long times[] = parseDateWeeks("1,2,3,4,5");

			// 查询最小的时间
			if (times != null) {
				for (long l : times) {
					// Entries 1..5 become DAY_OF_WEEK 2..6, which are Calendar.MONDAY to
					// Calendar.FRIDAY in the calendar's current week. For example, if it is now
					// Wednesday 10:00 and the alarm is 08:00, Monday to Wednesday are already past
					// and move a week ahead, while Thursday 08:00 is still to come, so smallTime
					// ends as Thursday.
					calendar.set(Calendar.DAY_OF_WEEK, (int) (l + 1));
					long calTime = calendar.getTimeInMillis();
					if (calTime <= nowTime)
						// 如果触发的时间比现在时间小，时间增加一个星期
						calTime += (24 * 3600 * 7 * 1000);

					if (0 == smallTime)
						// 如果最小时间为0 证明第一次触发， 把第一次赋予最小值
						smallTime = calTime;
					else

						// 选择当前实际触发最小值和最小值最小的一个值
						smallTime = Math.min(calTime, smallTime);
				}
			}
			Intent intent = new Intent(NormalActivity.this,
					NormalActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("alarm", alarm);
			intent.putExtras(bundle);
			intent.putExtra("musicName", alarm.getMusic());
			// The alarm number is the request code and FLAG_UPDATE_CURRENT is set, so each ring of
			// the same alarm reuses one PendingIntent with fresh extras, and set() replaces the
			// earlier schedule instead of adding a second one.
			PendingIntent pi = PendingIntent.getActivity(NormalActivity.this,
					alarm.getAlarmNo(), intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			Log.d("alarm", alarm.getTime());
			// 设置触发
			alarmManager.set(AlarmManager.RTC_WAKEUP, smallTime, pi);

		}
		new AlertDialog.Builder(NormalActivity.this).setTitle("闹钟").setMessage(
				"闹钟响了").setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 停止音乐
						alarmMusic.stop();
					}
				}).show();
	}

	/**
	 * Splits a comma list into numbers. A null input returns null, and a non-numeric entry prints
	 * the exception and returns the array with that slot and all later slots left at 0.
	 */
	public static long[] parseDateWeeks(String weeks) {
		long[] dates = null;
		try {
			String[] strDates = weeks.split(",");
			dates = new long[strDates.length];
			int index = 0;
			for (String strDate : strDates)
				dates[index++] = Long.valueOf(strDate);
		} catch (Exception ex) {

			ex.printStackTrace();
		}
		return dates;
	}

	/**
	 * Order matters: reset clears any earlier source, the offset and length pick the clip out of
	 * the asset file, and prepare blocks until start can run. On an IOException the trace is
	 * printed and the screen stays silent.
	 */
	private void musicPlay(String name) {
		try {
			AssetFileDescriptor AFD = am.openFd(name);
			alarmMusic.reset();
			alarmMusic.setDataSource(AFD.getFileDescriptor(), AFD
					.getStartOffset(), AFD.getLength());
			AFD.close();
			alarmMusic.prepare();
			alarmMusic.setLooping(true);// 循环播放
			alarmMusic.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any key stops the sound and closes the screen, and the event counts as handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// 停止音乐
			alarmMusic.stop();
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * The player is released when the screen goes, however it is closed or recreated.
	 */
	@Override
	protected void onDestroy() {
		alarmMusic.release();
		super.onDestroy();
	}
}
