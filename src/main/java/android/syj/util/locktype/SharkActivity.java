/*
 * Rings an alarm that is stopped by shaking the phone. onCreate starts the sound for the AlarmInfo
 * passed under "alarm". onResume registers this activity for accelerometer readings at game rate
 * and onStop unregisters it, so readings arrive only while the screen is visible. A reading that
 * passes fixed X and Y thresholds stops the sound and finishes the activity; a key press does the
 * same.
 */
package android.syj.util.locktype;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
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

public class SharkActivity extends ToolbarActivity implements SensorEventListener {	
	SensorManager sensorManager;
	TextView Text1;
	private  AssetManager am;
	private  MediaPlayer alarmMusic;
	
	public void onCreate(Bundle savedInstanceState){
          super.onCreate(savedInstanceState);
         requestWindowFeature(Window.FEATURE_NO_TITLE);
          setContentView(R.layout.shak);
         am = getAssets(); 
  		alarmMusic = new MediaPlayer();
  		Text1=(TextView) findViewById(R.id.text1);
  		
          //获取手机上的传感器管理器
  		sensorManager=(SensorManager) getSystemService(Context.SENSOR_SERVICE);
  		 
  		Bundle bundle = getIntent().getExtras();
		AlarmInfo alarm =(AlarmInfo)bundle.getSerializable("alarm");
		// Logs the alarm's lock type, title, time and number for tracing only.
		Log.d("NOAMAL-MSG",
					"lockType:" +alarm.getLockType()+
							"title:" +alarm.getTitle()+
									   "time:"+alarm.getTime()+
									        "alarnNo:"+alarm.getAlarmNo()
		);
		
		// 播放闹钟音乐
  		musicPlay(translateMusicName(alarm.getMusic()));
  	      
     }

         @Override
        protected void onResume() {
                  super.onResume();
   	
                
                  //注册传感器对象
                  sensorManager.registerListener(this,
                                  sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                                  SensorManager.SENSOR_DELAY_GAME);}
     

	         @Override
	        protected void onStop() {
	                  // 程序退出时停用传感器
	                  sensorManager.unregisterListener(this);
	                  super.onStop();
	        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        /**
         * Accelerometer values are in m/s² and include gravity. A shake counts only when one
         * reading has X at least 20 and Y at least 5. For example, X 21.3 with Y 6.0 stops the
         * alarm, but X 25 with Y 4.9 does not.
         */
        public void onSensorChanged(SensorEvent event) {
                  float[] values = event.values;
                  StringBuilder sb = new StringBuilder();
                  sb.append("X方向上的加速度：");
                  sb.append(values[SensorManager.DATA_X]);
                  sb.append("\n");
                  sb.append("Y方向上的加速度：");
                  sb.append(values[SensorManager.DATA_Y]);
                  sb.append("\n");
                  sb.append("Z方向上的加速度：");
                  sb.append(values[SensorManager.DATA_Z]);
                  if (values[SensorManager.DATA_X]>=20 && values[SensorManager.DATA_Y]>=5)
                  {
                      Log.d("传感器","成功");
                      // finish() does not free the player; that happens in onDestroy. Readings
                      // that arrive before the activity stops can call stop() again.
                      alarmMusic.stop();
                      finish();
                  }
        }
        
        /**
         * Plays the asset with the same steps as the other alarm screens. The sound loops until a
         * shake or a key stops it.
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
    	 * Any key stops the sound and closes the screen, even without a shake.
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
