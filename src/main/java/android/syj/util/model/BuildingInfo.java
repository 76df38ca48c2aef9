/*
 * Holds one building name string with a getter and setter; it stays null until set.
 */
package android.syj.util.model;

public class BuildingInfo {
	String building_name;

	public String getBuilding_name() {
		return building_name;
	}

	public void setBuilding_name(String building_name) {
		this.building_name = building_name;
	}
	
}
