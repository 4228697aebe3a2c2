/*
 * Backend replacement (stubs/server): the promoter's operations. Shifts (table sgwkms: swid, uid,
 * custid, wkflg, plnbdat, plnedat, plnmsg, actbdat, actedat; a rest day is wkflg 99 with no store),
 * clock-in and out, the work calendar, the store picker, the sales report (table sgsalerpts, one
 * row per store, user, day and shift) and the store's form templates (table gnforms).
 */
package stubserver;

import stubserver.StubServer.Refusal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoterOps {

	static final int REST = 99;

	static void register(StubServer s) {
		s.read("findCurSgwkms", PromoterOps::curShifts);
		s.read("findSgwkmsByMon", PromoterOps::monthShifts);
		s.write("saveSGCheckin", c -> clock(c, "actbdat"));
		s.write("saveCGSignStepLeave", c -> clock(c, "actedat"));
		s.write("saveSGWKPlnMsg", PromoterOps::savePlan);
		s.write("saveSGRest", PromoterOps::saveRest);
		s.write("getSGCustByKeyword", PromoterOps::stores);
		s.write("getSGSaleRptProdByCustId", PromoterOps::reportProducts);
		s.write("saveSGSaleRpt", PromoterOps::saveReport);
		s.read("findGnformByCustid", c -> Db.array(c.db.where("gnforms",
				f -> f.optString("cpycod").equals(c.user.optString("cpycod")) && "Y".equals(f.optString("custflg")))));
	}

	/** The user the request names by acct, else the session's. */
	static JSONObject user(Call c, String key) {
		JSONObject u = c.db.userByAcct(c.str(key));
		return u == null ? c.user : u;
	}

	/** The user's shifts (rest days left out when noRest) with their store's name, place and code, by start. */
	static List<JSONObject> shifts(Call c, long uid, String prefix, boolean noRest) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : c.db.where("sgwkms", r -> r.optLong("uid") == uid && r.optString("plnbdat").startsWith(prefix)
				&& !(noRest && r.optInt("wkflg") == REST))) {
			JSONObject o = new JSONObject(r.toString());
			JSONObject st = c.db.first("stores", "custid", r.optLong("custid"));
			if (st != null)
				o.put("custnam", st.optString("custnam")).put("address", st.optString("address"))
						.put("othcod", st.optString("othcod")).put("lat", st.optDouble("lat")).put("lng", st.optDouble("lng"));
			l.add(o);
		}
		l.sort(Comparator.comparing((JSONObject o) -> o.optString("plnbdat")));
		return l;
	}

	/** Today's shifts; the key stays out when there is none (the client reads element 0). */
	static Object curShifts(Call c) throws JSONException {
		List<JSONObject> l = shifts(c, user(c, "acct").optLong("uid"), Call.today(), true);
		return l.isEmpty() ? null : Db.array(l);
	}

	/** The month's plans and rest days; ym is yyyyMM. */
	static Object monthShifts(Call c) throws JSONException {
		String ym = c.str("ym");
		if (!ym.matches("\\d{6}"))
			throw new Refusal("月份格式错误");
		return Db.array(shifts(c, user(c, "acct").optLong("uid"), ym.substring(0, 4) + "-" + ym.substring(4), false));
	}

	/** Clock-in (actbdat) or clock-out (actedat) of one of the user's own shifts. */
	static Object clock(Call c, String key) throws JSONException {
		JSONObject r = c.db.first("sgwkms", "swid", c.lng("swid"));
		if (r == null || r.optLong("uid") != c.uid() || r.optInt("wkflg") == REST)
			throw new Refusal("没有该班次");
		if (key.equals("actbdat") && r.has("actbdat"))
			throw new Refusal("本班次已签到");
		if (key.equals("actedat") && !r.has("actbdat"))
			throw new Refusal("请先签到");
		r.put(key, Call.now());
		return Call.ack(key.equals("actbdat") ? "签到成功" : "离店成功");
	}

	/** Drops the day's shifts of the user that have not started yet. */
	static void clearDay(Call c, long uid, String day) {
		JSONArray t = c.db.table("sgwkms");
		for (int i = t.length() - 1; i >= 0; i--) {
			JSONObject r = t.optJSONObject(i);
			if (r.optLong("uid") == uid && r.optString("plnbdat").startsWith(day) && !r.has("actbdat"))
				t.remove(i);
		}
	}

	/** A plan time as the calendar sends it ("yyyy-MM-dd H:m") in the stored form. */
	static String time(String s) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("yyyy-MM-dd H:m").parse(s));
		} catch (ParseException e) {
			throw new Refusal("时间格式错误: " + s);
		}
	}

	/** The day's plan replaces the plans of that day not yet started. */
	static Object savePlan(Call c) throws JSONException {
		JSONObject u = user(c, "dgacct");
		String day = c.str("optdat");
		JSONArray plns = c.arr("plnlst");
		if (plns.length() == 0)
			throw new Refusal("没有排班信息");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < plns.length(); i++) {
			JSONObject p = plns.getJSONObject(i);
			if (c.db.first("stores", "custid", p.optLong("custid")) == null)
				throw new Refusal("请先选择门店");
			String b = time(p.optString("plnbdat")), e = time(p.optString("plnedat"));
			if (e.compareTo(b) <= 0)
				throw new Refusal("下班时间须晚于上班时间");
			rows.add(new JSONObject().put("uid", u.optLong("uid")).put("custid", p.optLong("custid"))
					.put("wkflg", p.optInt("wkflg")).put("plnbdat", b).put("plnedat", e).put("plnmsg", p.optString("plnmsg")));
		}
		clearDay(c, u.optLong("uid"), day);
		for (JSONObject r : rows)
			c.db.insert("sgwkms", "swid", r);
		return Call.ack("排班保存成功");
	}

	/** A rest day: the day's plans not yet started give way to one rest entry. */
	static Object saveRest(Call c) throws JSONException {
		String day = c.str("optdat");
		if (!day.matches("\\d{4}-\\d{2}-\\d{2}"))
			throw new Refusal("日期格式错误");
		clearDay(c, c.uid(), day);
		String t = day + " 00:00:00";
		c.db.insert("sgwkms", "swid", new JSONObject().put("uid", c.uid()).put("custid", 0).put("wkflg", REST)
				.put("plnbdat", t).put("plnedat", t));
		return Call.ack("休息设置成功");
	}

	/** The company's stores whose name, code or address holds the keyword. */
	static Object stores(Call c) throws JSONException {
		String k = c.str("keyword").trim();
		JSONArray a = new JSONArray();
		for (JSONObject st : c.db.where("stores", st -> st.optString("cpycod").equals(c.user.optString("cpycod"))
				&& (st.optString("custnam") + st.optString("custcod") + st.optString("address")).contains(k))) {
			JSONObject o = Db.pick(st, "custid", "custnam", "address", "linkman", "picurl", "impdeg", "callcycle");
			a.put(o.put("othercod", st.optString("othcod")).put("cycle", st.optInt("callcycle")));
		}
		return a;
	}

	/** The store's products by category, with this month's reported sales and today's report of the user. */
	static Object reportProducts(Call c) throws JSONException {
		JSONObject st = c.db.first("stores", "custid", c.lng("custid"));
		if (st == null)
			throw new Refusal("没有该门店");
		String today = Call.today(), month = today.substring(0, 7);
		Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
		JSONArray ids = st.optJSONArray("defprods");
		for (int i = 0; ids != null && i < ids.length(); i++) {
			JSONObject p = c.db.first("products", "prodid", ids.optLong(i));
			if (p == null)
				continue;
			double[] sums = new double[4];
			for (JSONObject r : c.db.where("sgsalerpts", r -> r.optLong("custid") == st.optLong("custid")
					&& r.optString("rptdat").startsWith(month))) {
				JSONArray dt = r.optJSONArray("dtlst");
				for (int j = 0; j < dt.length(); j++) {
					JSONObject d = dt.optJSONObject(j);
					if (!d.optString("prodcod").equals(p.optString("prodcod")))
						continue;
					boolean mine = r.optString("rptdat").equals(today) && r.optLong("optusr") == c.uid();
					sums[0] += d.optDouble("sale", 0);
					sums[1] += d.optDouble("bsale", 0);
					sums[2] += mine ? d.optDouble("sale", 0) : 0;
					sums[3] += mine ? d.optDouble("bsale", 0) : 0;
				}
			}
			JSONObject o = Db.pick(p, "prodid", "prodnam", "spec", "brand", "pctgnam", "ctgcod", "ctgnam", "skuflg",
					"isbarcod", "bunit", "funit", "prodcod");
			o.put("pkgcod", p.optString("pkgcod1")).put("pkgtxt", p.optString("pkgtxt1")).put("msale", sums[0])
					.put("mbsale", sums[1]).put("soon_sale", sums[2]).put("soon_bsale", sums[3]);
			groups.computeIfAbsent(p.optString("ctgnam"), k -> new JSONArray()).put(o);
		}
		return new JSONObject(groups);
	}

	/** One report per store, user, day and shift: a new save of the same shift replaces it. */
	static Object saveReport(Call c) throws JSONException {
		if (c.db.first("stores", "custid", c.lng("custid")) == null)
			throw new Refusal("没有该门店");
		JSONObject r = c.record();
		r.put("rptdat", Call.today());
		JSONArray in = c.arr("dtlst"), dt = new JSONArray();
		for (int i = 0; i < in.length(); i++) {
			JSONObject d = in.getJSONObject(i);
			dt.put(new JSONObject().put("prodcod", d.optString("prodcod")).put("pkgcod", d.optString("pkgcod"))
					.put("sale", num(d.optString("sale"))).put("bsale", num(d.optString("bsale"))));
		}
		r.put("dtlst", dt);
		JSONArray t = c.db.table("sgsalerpts");
		for (int i = t.length() - 1; i >= 0; i--) {
			JSONObject o = t.optJSONObject(i);
			if (o.optLong("custid") == r.optLong("custid") && o.optLong("optusr") == c.uid()
					&& o.optString("rptdat").equals(r.optString("rptdat")) && o.optInt("wkflg") == r.optInt("wkflg"))
				t.remove(i);
		}
		c.db.insert("sgsalerpts", "rptid", r);
		return Call.ack("提报成功");
	}

	static double num(String s) {
		try {
			return s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			throw new Refusal("销量须为数字: " + s);
		}
	}
}
