package com.ixvolio.app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.bean.Notice;
import com.ixvolio.app.common.SharedPrefsStrListUtil;
import com.ixvolio.app.team.Team;
import com.ixvolio.app.ui.NoticeUI;
import com.ixvolio.app.ui.NoticeWebUI;
import com.ixvolio.app.ui.PublishNotice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Notices, work logs and forms, and approval flows. */
@RunWith(RobolectricTestRunner.class)
public class FormJobsTest {

    static int indexOfNotice(List<Notice> rows, String title) {
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).title.equals(title))
                return i;
        return -1;
    }

    static String alertText() {
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    static NoticeUI notices(String acct, String pwd) throws Exception {
        NoticeUI ui = (NoticeUI) Team.fromChat(Flow.login(acct, pwd), R.id.conversation_notice_btn);
        final List<Notice> rows = Team.field(ui, "nlst");
        Flow.until(() -> indexOfNotice(rows, "门店陈列标准") >= 0);
        return ui;
    }

    @Test
    public void salesmanReadsANotice() throws Exception {
        NoticeUI ui = notices("yd01", "yd123");
        List<Notice> rows = Team.field(ui, "nlst");
        int fresh = indexOfNotice(rows, "门店陈列标准");
        assertEquals(-1, indexOfNotice(rows, "春节期间配送安排"));
        assertEquals(View.GONE, ui.findViewById(R.id.framelayout).getVisibility());

        BaseAdapter adapter = Team.field(ui, "nadapter");
        adapter.getView(fresh, null, new FrameLayout(ui)).performClick();
        NoticeWebUI web = (NoticeWebUI) Flow.next(ui);
        String url = Shadows.shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("notice.do?nid=3"));
        try (InputStream in = new URL(url).openStream(); Scanner page = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            assertTrue(page.next().contains("端架须全品项陈列"));
        }
        assertTrue(SharedPrefsStrListUtil.getStrListValue(ui, "listnid").contains("3"));
    }

    @Test
    public void managerPublishesANoticeTheSalesmanThenReads() throws Exception {
        NoticeUI ui = notices("mgr01", "mgr123");
        Flow.click(ui, R.id.publish_img);
        PublishNotice publish = (PublishNotice) Flow.next(ui);
        Flow.click(publish, R.id.btn_commontitle_right);
        assertEquals("请输入公告标题！", alertText());

        String title = "周末促销" + System.nanoTime();
        Flow.type(publish, R.id.title_edt, title);
        Flow.type(publish, R.id.msg_edt, "周六周日门店堆头陈列");
        Flow.click(publish, R.id.btn_commontitle_right);
        assertEquals("请先拍照片!", alertText());
        File photo = File.createTempFile("notice", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        publish.addPictuer(photo.getPath());
        Flow.click(publish, R.id.btn_commontitle_right);
        Flow.until(() -> "发布公告成功!".equals(ShadowToast.getTextOfLatestToast()));

        final List<Notice> seen = Team.field(notices("yd01", "yd123"), "nlst");
        assertEquals(0, indexOfNotice(seen, title));
    }
}
