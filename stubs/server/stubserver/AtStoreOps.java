/*
 * Backend replacement (stubs/server): the jobs done at a store: display templates, agreements and
 * the store's visit checks (with follows and comments), today's task list and its save, display
 * execution scores, market survey and market info, returns, cross-region batch checks, equipment.
 * Tables: postmpls, vivagms, custchcks, follows, comments, posscores, stochcktmpl, storechcks,
 * mkinfotmpl, mkinfos, returnorders, prodbatches, crosschcks, equipment.
 */
package stubserver;

import stubserver.StubServer.Refusal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtStoreOps {

	static void register(StubServer s) {
		s.read("findVivPosTmplByCustid", c -> Db.array(templates(c, store(c, c.lng("custid")))));
		s.read("findAgmAppLstByCustid", AgmOps::items);
		s.read("findVivAgmById", c -> Db.array(c.db.where("vivagms", r -> r.optLong("vid") == c.lng("vid"))));
		s.read("findChckByCustid", AtStoreOps::chcksOfStore);
		s.write("addFollow", c -> follow(c, true));
		s.write("cancelFollow", c -> follow(c, false));
		s.read("findposexec", AtStoreOps::posexec);
		s.write("savePosChck", AtStoreOps::savePosChck);
		s.read("findCustCurTasklstext", AtStoreOps::curTask);
		s.read("findCustTaskextByCkid", c -> new JSONArray().put(chckhist(c, chck(c, c.lng("ckid")))));
		s.write("saveCustTasklst", AtStoreOps::saveTask);
		s.read("findStochckByCustid", c -> tmpl(c, "stochcktmpl", null));
		s.write("saveStoreChck", c -> saveFields(c, "storechcks"));
		s.read("findCustMkinfoByCustid", c -> tmpl(c, "mkinfotmpl", "mkinfos"));
		s.write("saveCustMkInfo", c -> saveFields(c, "mkinfos"));
		s.read("findCurReturnOrdmsg", AtStoreOps::returnable);
		s.write("returnOrderMsg", AtStoreOps::saveReturn);
		s.read("findProdbatchmsg", c -> Db.array(c.db.where("prodbatches", r -> r.optString("batchno").equals(c.str("batchno")))));
		s.read("findCurProdbatchmsg", AtStoreOps::curProds);
		s.write("saveCrossChck", AtStoreOps::saveCross);
		s.read("findcrosschcklst", AtStoreOps::crossList);
		s.read("findEqumsgByCustid", AtStoreOps::equOfStore);
		s.write("saveEquAppMsg", AtStoreOps::saveEquApp);
		s.read("findEqumsgById", c -> Db.array(c.db.where("equipment", r -> r.optLong("ecid") == c.lng("ecid"))));
		s.write("saveEquChckRepMsg", AtStoreOps::saveEquRep);
		s.read("findCommentByCustId", AtStoreOps::commentsOfStore);
		s.write("addComment", AtStoreOps::addComment);
	}

	static JSONObject store(Call c, long custid) {
		JSONObject s = c.db.first("stores", "custid", custid);
		if (s == null)
			throw new Refusal("客户不存在");
		return s;
	}

	/** Display templates of the store's channel (a template without chncod serves every channel). */
	static List<JSONObject> templates(Call c, JSONObject store) {
		return c.db.where("postmpls", t -> t.optString("chncod").isEmpty()
				|| store.optString("chncod").startsWith(t.optString("chncod")));
	}

	static JSONObject chck(Call c, long ckid) {
		JSONObject k = c.db.first("custchcks", "ckid", ckid);
		if (k == null)
			throw new Refusal("拜访记录不存在");
		return k;
	}

	static boolean follows(Call c, long custid) {
		return !c.db.where("follows", f -> f.optLong("custid") == custid && f.optLong("uid") == c.uid()).isEmpty();
	}

	/** The store's checks, newest first. */
	static List<JSONObject> chcks(Call c, long custid) {
		List<JSONObject> l = Db.byStore(c.db.rows("custchcks"), custid);
		Collections.sort(l, Comparator.comparing((JSONObject o) -> o.optString("optdat")).reversed());
		return l;
	}

	static Object chcksOfStore(Call c) throws JSONException {
		long custid = c.lng("custid");
		JSONObject st = store(c, custid);
		JSONArray follows = new JSONArray(), execdt = new JSONArray();
		for (JSONObject f : Db.byStore(c.db.rows("follows"), custid)) {
			JSONObject u = c.db.user(f.optLong("uid"));
			follows.put(Db.pick(u, "uid", "usrnam", "emplvl"));
		}
		boolean flw = follows(c, custid);
		for (JSONObject k : chcks(c, custid)) {
			JSONObject e = Db.pick(k, "custid", "ckid", "msg", "optusr", "optusrnam", "optdat", "chcktim", "chckflg", "picdt");
			e.put("custnam", st.optString("custnam")).put("address", st.optString("address"))
					.put("custpic", st.optString("picurl")).put("flwflg", flw ? 1 : 0);
			JSONArray cm = new JSONArray();
			for (JSONObject m : c.db.where("comments", m -> m.optLong("execid") == k.optLong("ckid")))
				cm.put(new JSONObject().put("ckid", k.optLong("ckid")).put("addtime", m.optString("addtime"))
						.put("replyusrnam", m.optString("usrnam")).put("msg", m.optString("msg"))
						.put("flg", m.optString("flg")).put("emplvl", m.optString("emplvl")));
			execdt.put(e.put("commentdt", cm));
		}
		return new JSONArray().put(new JSONObject().put("custnam", st.optString("custnam")).put("follows", follows)
				.put("execdt", execdt));
	}

	static Object follow(Call c, boolean on) throws JSONException {
		long custid = store(c, c.lng("custid")).optLong("custid");
		JSONArray t = c.db.table("follows");
		for (int i = t.length() - 1; i >= 0; i--)
			if (t.getJSONObject(i).optLong("custid") == custid && t.getJSONObject(i).optLong("uid") == c.uid())
				t.remove(i);
		if (on)
			t.put(new JSONObject().put("custid", custid).put("uid", c.uid()));
		return Call.ack(on ? "关注成功" : "取消关注成功");
	}

	/** The user's own check of the store made today with its pictures, as curTask finds it; else a new one (execid 0) that the save starts. */
	static Object posexec(Call c) throws JSONException {
		long custid = store(c, c.lng("custid")).optLong("custid");
		JSONObject k = todays(c, custid, c.uid());
		if (k != null)
			return new JSONArray().put(Db.pick(k, "custid", "msg", "optusrnam", "optdat", "picdt").put("execid", k.optLong("ckid")));
		return new JSONArray().put(new JSONObject().put("custid", custid).put("msg", "").put("optusrnam", c.user.optString("usrnam"))
				.put("optdat", Call.now()).put("picdt", new JSONArray()).put("execid", 0));
	}

	/** Stores a score per picture; answers how many pictures were scored (0 when none). */
	static Object savePosChck(Call c) throws JSONException {
		JSONArray ids = c.arr("picids"), scores = c.arr("scores");
		int n = 0;
		for (int i = 0; i < ids.length() && i < scores.length(); i++) {
			if (scores.optInt(i) <= 0)
				continue;
			JSONObject r = c.record();
			r.remove("picids");
			r.remove("scores");
			c.db.insert("posscores", null, r.put("picid", ids.optLong(i)).put("score", scores.optInt(i)));
			n++;
		}
		return n;
	}

	/** The user's own check of the store made today, null when there is none. */
	static JSONObject todays(Call c, long custid, long uid) {
		for (JSONObject k : chcks(c, custid))
			if (k.optLong("optusr") == uid && k.optString("optdat").startsWith(Call.today()))
				return k;
		return null;
	}

	/** Today's task list of the user at the store: today's own check if there is one, else a new one. */
	static Object curTask(Call c) throws JSONException {
		long custid = c.lng("custid"), uid = c.lng("uid") > 0 ? c.lng("uid") : c.uid();
		JSONObject st = store(c, custid), k = todays(c, custid, uid);
		if (k != null)
			return new JSONArray().put(chckhist(c, k));
		k = new JSONObject().put("custid", custid).put("ckid", 0).put("msg", "").put("optusr", uid)
				.put("optdat", Call.now()).put("chckflg", "0");
		return new JSONArray().put(chckhist(c, tracks(c, st, k)));
	}

	/** The store's tasks as k's trackpos (display templates), trackagm (approved agreements) and trackcmmt (open instructions). */
	static JSONObject tracks(Call c, JSONObject st, JSONObject k) throws JSONException {
		long custid = st.optLong("custid");
		JSONArray pos = new JSONArray(), agm = new JSONArray(), cmmt = new JSONArray();
		for (JSONObject t : templates(c, st))
			for (int i = 0; i < t.optJSONArray("posdt").length(); i++) {
				JSONObject d = t.optJSONArray("posdt").getJSONObject(i);
				pos.put(track(custid, d.optLong("pdtid"), t.optString("title"), "positm", d.optString("pstycod"), "1")
						.put("fldnam", d.optString("fldnam")).put("flddesc", d.optString("flddesc")));
			}
		for (JSONObject a : Db.byStore(c.db.rows("vivagms"), custid))
			if ("E".equals(a.optString("apprsta")))
				agm.put(track(custid, a.optLong("vid"), a.optString("itmnam"), "vivagmapp", "D", "1")
						.put("fldnam", a.optString("itmnam")).put("fldval", a.optString("location")));
		for (JSONObject m : c.db.where("comments", m -> m.optLong("custid") == custid && "1".equals(m.optString("flg"))
				&& m.optString("execval").isEmpty()))
			cmmt.put(track(custid, m.optLong("cmid"), "指令", "track_data", "D", "3").put("fldnam", m.optString("msg"))
					.put("srcusrnam", m.optString("usrnam")).put("srcdat", m.optString("addtime")));
		return k.put("trackpos", pos).put("trackagm", agm).put("trackcmmt", cmmt);
	}

	static JSONObject track(long custid, long tid, String itmnam, String tblnam, String pstycod, String chcksty)
			throws JSONException {
		return new JSONObject().put("custid", custid).put("tid", tid).put("itmnam", itmnam).put("tblnam", tblnam)
				.put("pstycod", pstycod).put("chcksty", chcksty).put("execval", "");
	}

	/** A check as Chckhist: the store's name and address, its tracks and its pictures as check_pic. */
	static JSONObject chckhist(Call c, JSONObject k) throws JSONException {
		JSONObject st = store(c, k.optLong("custid"));
		JSONObject h = Db.pick(k, "custid", "ckid", "msg", "optusr", "optdat", "chckflg", "trackpos", "trackagm", "trackcmmt");
		h.put("custnam", st.optString("custnam")).put("address", st.optString("address"));
		JSONArray pics = new JSONArray(), picdt = k.optJSONArray("picdt");
		for (int i = 0; picdt != null && i < picdt.length(); i++)
			pics.put(Db.pick(picdt.getJSONObject(i), "picid", "picurl", "pstycod").put("custid", k.optLong("custid"))
					.put("optdat", k.optString("optdat")));
		return h.put("check_pic", pics);
	}

	/** Saves a task list: a new check (ckid 0) or today's check again; kept pictures by picids, new ones from files. */
	static Object saveTask(Call c) throws JSONException {
		long custid = c.lng("custid");
		JSONObject st = store(c, custid);
		JSONObject k = c.lng("ckid") > 0 ? chck(c, c.lng("ckid")) : null;
		JSONArray pics = new JSONArray();
		List<String> keep = new ArrayList<String>();
		for (String id : c.str("picids").split(","))
			keep.add(id.trim());
		JSONArray old = k == null ? null : k.optJSONArray("picdt");
		for (int i = 0; old != null && i < old.length(); i++)
			if (keep.contains(old.getJSONObject(i).optString("picid")))
				pics.put(old.getJSONObject(i));
		if (pics.length() == 0 && c.files.isEmpty()) // refused before anything is written
			throw new Refusal("请先拍照片");
		boolean made = k == null;
		if (made)
			k = c.db.insert("custchcks", "ckid", tracks(c, st, new JSONObject().put("custid", custid).put("optusr", c.uid())
					.put("optusrnam", c.user.optString("usrnam")).put("optdat", Call.now())));
		long ckid = k.optLong("ckid"), picid = nextPicid(c);
		JSONArray v2pic = c.arr("v2pic");
		for (String name : c.files.keySet()) {
			String pstycod = "B"; // photos sent without v2pic (display execution, inspection) count as display
			for (int i = 0; i < v2pic.length(); i++)
				if (name.equals(v2pic.getJSONObject(i).optString("filename")))
					pstycod = v2pic.getJSONObject(i).optString("pstycod");
			pics.put(new JSONObject().put("ckid", ckid).put("picid", picid++).put("picurl", c.files.get(name))
					.put("pstycod", pstycod));
		}
		JSONArray cmmts = c.arr("comments");
		for (int i = 0; i < cmmts.length(); i++)
			c.db.insert("comments", "cmid", new JSONObject().put("execid", ckid).put("custid", custid)
					.put("flg", cmmts.getJSONObject(i).optString("flg")).put("msg", cmmts.getJSONObject(i).optString("cmmmsg"))
					.put("sta", "0").put("addtime", Call.now()).put("usrnam", c.user.optString("usrnam"))
					.put("emplvl", c.user.optString("emplvl")).put("picurl", c.user.optString("faceimg")));
		JSONArray tracks = c.arr("trackchck");
		for (int i = 0; i < tracks.length(); i++) {
			JSONObject t = tracks.getJSONObject(i);
			if ("track_data".equals(t.optString("tblnam")))
				for (JSONObject m : c.db.where("comments", m -> m.optLong("cmid") == t.optLong("tid")))
					m.put("execval", t.optString("execval"));
		}
		boolean own = k.optLong("optusr") == c.uid();
		for (String key : new String[] { "trackpos", "trackagm", "trackcmmt" }) {
			JSONArray items = k.optJSONArray(key), kept = new JSONArray();
			for (int i = 0; items != null && i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i), t = answer(tracks, item);
				if (t != null && !own) // another's check (an approval): the first answer stays as srcexecval
					item.put("srcexecval", item.has("srcexecval") ? item.optString("srcexecval") : item.optString("execval"))
							.put("srcusrnam", c.user.optString("usrnam")).put("srcdat", Call.now());
				if (t != null || !made)
					kept.put(t == null ? item : item.put("execval", t.optString("execval")));
			}
			k.put(key, kept);
		}
		k.put(own ? "msg" : "apprmsg", c.str("msg")).put("chckflg", c.str("chckflg")).put("chcktim", Call.now()).put("picdt", pics)
				.put("trackchck", tracks).put("custnam", st.optString("custnam"));
		return Call.ack("保存成功");
	}

	/** The sent answer (trackchck) to a task of the check, by table and id. */
	static JSONObject answer(JSONArray tracks, JSONObject item) throws JSONException {
		for (int i = 0; i < tracks.length(); i++)
			if (tracks.getJSONObject(i).optLong("tid") == item.optLong("tid")
					&& tracks.getJSONObject(i).optString("tblnam").equals(item.optString("tblnam")))
				return tracks.getJSONObject(i);
		return null;
	}

	static long nextPicid(Call c) {
		long max = 0;
		for (JSONObject k : c.db.rows("custchcks"))
			for (int i = 0; k.optJSONArray("picdt") != null && i < k.optJSONArray("picdt").length(); i++)
				max = Math.max(max, k.optJSONArray("picdt").optJSONObject(i).optLong("picid"));
		return max + 1;
	}

	/**
	 * The fields of a template table for the store, with the store's name and address; with a
	 * values table, each field carries the store's last saved fldstr1..3 and who saved it when.
	 */
	static Object tmpl(Call c, String table, String values) throws JSONException {
		long custid = c.lng("custid");
		JSONObject st = store(c, custid);
		JSONArray a = new JSONArray();
		for (JSONObject f : c.db.rows(table)) {
			JSONObject r = new JSONObject(f.toString()).put("custid", custid).put("custnam", st.optString("custnam"))
					.put("address", st.optString("address"));
			if (values != null)
				for (JSONObject v : Db.byStore(c.db.rows(values), custid))
					for (int i = 0; i < v.getJSONArray("dts").length(); i++) {
						JSONObject d = v.getJSONArray("dts").getJSONObject(i);
						if (d.optLong("fldid") == f.optLong("fldid"))
							r.put("fldstr1", d.optString("fldstr1")).put("fldstr2", d.optString("fldstr2"))
									.put("fldstr3", d.optString("fldstr3")).put("chckusrnam", v.optString("optusrnam"))
									.put("chcktim", v.optString("optdat"));
					}
			a.put(r);
		}
		return a;
	}

	/** Saves a filled template (sid, tpid, custid, msg, dts) for the store. */
	static Object saveFields(Call c, String table) throws JSONException {
		store(c, c.lng("custid"));
		JSONArray dts = c.arr("dts");
		if (dts.length() == 0)
			throw new Refusal("没有填写内容");
		c.db.insert(table, "sid", c.record().put("custid", c.lng("custid")).put("dts", dts));
		return Call.ack("保存成功");
	}

	/** The store's products that may be returned: its default list, on its latest order number. */
	static Object returnable(Call c) throws JSONException {
		JSONObject st = store(c, c.lng("custid"));
		String ordno = "";
		for (JSONObject o : Db.byStore(c.db.rows("orders"), st.optLong("custid")))
			if (o.optString("ordno").compareTo(ordno) > 0)
				ordno = o.optString("ordno");
		JSONArray a = new JSONArray(), defs = st.optJSONArray("defprods");
		for (int i = 0; defs != null && i < defs.length(); i++) {
			JSONObject p = c.db.first("products", "prodid", defs.optLong(i));
			a.put(Db.pick(p, "prodid", "prodnam", "spec", "brand", "ctgcod", "ctgnam").put("ordno", ordno)
					.put("pkgcod", p.optString("pkgcod1")).put("pkgnam", p.optString("pkgtxt1")).put("pri", p.optDouble("pri1"))
					.put("k", p.optInt("k1")).put("qty", 0).put("bqty", 0).put("ivtqty", 0).put("ivtbqty", 0)
					.put("ivtdat", Call.today()));
		}
		return a;
	}

	static Object saveReturn(Call c) throws JSONException {
		store(c, c.lng("custid"));
		JSONArray dt = c.arr("dtlst");
		if (dt.length() == 0)
			throw new Refusal("请先选择需要退换的产品");
		JSONObject r = c.record().put("custid", c.lng("custid")).put("dtlst", dt).put("pics", new JSONArray(c.files.values()));
		r.put("ordno", "TH" + Call.today().replace("-", "") + (c.db.rows("returnorders").size() + 1));
		c.db.insert("returnorders", null, r);
		return Call.ack("保存成功");
	}

	/** The products of the user's company for this period's check. */
	static Object curProds(Call c) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject p : c.db.where("products", p -> p.optString("cpycod").equals(c.user.optString("cpycod"))))
			a.put(Db.pick(p, "prodcod", "prodnam"));
		return a;
	}

	static Object saveCross(Call c) throws JSONException {
		JSONObject st = store(c, c.lng("custid"));
		JSONArray dt = c.arr("dtlst");
		if (dt.length() == 0)
			throw new Refusal("请先添加窜货产品");
		for (int i = 0; i < dt.length(); i++) { // the batch's store, when the batch is known
			JSONObject b = c.db.first("prodbatches", "batchno", dt.getJSONObject(i).optString("batchno"));
			dt.getJSONObject(i).put("putoncust", b == null ? "" : b.optString("putoncust"));
		}
		JSONArray pics = new JSONArray();
		for (String url : c.files.values())
			pics.put(new JSONObject().put("picid", pics.length() + 1).put("picurl", url));
		JSONObject r = new JSONObject().put("custid", st.optLong("custid")).put("custnam", st.optString("custnam"))
				.put("address", st.optString("address")).put("cpycod", c.user.optString("cpycod"))
				.put("upddat", Call.now()).put("updusrnam", c.user.optString("usrnam")).put("title", c.str("title"))
				.put("msg", c.str("ckmsg")).put("dt", dt).put("picdt", pics);
		c.db.insert("crosschcks", "srcno", r);
		return Call.ack("提报成功");
	}

	/** The company's cross-region reports, newest first. */
	static Object crossList(Call c) {
		List<JSONObject> l = c.db.where("crosschcks", r -> r.optString("cpycod").equals(c.user.optString("cpycod")));
		Collections.sort(l, Comparator.comparing((JSONObject o) -> o.optString("upddat")).reversed());
		return Db.array(l);
	}

	static Object equOfStore(Call c) {
		JSONObject st = store(c, c.lng("custid"));
		return Db.array(c.db.where("equipment", e -> e.optLong("custid") == st.optLong("custid")));
	}

	/**
	 * A newly found piece of equipment: kept unconfirmed (ckflg 0, equsty N) until checked. Its
	 * model comes as the dictionary code (modtxt) and is kept as modcod with the dictionary's text.
	 */
	static Object saveEquApp(Call c) throws JSONException {
		JSONObject st = c.db.first("stores", "custcod", c.str("custcod"));
		if (st == null)
			throw new Refusal("客户不存在");
		if (!c.db.where("equipment", e -> e.optString("equnum").equals(c.str("equnum"))).isEmpty())
			throw new Refusal("资产号已存在");
		JSONArray pics = new JSONArray();
		for (String url : c.files.values())
			pics.put(new JSONObject().put("picid", pics.length() + 1).put("picurl", url));
		c.db.insert("equipment", "ecid", new JSONObject().put("custid", st.optLong("custid"))
				.put("custcod", c.str("custcod")).put("equnum", c.str("equnum")).put("modcod", c.str("modtxt"))
				.put("modtxt", dict(c, "equmsg.modcod", c.str("modtxt"))).put("equamt", c.dbl("equamt"))
				.put("equsty", c.str("stycod")).put("info", c.str("info"))
				.put("ckflg", 0).put("crtdt", new JSONArray()).put("crtpic", pics).put("repdt", new JSONArray()));
		return Call.ack("保存成功");
	}

	/** The text of a dictionary code (the code itself when the dictionary lacks it). */
	static String dict(Call c, String tblnam, String key) {
		for (JSONObject d : c.db.where("pubdict", d -> tblnam.equals(d.optString("tblnam")) && key.equals(d.optString("fldkey"))))
			return d.optString("fldtxt");
		return key;
	}

	/** A check of a piece of equipment: its state, and a repair report when it needs one. */
	static Object saveEquRep(Call c) throws JSONException {
		JSONObject e = c.db.first("equipment", "ecid", c.lng("ecid"));
		if (e == null)
			throw new Refusal("资产不存在");
		e.getJSONArray("crtdt").put(new JSONObject().put("crtcod", c.str("crtcod")).put("crtmsg", c.str("crtmsg"))
				.put("upddat", Call.now()).put("updusrnam", c.user.optString("usrnam")));
		for (String url : c.files.values())
			e.getJSONArray("crtpic").put(new JSONObject().put("picid", e.getJSONArray("crtpic").length() + 1).put("picurl", url));
		if (!c.str("repcod").isEmpty())
			e.getJSONArray("repdt").put(new JSONObject().put("repcod", c.str("repcod")).put("repmsg", c.str("repmsg"))
					.put("statxt", "待维修").put("credat", Call.now()).put("upddat", Call.now())
					.put("updusrnam", c.user.optString("usrnam")));
		e.put("ckflg", 1);
		return Call.ack("保存成功");
	}

	static Object commentsOfStore(Call c) {
		List<JSONObject> l = Db.byStore(c.db.rows("comments"), c.lng("custid"));
		Collections.sort(l, Comparator.comparing((JSONObject o) -> o.optString("addtime")).reversed());
		return Db.array(l);
	}

	/** Feedback (flg 0) or an instruction (flg 1) on a visit check or store. */
	static Object addComment(Call c) throws JSONException {
		store(c, c.lng("custid"));
		if (c.str("msg").trim().isEmpty())
			throw new Refusal("请输入内容");
		c.db.insert("comments", "cmid", new JSONObject().put("execid", c.lng("execid")).put("ckid", c.lng("execid"))
				.put("replyusrnam", c.user.optString("usrnam")).put("custid", c.lng("custid"))
				.put("replyuid", c.lng("replyuid")).put("flg", c.str("flg")).put("msg", c.str("msg")).put("sta", "0")
				.put("addtime", Call.now()).put("usrnam", c.user.optString("usrnam"))
				.put("emplvl", c.user.optString("emplvl")).put("picurl", c.user.optString("faceimg")));
		return Call.ack("1".equals(c.str("flg")) ? "发布指令成功" : "提交反馈成功");
	}
}
