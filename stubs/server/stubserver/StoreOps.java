/*
 * Backend replacement (stubs/server): the salesman's stores and visits. Stores near the user
 * (getCustByLoc, getCustFilterSum, findCustCalcByUid), one store (findCustdt, findCallingCust),
 * check-in and leave (saveCheckin, saveMgrCheckin, saveSignStepLeave; table "visits"), the door
 * photo and location (updateDoorImg, updateCustLatLng), a new store for approval
 * (findcustchns, findwarehouses, saveApprCustInfo; sta "0" until approved) and the offline-day
 * applications (findLeaveAppmsgByUid, saveLeaveApp; table "leaveapps").
 */
package stubserver;

import stubserver.StubServer.Refusal;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreOps {

	static final String VISITS = "visits", LEAVES = "leaveapps";

	static void register(StubServer s) {
		s.write("getCustByLoc", StoreOps::byLoc);
		s.write("getCustFilterSum", StoreOps::filterSum);
		s.read("findCustCalcByUid", StoreOps::calc);
		s.read("findCustdt", StoreOps::custdt);
		s.read("findCallingCust", c -> Db.array(open(c)));
		s.write("saveCheckin", c -> checkin(c, 0));
		s.write("saveMgrCheckin", c -> checkin(c, 1));
		s.write("saveSignStepLeave", StoreOps::leave);
		s.write("updateDoorImg", StoreOps::doorImg);
		s.write("updateCustLatLng", StoreOps::latLng);
		s.read("findcustchns", c -> Db.array(chns(c)));
		s.read("findwarehouses", c -> Db.array(Db.filter(c.db.rows("warehouses"),
				w -> w.optString("cpycod").equals(c.user.optString("cpycod")))));
		s.write("saveApprCustInfo", StoreOps::apprCust);
		s.read("findLeaveAppmsgByUid", StoreOps::leaves);
		s.write("saveLeaveApp", StoreOps::saveLeave);
	}

	/** The approved stores of the user's company that the user visits, as list rows (Cust). */
	static List<JSONObject> mine(Call c) throws JSONException {
		List<JSONObject> l = Db.filter(c.db.rows("stores"), st -> st.optLong("ydid") == c.uid()
				&& "1".equals(st.optString("sta")) && st.optString("cpycod").equals(c.user.optString("cpycod")));
		double lat = c.dbl("lat"), lng = c.dbl("lng");
		List<JSONObject> rows = Db.near(l, lat, lng, 0);
		for (JSONObject r : rows) {
			long nc = ncday(c, r.optLong("custid"));
			r.put("ncday", nc).put("cycle", nc == 0 ? 0 : nc <= 7 ? 1 : nc <= 14 ? 2 : nc == 999 ? 999 : 3);
			r.put("ydnam", c.user.optString("usrnam")).put("ymord", !Db.between(Db.byStore(c.db.rows("orders"),
					r.optLong("custid")), "optdat", Call.today().substring(0, 8) + "01", "").isEmpty());
			if (lat == 0 && lng == 0)
				r.put("dist", 0);
		}
		return rows;
	}

	/** Days since the store's last visit, 999 when never visited. */
	static long ncday(Call c, long custid) {
		String last = "";
		for (JSONObject v : Db.byStore(c.db.rows(VISITS), custid))
			if (v.optString("optdat").compareTo(last) > 0)
				last = v.optString("optdat");
		return last.isEmpty() ? 999 : ChronoUnit.DAYS.between(LocalDate.parse(last.substring(0, 10)), LocalDate.now());
	}

	static Object byLoc(Call c) throws JSONException {
		int dist = c.p.optInt("distance");
		String kw = c.str("keyword"), cycles = c.str("cycles").replace('(', ',').replace(')', ','), wks = c.str("calldaywks") + ",";
		return Db.array(Db.filter(mine(c), r -> (dist <= 0 || r.optLong("dist") <= dist)
				&& (kw.isEmpty() || (r.optString("custnam") + r.optString("address") + r.optString("othcod")).contains(kw))
				&& (cycles.isEmpty() || cycles.contains("," + r.optInt("cycle") + ","))
				&& (wks.equals(",") || anyDay(wks, r.optString("callday")))
				&& (c.p.optInt("ymordflg", 9) != 0 || !r.optBoolean("ymord"))
				&& (!"Y".equals(c.str("callflg")) || "A".equals(r.optString("impdeg")))));
	}

	static boolean anyDay(String days, String callday) {
		for (String d : days.split(","))
			if (!d.isEmpty() && callday.contains("," + d + ","))
				return true;
		return false;
	}

	static Object filterSum(Call c) throws JSONException {
		int dist = c.p.optInt("dist");
		int[] cy = new int[4], wk = new int[8];
		int near = 0, idle = 0, key = 0;
		for (JSONObject r : mine(c)) {
			cy[Math.min(r.optInt("cycle"), 3)]++;
			for (int d = 1; d <= 7; d++)
				wk[d] += anyDay("" + d, r.optString("callday")) ? 1 : 0;
			near += r.optLong("dist") <= dist ? 1 : 0;
			idle += r.optBoolean("ymord") ? 0 : 1;
			key += "A".equals(r.optString("impdeg")) ? 1 : 0;
		}
		JSONObject s = new JSONObject().put("distqty", near).put("ymord0qty", idle).put("callflgqty", key);
		for (int i = 0; i < 4; i++)
			s.put("c" + i + "qty", cy[i]);
		for (int d = 1; d <= 7; d++)
			s.put("wk" + d + "qty", wk[d]);
		return new org.json.JSONArray().put(s);
	}

	/** Today's and this month's planned visits (by call day) against the stores visited. */
	static Object calc(Call c) throws JSONException {
		long uid = c.lng("uid");
		LocalDate today = LocalDate.now();
		int dg = 0, mg = 0;
		for (JSONObject st : c.db.where("stores", st -> st.optLong("ydid") == uid && "1".equals(st.optString("sta")))) {
			dg += anyDay("" + today.getDayOfWeek().getValue(), st.optString("callday")) ? 1 : 0;
			for (LocalDate d = today.withDayOfMonth(1); d.getMonth() == today.getMonth(); d = d.plusDays(1))
				mg += anyDay("" + d.getDayOfWeek().getValue(), st.optString("callday")) ? 1 : 0;
		}
		List<JSONObject> month = Db.between(Db.byUser(c.db.rows(VISITS), "optusr", uid), "optdat", Call.today().substring(0, 8) + "01", "");
		java.util.Set<String> df = new java.util.HashSet<String>(), mf = new java.util.HashSet<String>();
		for (JSONObject v : month) {
			mf.add(v.optString("optdat").substring(0, 10) + v.optLong("custid"));
			if (v.optString("optdat").startsWith(Call.today()))
				df.add("" + v.optLong("custid"));
		}
		return new org.json.JSONArray().put(new JSONObject().put("dgcnt", dg).put("mgcnt", mg).put("dfcnt", df.size()).put("mfcnt", mf.size()));
	}

	static JSONObject store(Call c, long custid) {
		JSONObject st = c.db.first("stores", "custid", custid);
		if (st == null)
			throw new Refusal("门店不存在");
		return st;
	}

	/** The user's visits of today that a check-in opened and no leave has closed yet (CallMsg rows). */
	static List<JSONObject> open(Call c) throws JSONException {
		return Db.filter(Db.between(Db.byUser(c.db.rows(VISITS), "optusr", c.uid()), "optdat", Call.today(), Call.today()),
				v -> v.has("leavedat") && v.optString("leavedat").isEmpty());
	}

	static JSONObject openAt(Call c, long custid, int mgr) throws JSONException {
		for (JSONObject v : open(c))
			if (v.optLong("custid") == custid && v.optInt("mgrflg") == mgr)
				return v;
		return null;
	}

	static Object custdt(Call c) throws JSONException {
		JSONObject st = new JSONObject(store(c, c.lng("custid")).toString());
		JSONObject chn = c.db.first("orgmsg", "orgcod", st.optString("chncod")), wh = c.db.first("warehouses", "whcod", st.optString("whcod"));
		JSONObject yd = c.db.user(st.optLong("ydid")), v = openAt(c, st.optLong("custid"), 0), m = openAt(c, st.optLong("custid"), 1);
		for (JSONObject d : c.db.where("pubdict", d -> "customers.payway".equals(d.optString("tblnam")) && d.optString("fldkey").equals(st.optString("payway"))))
			st.put("paywaytxt", d.optString("fldtxt"));
		st.put("chnam", chn == null ? "" : chn.optString("orgnam")).put("whnam", wh == null ? "" : wh.optString("whnam"))
				.put("ydnam", yd == null ? "" : yd.optString("usrnam")).put("ncday", ncday(c, st.optLong("custid")))
				.put("callid", v == null ? 0 : v.optLong("callid")).put("callstep", v == null ? 0 : v.optInt("callstep"))
				.put("mgrcallid", m == null ? 0 : m.optLong("callid")).put("mgrcallstep", m == null ? 0 : m.optInt("callstep"));
		return new org.json.JSONArray().put(st);
	}

	/** Opens a visit (callid) unless the user is still at another store; the same one again gives its callid. */
	static Object checkin(Call c, int mgr) throws JSONException {
		JSONObject st = store(c, c.lng("custid"));
		JSONObject v = openAt(c, st.optLong("custid"), mgr);
		if (v != null)
			return v.optLong("callid");
		for (JSONObject o : open(c))
			throw new Refusal("请先在“" + o.optString("custnam") + "”离店后再签到");
		v = c.db.insert(VISITS, "callid", c.record().put("custid", st.optLong("custid")).put("custnam", st.optString("custnam"))
				.put("caller", c.uid()).put("mgrflg", mgr).put("callstep", 1).put("leavedat", ""));
		return v.optLong("callid");
	}

	static Object leave(Call c) throws JSONException {
		JSONObject v = c.db.first(VISITS, "callid", c.lng("callid"));
		if (v == null || v.optLong("optusr") != c.uid() || v.optLong("custid") != c.lng("custid"))
			throw new Refusal("没有该门店的签到记录");
		if (!v.optString("leavedat").isEmpty())
			throw new Refusal("已经离店");
		v.put("leavedat", Call.now()).put("callstep", 99);
		return null;
	}

	static Object doorImg(Call c) throws JSONException {
		JSONObject st = store(c, c.lng("custid"));
		if (c.files.isEmpty())
			throw new Refusal("没有门头照");
		st.put("picurl", c.files.values().iterator().next());
		return Call.ack("上传成功").put("picurl", st.optString("picurl"));
	}

	/** A store's new position; custid 0 (a store not yet registered) only checks the position. */
	static Object latLng(Call c) throws JSONException {
		if (c.dbl("lat") == 0 && c.dbl("lng") == 0)
			throw new Refusal("经纬度无效");
		if (c.lng("custid") > 0)
			store(c, c.lng("custid")).put("lat", c.dbl("lat")).put("lng", c.dbl("lng")).put("address", c.str("addr"));
		return null;
	}

	static List<JSONObject> chns(Call c) throws JSONException {
		List<JSONObject> l = new java.util.ArrayList<JSONObject>();
		for (JSONObject o : c.db.where("orgmsg", o -> "custchn".equals(o.optString("tblnam")) && !o.optString("parentcod").isEmpty()))
			l.add(new JSONObject().put("chncod", o.optString("orgcod")).put("chnam", o.optString("orgnam")));
		return l;
	}

	/** custid 0 registers a store awaiting approval (sta "0"); another custid updates that store. */
	static Object apprCust(Call c) throws JSONException {
		if (c.str("custnam").trim().isEmpty() || c.str("address").trim().isEmpty())
			throw new Refusal("门店名称和地址不能为空");
		JSONObject r = c.record();
		r.put("lat", c.dbl("lat")).put("lng", c.dbl("lng")).put("callcycle", c.p.optInt("callcycle")).put("callflg", c.p.optInt("callflg"));
		if (!c.files.isEmpty())
			r.put("picurl", c.files.values().iterator().next());
		if (c.lng("custid") > 0) {
			JSONObject st = store(c, c.lng("custid"));
			for (java.util.Iterator<String> it = r.keys(); it.hasNext();) {
				String k = it.next();
				st.put(k, r.get(k));
			}
			return null;
		}
		r.put("custid", 0).put("cpycod", c.user.optString("cpycod")).put("ydid", c.uid()).put("sta", "0").put("defprods", new org.json.JSONArray());
		c.db.insert("stores", "custid", r);
		return null;
	}

	/** The user's applications, newest first. */
	static Object leaves(Call c) {
		List<JSONObject> l = Db.byUser(c.db.rows(LEAVES), "creusr", c.lng("uid"));
		java.util.Collections.reverse(l);
		return Db.array(l);
	}

	static Object saveLeave(Call c) throws JSONException {
		if (c.str("info").trim().isEmpty())
			throw new Refusal("请填写离线原因");
		if (!Db.between(Db.byUser(c.db.rows(LEAVES), "creusr", c.uid()), "credat", Call.today(), Call.today()).isEmpty())
			throw new Refusal("今天已经进行了离线申请了!");
		c.db.insert(LEAVES, "appid", new JSONObject().put("creusr", c.uid()).put("creusrnam", c.user.optString("usrnam"))
				.put("credat", Call.now()).put("info", c.str("info")).put("apprsta", "C").put("apprusr", 0));
		return null;
	}
}
