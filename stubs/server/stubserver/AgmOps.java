/*
 * Backend replacement (stubs/server): agreements. Templates (table vivtmpls) per company, the
 * applications a store's salesman writes (vivagms, with their fields lstdt and pictures picdt),
 * their approval (saveVivAgmAppMsg with Y/N, auditVivAgmAppMsg with N/Y/B; a passed one is kept as
 * E, the status the screens read as approved), their rows in the approval centre and the
 * close-report log of an agreement (agmclsrpts).
 */
package stubserver;

import stubserver.StubServer.Refusal;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgmOps {

	static void register(StubServer s) {
		s.read("findVivTmplLstByCustid", c -> Db.array(templates(c, c.lng("custid"))));
		s.read("findVivTmplDtById", AgmOps::templateDt);
		s.read("findNSAgmAppLstByCustid", c -> Db.array(Db.filter(byStore(c), a -> !c.p.has("tpid")
				|| a.optLong("pitmid") == c.lng("tpid"))));
		s.read("findAgmLstByRespid", c -> agmLst(c, c.db.team(c.lng("respid"))));
		s.read("findCurAgmLstByYdid", c -> agmLst(c, java.util.Collections.singletonList(c.db.user(c.lng("ydid")))));
		s.read("findVivagmClsRptLogByVid", c -> Db.array(c.db.where("agmclsrpts", r -> r.optLong("vid") == c.lng("vid"))));
		s.write("saveVivAgmAppMsg", AgmOps::save);
		s.write("auditVivAgmAppMsg", AgmOps::audit);
	}

	/** The templates of the store's company. */
	static List<JSONObject> templates(Call c, long custid) {
		JSONObject cust = c.db.first("stores", "custid", custid);
		String cpy = cust == null ? c.user.optString("cpycod") : cust.optString("cpycod");
		return c.db.where("vivtmpls", t -> cpy.equals(t.optString("cpycod")));
	}

	/** A template as a new application: its fields, units and guide, starting today. */
	static Object templateDt(Call c) throws JSONException {
		JSONObject t = c.db.first("vivtmpls", "pitmid", c.lng("pitmid"));
		if (t == null)
			throw new Refusal("协议模板不存在");
		JSONObject a = Db.pick(t, "pitmid", "agmsty", "feeunit", "qtyunit", "gdinfo", "lstdt");
		a.put("vid", 0).put("itmnam", t.optString("pitmnam")).put("startdat", Call.today()).put("picdt", new JSONArray());
		return new JSONArray().put(a);
	}

	static List<JSONObject> byStore(Call c) {
		return Db.byStore(c.db.rows("vivagms"), c.lng("custid"));
	}

	/** The store's agreements as VivPosExecUI marks them: C an application, Y an agreement in force (E). */
	static JSONArray items(Call c) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject a : byStore(c))
			out.put("E".equals(a.optString("apprsta")) ? new JSONObject(a.toString()).put("apprsta", "Y") : a);
		return out;
	}

	/** The applications that these users wrote, as AgmApp rows. */
	static JSONArray agmLst(Call c, List<JSONObject> users) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject u : users)
			for (JSONObject a : Db.byUser(c.db.rows("vivagms"), "creusr", u.optLong("uid"))) {
				JSONObject cust = c.db.first("stores", "custid", a.optLong("custid"));
				out.put(Db.pick(a, "vid", "custid", "custnam", "credat", "creusrnam", "info", "apprdat", "apprusrnam",
						"apprmsg", "apprsta", "picdt").put("pitmnam", a.optString("itmnam"))
						.put("address", cust == null ? "" : cust.optString("address")));
			}
		return out;
	}

	/**
	 * The agreements that pass the test as the approval centre lists them (flwno AGM0/AGM1 by
	 * agmsty, ordno the vid): C in approval (M), E passed, N refused (R), B returned.
	 */
	static List<JSONObject> apps(Call c, java.util.function.Predicate<JSONObject> test) throws JSONException {
		List<JSONObject> l = new java.util.ArrayList<JSONObject>();
		for (JSONObject a : c.db.where("vivagms", test)) {
			String sta = a.optString("apprsta");
			l.add(Db.pick(a, "custid", "custnam", "creusrnam", "credat", "apprusrnam").put("ordno", a.optString("vid"))
					.put("flwno", "AGM" + a.optString("agmsty")).put("flwnam", a.optString("itmnam")).put("tblnam", "vivagms")
					.put("flwsta", "C".equals(sta) ? "M" : "N".equals(sta) ? "R" : sta).put("absmsg", a.optString("info"))
					.put("upddat", a.optString("apprdat").isEmpty() ? a.optString("credat") : a.optString("apprdat"))
					.put("datemsg", a.optString("startdat") + "至" + a.optString("enddat")));
		}
		return l;
	}

	/** A new application (vid 0), a resubmission, or an approver's decision (apprsta Y/N). */
	static Object save(Call c) throws JSONException {
		long vid = c.lng("vid");
		JSONObject a = vid == 0 ? null : c.db.first("vivagms", "vid", vid);
		if (vid != 0 && a == null)
			throw new Refusal("协议不存在");
		if (a == null) {
			JSONObject t = c.db.first("vivtmpls", "pitmid", c.lng("pitmid"));
			JSONObject cust = c.db.first("stores", "custid", c.lng("custid"));
			if (t == null || cust == null)
				throw new Refusal("协议模板或客户不存在");
			a = new JSONObject().put("pitmid", c.lng("pitmid")).put("custid", c.lng("custid"))
					.put("custnam", cust.optString("custnam")).put("gdinfo", t.optString("gdinfo")).put("agmsty", t.optString("agmsty"))
					.put("lstdt", new JSONArray(t.optJSONArray("lstdt").toString())).put("picdt", new JSONArray())
					.put("credat", Call.now()).put("creusr", c.uid()).put("creusrnam", c.user.optString("usrnam"));
			c.db.insert("vivagms", "vid", a);
		}
		String sta = c.str("apprsta");
		boolean decision = "Y".equals(sta) || "N".equals(sta);
		for (String k : new String[] {"itmnam", "startdat", "enddat", "fee", "feeunit", "qty", "qtyunit", "location", "info"})
			if (!decision || !c.str(k).isEmpty())
				a.put(k, c.str(k));
		a.put("apprsta", "Y".equals(sta) ? "E" : sta).put("apprmsg", c.str("apprmsg"));
		if (decision)
			a.put("apprusr", c.uid()).put("apprusrnam", c.user.optString("usrnam")).put("apprdat", Call.now());
		JSONArray dts = c.arr("dtlst"), fields = a.optJSONArray("lstdt");
		for (int i = 0; i < dts.length(); i++)
			for (int j = 0; j < fields.length(); j++)
				if (fields.getJSONObject(j).optLong("fldid") == dts.getJSONObject(i).optLong("fldid"))
					fields.getJSONObject(j).put("fldstr", dts.getJSONObject(i).optString("fldstr"))
							.put("fldval", dts.getJSONObject(i).optString("fldstr"));
		keepPics(c, a);
		return null;
	}

	/** Keeps the pictures whose ids the client sent back in picids and adds the uploaded files. */
	static void keepPics(Call c, JSONObject a) throws JSONException {
		String ids = "," + c.str("picids") + ",";
		JSONArray old = a.optJSONArray("picdt"), pics = new JSONArray();
		long max = 0;
		for (JSONObject x : c.db.rows("vivagms"))
			for (int i = 0; x.optJSONArray("picdt") != null && i < x.optJSONArray("picdt").length(); i++)
				max = Math.max(max, x.optJSONArray("picdt").getJSONObject(i).optLong("picid"));
		for (int i = 0; i < old.length(); i++)
			if (ids.contains("," + old.getJSONObject(i).optLong("picid") + ","))
				pics.put(old.getJSONObject(i));
		for (Map.Entry<String, String> f : c.files.entrySet())
			pics.put(new JSONObject().put("picid", ++max).put("picurl", f.getValue()).put("pstycod", ""));
		a.put("picdt", pics).put("piccnt", pics.length()).put("picurl", pics.length() > 0 ? pics.getJSONObject(0).optString("picurl") : "");
	}

	/** The approver's audit: N refuses, Y passes, B returns the application to its writer. */
	static Object audit(Call c) throws JSONException {
		JSONObject a = c.db.first("vivagms", "vid", c.lng("vid"));
		String sta = c.str("apprsta");
		if (a == null)
			return new JSONObject().put("resultcod", "0").put("resultmsg", "协议不存在");
		if (!"N".equals(sta) && !"Y".equals(sta) && !"B".equals(sta))
			return new JSONObject().put("resultcod", "0").put("resultmsg", "审批状态无效");
		a.put("apprsta", "Y".equals(sta) ? "E" : sta).put("apprmsg", c.str("apprmsg")).put("apprusr", c.uid())
				.put("apprusrnam", c.user.optString("usrnam")).put("apprdat", Call.now());
		return Call.ack("审批成功");
	}
}
