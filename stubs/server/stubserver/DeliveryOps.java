/*
 * Backend replacement (stubs/server): the driver's deliveries over OrderOps' "orders" table. A
 * driver (user row with rtecod, routes comma-separated) delivers the waiting orders of the stores
 * on his routes; signing stores what was delivered (act_* on each line), the sign date and the
 * driver, and the order leaves the waiting list for the delivered sums. Operations:
 * findnotdelivery, findnotdeliveryprod, findroutebydrv, finddeliorderbycustid,
 * saveAndSignOrderMsg, findhaddeliverysum, finddeliveryprodsum.
 */
package stubserver;

import stubserver.StubServer.Refusal;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryOps {

	static void register(StubServer s) {
		s.read("findnotdelivery", c -> OrderOps.deliOrders(c, Db.filter(waiting(c),
				o -> c.str("ordno").isEmpty() || c.str("ordno").equals(o.optString("ordno")))));
		s.read("findnotdeliveryprod", c -> prodSums(c.db, waiting(c), "n"));
		s.read("findroutebydrv", DeliveryOps::routes);
		s.read("finddeliorderbycustid", c -> orders(OrderOps.open(c.db, Arrays.asList(OrderOps.store(c.db, c.lng("custid"))))));
		s.write("saveAndSignOrderMsg", DeliveryOps::sign);
		s.read("findhaddeliverysum", c -> OrderOps.deliOrders(c, delivered(c)));
		s.read("finddeliveryprodsum", c -> prodSums(c.db, delivered(c), "d"));
	}

	/** The driver's routes, or those of them the client's filter (rtelst) keeps. */
	static List<String> routes(Call c, long drvid) {
		JSONObject drv = c.db.user(drvid == 0 ? c.uid() : drvid);
		List<String> mine = Arrays.asList(drv == null ? new String[0] : drv.optString("rtecod").split(","));
		List<String> keep = Arrays.asList(c.str("rtelst").split(","));
		return c.str("rtelst").isEmpty() ? mine : mine.stream().filter(keep::contains).collect(Collectors.toList());
	}

	/** Orders waiting for delivery at the stores on the driver's routes. */
	static List<JSONObject> waiting(Call c) {
		List<String> rtes = routes(c, c.lng("drvid"));
		return OrderOps.open(c.db, c.db.where("stores", st -> rtes.contains(st.optString("rtecod"))));
	}

	/** Orders the driver signed, on the day optdat when it is given. */
	static List<JSONObject> delivered(Call c) {
		long drvid = c.lng("drvid") == 0 ? c.uid() : c.lng("drvid");
		List<JSONObject> l = c.db.where("orders", o -> o.has("delisigndat") && o.optLong("drvid") == drvid);
		return c.str("optdat").isEmpty() ? l : Db.between(l, "delisigndat", c.str("optdat"), c.str("optdat"));
	}

	/** Per-product totals (prefix n: waiting, d: delivered) and the number of orders holding it. */
	static Object prodSums(Db db, List<JSONObject> orders, String p) throws JSONException {
		return Db.array(new java.util.ArrayList<JSONObject>(sums(db, new LinkedHashMap<Long, JSONObject>(), orders, p).values()));
	}

	/** Adds the orders' per-product totals under prefix p to the rows, a signed order with what was delivered. */
	static Map<Long, JSONObject> sums(Db db, Map<Long, JSONObject> rows, List<JSONObject> orders, String p) throws JSONException {
		for (JSONObject o : orders) {
			String pre = o.has("delisigndat") ? "act_" : "";
			JSONArray ls = o.getJSONArray("dtlst");
			for (int i = 0; i < ls.length(); i++) {
				JSONObject l = ls.getJSONObject(i);
				JSONObject r = rows.get(l.optLong("prodid"));
				if (r == null)
					rows.put(l.optLong("prodid"), r = Db.pick(OrderOps.product(db, l.optLong("prodid")), "prodid", "prodnam",
							"spec", "picurl", "ctgcod", "ctgnam"));
				r.put(p + "qty", r.optDouble(p + "qty", 0) + l.optDouble(pre + "qty", 0))
						.put(p + "bqty", r.optDouble(p + "bqty", 0) + l.optDouble(pre + "bqty", 0))
						.put(p + "amt", r.optDouble(p + "amt", 0) + OrderOps.amount(l, pre)).put(p + "cnt", r.optInt(p + "cnt") + 1);
			}
		}
		return rows;
	}

	/** Each route of the driver with the salesmen whose stores lie on it. */
	static Object routes(Call c) throws JSONException {
		JSONArray a = new JSONArray();
		for (String rte : routes(c, c.lng("drvid")))
			for (JSONObject yd : c.db.where("users", u -> !c.db.where("stores", st -> rte.equals(st.optString("rtecod"))
					&& st.optLong("ydid") == u.optLong("uid")).isEmpty()))
				a.put(new JSONObject().put("rtecod", rte).put("uid", yd.optLong("uid")).put("usrnam", yd.optString("usrnam")));
		return a;
	}

	static JSONArray orders(List<JSONObject> orders) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject o : orders)
			a.put(Db.pick(o, "ordno", "custid", "custnam", "ordsty", "srcno", "sta", "msg", "optdat", "credat")
					.put("qty", OrderOps.sum(o, "qty")).put("bqty", OrderOps.sum(o, "bqty")).put("gqty", OrderOps.sum(o, "gqty"))
					.put("bgqty", OrderOps.sum(o, "gbqty")).put("amt", OrderOps.sum(o, "amt")));
		return a;
	}

	/** Records what was delivered against each ordered line (lines not sent: nothing) and signs the order. */
	static Object sign(Call c) throws JSONException {
		JSONObject o = OrderOps.order(c);
		if (!"C".equals(o.optString("sta")))
			throw new Refusal("该订单已经签收了");
		JSONArray sent = OrderOps.lines(c), lines = o.getJSONArray("dtlst");
		for (int i = 0; i < lines.length(); i++)
			for (String k : new String[] {"qty", "bqty", "gqty", "gbqty", "pri"})
				lines.getJSONObject(i).put("act_" + k, "pri".equals(k) ? lines.getJSONObject(i).optDouble("pri", 0) : 0);
		for (int i = 0; i < sent.length(); i++) {
			JSONObject s = sent.getJSONObject(i), l = null;
			for (int j = 0; j < lines.length(); j++)
				if (lines.getJSONObject(j).optLong("prodid") == s.optLong("prodid"))
					l = lines.getJSONObject(j);
			if (l == null) {
				l = new JSONObject().put("prodid", s.optLong("prodid")).put("pkgcod", s.optString("pkgcod")).put("k", s.optDouble("k", 0))
						.put("pri", s.optDouble("pri", 0));
				lines.put(l);
			}
			for (String k : new String[] {"qty", "bqty", "gqty", "gbqty", "pri"})
				l.put("act_" + k, s.optDouble(k, 0));
			l.put("act_pkgcod", s.optString("pkgcod")).put("act_k", s.optDouble("k", 0));
		}
		o.put("sta", "D").put("delisigndat", Call.now()).put("drvid", c.uid()).put("msg", c.str("msg"));
		return Call.ack("签收成功");
	}
}
