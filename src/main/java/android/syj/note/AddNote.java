/*
 * Creates a new note or edits an existing one, chosen by the integer extra type: 1 adds, 2 edits
 * the entry at index which of Note.noteArrayList. On save, a non-blank title leads to three
 * updates kept in step: a row in the note_info table through AlarmMain.db, a title-and-time map in
 * Note.listItems with its adapter notified, and the NoteInfo in Note.noteArrayList. The two static
 * lists are read by the same index, so each change touches both at the same position.
 */
package android.syj.note;

import android.content.ContentValues;
import android.os.Bundle;
import android.syj.adede.R;
import android.syj.main.AlarmMain;
import android.syj.util.ToolbarActivity;
import android.syj.util.model.NoteInfo;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AddNote extends ToolbarActivity {

	private Button save,back;
	private EditText titleEdit,messageEdit;
	/**
	 * type comes from the launching intent; which is read only when type is 2 and is an index into
	 * both Note.noteArrayList and Note.listItems.
	 */
	int type,which;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.add_note);
		setToolbarView();
		titleEdit=(EditText)findViewById(R.id.editText1);
		messageEdit=(EditText)findViewById(R.id.editText2);
		save=(Button)findViewById(R.id.button1);
		back=(Button)findViewById(R.id.button2);
		type=getIntent().getIntExtra("type", -1);
		if(type==2){
			which=getIntent().getIntExtra("which", -1);
			titleEdit.setText(Note.noteArrayList.get(which).getTitle());
			messageEdit.setText(Note.noteArrayList.get(which).getMessage());
		}
		back.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				finish();
			}
		});
		save.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // 标题非空白
				if(!titleEdit.getText().toString().trim().equals("")){
					SimpleDateFormat formatter = new SimpleDateFormat 
							("yyyy-MM-dd HH:mm");
					// Save time to the minute; the same string goes to the database row and the
					// list row.
					String nowTime = formatter.format(new Date());
					if(type==1){
						int id;
						// The new id is one more than the id of the last list entry, or 0 for an
						// empty list; a last id of 7 gives 8.
						if(Note.noteArrayList.size() == 0)
						{
							id = 0;
						}
						else
						{
							id = Note.noteArrayList.get(Note.noteArrayList.size() - 1).getId()
									+1;
						}
						NoteInfo info=new NoteInfo();
						info.setTitle(titleEdit.getText().toString());
						info.setMessage(messageEdit.getText().toString());
						info.setId(id);
						info.setTime(nowTime);
						insertDb(info);
						updateAddListview(info);
						Note.noteArrayList.add(info);	
						finish();
				}
				else if(type==2){
					NoteInfo info1=new NoteInfo();
					info1.setTitle(titleEdit.getText().toString());
					info1.setMessage(messageEdit.getText().toString());
					info1.setTime(nowTime);
					// The edited note keeps the id of the entry it replaces, and that id also
					// selects the database row to update.
					info1.setId(Note.noteArrayList.get(which).getId());
					updateDb(info1,Note.noteArrayList.get(which).getId());
					updateUpdateListview(info1,which);
					Note.noteArrayList.set(which, info1);	
					finish();
				}
				} else {
					Toast.makeText(AddNote.this, "标题不能为空", Toast.LENGTH_SHORT).show();
				}
			}});
	}
    /**
     * 添加备忘数据
     * @param info
     */
			private void insertDb(NoteInfo info) {
				ContentValues values = new ContentValues();
				values.put("id", info.getId());
				values.put("title", info.getTitle());
				values.put("message", info.getMessage());
				values.put("time", info.getTime());
				AlarmMain.db.insert("note_info", null, values);
			}
	/**
	 * 更新备忘数据
	 * 
	 * @param info
	 * @param id
	 */
		private void updateDb(NoteInfo info,int id) {
				ContentValues values = new ContentValues();
				values.put("title", info.getTitle());
				values.put("message", info.getMessage());
				values.put("time", info.getTime());
				// Only title, message and time are rewritten; the id column is the match key,
				// passed as a string argument.
				AlarmMain.db.update("note_info", values, "id=?", new String[]{""+id});
			}
			/**
			 * 将记事列表添加相应数据
			 * 
			 * @param info
			 */
			private void updateAddListview(NoteInfo info) {
				Map<String, Object> listItem = new HashMap<String, Object>();
				listItem.put("title", info.getTitle());
				listItem.put("time", info.getTime());
				Note.listItems.add(listItem);
				Note.simAdapter.notifyDataSetChanged();
			}
		/**
		 * 更新记事列表中相应数据
		 * 
		 * @param info
		 * @param which
		 */
		private void updateUpdateListview(NoteInfo info,int which) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("title", info.getTitle());
			listItem.put("time", info.getTime());
			// Replaces the row at the same index as the note in Note.noteArrayList so the
			// displayed list stays aligned with it.
			Note.listItems.set(which, listItem);
			Note.simAdapter.notifyDataSetChanged();
		}


			
			
}
