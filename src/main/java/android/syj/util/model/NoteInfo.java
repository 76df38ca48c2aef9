/*
 * Holds one note's row id, title, message and time as Note.search reads them; time stays the
 * stored string, with no parsing.
 */
package android.syj.util.model;

/**
 * One note of note_info.
 */
public class NoteInfo {
	int id;
	String title;
	String message;
	String time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
