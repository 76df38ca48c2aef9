/*
 * Rings an alarm that is stopped by drawing a gesture. onCreate starts the alarm sound, loads a
 * gesture library from a file under /sdcard/Alarm/Gesture/ named by the alarm's gesture name, and
 * hooks a listener to the drawing overlay. Each drawn gesture is matched against that library. If
 * any prediction scores above 2.0, the matches are listed in a dialog and the sound stops;
 * otherwise a toast reports no match and the sound keeps looping.
 */
package android.syj.util.locktype;

import android.app.AlertDialog;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.GestureOverlayView.OnGesturePerformedListener;
import android.gesture.Prediction;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.syj.adede.R;
import android.syj.util.ToolbarActivity;
import android.syj.util.model.AlarmInfo;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

public class RecogniseGesture extends ToolbarActivity {
	private MediaPlayer alarmMusic;
	private AssetManager am;
	GestureLibrary gestureLibrary;
	GestureOverlayView gestureView;
	String gestureName;
	AlarmInfo alarm;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recogni_main);
		am = getAssets();
		alarmMusic = new MediaPlayer();
		// The extras must be present and hold an AlarmInfo under "alarm". Its music and gesture
		// name drive the rest of this method.
		alarm = (AlarmInfo) getIntent().getExtras().getSerializable("alarm");
		// 播放闹钟音乐
		musicPlay(translateMusicName(alarm.getMusic()));
		// 获取手势名称
		gestureName = alarm.getGestureName();
		Toast.makeText(RecogniseGesture.this, gestureName, Toast.LENGTH_LONG).show();
		// 读取手势文件
		gestureLibrary = GestureLibraries.fromFile("/sdcard/Alarm/Gesture/"
				+ gestureName);
		// A failed load only shows a toast; the screen stays open and the listener below is still
		// attached.
		if (gestureLibrary.load()) {

			Toast.makeText(RecogniseGesture.this, "手势文件装载成功！" + gestureName,
					Toast.LENGTH_LONG).show();

		} else {

			Toast.makeText(RecogniseGesture.this, "手势文件装载失败！" + gestureName,
					Toast.LENGTH_LONG).show();
		}
		// 获得手势绘制视图
		gestureView = (GestureOverlayView) findViewById(R.id.gesture);
		gestureView
				.addOnGesturePerformedListener(new OnGesturePerformedListener() {
					public void onGesturePerformed(GestureOverlayView overlay,
							Gesture gesture) {
						// 识别手势
						ArrayList<Prediction> predictions = gestureLibrary
								.recognize(gesture);

						// 所有能匹配手势的手势名称的集合
						ArrayList<String> result = new ArrayList<String>();
						for (Prediction prediction : predictions) {
							// The threshold is fixed at 2.0, so a score of exactly 2.0 does not
							// count. Each prediction that passes becomes a line naming the stored
							// gesture and its score.
							if (prediction.score > 2.0)// 已经匹配相似度
							{
								result.add("与手势【" + (prediction.name)+ "】相似度为" + prediction.score);
							}
						}

						if (result.size() > 0) {
							ArrayAdapter adapter = new ArrayAdapter(
									RecogniseGesture.this,
									android.R.layout.simple_dropdown_item_1line,
									result.toArray());
							// The dialog only lists the matches: with a null item listener and a
							// null OK listener it just closes. The activity stays open after the
							// sound stops.
							new AlertDialog.Builder(RecogniseGesture.this)
							.setAdapter(adapter, null).setPositiveButton(
										"确定", null).show();
							//停止音乐
							alarmMusic.stop();
						} else {
							Toast.makeText(RecogniseGesture.this, "无法找到能匹配的手势！",
									Toast.LENGTH_LONG).show();
						}

					}
				});

	}
	/**
	 * Plays the asset with the same steps as the other alarm screens, so the player loops until
	 * stop() is called.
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
//添加按键功能
    public boolean onKeyDown(int keyCode,KeyEvent event){
    	// A key stops the sound and closes the screen whether or not a gesture has matched.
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
