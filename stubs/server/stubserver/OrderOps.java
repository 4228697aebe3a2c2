/*
 * Backend replacement (stubs/server): store orders. One table "orders" holds every order (the
 * salesman's orders, the KA exchange orders), its lines and its delivery state: sta "C" while it
 * waits for delivery, "D" once the driver has signed it (delisigndat, drvid and the act_* line
 * quantities). Operations: getDefProdByCustId, findsalepmt, findProdByCustId, saveOrderMsg,
 * findOrdSumByUid, findOrdSumByKa, findOrdSumByProd, findnotdeliveryByyd, finddeliveryorder,
 * findorddt, findTHOrdByCustid, findSgwkmsgByYd. DeliveryOps adds the driver's operations.
 */
package stubserver;

import stubserver.StubServer.Refusal;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderOps {

	static final String MOBILE = "手机订单";

	static void register(StubServer s) {
		s.write("getDefProdByCustId", OrderOps::defProds);
		s.read("findsalepmt", c -> Db.array(Db.filter(c.db.rows("promotions"), p -> p.optString("cpycod")
				.equals(c.user.optString("cpycod")) && p.optString("startdat").compareTo(Call.today() + "~") <= 0
				&& p.optString("enddat").compareTo(Call.today()) >= 0)));
		s.read("findProdByCustId", OrderOps::prods);
		s.write("saveOrderMsg", OrderOps::save);
		s.read("findOrdSumByUid", c -> storeSums(c, false));
		s.read("findOrdSumByKa", c -> storeSums(c, true));
		s.read("findOrdSumByProd", OrderOps::prodSums);
		s.read("findnotdeliveryByyd", c -> deliOrders(c, open(c.db, stores(c.db, c.lng("ydid")))));
		s.read("finddeliveryorder", OrderOps::deliveryLines);
		s.read("findorddt", OrderOps::detail);
		s.read("findTHOrdByCustid", c -> Db.array(Db.filter(exchanges(c.db, c.lng("custid")),
				o -> c.str("ordno").isEmpty() || c.str("ordno").equals(o.optString("ordno")))));
		s.read("findSgwkmsgByYd", OrderOps::shifts);
		DeliveryOps.register(s);
	}

	static JSONObject store(Db db, long custid) {
		JSONObject st = db.first("stores", "custid", custid);
		if (st == null)
			throw new Refusal("客户不存在");
		return st;
	}

	/** The stores a salesman (or KA salesman) looks after. */
	static List<JSONObject> stores(Db db, long uid) {
		return db.where("stores", st -> st.optLong("ydid") == uid);
	}

	static List<JSONObject> ordersOf(Db db, List<JSONObject> stores, boolean mobile) {
		List<Long> ids = new ArrayList<Long>();
		for (JSONObject st : stores)
			ids.add(st.optLong("custid"));
		return db.where("orders", o -> ids.contains(o.optLong("custid")) && mobile == MOBILE.equals(o.optString("ordsty")));
	}

	/** The salesman's orders of these stores that wait for delivery, oldest first. */
	static List<JSONObject> open(Db db, List<JSONObject> stores) {
		return Db.filter(ordersOf(db, stores, true), o -> "C".equals(o.optString("sta")));
	}

	/** The store's exchange orders: those in "orders" and the returns Changeprod saved (AtStoreOps' "returnorders"). */
	static List<JSONObject> exchanges(Db db, long custid) throws JSONException {
		List<JSONObject> l = Db.filter(Db.byStore(db.rows("orders"), custid), o -> !MOBILE.equals(o.optString("ordsty")));
		for (JSONObject r : Db.byStore(db.rows("returnorders"), custid)) {
			JSONObject o = Db.pick(r, "ordno", "custid", "ordsty", "srcno", "msg", "optdat").put("sta", "C")
					.put("credat", r.optString("optdat")).put("dtlst", new JSONArray()).put("pics", new JSONArray());
			for (int i = 0; i < r.getJSONArray("dtlst").length(); i++) {
				JSONObject d = new JSONObject(r.getJSONArray("dtlst").getJSONObject(i).toString());
				o.getJSONArray("dtlst").put(d.put("prodid", d.has("prodId") ? d.opt("prodId") : d.opt("prodid")));
			}
			for (int i = 0; i < r.optJSONArray("pics").length(); i++)
				o.getJSONArray("pics").put(new JSONObject().put("picid", i + 1).put("picurl", r.getJSONArray("pics").get(i)));
			l.add(o);
		}
		return l;
	}

	static JSONObject product(Db db, long prodid) {
		return db.first("products", "prodid", prodid);
	}

	/** The amount of one line as StoreOrder sums it: (qty + bqty/k) * pri of the prefix's values (act_: the driver's), loose units left out when k is 0. */
	static double amount(JSONObject l, String pre) {
		double k = l.optDouble(pre + "k", 0);
		return (l.optDouble(pre + "qty", 0) + (k == 0 ? 0 : l.optDouble(pre + "bqty", 0) / k)) * l.optDouble(pre + "pri", 0);
	}

	/** The order's total of a line key (or its amount, "amt"): what was delivered once it is signed. */
	static double sum(JSONObject o, String key) {
		double t = 0;
		String pre = o.has("delisigndat") && !"ivtqty".equals(key) ? "act_" : "";
		JSONArray lines = o.optJSONArray("dtlst");
		for (int i = 0; i < lines.length(); i++)
			t += "amt".equals(key) ? amount(lines.optJSONObject(i), pre) : lines.optJSONObject(i).optDouble(pre + key, 0);
		return t;
	}

	/** A product with an order line's fields over it, as DefProd, Prod and OrderDt read it. */
	static JSONObject line(Db db, JSONObject l, long prodid) throws JSONException {
		JSONObject r = new JSONObject(product(db, prodid).toString());
		for (java.util.Iterator<String> it = l == null ? null : l.keys(); it != null && it.hasNext();) {
			String k = it.next();
			r.put(k, l.get(k));
		}
		if (r.has("act_pkgcod")) { // a signed line shows in the unit the driver signed it in, what was ordered and its price too
			double k = r.optDouble("k", 0), ak = r.optDouble("act_k", 0);
			for (String g : new String[] {"", "g"}) {
				double all = r.optDouble(g + "qty", 0) * k + r.optDouble(g + "bqty", 0), big = ak == 0 ? 0 : Math.floor(all / ak);
				r.put(g + "qty", big).put(g + "bqty", all - big * ak);
			}
			if (k != 0 && k != ak)
				r.put("pri", r.optDouble("pri", 0) * ak / k);
			r.put("pkgcod", r.optString("act_pkgcod")).put("k", ak);
		}
		String pkg = r.optString("pkgcod");
		for (int i = 1; i <= 3; i++)
			if (!pkg.isEmpty() && pkg.equals(r.optString("pkgcod" + i)))
				r.put("pkgtxt", r.optString("pkgtxt" + i)).put("pkgnam", r.optString("pkgtxt" + i));
		if (l != null)
			r.put("amt", amount(l, ""));
		return r;
	}

	/** The store's default products grouped by category, with its open order's lines and number. */
	static Object defProds(Call c) throws JSONException {
		JSONObject st = store(c.db, c.lng("custid"));
		List<JSONObject> open = open(c.db, java.util.Collections.singletonList(st));
		JSONObject ord = open.isEmpty() ? null : open.get(open.size() - 1);
		Map<Long, JSONObject> lines = new LinkedHashMap<Long, JSONObject>();
		JSONArray def = st.optJSONArray("defprods");
		for (int i = 0; def != null && i < def.length(); i++)
			lines.put(def.optLong(i), null);
		JSONArray ol = ord == null ? new JSONArray() : ord.getJSONArray("dtlst");
		for (int i = 0; i < ol.length(); i++)
			lines.put(ol.getJSONObject(i).optLong("prodid"), ol.getJSONObject(i));
		JSONObject out = new JSONObject();
		for (Map.Entry<Long, JSONObject> e : lines.entrySet()) {
			JSONObject p = line(c.db, e.getValue(), e.getKey());
			if (e.getValue() == null)
				p.put("pkgcod", p.optString("pkgcod3")).put("pkgtxt", p.optString("pkgtxt3")).put("pri", p.optDouble("pri3"));
			JSONObject last = lastLine(c.db, st.optLong("custid"), e.getKey(), ord);
			if (last != null)
				p.put("soonivtqty", last.optDouble("ivtqty", 0)).put("soonivtdat", last.optString("ivtdat"))
						.put("soonqty", last.optDouble("qty", 0));
			out.append(p.optString("ctgnam"), p);
		}
		if (ord != null)
			out.put("_ordno", new JSONArray().put(Db.pick(ord, "ordno", "msg")));
		return out;
	}

	/** The product's line in the store's latest order before this one. */
	static JSONObject lastLine(Db db, long custid, long prodid, JSONObject except) {
		JSONObject found = null;
		for (JSONObject o : Db.byStore(db.rows("orders"), custid)) {
			JSONArray ls = o.optJSONArray("dtlst");
			for (int i = 0; o != except && ls != null && i < ls.length(); i++)
				if (ls.optJSONObject(i).optLong("prodid") == prodid)
					found = ls.optJSONObject(i);
		}
		return found;
	}

	static Object prods(Call c) throws JSONException {
		JSONObject st = store(c.db, c.lng("custid"));
		String kw = c.str("keyword").trim();
		JSONArray a = new JSONArray();
		for (JSONObject p : c.db.where("products", p -> p.optString("cpycod").equals(st.optString("cpycod"))))
			if (kw.isEmpty() || (p.optString("prodnam") + p.optString("prodcod") + p.optString("brand")).contains(kw))
				a.put(p);
		return a;
	}

	/** The lines as the client sends them ("prodId"), kept with the product's id under "prodid". */
	static JSONArray lines(Call c) throws JSONException {
		JSONArray in = c.arr("dtlst"), out = new JSONArray();
		for (int i = 0; i < in.length(); i++) {
			JSONObject l = new JSONObject(in.getJSONObject(i).toString());
			l.put("prodid", l.has("prodId") ? l.remove("prodId") : l.opt("prodid"));
			if (product(c.db, l.optLong("prodid")) == null)
				throw new Refusal("商品不存在");
			out.put(l);
		}
		return out;
	}

	static Object save(Call c) throws JSONException {
		JSONObject st = store(c.db, c.lng("custid"));
		JSONArray lines = lines(c);
		if (lines.length() == 0)
			throw new Refusal("订单没有商品");
		JSONObject o = c.str("ordno").isEmpty() ? null : c.db.first("orders", "ordno", c.str("ordno"));
		if (o != null && !"C".equals(o.optString("sta")))
			throw new Refusal("订单已配送，不能修改");
		if (o == null) {
			o = c.db.insert("orders", null, new JSONObject().put("ordno", c.str("ordno").isEmpty() ? newOrdno(c.db) : c.str("ordno"))
					.put("credat", Call.now()).put("ydid", c.uid()).put("optusr", c.uid()).put("sta", "C"));
		}
		o.put("custid", st.optLong("custid")).put("custnam", st.optString("custnam")).put("cpycod", st.optString("cpycod"))
				.put("ordsty", c.str("ordsty").isEmpty() ? MOBILE : c.str("ordsty")).put("srcno", c.str("srcno"))
				.put("msg", c.str("msg")).put("optdat", Call.now()).put("dtlst", lines);
		return Call.ack("订单" + o.optString("ordno") + "保存成功");
	}

	static String newOrdno(Db db) {
		String day = Call.today().replace("-", "");
		return "DD" + day + String.format("%04d", db.where("orders", o -> o.optString("ordno").startsWith("DD" + day)).size() + 1);
	}

	/** Per-store sums of the orders of the day and of the month; the KA form adds exchanges and stock. */
	static Object storeSums(Call c, boolean ka) throws JSONException {
		String day = Call.today(), month = day.substring(0, 7);
		JSONArray a = new JSONArray();
		for (JSONObject st : stores(c.db, c.lng("uid"))) {
			JSONObject r = Db.pick(st, "custid", "custnam", "address", "picurl").put("dgsale", 0).put("mgsale", 0);
			List<JSONObject> mine = ordersOf(c.db, java.util.Collections.singletonList(st), true);
			for (JSONObject o : Db.between(mine, "credat", month + "-01", "")) {
				String pre = o.optString("credat").startsWith(day) ? "d" : null;
				for (String p : pre == null ? new String[] {"m"} : new String[] {"d", "m"}) {
					r.put(p + "qty", r.optDouble(p + "qty", 0) + sum(o, "qty")).put(p + "bqty", r.optDouble(p + "bqty", 0) + sum(o, "bqty"))
							.put(p + "amt", r.optDouble(p + "amt", 0) + sum(o, "amt"));
					if (ka)
						r.put("d".equals(p) ? "ivtqty" : "soon_ivtqty", r.optDouble("d".equals(p) ? "ivtqty" : "soon_ivtqty", 0) + sum(o, "ivtqty"));
				}
				r.put("credat", o.optString("credat"));
			}
			if (ka)
				r.put("thordqty", exchanges(c.db, st.optLong("custid")).size());
			a.put(r);
		}
		return a;
	}

	/** Per-product sums of the day and of the month over the orders of the user's stores; a signed order counts what was delivered, as sum does. */
	static Object prodSums(Call c) throws JSONException {
		String day = Call.today(), month = day.substring(0, 7);
		List<JSONObject> orders = Db.between(ordersOf(c.db, stores(c.db, c.lng("uid")), true), "credat", month + "-01", "");
		Map<Long, JSONObject> rows = DeliveryOps.sums(c.db, new LinkedHashMap<Long, JSONObject>(), orders, "m");
		DeliveryOps.sums(c.db, rows, Db.filter(orders, o -> o.optString("credat").startsWith(day)), "d");
		return Db.array(new ArrayList<JSONObject>(rows.values()));
	}

	/** Orders as DeliOrder reads them: the store, its salesman and the order's totals. */
	static JSONArray deliOrders(Call c, List<JSONObject> orders) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject o : orders) {
			JSONObject st = store(c.db, o.optLong("custid"));
			JSONObject yd = c.db.user(st.optLong("ydid"));
			JSONObject chn = c.db.first("orgmsg", "orgcod", st.optString("chncod"));
			JSONObject pay = c.db.where("pubdict", d -> "customers.payway".equals(d.optString("tblnam"))
					&& d.optString("fldkey").equals(st.optString("payway"))).stream().findFirst().orElse(new JSONObject());
			a.put(Db.pick(st, "custid", "custnam", "deliaddr", "address", "lat", "lng", "payway", "linkman")
					.put("custpic", st.optString("picurl")).put("custphone", st.optString("telphone"))
					.put("chnam", chn == null ? "" : chn.optString("orgnam")).put("paywaytxt", pay.optString("fldtxt"))
					.put("uid", yd.optLong("uid")).put("usrnam", yd.optString("usrnam")).put("usrmobile", yd.optString("mobile"))
					.put("ordno", o.optString("ordno")).put("orddat", o.optString("credat")).put("ordsty", o.optString("ordsty"))
					.put("qty", sum(o, "qty")).put("bqty", sum(o, "bqty")).put("gqty", sum(o, "gqty"))
					.put("gbqty", sum(o, "gbqty")).put("amt", sum(o, "amt")).put("delisigndat", o.optString("delisigndat"))
					.put("picurl", st.optString("picurl")));
		}
		return a;
	}

	static JSONObject order(Call c) throws JSONException {
		JSONObject o = c.db.first("orders", "ordno", c.str("ordno"));
		JSONObject r = o == null ? c.db.first("returnorders", "ordno", c.str("ordno")) : null;
		if (r != null)
			o = Db.filter(exchanges(c.db, r.optLong("custid")), x -> x.optString("ordno").equals(c.str("ordno"))).get(0);
		if (o == null)
			throw new Refusal("订单不存在");
		return o;
	}

	/** The order's lines to sign for; a signed order shows what was delivered. */
	static Object deliveryLines(Call c) throws JSONException {
		JSONObject o = c.db.first("orders", "ordno", c.str("ordno"));
		JSONArray a = new JSONArray();
		if (o == null || (c.lng("custid") != 0 && o.optLong("custid") != c.lng("custid")))
			return a;
		JSONArray ls = o.getJSONArray("dtlst");
		for (int i = 0; i < ls.length(); i++) {
			JSONObject l = line(c.db, ls.getJSONObject(i), ls.getJSONObject(i).optLong("prodid"));
			if (o.has("delisigndat"))
				for (String k : new String[] {"qty", "bqty", "gqty", "gbqty", "pri"})
					l.put(k, l.opt("act_" + k));
			a.put(l.put("msg", o.optString("msg")).put("delisigndat", o.optString("delisigndat")));
		}
		return a;
	}

	/** One order with its lines (under ordmt and orddt) and pictures, as Order.parse reads it. */
	static Object detail(Call c) throws JSONException {
		JSONObject o = order(c);
		JSONArray ls = new JSONArray(), src = o.getJSONArray("dtlst");
		for (int i = 0; i < src.length(); i++)
			ls.put(line(c.db, src.getJSONObject(i), src.getJSONObject(i).optLong("prodid")));
		JSONObject r = Db.pick(o, "ordno", "custid", "custnam", "ordsty", "srcno", "sta", "msg", "optdat", "credat")
				.put("qty", sum(o, "qty")).put("bqty", sum(o, "bqty")).put("gqty", sum(o, "gqty"))
				.put("bgqty", sum(o, "gbqty")).put("amt", sum(o, "amt")).put("ordmt", ls).put("orddt", ls)
				.put("picdt", o.optJSONArray("pics") == null ? new JSONArray() : o.optJSONArray("pics"));
		return new JSONArray().put(r);
	}

	/** Today's shifts of the promoters who work under the KA salesman (PromoterOps' table sgwkms). */
	static Object shifts(Call c) throws JSONException {
		JSONObject ka = c.db.userByAcct(c.str("acct"));
		JSONArray a = new JSONArray();
		for (JSONObject w : Db.between(c.db.rows("sgwkms"), "plnbdat", Call.today(), Call.today())) {
			JSONObject sg = c.db.user(w.optLong("uid"));
			if (ka == null || sg == null || sg.optLong("parent") != ka.optLong("uid"))
				continue;
			JSONObject st = c.db.first("stores", "custid", w.optLong("custid"));
			JSONObject r = new JSONObject(w.toString()).put("acct", sg.optString("acct")).put("usrnam", sg.optString("usrnam")).put("mobile", sg.optString("mobile"))
					.put("usrpic", sg.optString("faceimg"));
			if (st != null)
				r.put("custnam", st.optString("custnam")).put("address", st.optString("address")).put("picurl", st.optString("picurl"));
			a.put(r);
		}
		return a;
	}
}
