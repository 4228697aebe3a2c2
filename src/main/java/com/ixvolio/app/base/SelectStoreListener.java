/*
 * Callback that reports the position of a clicked group to whoever implements it.
 */
package com.ixvolio.app.base;

public interface SelectStoreListener
{
	void onGroupClicked(int position);
}
