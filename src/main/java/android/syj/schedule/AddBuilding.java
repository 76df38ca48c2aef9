/*
 * Lists the building names held in AlarmMain.buildingArrayList and adds new ones. onCreate turns
 * each entry into a one-key map for the list. A save click inserts the typed name into
 * building_info, appends it to the shared list, has AlarmMain.createSpinnerAdapter rebuild and
 * adds one row here. Each click adds one building, even when the name is empty or already present.
 */
package android.syj.schedule;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.syj.adede.R;
import android.syj.main.AlarmMain;
import android.syj.util.model.BuildingInfo;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 教学地点：列出building_info中的地点，并添加新地点。AlarmMain.buildingArrayList holds the table's
 * rows, so each new building joins it and the timetable's pick list at once.
 */
public class AddBuilding extends Activity {
	EditText nameEdit;
	ArrayList<Map<String, Object>> listItems;
	SimpleAdapter simAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_building);
		nameEdit = (EditText) findViewById(R.id.edit1);
		Button save = (Button) findViewById(R.id.button1);
		ListView list = (ListView) findViewById(R.id.listView1);

		listItems = new ArrayList<Map<String, Object>>();
		for (BuildingInfo building : AlarmMain.buildingArrayList) {
			addListItem(building);
		}
		simAdapter = new SimpleAdapter(this, listItems, R.layout.add_building_listitem,
				new String[] { "building_name" }, new int[] { R.id.textView1 });
		list.setAdapter(simAdapter);

		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BuildingInfo building = new BuildingInfo();
				building.setBuilding_name(nameEdit.getText().toString());
				ContentValues values = new ContentValues();
				values.put("building_name", building.getBuilding_name());
				AlarmMain.db.insert("building_info", null, values);
				// 更新课程表的选择列表
				AlarmMain.buildingArrayList.add(building);
				// Runs after the add, so the rebuilt pick list can contain the new building.
				AlarmMain.createSpinnerAdapter();
				addListItem(building);
				// addListItem changed listItems without telling the adapter; this call makes the
				// list view show the new row.
				simAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * The "building_name" key must match the adapter's from-array, or the row's textView1 stays
	 * blank.
	 */
	private void addListItem(BuildingInfo building) {
		Map<String, Object> listItem = new HashMap<String, Object>();
		listItem.put("building_name", building.getBuilding_name());
		listItems.add(listItem);
	}
}
