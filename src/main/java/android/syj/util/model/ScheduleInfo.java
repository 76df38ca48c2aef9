/*
 * Holds one class row: the subject, teacher and building as names, and classNo kept as a string.
 * The day screens read their lists by row position and hand getId() of the tapped entry to their
 * delete and update dialogs.
 */
package android.syj.util.model;

/**
 * One class of schedule_info: id is the row id, dayOfWeek runs from 1 (Monday) to 5 (Friday).
 */
public class ScheduleInfo {
	int id;
	int dayOfWeek;
	String classNo;
	String subjectName;
	String teacher;
	String building;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public String getClassNo() {
		return classNo;
	}

	public void setClassNo(String classNo) {
		this.classNo = classNo;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getBuilding() {
		return building;
	}

	public void setBuilding(String building) {
		this.building = building;
	}
}
