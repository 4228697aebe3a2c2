/*
 * Backend replacement (stubs/server): team chat. The company's public IM group (im.pubcpygrpid) is
 * set up in the IM service with every user of the company, as the backend does through the IM
 * service's admin side; query.do objId findimusers is the company directory the contact picker reads.
 */
package stubserver;

import com.tencent.TIMGroupManager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImOps {

	static void register(StubServer s) {
		s.read("findimusers", ImOps::findimusers);
		for (JSONObject cpy : s.db.rows("companies")) {
			Map<String, String> nicks = new LinkedHashMap<String, String>();
			for (JSONObject u : s.db.where("users", u -> u.optString("cpycod").equals(cpy.optString("cpycod"))))
				nicks.put(u.optString("acct"), u.optString("usrnam"));
			TIMGroupManager.getInstance().importGroup(cpy.optJSONObject("im").optString("pubcpygrpid"), "Public",
					cpy.optString("cpynam"), nicks);
		}
	}

	/** The other users of the caller's company whose account, name or title holds kw. */
	static Object findimusers(Call c) throws JSONException {
		String kw = c.str("kw").trim();
		JSONArray a = new JSONArray();
		for (JSONObject u : c.db.where("users", u -> u.optString("cpycod").equals(c.user.optString("cpycod"))
				&& u.optLong("uid") != c.uid())) {
			if (!(u.optString("acct") + " " + u.optString("usrnam") + " " + u.optString("title")).contains(kw))
				continue;
			JSONObject dept = c.db.first("orgmsg", "orgcod", u.optString("deptcod"));
			String face = u.optString("faceimg");
			a.put(new JSONObject().put("acct", u.optString("acct")).put("nick", u.optString("usrnam"))
					.put("mobile", u.optString("mobile")).put("gender", u.optString("gender"))
					.put("faceurl", face.isEmpty() ? "" : c.server.picBaseUrl() + face)
					.put("selfsignature", u.optString("title")).put("jobtitle", u.optString("title"))
					.put("orgcod", u.optString("deptcod")).put("orgnam", dept == null ? "" : dept.optString("orgnam")));
		}
		return a;
	}
}
