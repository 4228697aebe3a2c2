package com.ixvolio.app.bean;

/**
 * A contact in the pick list, with the letter of its section (A-Z or "#").
 */
public class SortModel {

	private String name;
	private String jobtitle;
	private String faceurl;
	public String acct;
	/**
	 * Section letter that PinyinComparator sorts by; it must not be null, since the comparator
	 * calls equals on it.
	 */
	private String sortLetters;
	/** Ticked in the list. */
	public boolean isSelected;
	/** Already chosen before, so it can't be changed here. */
	public boolean unableSelect;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getJobtitle() {
		return jobtitle;
	}

	public void setJobtitle(String jobtitle) {
		this.jobtitle = jobtitle;
	}

	public String getFaceurl() {
		return faceurl;
	}

	public void setFaceurl(String faceurl) {
		this.faceurl = faceurl;
	}

	public String getAcct() {
		return acct;
	}

	public void setAcct(String acct) {
		this.acct = acct;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
