package com.ixvolio.app.widget.bean;

/**
 * One entry of TitlePopup: the text it shows.
 */
public class ActionItem {
	public String mTitle;

	public ActionItem(String title) {
		this.mTitle = title;
	}
}
