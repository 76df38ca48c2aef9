/*
 * Holds one reminder with its time and date both as strings and as separate hour, minute, year,
 * month and day numbers, plus title, rember, earlier and the chosen sound by name and path. There
 * are only plain getters and setters, so setting one form of the time or date leaves the other
 * unchanged.
 */
package android.syj.util.model;

import java.io.Serializable;

/**
 * One reminder of remind_info. Serializable, so it travels in intents as AlarmInfo does. month is
 * zero-based, as Calendar.MONTH is.
 */
public class RemindInfo implements Serializable {
	/**
	 * Every field is serialized; with no serialVersionUID declared, the default one is computed
	 * from the class shape, so adding, removing or retyping a field changes it.
	 */
	int remindNo;
	String time;
	String date;
	int hour;
	int minute;
	int year;
	int month;
	int day;
	int earlier;
	String music;
	String musicPath;
	String title;
	String rember;

	public int getRemindNo() {
		return remindNo;
	}

	public void setRemindNo(int remindNo) {
		this.remindNo = remindNo;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getEarlier() {
		return earlier;
	}

	public void setEarlier(int earlier) {
		this.earlier = earlier;
	}

	public String getMusic() {
		return music;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public String getMusicPath() {
		return musicPath;
	}

	public void setMusicPath(String musicPath) {
		this.musicPath = musicPath;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRember() {
		return rember;
	}

	public void setRember(String rember) {
		this.rember = rember;
	}
}
