/*
 * Backend replacement (stubs/server): one request as a handler sees it: the parameters (JSON
 * body, or the string fields of a multipart post), the uploaded files (already stored and
 * served under /pic/) and the user of the session.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Call {
	public final StubServer server;
	public final Db db;
	/** query string parameters (method, nid, ...) */
	public final Map<String, String> query;
	/** request parameters */
	public final JSONObject p = new JSONObject();
	/** multipart part name -> absolute URL of the stored file */
	public final Map<String, String> files = new LinkedHashMap<String, String>();
	/** the session's user, null before login */
	public JSONObject user;
	String session, setSession;

	Call(StubServer server, Map<String, String> query) {
		this.server = server;
		this.db = server.db;
		this.query = query;
	}

	public long uid() {
		return user.optLong("uid");
	}

	public String str(String k) {
		return p.isNull(k) ? "" : p.optString(k, "");
	}

	public long lng(String k) {
		String s = str(k).trim();
		return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
	}

	public double dbl(String k) {
		String s = str(k).trim();
		return s.isEmpty() ? 0 : Double.parseDouble(s);
	}

	/** A list sent as a JSON array or, in a multipart field, as JSON text; empty when absent. */
	public JSONArray arr(String k) throws JSONException {
		Object o = p.opt(k);
		if (o instanceof JSONArray)
			return (JSONArray) o;
		String s = str(k).trim();
		return s.startsWith("[") ? new JSONArray(s) : new JSONArray();
	}

	/** What a write sends, ready to store: the parameters less the envelope keys, with who and when. */
	public JSONObject record() throws JSONException {
		JSONObject r = new JSONObject();
		for (Iterator<String> it = p.keys(); it.hasNext();) {
			String k = it.next();
			if (!k.equals("funcId") && !k.equals("objId") && !k.equals("client_os") && !k.equals("uploadflg"))
				r.put(k, p.get(k));
		}
		if (user != null) {
			r.put("optusr", uid());
			r.put("optusrnam", user.optString("usrnam"));
		}
		r.put("optdat", now());
		return r;
	}

	/** The nested acknowledgement that write parsers read under the operation's key. */
	public static JSONObject ack(String msg) throws JSONException {
		return new JSONObject().put("resultcod", "1").put("resultmsg", msg);
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
