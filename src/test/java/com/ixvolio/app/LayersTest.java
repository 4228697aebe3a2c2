/*
 * Checks the app's non-UI layers against a local HTTP server that records each request body and
 * always answers with the same success envelope. setUp saves a login for uid 7 and points
 * ApiConst.WRITE_URL at that server, so write requests made through ApiClient land in `bodies` in
 * the order they arrive. The tests then read `bodies` by index and query DBHelper directly. They
 * cover four areas: how Result classifies replies, how store-search parameters are flattened, how
 * dictionary rows are stored and cleared, and how offline saves are queued instead of sent.
 * tearDown stops the server after each test.
 */
package com.ixvolio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvolio.app.api.ApiClient;
import com.ixvolio.app.bean.DefProd;
import com.ixvolio.app.bean.User;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.db.entities.PubDict;
import com.ixvolio.app.db.entities.SyncData;
import com.ixvolio.app.result.Result;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the non-UI layers: reply envelope, request building, local tables and the write queue. */
@RunWith(RobolectricTestRunner.class)
public class LayersTest {

    /**
     * Created per test on port 0, so the system picks a free port each time.
     */
    private HttpServer server;
    /**
     * Tests index into this list, so a request sent earlier than expected would shift every later
     * index.
     */
    private final List<String> bodies = new ArrayList<String>();
    private AppContext app;

    @Before
    public void setUp() throws Exception {
        app = (AppContext) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setUid(7);
        user.setUsrnam("tester");
        // Saves a login for this user before any ApiClient call is made.
        app.saveLoginInfo(user, null, new JSONObject(), true);
        // Binding to port 0 picks an ephemeral port. A backlog of 0 leaves the queue length to the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Copies the whole request body until read reports no more bytes.
                for (int n; (n = in.read(buf)) > 0;) bos.write(buf, 0, n);
                bodies.add(bos.toString("UTF-8"));
                // The same success envelope is returned for every request, whatever it asked for.
                byte[] reply = "{\"resultcod\":\"1\",\"resultmsg\":\"ok\"}".getBytes("UTF-8");
                ex.sendResponseHeaders(200, reply.length);
                ex.getResponseBody().write(reply);
                ex.close();
            }
        });
        server.start();
        // WRITE_URL is a static field, so it must be reassigned in each test to match that test's
        // port.
        ApiConst.WRITE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/function.do";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void replyEnvelopeIsClassified() throws Exception {
        // Four replies are checked: resultcod "1" is a success; "0" is a failure that keeps its
        // message; an HTML page maps to ERR_SSTIMEOUT; a blank body maps to ERR_FORMAT.
        assertTrue(Result.parse("{\"resultcod\":\"1\",\"resultmsg\":\"ok\"}").isSuccessful());
        Result failed = Result.parse("{\"resultcod\":\"0\",\"resultmsg\":\"wrong\"}");
        assertFalse(failed.isSuccessful());
        assertEquals("wrong", failed.getMsg());
        assertEquals(Result.ERR_SSTIMEOUT, Result.parse("<html><body>login</body></html>").getResultCod());
        assertEquals(Result.ERR_FORMAT, Result.parse("  ").getResultCod());
    }

    @Test
    public void storeSearchFlattensCyclesAndWeekdays() throws Exception {
        // The cycle array {"1", "", "3"} should go out as "(1,3)", with the empty entry dropped.
        // The weekdays {"2", "5"} should go out as ",2,5", each prefixed by a comma. A distance of
        // 0 should leave the key out.
        ApiClient.getCustByLoc(app, "C1", "121.47", "31.23", "", "0", 0,
                new String[] {"1", "", "3"}, new String[] {"2", "5"}, 9, "");
        JSONObject sent = new JSONObject(bodies.get(0));
        assertEquals("(1,3)", sent.getString("cycles"));
        assertEquals(",2,5", sent.getString("calldaywks"));
        assertFalse(sent.has("distance"));

        // When every cycle entry is empty, no cycles key is sent at all. A non-zero distance such
        // as 500 is sent as an int.
        ApiClient.getCustByLoc(app, "C1", "121.47", "31.23", "", "0", 500,
                new String[] {"", ""}, null, 9, "");
        sent = new JSONObject(bodies.get(1));
        assertFalse(sent.has("cycles"));
        assertEquals(500, sent.getInt("distance"));
    }

    @Test
    public void dictionariesAreStoredReadInOrderAndCleared() {
        DBHelper db = DBHelper.getInstance(app);
        // Clears the tables first, so rows left by other tests cannot change the read results.
        db.clearDB();
        List<PubDict> dicts = new ArrayList<PubDict>();
        // Rows are saved with ord 2 before ord 1. getDictLst is expected to return them by ord, so
        // 现金 (ord 1) comes before 月结 (ord 2).
        dicts.add(dict("customers.payway", "2", "月结", 2));
        dicts.add(dict("customers.payway", "1", "现金", 1));
        dicts.add(dict("customers.impdeg", "A", "重要", 1));
        assertTrue(db.saveAllDict(dicts));

        List<PubDict> payways = db.getDictLst("customers.payway");
        assertEquals(Arrays.asList("现金", "月结"), Arrays.asList(payways.get(0).fldtxt, payways.get(1).fldtxt));
        assertEquals("重要", db.getDict("customers.impdeg", "A").fldtxt);
        // After clearDB, the list read is empty and the keyed read returns null.
        db.clearDB();
        assertTrue(db.getDictLst("customers.payway").isEmpty());
        assertNull(db.getDict("customers.impdeg", "A"));
    }

    @Test
    public void offlineSavesQueueOneRowPerStoreActionAndDay() throws Exception {
        // The asserts show that a second argument of false puts store 101 offline, and true puts
        // it back online.
        app.setOffline(101, false);
        assertTrue(app.isOffLineMode(101));
        // An offline save still reports success, even though nothing is sent.
        assertTrue(ApiClient.saveOrderMsg(app, "NO-1", 101, "", "", new ArrayList<DefProd>(), "门店A").isSuccessful());
        // A second order for the same store replaces the first queued row: only NO-2 remains for
        // store 101.
        ApiClient.saveOrderMsg(app, "NO-2", 101, "", "", new ArrayList<DefProd>(), "门店A");
        app.setOffline(102, false);
        ApiClient.saveOrderMsg(app, "NO-3", 102, "", "", new ArrayList<DefProd>(), "门店B");

        DBHelper db = DBHelper.getInstance(app);
        List<SyncData> queued = db.findNeedSyncData(101, "订单");
        assertEquals(1, queued.size());
        assertEquals("NO-2", new JSONObject(queued.get(0).jsonparam).getString("ordno"));
        // Two rows remain in the queue, one for store 101 and one for store 102, and no request
        // body was recorded.
        assertEquals(2, db.findNeedSyncData().size());
        assertTrue(bodies.isEmpty());

        // Once store 101 is back online, the next save goes straight to the server and is the
        // first body recorded.
        app.setOffline(101, true);
        assertFalse(app.isOffLineMode(101));
        ApiClient.saveOrderMsg(app, "NO-4", 101, "", "", new ArrayList<DefProd>(), "门店A");
        assertEquals("NO-4", new JSONObject(bodies.get(0)).getString("ordno"));
    }

    /**
     * Builds a dictionary row from its table name, key, text and sort order.
     */
    private static PubDict dict(String tbl, String key, String txt, int ord) {
        PubDict d = new PubDict();
        d.tblnam = tbl;
        d.fldkey = key;
        d.fldtxt = txt;
        d.ord = ord;
        return d;
    }
}
