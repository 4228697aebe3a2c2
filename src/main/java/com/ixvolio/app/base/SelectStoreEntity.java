/*
 * Plain holder for one selectable item: a title and a checked flag, which start as null and false.
 */
package com.ixvolio.app.base;

public class SelectStoreEntity
{
	private String title;
	private boolean isChecked;

	public String getTitle()
	{
		return title;
	}

	public boolean isChecked()
	{
		return isChecked;
	}

	public void setChecked(boolean checked)
	{
		isChecked = checked;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}

}
