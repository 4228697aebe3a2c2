/*
 * Backend replacement (stubs/server): notices (findNoticeLst, publishNote), custom forms and work
 * logs (findGnformByAcct, findGnformdtById, saveGNFormData, findGnformInfoList, getGNFormInfo,
 * the people picker findsalOrgmsg) and approval flows (findFlowLst, findFlowdtByNo,
 * saveFlowApply, the three application lists, getFlowApplyInfo, auditFlowApply). Templates come
 * from the seed (gnforms, flows); what is written is kept in gnformdata and flowapply.
 */
package stubserver;

import stubserver.StubServer.Refusal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormOps {

	static void register(StubServer s) {
		s.read("findNoticeLst", FormOps::notices);
		s.write("publishNote", FormOps::publish);
		s.read("findGnformByAcct", c -> Db.array(pickAll(forms(c, false), "fid", "tblctg", "tblctgtxt", "tblnam", "tblmsg")));
		s.read("findGnformdtById", c -> new JSONArray().put(form(c, c.str("fid"))));
		s.write("saveGNFormData", FormOps::saveForm);
		s.read("findGnformInfoList", FormOps::logs);
		s.write("getGNFormInfo", FormOps::formInfo);
		s.read("findsalOrgmsg", FormOps::salOrg);
		s.read("findFlowLst", c -> Db.array(c.db.where("flows", f -> f.optString("cpycod").equals(c.user.optString("cpycod")))));
		s.read("findFlowdtByNo", c -> new JSONArray().put(form(c, flow(c, c.str("flwno")).optString("srcfid"))
				.put("tblid", flow(c, c.str("flwno")).optString("srcfid"))));
		s.write("saveFlowApply", FormOps::saveFlow);
		s.read("findALLApplyLstByCreusr", c -> apps(c, a -> a.optString("creusr").equals(c.str("acct"))
				&& ended(c, a) && (c.str("flwsta").isEmpty() || c.str("flwsta").equals(a.optString("flwsta"))),
				a -> a.optLong("creusr") == acct(c)));
		s.read("findALLCApplyLstByApprusr", c -> apps(c, a -> "1".equals(c.str("endflg"))
				? a.optString("done").contains("," + c.str("acct") + ",") : c.str("acct").equals(approver(a)),
				a -> "1".equals(c.str("endflg")) ? a.optLong("apprusr") == acct(c) : "C".equals(a.optString("apprsta"))
						&& c.db.user(a.optLong("creusr")) != null && c.db.user(a.optLong("creusr")).optLong("parent") == acct(c)));
		s.read("findFlowApplyLstByAssusr", c -> apps(c, a -> ("," + a.optString("assusrs") + ",").contains("," + c.str("acct") + ",")
				&& ended(c, a), a -> false));
		s.write("getFlowApplyInfo", FormOps::flowInfo);
		s.write("auditFlowApply", FormOps::audit);
	}

	static List<JSONObject> pickAll(List<JSONObject> rows, String... keys) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : rows)
			l.add(Db.pick(r, keys));
		return l;
	}

	/** Notices of the user's company still running, newest first, each with the company's cross-region check count. */
	static JSONArray notices(Call c) throws JSONException {
		String cpy = c.user.optString("cpycod");
		List<JSONObject> l = c.db.where("notices", n -> n.optString("cpycod").equals(cpy)
				&& (n.optString("enddat").isEmpty() || n.optString("enddat").compareTo(Call.now()) >= 0));
		Collections.sort(l, (a, b) -> b.optString("credat").compareTo(a.optString("credat")));
		int cck = c.db.where("crosschcks", r -> r.optString("cpycod").equals(cpy)).size();
		List<JSONObject> out = pickAll(l, "nid", "stytxt", "title", "creusrnam", "startdat", "enddat", "credat");
		for (JSONObject n : out)
			n.put("cckqty", cck);
		return Db.array(out);
	}

	/** Salesmen and promoters publish nothing; the notice goes to the whole company. */
	static Object publish(Call c) throws JSONException {
		String role = c.user.optString("mobilerole");
		if ("0".equals(role) || "64".equals(role) || "32".equals(role))
			throw new Refusal("没有发布公告的权限");
		if (c.str("title").trim().isEmpty() || c.str("msg").trim().isEmpty())
			throw new Refusal("请输入公告标题和内容");
		c.db.insert("notices", "nid", new JSONObject().put("cpycod", c.user.optString("cpycod")).put("stytxt", "公告")
				.put("title", c.str("title")).put("content", c.str("msg")).put("pics", new JSONArray(c.files.values()))
				.put("creusr", c.uid()).put("creusrnam", c.user.optString("usrnam")).put("credat", Call.now())
				.put("startdat", Call.now()).put("enddat", ""));
		return null;
	}

	/** The company's form templates: custom forms, or (flow) those behind approval flows. */
	static List<JSONObject> forms(Call c, boolean flow) {
		return c.db.where("gnforms", f -> f.optString("cpycod").equals(c.user.optString("cpycod"))
				&& f.optString("tblctg").startsWith("0002") == flow);
	}

	static JSONObject form(Call c, String fid) throws JSONException {
		JSONObject f = c.db.first("gnforms", "fid", fid);
		if (f == null)
			throw new Refusal("表单不存在");
		return new JSONObject(f.toString());
	}

	static JSONObject flow(Call c, String flwno) {
		JSONObject f = c.db.first("flows", "flwno", flwno);
		if (f == null)
			throw new Refusal("审批流程不存在");
		return f;
	}

	/** The form's fields with the values of a filled copy (pictures by URL). */
	static JSONArray filled(JSONObject form, JSONObject values, JSONObject pics) throws JSONException {
		JSONArray dt = form.getJSONArray("dtlst");
		for (int i = 0; i < dt.length(); i++) {
			String f = dt.getJSONObject(i).optString("fldnam");
			dt.getJSONObject(i).put("fldval", pics.has(f) ? pics.optString(f) : values.optString(f));
		}
		return dt;
	}

	/** The fields a filled form sends as text; a required one may not be empty. */
	static JSONObject values(Call c, JSONObject form) throws JSONException {
		JSONObject v = new JSONObject(c.str("formdata").isEmpty() ? "{}" : c.str("formdata"));
		JSONArray dt = form.getJSONArray("dtlst");
		for (int i = 0; i < dt.length(); i++) {
			JSONObject f = dt.getJSONObject(i);
			if ("Y".equals(f.optString("required")) && !"image".equals(f.optString("uityp")) && v.optString(f.optString("fldnam")).trim().isEmpty())
				throw new Refusal(f.optString("fldtxt") + "不能为空");
		}
		return v;
	}

	/** Field name -> URL of the uploaded picture, from fld2pic's file names. */
	static JSONObject pics(Call c) throws JSONException {
		JSONObject p = new JSONObject();
		JSONArray a = c.arr("fld2pic");
		for (int i = 0; i < a.length(); i++) {
			String url = c.files.get(a.getJSONObject(i).optString("filename"));
			if (url != null)
				p.put(a.getJSONObject(i).optString("fldnam"), url);
		}
		return p;
	}

	static JSONObject store(Call c) {
		JSONObject st = c.db.first("stores", "custid", c.lng("custid"));
		return st == null ? new JSONObject() : st;
	}

	static Object saveForm(Call c) throws JSONException {
		JSONObject v = new JSONObject(c.str("formdata").isEmpty() ? "{}" : c.str("formdata"));
		JSONObject form = form(c, v.optString("fid"));
		values(c, form);
		JSONObject st = store(c);
		c.db.insert("gnformdata", "id", Db.pick(form, "fid", "tblnam", "tblmsg", "tblctg", "tblctgtxt").put("values", v)
				.put("pics", pics(c)).put("custid", c.lng("custid")).put("custnam", st.optString("custnam"))
				.put("address", st.optString("address")).put("assusrs", c.str("assusrs")).put("leaders", c.str("leaders"))
				.put("apprusrs", c.str("apprusrs")).put("optusr", c.uid()).put("optacct", c.user.optString("acct"))
				.put("optusrnam", c.user.optString("usrnam")).put("optdat", Call.now()));
		return Call.ack("保存成功");
	}

	/**
	 * The filled forms the user may read: his own, his team's, and those naming him among the
	 * people concerned or the leaders; newest first.
	 */
	static JSONArray logs(Call c) throws JSONException {
		List<Long> team = new ArrayList<Long>();
		for (JSONObject u : c.db.team(c.uid()))
			team.add(u.optLong("uid"));
		String me = "," + c.user.optString("acct") + ",";
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject d : c.db.rows("gnformdata"))
			if ((d.optLong("optusr") == c.uid() || team.contains(d.optLong("optusr")) || (d.optString("assusrs") + ",").contains(me)
					|| (d.optString("leaders") + ",").contains(me))
					&& (c.lng("custid") == 0 || d.optLong("custid") == c.lng("custid")) && d.optString("tblctg").startsWith(c.str("ctgcod")))
				l.add(0, Db.pick(d, "fid", "tblnam", "tblmsg", "tblctg", "tblctgtxt", "optusrnam", "optdat", "custnam", "address")
						.put("id", d.optString("id")));
		return Db.array(l);
	}

	static JSONObject formInfo(Call c) throws JSONException {
		JSONObject d = c.db.first("gnformdata", "id", c.str("id"));
		if (d == null)
			throw new Refusal("表单数据不存在");
		JSONObject form = form(c, d.optString("fid"));
		return form.put("dtlst", filled(form, d.getJSONObject("values"), d.getJSONObject("pics")));
	}

	/** A level of the organisation: its departments, then its people (cod = account). */
	static JSONArray salOrg(Call c) throws JSONException {
		String parent = c.str("parentorg").equals(c.user.optString("cpycod")) ? "" : c.str("parentorg");
		JSONArray a = new JSONArray();
		for (JSONObject o : c.db.where("orgmsg", o -> "dept".equals(o.optString("tblnam")) && o.optString("parentcod").equals(parent)))
			a.put(new JSONObject().put("tblnam", "dept").put("cod", o.optString("orgcod")).put("nam", o.optString("orgnam")).put("othval", ""));
		for (JSONObject u : c.db.where("users", u -> u.optString("deptcod").equals(parent)))
			a.put(new JSONObject().put("tblnam", "users").put("cod", u.optString("acct")).put("nam", u.optString("usrnam"))
					.put("othval", u.optString("title")));
		return a;
	}

	/** The approvers' accounts in order: those chosen, or else the applicant's superior. */
	static Object saveFlow(Call c) throws JSONException {
		JSONObject flow = flow(c, c.str("flwno")), form = form(c, flow.optString("srcfid"));
		JSONObject v = values(c, form);
		List<String> appr = new ArrayList<String>();
		for (String a : c.str("apprusrs").split(","))
			if (!a.isEmpty() && c.db.userByAcct(a) != null)
				appr.add(a);
		JSONObject boss = c.db.user(c.user.optLong("parent"));
		if (appr.isEmpty() && boss != null)
			appr.add(boss.optString("acct"));
		if (appr.isEmpty())
			throw new Refusal("请选择审批人");
		JSONArray chain = new JSONArray().put(new JSONObject().put("apprusr", c.user.optString("usrnam")).put("apprsta", "C")
				.put("apprdat", Call.now()).put("apprmsg", c.str("absmsg")));
		for (String a : appr)
			chain.put(new JSONObject().put("apprusr", c.db.userByAcct(a).optString("usrnam")).put("acct", a).put("apprsta", "W"));
		JSONObject st = store(c);
		c.db.insert("flowapply", null, new JSONObject().put("ordno", "FA" + (c.db.rows("flowapply").size() + 1001))
				.put("flwno", flow.optString("flwno")).put("flwnam", flow.optString("flwnam")).put("fid", form.optString("fid"))
				.put("tblnam", form.optString("tblnam")).put("creusr", c.user.optString("acct")).put("creusrnam", c.user.optString("usrnam"))
				.put("credat", Call.now()).put("upddat", Call.now()).put("flwsta", "M").put("absmsg", c.str("absmsg"))
				.put("values", v).put("pics", pics(c)).put("assusrs", c.str("assusrs").replaceFirst("^,", "")).put("apprlst", chain)
				.put("step", 1).put("done", ",").put("custid", c.lng("custid")).put("custnam", st.optString("custnam")));
		return Call.ack("提交成功");
	}

	/** The account whose turn it is to approve, or "" once the application is decided. */
	static String approver(JSONObject a) {
		JSONObject e = a.optJSONArray("apprlst").optJSONObject(a.optInt("step"));
		return "M".equals(a.optString("flwsta")) && e != null ? e.optString("acct") : "";
	}

	/** endflg "0": still in approval; "1": decided; absent: all. */
	static boolean ended(Call c, JSONObject a) {
		String e = c.str("endflg");
		return e.isEmpty() || "99".equals(e) || "1".equals(e) != "M".equals(a.optString("flwsta"));
	}

	/** The uid of the account the list is asked for. */
	static long acct(Call c) {
		JSONObject u = c.db.userByAcct(c.str("acct"));
		return u == null ? -1 : u.optLong("uid");
	}

	/** The flow applications that pass test and the agreements that pass agm (AgmOps.apps), newest first. */
	static JSONArray apps(Call c, java.util.function.Predicate<JSONObject> test, java.util.function.Predicate<JSONObject> agm)
			throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject a : c.db.where("flowapply", test)) {
			JSONArray ch = a.getJSONArray("apprlst");
			JSONObject last = ch.getJSONObject(Math.min(a.optInt("step"), ch.length() - 1));
			l.add(0, Db.pick(a, "tblnam", "ordno", "flwno", "flwnam", "creusrnam", "credat", "flwsta", "upddat", "absmsg", "custid", "custnam")
					.put("apprusrnam", last.optString("apprusr")).put("datemsg", a.optString("credat").substring(0, 10))
					.put("asssta", "Y").put("assmsg", "").put("ccdat", a.optString("credat")));
		}
		for (JSONObject a : AgmOps.apps(c, agm))
			if (ended(c, a) && (c.str("flwsta").isEmpty() || c.str("flwsta").equals(a.optString("flwsta"))))
				l.add(a.put("asssta", "Y").put("assmsg", "").put("ccdat", a.optString("credat")));
		l.removeIf(a -> !c.str("flwno").isEmpty() && !c.str("flwno").equals(a.optString("flwno")));
		Collections.sort(l, (a, b) -> b.optString("credat").compareTo(a.optString("credat")));
		return Db.array(l);
	}

	static JSONObject app(Call c) {
		JSONObject a = c.db.first("flowapply", "ordno", c.str("ordno"));
		if (a == null)
			throw new Refusal("审批单不存在");
		return a;
	}

	static JSONObject flowInfo(Call c) throws JSONException {
		JSONObject a = app(c), form = form(c, a.optString("fid"));
		return Db.pick(form, "tblctg", "tblctgtxt", "tblnam", "tblmsg").put("dtlst", filled(form, a.getJSONObject("values"), a.getJSONObject("pics")))
				.put("apprlst", a.getJSONArray("apprlst"));
	}

	/** The approver whose turn it is agrees (Y: on to the next, or approved) or refuses (N). */
	static Object audit(Call c) throws JSONException {
		JSONObject a = app(c);
		String sta = c.str("apprsta");
		if (!c.user.optString("acct").equals(approver(a)))
			throw new Refusal("您不是该审批单的当前审批人");
		if (!"Y".equals(sta) && !"N".equals(sta))
			throw new Refusal("审批状态无效");
		JSONArray ch = a.getJSONArray("apprlst");
		ch.getJSONObject(a.optInt("step")).put("apprsta", sta).put("apprdat", Call.now()).put("apprmsg", c.str("apprmsg"));
		a.put("step", a.optInt("step") + 1).put("upddat", Call.now()).put("done", a.optString("done") + c.user.optString("acct") + ",");
		if ("N".equals(sta))
			a.put("flwsta", "R");
		else if (a.optInt("step") >= ch.length())
			a.put("flwsta", "E");
		return Call.ack("N".equals(sta) ? "已拒绝" : "审批通过");
	}
}
