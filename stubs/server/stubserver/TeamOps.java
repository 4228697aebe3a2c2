/*
 * Backend replacement (stubs/server): the supervisor's and managers' reads: visit and order sums
 * by level (findVistSumBy*, findOrdSumBy*, findOrdSumByProd*), the team on the map (findmyteam,
 * getVisitByLoc), route coaching (findVivtmpl, getRouteGuide, searchCurCallOnMgr), the market walk
 * (getCustByLocResp/Mgr, get{Resp,Mgr}CustFilterSum) and the KPI (findOrgKPILst, findKPILst).
 * Everything is computed from the seed (users, stores, products, kpiaims, vivtmpl, follows) and
 * from the visits, orders and check records (AtStoreOps' custchcks) the salesmen's jobs wrote.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamOps {
	/** The tables the visit (check-in) and order jobs write. */
	static final String VISITS = "visits", ORDERS = "orders";

	static void register(StubServer s) {
		s.read("findVistSumByResp", c -> visitSums(c, c.lng("respid"), true));
		s.read("findVistSumByMgr", c -> visitSums(c, c.lng("mgrid"), false));
		s.read("findVistSumByDir", c -> visitSums(c, c.lng("dirid"), false));
		s.read("findVistSumByCpy", c -> visitSums(c, c.lng("cpycod"), false));
		s.read("findOrdSumByResp", c -> orderSums(c, c.lng("respid"), true));
		s.read("findOrdSumByMgr", c -> orderSums(c, c.lng("mgrid"), false));
		s.read("findOrdSumByDir", c -> orderSums(c, c.lng("dirid"), false));
		s.read("findOrdSumByCpy", c -> orderSums(c, c.lng("cpycod"), false));
		s.read("findOrdSumByProdResp", c -> prodSums(c, salesmen(c.db, c.lng("respid"))));
		s.read("findOrdSumByProdMgr", c -> prodSums(c, salesmen(c.db, c.lng("mgrid"))));
		s.read("findOrdSumByProdDir", c -> prodSums(c, salesmen(c.db, c.lng("dirid"))));
		s.read("findOrdSumByProdCpy", c -> prodSums(c, salesmen(c.db, c.lng("cpycod"))));
		s.read("findmyteam", TeamOps::myTeam);
		s.write("getVisitByLoc", TeamOps::visitByLoc);
		s.read("findVivtmpl", c -> Db.array(Db.filter(c.db.rows("vivtmpl"),
				r -> r.optString("cpycod").equals(c.user.optString("cpycod")))));
		s.write("getRouteGuide", TeamOps::routeGuide);
		s.write("searchCurCallOnMgr", TeamOps::mgrRouteGuide);
		s.write("getCustByLocResp", TeamOps::custByLoc);
		s.write("getCustByLocMgr", TeamOps::custByLoc);
		s.write("getRespCustFilterSum", TeamOps::filterSum);
		s.write("getMgrCustFilterSum", TeamOps::filterSum);
		s.read("findOrgKPILst", TeamOps::orgKpi);
		s.read("findKPILst", TeamOps::kpi);
	}

	static String month() {
		return Call.today().substring(0, 7);
	}

	/** The salesmen (roles 0 and 64) at or below uid. */
	static List<JSONObject> salesmen(Db db, long uid) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONObject u = db.user(uid);
		if (u != null)
			l.add(u);
		l.addAll(db.team(uid));
		return Db.filter(l, x -> "0".equals(x.optString("mobilerole")) || "64".equals(x.optString("mobilerole")));
	}

	static List<JSONObject> visits(Db db, long uid, String from) {
		return Db.between(Db.byUser(db.rows(VISITS), "optusr", uid), "optdat", from, "");
	}

	static List<JSONObject> orders(Db db, long uid, String from) {
		return Db.between(Db.byUser(db.rows(ORDERS), "ydid", uid), "optdat", from, "");
	}

	/** An order's lines, kept by OrderOps under dtlst. */
	static JSONArray lines(JSONObject order) {
		JSONArray a = order.optJSONArray("dtlst");
		return a == null ? new JSONArray() : a;
	}

	static long prodid(JSONObject line) {
		return line.has("prodid") ? line.optLong("prodid") : line.optLong("prodId");
	}

	static double amt(JSONObject line) {
		double pri = line.optDouble("pri", 0), k = line.optDouble("k", 0);
		return line.has("amt") ? line.optDouble("amt") : pri * line.optInt("qty") + (k > 0 ? pri / k * line.optInt("bqty") : 0);
	}

	/** Stores a salesman should visit today (callday holds today's weekday, Monday 1). */
	static int plannedToday(Db db, long ydid) {
		int wd = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		String day = "," + (wd == 0 ? 7 : wd) + ",";
		return Db.filter(db.rows("stores"), st -> st.optLong("ydid") == ydid && st.optString("callday").contains(day)).size();
	}

	/** The month's sales aim of a salesman (boxes), from kpiaims. */
	static double aim(Db db, long uid, String itmnam) {
		double a = 0;
		for (JSONObject k : db.where("kpiaims", k -> k.optLong("uid") == uid && k.optString("itmnam").equals(itmnam)))
			a += k.optDouble("aim");
		return a;
	}

	static int daysInMonth() {
		return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** [dqty, mqty, dgqty, mgqty] of these salesmen's visits. */
	static int[] visitCounts(Db db, List<JSONObject> yds) {
		int[] n = new int[4];
		for (JSONObject y : yds) {
			long id = y.optLong("uid");
			n[0] += visits(db, id, Call.today()).size();
			n[1] += visits(db, id, month()).size();
			n[2] += plannedToday(db, id);
			n[3] += Db.filter(db.rows("stores"), st -> st.optLong("ydid") == id).size();
		}
		return n;
	}

	/** Per member: a salesman row (resp level) or a sub-organisation row (other levels). */
	static JSONArray visitSums(Call c, long head, boolean resp) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject m : resp ? salesmen(c.db, head) : c.db.reports(head)) {
			if (resp && m.optLong("uid") == head)
				continue;
			int[] n = visitCounts(c.db, salesmen(c.db, m.optLong("uid")));
			JSONObject r = person(m, resp ? "yd" : "").put("dqty", n[0]).put("mqty", n[1]).put("dgqty", n[2]).put("mgqty", n[3]);
			if (resp) {
				List<JSONObject> today = visits(c.db, m.optLong("uid"), Call.today());
				if (!today.isEmpty()) {
					JSONObject last = today.get(today.size() - 1), st = c.db.first("stores", "custid", last.optLong("custid"));
					r.put("bdat", today.get(0).optString("optdat")).put("edat", last.optString("optdat"));
					if (st != null)
						r.put("custnam", st.optString("custnam")).put("address", st.optString("address"));
				}
			}
			a.put(r);
		}
		return a;
	}

	/** id, name, face, mobile and title of a user, under ydid/ydnam/... (prefix "yd") or id/nam/.... */
	static JSONObject person(JSONObject u, String p) throws JSONException {
		return new JSONObject().put(p.isEmpty() ? "id" : "ydid", u.optLong("uid")).put(p + "nam", u.optString("usrnam"))
				.put("picurl", u.optString("faceimg")).put(p + "mobile", u.optString("mobile")).put(p + "title", u.optString("title"));
	}

	static JSONArray orderSums(Call c, long head, boolean resp) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject m : resp ? salesmen(c.db, head) : c.db.reports(head)) {
			if (resp && m.optLong("uid") == head)
				continue;
			double[] d = new double[8];
			double aim = 0;
			for (JSONObject y : salesmen(c.db, m.optLong("uid"))) {
				aim += aim(c.db, y.optLong("uid"), "销量");
				for (int p = 0; p < 2; p++)
					for (JSONObject o : orders(c.db, y.optLong("uid"), p == 0 ? Call.today() : month())) {
						d[p * 4 + 3]++;
						JSONArray ls = lines(o);
						for (int i = 0; i < ls.length(); i++) {
							d[p * 4] += amt(ls.getJSONObject(i));
							d[p * 4 + 1] += ls.getJSONObject(i).optInt("qty");
							d[p * 4 + 2] += ls.getJSONObject(i).optInt("bqty");
						}
					}
			}
			JSONObject r = person(m, resp ? "yd" : "").put("damt", d[0]).put("dqty", d[1]).put("dbqty", d[2]).put("dao", (int) d[3])
					.put("mamt", d[4]).put("mqty", d[5]).put("mbqty", d[6]).put("mao", (int) d[7])
					.put("dgsale", aim / daysInMonth()).put("mgsale", aim);
			if (resp)
				r.put("ydmobilerole", m.optInt("mobilerole")).put("ydacct", m.optString("acct"));
			a.put(r);
		}
		return a;
	}

	/** Per product: day and month amounts and quantities of these salesmen's orders. */
	static JSONArray prodSums(Call c, List<JSONObject> yds) throws JSONException {
		Map<Long, JSONObject> sums = new LinkedHashMap<Long, JSONObject>();
		for (JSONObject y : yds)
			for (JSONObject o : orders(c.db, y.optLong("uid"), month())) {
				boolean today = o.optString("optdat").startsWith(Call.today());
				JSONArray ls = lines(o);
				for (int i = 0; i < ls.length(); i++) {
					JSONObject l = ls.getJSONObject(i), p = c.db.first("products", "prodid", prodid(l));
					if (p == null)
						continue;
					JSONObject s = sums.get(prodid(l));
					if (s == null)
						sums.put(prodid(l), s = Db.pick(p, "prodid", "prodnam", "spec", "picurl", "ctgcod", "ctgnam"));
					for (String pre : today ? new String[] { "d", "m" } : new String[] { "m" })
						s.put(pre + "amt", s.optDouble(pre + "amt", 0) + amt(l)).put(pre + "qty", s.optInt(pre + "qty") + l.optInt("qty"))
								.put(pre + "bqty", s.optInt(pre + "bqty") + l.optInt("bqty"));
				}
			}
		return Db.array(new ArrayList<JSONObject>(sums.values()));
	}

	/** Where the members of the team who visited today last were. */
	static JSONArray myTeam(Call c) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject y : salesmen(c.db, c.lng("respid"))) {
			List<JSONObject> v = visits(c.db, y.optLong("uid"), Call.today());
			if (v.isEmpty())
				continue;
			JSONObject last = v.get(v.size() - 1), st = c.db.first("stores", "custid", last.optLong("custid"));
			a.put(new JSONObject().put("uid", y.optLong("uid")).put("usrnam", y.optString("usrnam")).put("usrpic", y.optString("faceimg"))
					.put("calldat", last.optString("optdat")).put("signdat", v.get(0).optString("optdat"))
					.put("custid", st.optLong("custid")).put("custnam", st.optString("custnam")).put("address", st.optString("address"))
					.put("custpic", st.optString("picurl")).put("lat", st.optDouble("lat")).put("lng", st.optDouble("lng")));
		}
		return a;
	}

	/** The team's visits of today, nearest first, optionally matching a keyword. */
	static JSONArray visitByLoc(Call c) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		String kw = c.str("keyword");
		for (JSONObject y : salesmen(c.db, c.uid()))
			for (JSONObject v : visits(c.db, y.optLong("uid"), Call.today())) {
				JSONObject st = c.db.first("stores", "custid", v.optLong("custid"));
				if (st == null || !(st.optString("custnam").contains(kw) || y.optString("usrnam").contains(kw)))
					continue;
				l.add(Db.pick(st, "custid", "custnam", "address", "linkman", "telphone", "lat", "lng").put("custpic", st.optString("picurl"))
						.put("uid", y.optLong("uid")).put("usrnam", y.optString("usrnam")).put("usrpic", y.optString("faceimg"))
						.put("signdat", v.optString("optdat")));
			}
		return Db.array(Db.near(l, c.dbl("lat"), c.dbl("lng"), 0));
	}

	static boolean followed(Db db, long uid, long custid) {
		return !db.where("follows", f -> f.optLong("uid") == uid && f.optLong("custid") == custid).isEmpty();
	}

	/** The team's check records (AtStoreOps' custchcks) of the last week, newest first, as route-coaching records. */
	static List<JSONObject> teamVisits(Call c) throws JSONException {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, -7);
		String from = new java.text.SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject y : salesmen(c.db, c.uid()))
			for (JSONObject v : Db.between(Db.byUser(c.db.rows("custchcks"), "optusr", y.optLong("uid")), "optdat", from, "")) {
				JSONObject st = c.db.first("stores", "custid", v.optLong("custid"));
				if (st == null)
					continue;
				JSONObject chn = c.db.first("orgmsg", "orgcod", st.optString("chncod"));
				long ckid = v.optLong("ckid");
				l.add(0, Db.pick(st, "custid", "custnam", "address", "chncod").put("custpic", st.optString("picurl"))
						.put("chnam", chn == null ? "" : chn.optString("orgnam")).put("ckid", ckid)
						.put("msg", v.optString("msg")).put("chckflg", v.optString("chckflg"))
						.put("optusr", y.optLong("uid")).put("uid", y.optLong("uid")).put("yd", y.optString("usrnam"))
						.put("optusrnam", y.optString("usrnam")).put("optusernam", y.optString("usrnam")).put("flwemplvl", y.optString("emplvl"))
						.put("optdat", v.optString("optdat")).put("chcktim", v.optString("chcktim")).put("cretim", v.optString("optdat"))
						.put("flwflg", followed(c.db, c.uid(), st.optLong("custid")) ? 1 : 0)
						.put("neqty", c.db.where("comments", m -> m.optLong("ckid") == ckid).size()));
			}
		return l;
	}

	static JSONArray pics(Db db, List<JSONObject> recs) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject r : recs) {
			JSONArray p = db.first("custchcks", "ckid", r.optLong("ckid")).optJSONArray("picdt");
			for (int i = 0; p != null && i < p.length(); i++)
				a.put(Db.pick(p.getJSONObject(i), "ckid", "picid", "picurl", "pstycod"));
		}
		return a;
	}

	static JSONArray comments(Db db, List<JSONObject> recs) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject r : recs)
			for (JSONObject m : db.where("comments", m -> m.optLong("ckid") == r.optLong("ckid")))
				a.put(Db.pick(m, "ckid", "addtime", "replyusrnam", "msg", "flg", "emplvl"));
		return a;
	}

	/** To review: the team's records no one has commented yet; followed: those at stores I follow. */
	static JSONObject routeGuide(Call c) throws JSONException {
		List<JSONObject> all = teamVisits(c);
		return new JSONObject().put("shlst", Db.array(Db.filter(all, r -> r.optInt("neqty") == 0)))
				.put("gzlst", Db.array(Db.filter(all, r -> r.optInt("flwflg") == 1))).put("piclst", pics(c.db, all))
				.put("cmmtlst", comments(c.db, all));
	}

	static boolean inFlags(String flags, String v) {
		return flags.isEmpty() || ("," + flags).contains("," + v + ",");
	}

	static JSONObject mgrRouteGuide(Call c) throws JSONException {
		String kw = c.str("keyword"), usr = c.str("usrflgs"), chn = c.str("chnflgs");
		List<JSONObject> l = Db.filter(teamVisits(c), r -> (r.optString("custnam").contains(kw) || r.optString("yd").contains(kw))
				&& inFlags(usr, r.optString("flwemplvl")) && (chn.isEmpty() || chnIn(chn, r.optString("chncod"))));
		return new JSONObject().put("execdt", Db.array(l)).put("execpic", pics(c.db, l)).put("comment", comments(c.db, l));
	}

	static boolean chnIn(String flags, String chncod) {
		for (String f : flags.split(","))
			if (!f.isEmpty() && chncod.startsWith(f))
				return true;
		return false;
	}

	/** The stores of the user's team, with what the filters ask about each. */
	static List<JSONObject> teamStores(Call c) throws JSONException {
		Set<Long> yds = new LinkedHashSet<Long>();
		for (JSONObject y : salesmen(c.db, c.uid()))
			yds.add(y.optLong("uid"));
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject st : c.db.rows("stores")) {
			if (!yds.contains(st.optLong("ydid")))
				continue;
			JSONObject yd = c.db.user(st.optLong("ydid"));
			long custid = st.optLong("custid");
			List<JSONObject> vs = Db.byStore(c.db.rows(VISITS), custid);
			String last = vs.isEmpty() ? "" : vs.get(vs.size() - 1).optString("optdat");
			long ncday = last.isEmpty() ? 0 : (System.currentTimeMillis()
					- java.sql.Date.valueOf(last.substring(0, 10)).getTime()) / 86400000L;
			l.add(Db.pick(st, "custid", "custnam", "address", "linkman", "stycod", "lat", "lng", "picurl", "othcod", "impdeg", "callcycle", "chncod")
					.put("ydnam", yd == null ? "" : yd.optString("usrnam")).put("cycle", st.optInt("callcycle")).put("ncday", ncday)
					.put("agflg", st.optString("agflg", "N")).put("ecflg", st.optString("ecflg", "N"))
					.put("chck", !Db.between(Db.byUser(vs, "optusr", c.uid()), "optdat", month(), "").isEmpty())
					.put("flw", followed(c.db, c.uid(), custid)).put("called", last.startsWith(Call.today())));
		}
		return l;
	}

	static JSONArray custByLoc(Call c) throws JSONException {
		String kw = c.str("keyword"), chk = c.str("chckflg"), chn = c.str("chnflgs");
		int dist = "1".equals(c.str("searchflg")) ? (int) c.lng("distance") : 0;
		List<JSONObject> l = Db.filter(Db.near(teamStores(c), c.dbl("lat"), c.dbl("lng"), dist), st -> st.optString("custnam").contains(kw)
				&& (chk.isEmpty() || st.optBoolean("chck") == "Y".equals(chk))
				&& (!"Y".equals(c.str("agmflg")) || "Y".equals(st.optString("agflg")))
				&& (!"Y".equals(c.str("flwflg")) || st.optBoolean("flw"))
				&& (!"Y".equals(c.str("callflg")) || st.optBoolean("called"))
				&& (chn.isEmpty() || chnIn(chn, st.optString("chncod"))));
		return Db.array(l);
	}

	/** Counts for the filter screen: by distance (0), agreement (1), followed (2) and channel. */
	static JSONArray filterSum(Call c) throws JSONException {
		List<JSONObject> all = teamStores(c), near = Db.near(all, c.dbl("lat"), c.dbl("lng"), c.lng("dist"));
		JSONArray a = new JSONArray();
		a.put(sum("0", "dist", "距离", near.size(), Db.filter(near, s -> "A".equals(s.optString("impdeg"))).size()));
		int agm = Db.filter(all, s -> "Y".equals(s.optString("agflg"))).size(), flw = Db.filter(all, s -> s.optBoolean("flw")).size();
		a.put(sum("1", "agm", "协议", agm, all.size() - agm)).put(sum("2", "flw", "关注", flw, all.size() - flw));
		for (JSONObject ch : c.db.where("orgmsg", o -> "custchn".equals(o.optString("tblnam")) && o.optString("parentcod").isEmpty())) {
			String cod = ch.optString("orgcod");
			List<JSONObject> in = Db.filter(all, s -> s.optString("chncod").startsWith(cod));
			int chk = Db.filter(in, s -> s.optBoolean("chck")).size();
			a.put(sum(cod, cod, ch.optString("orgnam"), chk, in.size() - chk));
		}
		return a;
	}

	static JSONObject sum(String id, String key, String txt, int q1, int q2) throws JSONException {
		return new JSONObject().put("id", id).put("key", key).put("txt", txt).put("qty1", q1).put("qty2", q2);
	}

	/** The month's reach of a salesman for a KPI item: boxes ordered or visits made. */
	static double reach(Db db, long uid, String itmnam) throws JSONException {
		if (!"销量".equals(itmnam))
			return visits(db, uid, month()).size();
		double q = 0;
		for (JSONObject o : orders(db, uid, month())) {
			JSONArray ls = lines(o);
			for (int i = 0; i < ls.length(); i++)
				q += ls.getJSONObject(i).optInt("qty");
		}
		return q;
	}

	static final String[] ITEMS = { "销量", "拜访" };

	static double[] aimReach(Db db, long uid, String item) throws JSONException {
		double[] r = new double[2];
		for (JSONObject y : salesmen(db, uid)) {
			r[0] += aim(db, y.optLong("uid"), item);
			r[1] += reach(db, y.optLong("uid"), item);
		}
		return r;
	}

	/** Per KPI item, the user's aim and reach and each direct report's (a salesman: himself). */
	static JSONArray orgKpi(Call c) throws JSONException {
		long uid = c.lng("uid");
		JSONObject u = c.db.user(uid);
		int left = daysInMonth() - Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1;
		List<JSONObject> subs = Db.filter(c.db.reports(uid), s -> !salesmen(c.db, s.optLong("uid")).isEmpty());
		if (subs.isEmpty())
			subs.add(u);
		JSONArray a = new JSONArray();
		for (String item : ITEMS) {
			double[] own = aimReach(c.db, uid, item);
			for (JSONObject s : subs) {
				double[] sub = aimReach(c.db, s.optLong("uid"), item);
				a.put(new JSONObject().put("tblnam", u.optString("usrnam")).put("emplvl", u.optInt("emplvl")).put("itmnam", item)
						.put("aim", own[0]).put("reach", own[1]).put("ndsale", Math.max(0, own[0] - own[1]) / left)
						.put("suborghead", s.optLong("uid")).put("suborgheader", s.optString("usrnam"))
						.put("subaim", sub[0]).put("subreach", sub[1]).put("subndsale", Math.max(0, sub[0] - sub[1]) / left));
			}
		}
		return a;
	}

	/** Per salesman at or below uid and KPI item, his aim and reach beside his supervisor's. */
	static JSONArray kpi(Call c) throws JSONException {
		JSONArray a = new JSONArray();
		int ym = Integer.parseInt(month().replace("-", ""));
		for (JSONObject y : salesmen(c.db, c.lng("uid"))) {
			JSONObject resp = c.db.user(y.optLong("parent"));
			for (String item : ITEMS) {
				double[] own = aimReach(c.db, y.optLong("uid"), item), up = aimReach(c.db, resp.optLong("uid"), item);
				a.put(new JSONObject().put("ym", ym).put("ydcod", y.optString("acct")).put("ydnam", y.optString("usrnam"))
						.put("respid", resp.optLong("uid")).put("respnam", resp.optString("usrnam")).put("itmnam", item)
						.put("aim", own[0]).put("reach", own[1]).put("respaim", up[0]).put("respreach", up[1]));
			}
		}
		return a;
	}
}
