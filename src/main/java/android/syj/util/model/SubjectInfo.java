/*
 * Holds a subject name and its teacher; AddSubject stores them in subject_info's name and teacher
 * columns and shows them as one list row.
 */
package android.syj.util.model;

/**
 * A subject of subject_info with its teacher.
 */
public class SubjectInfo {
	String subjectName;
	String subjectTeacher;

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getSubjectTeacher() {
		return subjectTeacher;
	}

	public void setSubjectTeacher(String subjectTeacher) {
		this.subjectTeacher = subjectTeacher;
	}
}
