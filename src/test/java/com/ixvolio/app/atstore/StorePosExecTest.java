package com.ixvolio.app.atstore;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.ixvolio.app.AppContext;
import com.ixvolio.app.Flow;
import com.ixvolio.app.R;
import com.ixvolio.app.api.ApiClient;
import com.ixvolio.app.result.PosExecResult;
import com.ixvolio.app.ui.StorePosExec;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Display execution photos: the store's latest execution, one more photo, saved onto it. */
@RunWith(RobolectricTestRunner.class)
public class StorePosExecTest {

    @Test
    public void salesmanAddsADisplayPhotoToTheLatestExecution() throws Exception {
        Flow.login("yd01", "yd123");
        // as the store detail does: findposexec, then the screen with its result
        PosExecResult latest = ApiClient.findposexec((AppContext) RuntimeEnvironment.getApplication(), 102);
        int had = latest.getPiclst().size();
        final StorePosExec ui = Flow.start(StorePosExec.class, new Intent().putExtra("data", latest));
        GridView grid = (GridView) ui.findViewById(R.id.gridview);
        assertEquals(had + 1, grid.getAdapter().getCount()); // the execution's pictures and the add tile
        AtStore.photo(ui, grid.getAdapter().getView(had, null, grid).findViewById(R.id.posimg));
        Flow.type(ui, R.id.msgedt, "新增冷柜陈列");
        Flow.click(ui, R.id.btn_commontitle_right);
        Flow.until(() -> ui.isFinishing());
        JSONArray pics = StubServer.start().db.first("custchcks", "ckid", latest.execid).getJSONArray("picdt");
        assertEquals(had + 1, pics.length());
        assertEquals("新增冷柜陈列", StubServer.start().db.first("custchcks", "ckid", latest.execid).getString("msg"));
    }
}
