/*
 * Backend replacement (stubs/server): the data the server holds, loaded from seed.json beside
 * this class; each top-level array is a table, and what writes send is added to the tables in
 * memory. Shared helpers for the handlers: users and their reporting line, filters by user,
 * store and date, and the distance between coordinates.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Db {
	public final JSONObject data;

	Db(JSONObject data) {
		this.data = data;
	}

	static Db fromSeed() throws IOException {
		try (InputStream in = Db.class.getResourceAsStream("seed.json")) {
			if (in == null)
				throw new IOException("stubserver/seed.json not on the classpath");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			return new Db(new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)));
		} catch (JSONException e) {
			throw new IOException("seed.json: " + e.getMessage(), e);
		}
	}

	/** The table of that name, created empty when the seed has none. */
	public JSONArray table(String name) {
		JSONArray a = data.optJSONArray(name);
		if (a == null) {
			a = new JSONArray();
			try {
				data.put(name, a);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return a;
	}

	public List<JSONObject> rows(String table) {
		JSONArray a = table(table);
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++)
			l.add(a.optJSONObject(i));
		return l;
	}

	public List<JSONObject> where(String table, Predicate<JSONObject> test) {
		return filter(rows(table), test);
	}

	/** First row whose key has this value (compared as text), or null. */
	public JSONObject first(String table, String key, Object value) {
		for (JSONObject r : rows(table))
			if (String.valueOf(value).equals(r.optString(key)))
				return r;
		return null;
	}

	/** Adds a row, giving it the next id under idKey when it has none; returns the row. */
	public JSONObject insert(String table, String idKey, JSONObject row) throws JSONException {
		if (idKey != null && row.optLong(idKey) == 0) {
			long max = 0;
			for (JSONObject r : rows(table))
				max = Math.max(max, r.optLong(idKey));
			row.put(idKey, max + 1);
		}
		table(table).put(row);
		return row;
	}

	public JSONObject user(long uid) {
		return first("users", "uid", uid);
	}

	public JSONObject userByAcct(String acct) {
		return first("users", "acct", acct);
	}

	/** The users who report directly to uid. */
	public List<JSONObject> reports(long uid) {
		return where("users", u -> u.optLong("parent") == uid);
	}

	/** Every user below uid in the reporting line. */
	public List<JSONObject> team(long uid) {
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject u : reports(uid)) {
			all.add(u);
			all.addAll(team(u.optLong("uid")));
		}
		return all;
	}

	public static List<JSONObject> filter(List<JSONObject> rows, Predicate<JSONObject> test) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : rows)
			if (test.test(r))
				l.add(r);
		return l;
	}

	/** Rows whose key holds this user id. */
	public static List<JSONObject> byUser(List<JSONObject> rows, String key, long uid) {
		return filter(rows, r -> r.optLong(key) == uid);
	}

	/** Rows of this store (custid). */
	public static List<JSONObject> byStore(List<JSONObject> rows, long custid) {
		return filter(rows, r -> r.optLong("custid") == custid);
	}

	/**
	 * Rows whose date under key lies between from and to (dates as "yyyy-MM-dd[ HH:mm:ss]"; an
	 * empty bound is open; to counts its whole day).
	 */
	public static List<JSONObject> between(List<JSONObject> rows, String key, String from, String to) {
		return filter(rows, r -> {
			String d = r.optString(key);
			return !d.isEmpty() && (from == null || from.isEmpty() || d.compareTo(from) >= 0)
					&& (to == null || to.isEmpty() || d.compareTo(to + "~") <= 0);
		});
	}

	/** Distance in metres between two coordinates (great circle). */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}

	/**
	 * Copies of the rows (with lat/lng) within metres of the point (all when metres <= 0), each
	 * with its whole-metre distance under "dist", nearest first.
	 */
	public static List<JSONObject> near(List<JSONObject> rows, double lat, double lng, double metres) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : rows) {
			double d = distance(lat, lng, r.optDouble("lat"), r.optDouble("lng"));
			if (metres <= 0 || d <= metres)
				l.add(new JSONObject(r.toString()).put("dist", Math.round(d)));
		}
		Collections.sort(l, Comparator.comparingLong(o -> o.optLong("dist")));
		return l;
	}

	/** A new object with only these keys of o (those it has). */
	public static JSONObject pick(JSONObject o, String... keys) throws JSONException {
		JSONObject r = new JSONObject();
		for (String k : keys)
			if (o.has(k))
				r.put(k, o.get(k));
		return r;
	}

	public static JSONArray array(List<JSONObject> rows) {
		JSONArray a = new JSONArray();
		for (JSONObject r : rows)
			a.put(r);
		return a;
	}
}
