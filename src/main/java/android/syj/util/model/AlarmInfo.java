/*
 * Holds one alarm's settings in a mutable bean: a time string beside separate hour and minute
 * ints, plus title, loop, lockType, remberText, music, musicPath, isRunning and gestureName.
 * Fields are set and read only through plain accessors that do no checks, so callers must keep
 * time, hour and minute in step themselves. Being Serializable, an instance can be written out
 * whole by Java serialization.
 */
package android.syj.util.model;

import java.io.Serializable;

public class AlarmInfo implements Serializable {
    int alarmNo;
    int hour;
	int minute;
	String time;
	String title;
	String loop;
	String lockType;
	String remberText;
	String music;
	String musicPath;
	String isRunning;
    String gestureName;

	public AlarmInfo() {
	}

	/**
	 * Arguments arrive in a different order from the fields (time, loop, title, music, lockType,
	 * remberText, musicPath, isRunning), and alarmNo, hour, minute and gestureName are left at 0
	 * or null.
	 */
	public AlarmInfo(String time, String loop, String title, String music, String lockType,
			String remberText, String musicPath, String isRunning) {
		this.title = title;
		this.time = time;
		this.loop = loop;
		this.lockType = lockType;
		this.music = music;
		this.remberText = remberText;
		this.musicPath = musicPath;
        this.isRunning = isRunning;
    }

	public String getTitle() {
		return title;
	}

	
	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getLoop() {
		return loop;
	}

	public void setLoop(String loop) {
		this.loop = loop;
	}

	public String getLockType() {
		return lockType;
	}

	public void setLockType(String lockType) {
		this.lockType = lockType;
	}

	public String getMusic() {
		return music;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public String getRemberText() {
		return remberText;
	}

	public void setRemberText(String remberText) {
		this.remberText = remberText;
	}

	public String getMusicPath() {
		return musicPath;
	}

	public void setMusicPath(String musicPath) {
		this.musicPath = musicPath;
	}
	public String getIsRunning() {
		return isRunning;
	}

	public void setIsRunning(String isRunning) {
		this.isRunning = isRunning;
	}

    public int getAlarmNo() { return alarmNo; }

    public void setAlarmNo(int alarmNo) { this.alarmNo = alarmNo; }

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

    public String getGestureName() {
        return gestureName;
    }

    public void setGestureName(String gestureName) {
        this.gestureName = gestureName;
    }
}
