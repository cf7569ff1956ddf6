/*
 * Exhibition record made only of String fields, including the flags isend and isactive and the
 * start and end values, none of which are parsed here. firstLetter is reused as the group label
 * for list sections rather than holding an initial letter. Setters exist for the first six fields;
 * pos, cityname, provincename, isactive and img can only be read.
 */
package com.norrilor.modules.exhibition;

/**
 * Description : 车展
 */
public class Exhibition {
	private String id;
	private String description;
	private String firstLetter;//分组名，本地车展，推荐车展
	/**
	 * Kept as text, so its true/false spelling is not fixed by this class.
	 */
	private String isend;
	private String start;
	private String end;
	private String pos;
	private String cityname;
	private String provincename;
	private String isactive;
	private String img;

	/**
	 * Prints every field, with unset ones shown as the word null.
	 */
	@Override
	public String toString() {
		return "Exhibition{" +
				"id='" + id + '\'' +
				", description='" + description + '\'' +
				", firstLetter='" + firstLetter + '\'' +
				", isend='" + isend + '\'' +
				", start='" + start + '\'' +
				", end='" + end + '\'' +
				", pos='" + pos + '\'' +
				", cityname='" + cityname + '\'' +
				", provincename='" + provincename + '\'' +
				", isactive='" + isactive + '\'' +
				", img='" + img + '\'' +
				'}';
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public String getIsend() {
		return isend;
	}

	public void setIsend(String isend) {
		this.isend = isend;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getPos() {
		return pos;
	}

	public String getCityname() {
		return cityname;
	}

	public String getProvincename() {
		return provincename;
	}

	public String getIsactive() {
		return isactive;
	}

	public String getImg() {
		return img;
	}
}
