package com.ixvolio.app.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.ixvolio.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The offline-map manager downloads a city on a tap and removes it on the next. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapTest {

	@Test
	public void tapDownloadsThenRemovesTheCity() {
		OfflineMapUI ui = Robolectric.buildActivity(OfflineMapUI.class).setup().get();
		ListView list = (ListView) ui.findViewById(R.id.om_list);
		assertTrue(list.getItemAtPosition(0).toString().contains("未下载"));
		shadowOf(list).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.getItemAtPosition(0).toString().contains("已下载"));
		shadowOf(list).performItemClick(0);
		assertTrue(list.getItemAtPosition(0).toString().contains("未下载"));
	}
}
