/*
 * Backend replacement (stubs/server): reviewing visits. A salesman's visit summary (findcallonsum:
 * stores, visits today and this month against the route's targets, and his visit checks), the
 * checks that got comments or are followed, their counts, and the approval of offline-day
 * applications. Reads the tables of the store jobs: stores, visits, custchcks, comments, follows,
 * leaveapps, vivagms.
 */
package stubserver;

import stubserver.StubServer.Refusal;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitOps {

	static void register(StubServer s) {
		s.read("findcallonsum", VisitOps::callonsum);
		s.read("findCurMsgSumByYdid", VisitOps::msgSum);
		s.read("findChckByCurCmmt", c -> execs(c, c.lng("ydid"), k -> !comments(c, k).isEmpty()));
		s.read("findChckByCurFlw", c -> execs(c, c.lng("ydid"), k -> !follows(c, k.optLong("custid")).isEmpty()));
		s.read("findLeaveAppmsgByAppid", c -> Db.array(c.db.where("leaveapps", l -> l.optLong("appid") == c.lng("appid"))));
		s.write("auditLeaveApp", VisitOps::auditLeave);
	}

	static List<JSONObject> comments(Call c, JSONObject k) {
		return c.db.where("comments", m -> m.optLong("execid") == k.optLong("ckid"));
	}

	static List<JSONObject> follows(Call c, long custid) {
		return Db.byStore(c.db.rows("follows"), custid);
	}

	/** The user's visit checks that pass the test, newest first, as CustTaskExec rows. */
	static JSONArray execs(Call c, long uid, Predicate<JSONObject> test) throws JSONException {
		List<JSONObject> l = Db.filter(Db.byUser(c.db.rows("custchcks"), "optusr", uid), test);
		Collections.sort(l, Comparator.comparing((JSONObject o) -> o.optString("optdat")).reversed());
		JSONArray out = new JSONArray();
		for (JSONObject k : l)
			out.put(exec(c, k));
		return out;
	}

	static JSONObject exec(Call c, JSONObject k) throws JSONException {
		JSONObject st = c.db.first("stores", "custid", k.optLong("custid"));
		JSONObject u = c.db.user(k.optLong("optusr"));
		JSONObject e = Db.pick(k, "custid", "ckid", "msg", "optusr", "optusrnam", "optdat", "chcktim", "chckflg");
		e.put("custnam", st.optString("custnam")).put("address", st.optString("address")).put("custpic", st.optString("picurl"))
				.put("uid", k.optLong("optusr")).put("yd", u == null ? "" : u.optString("usrnam"))
				.put("execpic", k.has("picdt") ? k.getJSONArray("picdt") : new JSONArray());
		JSONArray cm = new JSONArray(), fl = new JSONArray();
		for (JSONObject m : comments(c, k))
			cm.put(new JSONObject().put("ckid", k.optLong("ckid")).put("addtime", m.optString("addtime"))
					.put("replyusrnam", m.optString("usrnam")).put("msg", m.optString("msg")).put("flg", m.optString("flg"))
					.put("emplvl", m.optString("emplvl")));
		boolean mine = false;
		for (JSONObject f : follows(c, k.optLong("custid"))) {
			fl.put(Db.pick(c.db.user(f.optLong("uid")), "uid", "usrnam", "emplvl"));
			mine |= f.optLong("uid") == c.uid();
		}
		return e.put("comment", cm).put("follows", fl).put("flwflg", mine ? 1 : 0);
	}

	/** The salesman's summary: his stores, visits today and this month against his route's targets, his checks. */
	static Object callonsum(Call c) throws JSONException {
		long uid = c.lng("uid");
		JSONObject u = c.db.user(uid);
		if (u == null)
			throw new Refusal("用户不存在");
		List<JSONObject> stores = c.db.where("stores", s -> s.optLong("ydid") == uid);
		List<JSONObject> visits = Db.filter(Db.byUser(c.db.rows("visits"), "caller", uid), v -> v.optInt("mgrflg") == 0);
		String month = Call.today().substring(0, 7);
		int weekday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		int dg = 0, mg = 0;
		for (JSONObject s : stores) {
			if (s.optString("callday").contains("," + weekday + ","))
				dg++;
			mg += (int) Math.ceil(30.0 / Math.max(1, s.optInt("callcycle", 30)));
		}
		JSONObject r = Db.pick(u, "uid", "acct", "usrnam", "deptcod").put("picurl", u.optString("faceimg"))
				.put("custqty", stores.size()).put("dgcnt", dg).put("mgcnt", mg)
				.put("dayvqty", Db.between(visits, "optdat", Call.today(), Call.today()).size())
				.put("monvqty", Db.between(visits, "optdat", month + "-01", month + "-31").size());
		List<JSONObject> leaves = Db.byUser(c.db.rows("leaveapps"), "creusr", uid);
		if (!leaves.isEmpty())
			for (String k : new String[] {"appid", "info", "apprsta", "credat", "apprdat", "apprusrnam", "apprmsg"})
				r.put(k, leaves.get(leaves.size() - 1).opt(k));
		String day = c.str("optdat");
		JSONArray all = execs(c, uid, k -> day.isEmpty() || k.optString("optdat").startsWith(day));
		return new JSONArray().put(r.put("execdt", all));
	}

	/** How many of the salesman's stores are followed, got comments, and have agreements awaiting approval. */
	static Object msgSum(Call c) throws JSONException {
		long ydid = c.lng("ydid");
		Set<Long> flw = new HashSet<Long>(), cmmt = new HashSet<Long>();
		for (JSONObject k : Db.byUser(c.db.rows("custchcks"), "optusr", ydid)) {
			if (!follows(c, k.optLong("custid")).isEmpty())
				flw.add(k.optLong("custid"));
			if (!comments(c, k).isEmpty())
				cmmt.add(k.optLong("custid"));
		}
		int agm = c.db.where("vivagms", a -> a.optLong("creusr") == ydid && "C".equals(a.optString("apprsta"))).size();
		return new JSONArray().put(new JSONObject().put("fld", "flw").put("qty", flw.size()))
				.put(new JSONObject().put("fld", "agm").put("qty", agm))
				.put(new JSONObject().put("fld", "cmmt").put("qty", cmmt.size()));
	}

	/** A superior approves (Y) or refuses (N) an offline-day application. */
	static Object auditLeave(Call c) throws JSONException {
		JSONObject l = c.db.first("leaveapps", "appid", c.lng("appid"));
		if (l == null)
			throw new Refusal("离线申请不存在");
		if (!"Y".equals(c.str("apprsta")) && !"N".equals(c.str("apprsta")))
			throw new Refusal("审批状态无效");
		if (!"C".equals(l.optString("apprsta")))
			throw new Refusal("该申请已审批");
		boolean superior = false;
		for (JSONObject u : c.db.team(c.uid()))
			superior |= u.optLong("uid") == l.optLong("creusr");
		if (!superior)
			throw new Refusal("只能审批下属的申请");
		l.put("apprsta", c.str("apprsta")).put("apprmsg", c.str("apprmsg")).put("apprusr", c.uid())
				.put("apprusrnam", c.user.optString("usrnam")).put("apprdat", Call.now());
		return null;
	}
}
