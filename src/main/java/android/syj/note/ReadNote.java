/*
 * Shows one note read-only, reusing the note editing layout: the index extra which picks the entry
 * in Note.noteArrayList, both text fields are made non-focusable, and the save button is
 * relabelled as an edit action. Pressing it opens AddNote with type 2 and the same index, then
 * closes this screen, so leaving the editor does not return here.
 */
package android.syj.note;

import android.content.Intent;
import android.os.Bundle;
import android.syj.adede.R;
import android.syj.util.ToolbarActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

/**
 * 查看记事
 * 
 */
public class ReadNote extends ToolbarActivity {
    private Button save, back;
    private EditText titleEdit, messageEdit;
    int type, which;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_note);
        setToolbarView();
        titleEdit = (EditText) findViewById(R.id.editText1);
        messageEdit = (EditText) findViewById(R.id.editText2);
        save = (Button) findViewById(R.id.button1);
        back = (Button) findViewById(R.id.button2);
            // This final local shadows the which field and is the value the edit listener forwards
            // to AddNote.
            final int which = getIntent().getIntExtra("which", -1);
            titleEdit.setText(Note.noteArrayList.get(which).getTitle());
            messageEdit.setText(Note.noteArrayList.get(which).getMessage());
            Log.d("note", "title:" + Note.noteArrayList.get(which).getTitle() + "message:"+Note.noteArrayList.get(which).getMessage());
            // Non-focusable fields display the text without letting it be edited on this screen.
            titleEdit.setFocusable(false);
            messageEdit.setFocusable(false);
            save.setText("编辑记事");
            save.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(ReadNote.this,
                            AddNote.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("which", which);
                    startActivity(intent);
                    finish();
                }
            });
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

}
