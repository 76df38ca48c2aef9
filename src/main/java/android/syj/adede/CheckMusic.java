/*
 * Lets the user pick one of six fixed alarm sounds and returns the chosen name to the calling
 * activity. Tapping a row records the name at that position. The button then puts it in the
 * "musicName" extra and finishes with result code 4. If no row was tapped, the extra carries null.
 */
package android.syj.adede;

import android.content.Intent;
import android.os.Bundle;
import android.syj.util.ToolbarActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckMusic extends ToolbarActivity {
	ListView list;
	String music;
	List<Map<String, Object>>listItems;
	/**
	 * The caller tells this result apart by the code 4.
	 */
	int resultCode = 4;
	String []musicName = new String[]{"滴答","定时炸弹","高贵","公鸡打鸣","魔兽","天空之城"};
	SimpleAdapter simAdapter;
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alarm_check_music);
        
		list = (ListView) findViewById(R.id.listView1);
		Button btn = (Button) findViewById(R.id.btn_1);
		
        simpleAda();
        
		//为ListView绑定SimpleAdapter
        list.setAdapter(simAdapter);
        
        list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				// Rows are built in musicName order, so the position indexes the array directly.
				music = musicName[position];
			}
        });
		
		btn.setOnClickListener(new View.OnClickListener(){
			 @Override
			 public void onClick(View v) {
					// The starting intent is reused as the result intent, so any extras it came
					// with are returned as well.
					Intent intent = getIntent();
					intent.putExtra("musicName", music);
					setResult(resultCode, intent);
					finish();        
			 }
		});
    }
	
	/**
	 * Builds one map per sound name, keyed "musicName", which the adapter binds to
	 * R.id.music_name.
	 */
	public void simpleAda(){
		listItems = new ArrayList<Map<String, Object>>();
		for(int i=0;i<musicName.length;i++)
		{
			Map<String, Object> listItem = new HashMap<String, Object>();		
			listItem.put("musicName",musicName[i]);
			listItems.add(listItem);
			Log.d("simleAda","成功");
		}
		
		simAdapter = new SimpleAdapter(this,listItems,R.layout.alarm_check_music_item,
				   new String[] { "musicName" },   
				   new int[] { R.id.music_name }); 
	}
}
