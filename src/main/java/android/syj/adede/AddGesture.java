package android.syj.adede;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Records one gesture into its own file and returns the file's name with result code 4.
 */
public class AddGesture extends Activity {
	EditText editText;
	GestureOverlayView gestureView;
	int request;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Becomes -1 when absent and is then treated like a new alarm.
		request = intent.getIntExtra("request", -1);
		Log.d("requestAddGesture", request+"");
		setContentView(R.layout.addgesture_main);
		editText = (EditText) this.findViewById(R.id.gesture_name);
		gestureView = (GestureOverlayView) this.findViewById(R.id.gesture);
		gestureView.setGestureColor(Color.RED);
		gestureView.setGestureStrokeWidth(4);
		gestureView.addOnGesturePerformedListener(new GestureOverlayView.OnGesturePerformedListener() {

			@Override
			public void onGesturePerformed(GestureOverlayView overlay, final Gesture gesture) {
				LayoutInflater inflater = getLayoutInflater();
				View dialog = inflater.inflate(R.layout.addgesture_save, null);
				ImageView imageView = (ImageView) dialog.findViewById(R.id.show);
				final EditText gestureName = (EditText) dialog.findViewById(R.id.gesture_name);
				// Builds a 128×128 preview with a 10-pixel inset, shown before the user confirms.
				Bitmap bitmap = gesture.toBitmap(128, 128, 10, Color.RED);
				imageView.setImageBitmap(bitmap);
				new AlertDialog.Builder(AddGesture.this).setView(dialog)
						.setPositiveButton("保存", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// An edited alarm's old file is left to AddAlarm, which deletes it
								// when the edit is saved. If the new name equals the old one, the
								// file is simply written again.
								GestureLibrary gestureLib = GestureLibraries.fromFile("/sdcard/Alarm/Gesture/"
										+ gestureName.getText().toString());
								// Each file holds a single entry under the key "gesture".
								gestureLib.addGesture("gesture", gesture);
								// An empty name or a failed write returns nothing, so AddAlarm
								// accepts no gesture that was not stored.
								if (gestureName.getText().length() == 0 || !gestureLib.save()) {
									Toast.makeText(AddGesture.this, "手势保存失败", Toast.LENGTH_SHORT).show();
									return;
								}
								Intent intent = getIntent();
								intent.putExtra("gestureName", gestureName.getText().toString());
								// AddAlarm only accepts a gesture when the result code is 4.
								AddGesture.this.setResult(4, intent);
								finish();
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = getIntent();
			// A cancelled result leaves isAddGesture in AddAlarm unchanged, so saving with a
			// drawing lock stays blocked.
			setResult(Activity.RESULT_CANCELED, intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
