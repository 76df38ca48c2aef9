/*
 * Shows a reminder. It reads the RemindInfo passed under the "remind" extra, loops its sound from
 * the app assets, and fills the same layout the alarm screen uses with the reminder's title and
 * note. A dialog's OK button stops the sound without closing the screen, while a key press stops
 * it and finishes the activity.
 */
package android.syj.util.locktype;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.syj.adede.R;
import android.syj.util.ToolbarActivity;
import android.syj.util.model.RemindInfo;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import java.io.IOException;

public class RemindActivity extends ToolbarActivity {
	private  AssetManager am;
	private  MediaPlayer alarmMusic;
    public void  onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.normal);
    	TextView title = (TextView)findViewById(R.id.textView1);
    	TextView rember = (TextView)findViewById(R.id.textView2);
     	am = getAssets(); 	
    	alarmMusic = new MediaPlayer();	
    	//运用序列化接收传过来的值
     	RemindInfo remind = (RemindInfo)getIntent().getExtras().getSerializable("remind");
 	   
     	musicPlay(translateMusicName(remind.getMusic()));   	
    	
    	title.setText("闹钟标题:"+remind.getTitle());
    	rember.setText("备注:"+remind.getRember());
    	
    	  new AlertDialog.Builder(RemindActivity.this)
	             .setTitle("闹钟")
	             .setMessage("闹钟响了")
	             .setPositiveButton("确定", new DialogInterface.OnClickListener() {
				  public void onClick(
						    DialogInterface dialog, int which){	    
					  //停止音乐
					      alarmMusic.stop();
					  }
	             })	      
	             .show(); 	
    	
    	
    }
    
    /**
     * Resets the player, takes the clip from the asset's offset and length, prepares it
     * synchronously, then starts it looping. An IOException is printed and leaves the screen
     * silent.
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
	 * Any key stops the sound and closes the screen, consuming the event.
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
