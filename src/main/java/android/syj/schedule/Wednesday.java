/*
 * Lists the Wednesday courses and lets the user add, delete and edit them through dialogs
 * inherited from ScheduleBaseActivity. Creation loads the rows with dayOfWeek 3 into wedArrayList
 * and builds the adapter, and every dialog keeps that list and the adapter rows aligned by
 * position.
 */
package android.syj.schedule;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.syj.adede.R;
import android.syj.util.ScheduleBaseActivity;
import android.syj.util.model.ScheduleInfo;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;

public class Wednesday extends ScheduleBaseActivity {
	Button btn_add;
	ListView list;
	AlertDialog.Builder builder;
	private ArrayList<ScheduleInfo> wedArrayList;
	private SimpleAdapter simAdapter;
	Cursor cursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lay_mon);
		list = (ListView) findViewById(R.id.listView1);
		btn_add = (Button) findViewById(R.id.button1);
		wedArrayList = new ArrayList<ScheduleInfo>();
		// TODO 通过星期几将不同课程填充到数组中
		searchTodayClass(wedArrayList, 3);
		// simpleAda builds a new adapter over a fresh listItems and does not read the one passed
		// in, so its result must be stored here.
		simAdapter = simpleAda(simAdapter, wedArrayList);
		list.setAdapter(simAdapter);

		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The day value 3 matches the one passed to searchTodayClass, so new courses are
				// saved under the day this screen loads.
				showAddScheduleDialog(3, wedArrayList);
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the row position in both the list and the adapter, while getId() gives
				// the database key.
				showDeleteDialog(Wednesday.this, arg2, wedArrayList.get(arg2)
						.getId(), simAdapter, wedArrayList);
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				showUpdateScheduleDialog(Wednesday.this, 3, arg2, wedArrayList.get(arg2)
						.getId(), simAdapter, wedArrayList);
				// Returning true consumes the long press, so the tap listener's delete dialog does
				// not open as well.
				return true;
			}
		});
	}

}
