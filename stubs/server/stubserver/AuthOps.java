/*
 * Backend replacement (stubs/server): login.do, logout.do, changepass.do, checkVersion.do,
 * notice.do and the dictionary download (query.do objId findAllPubDict,findAllOrgmsg).
 */
package stubserver;

import stubserver.StubServer.Refusal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthOps {

	static void register(StubServer s) {
		s.endpoint("login.do", false, AuthOps::login);
		s.endpoint("logout.do", true, AuthOps::logout);
		s.endpoint("changepass.do", true, AuthOps::changepass);
		s.endpoint("checkVersion.do", false, c -> version(c, c.str("version")));
		s.endpoint("notice.do", false, AuthOps::notice);
		s.read("findAllPubDict", c -> Db.array(c.db.rows("pubdict")));
		s.read("findAllOrgmsg", c -> Db.array(c.db.rows("orgmsg")));
	}

	static Object login(Call c) throws JSONException {
		JSONObject u = c.db.userByAcct(c.str("username"));
		if (u == null || !u.optString("password").equals(c.str("password")))
			throw new Refusal("用户名或密码错误");
		long uid = u.optLong("uid");
		JSONObject cpy = c.db.first("companies", "cpycod", u.optString("cpycod"));
		JSONObject cfg = cpy.optJSONObject("cpyconfig");
		JSONObject dept = c.db.first("orgmsg", "orgcod", u.optString("deptcod"));
		JSONObject r = Db.pick(u, "uid", "acct", "usrnam", "deptcod", "cpycod", "mobile", "email", "faceimg",
				"mobilerole", "emplvl", "areacod");
		r.put("deptnam", dept == null ? "" : dept.optString("orgnam"));
		r.put("funit", cfg.optString("funit"));
		r.put("bunit", cfg.optString("bunit"));
		r.put("loginTime", Call.now());
		r.put("jsessionid", c.server.openSession(c, uid));
		JSONArray yds = new JSONArray();
		for (JSONObject y : c.db.reports(uid))
			yds.put(new JSONObject().put("yd", y.optLong("uid")).put("ydnam", y.optString("usrnam")));
		r.put("ydmsg", yds);
		r.put("cpyconfig", cfg);
		JSONObject im = new JSONObject(cpy.optJSONObject("im").toString());
		im.put("usrsig", "sig-" + im.optString("sdkappid") + "-" + u.optString("acct"));
		r.put("im", im);
		if (!c.str("version").isEmpty())
			r.put("updateVersion", version(c, c.str("version")));
		u.put("token", c.str("token"));
		u.put("pushcid", c.str("pushcid"));
		return r;
	}

	/** isupdate 1 when the client's version is older than the seed's current one. */
	static JSONObject version(Call c, String clientVersion) throws JSONException {
		JSONObject v = c.db.data.getJSONObject("appversion");
		String cur = v.optString("current");
		return new JSONObject().put("isupdate", compare(clientVersion, cur) < 0 ? 1 : 0).put("newVer", cur)
				.put("msg", v.optString("msg")).put("url", c.server.picBaseUrl() + v.optString("file"));
	}

	/** Compares dotted versions number by number ("1.9" < "1.10"). */
	static int compare(String a, String b) {
		String[] x = a.split("\\D+"), y = b.split("\\D+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
			long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
			if (p != q)
				return p < q ? -1 : 1;
		}
		return 0;
	}

	static Object logout(Call c) {
		c.server.sessions.remove(c.session);
		return new JSONObject();
	}

	static Object changepass(Call c) throws JSONException {
		String acct = c.str("acct");
		if (!acct.isEmpty() && !acct.equals(c.user.optString("acct")))
			throw new Refusal("账号与登录用户不符");
		if (!c.user.optString("password").equals(c.str("oldpwd")))
			throw new Refusal("原密码错误");
		c.user.put("password", c.str("newpwd"));
		return new JSONObject().put("resultmsg", "密码修改成功");
	}

	/** The notice's page, as NoticeWebUI shows it, with its pictures. */
	static Object notice(Call c) {
		JSONObject n = c.db.first("notices", "nid", c.query.get("nid"));
		if (n == null)
			return "<html><head><meta charset=\"utf-8\"></head><body><p>公告不存在</p></body></html>";
		return "<html><head><meta charset=\"utf-8\"><title>" + esc(n.optString("title")) + "</title></head><body>"
				+ "<h3>" + esc(n.optString("title")) + "</h3><p>" + esc(n.optString("stytxt")) + " "
				+ esc(n.optString("creusrnam")) + " " + esc(n.optString("credat")) + "</p><div>"
				+ esc(n.optString("content")) + "</div>" + pics(n.optJSONArray("pics")) + "</body></html>";
	}

	/** The pictures the notice was published with. */
	static String pics(JSONArray urls) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; urls != null && i < urls.length(); i++)
			b.append("<p><img src=\"").append(esc(urls.optString(i))).append("\" width=\"100%\"></p>");
		return b.toString();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
