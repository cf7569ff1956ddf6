/*
 * Holds one named group of exhibitions. Only getters, setters and a toString that prints both
 * fields.
 */
package com.norrilor.modules.exhibition;

import java.util.List;

public class ExhibitionData {
	private String groupname;
	private List<Exhibition> exhibitionlist;
	@Override
	public String toString() {
		return "ExhibitionData{" +
				"groupname='" + groupname + '\'' +
				", exhibitionlist=" + exhibitionlist +
				'}';
	}

	public String getGroupName() {
		return groupname;
	}

	public void setGroupName(String groupName) {
		this.groupname = groupName;
	}

	public List<Exhibition> getExhibitionList() {
		return exhibitionlist;
	}

	public void setExhibitionList(List<Exhibition> exhibitionList) {
		this.exhibitionlist = exhibitionList;
	}


}
