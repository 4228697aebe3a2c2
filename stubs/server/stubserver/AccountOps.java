/*
 * Backend replacement (stubs/server): the user's own profile, function.do funcId updateUserInfo
 * (one field: nickname or mobile) and updateUserImg (multipart avatar, kept and served under /pic/
 * as the user's faceimg, which login hands out).
 */
package stubserver;

import stubserver.StubServer.Refusal;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountOps {

	/** The profile fields a user may change on himself. */
	static final java.util.List<String> FIELDS = Arrays.asList("usrnam", "mobile");

	static void register(StubServer s) {
		s.write("updateUserInfo", AccountOps::updateUserInfo);
		s.write("updateUserImg", AccountOps::updateUserImg);
	}

	static Object updateUserInfo(Call c) throws JSONException {
		JSONObject u = self(c);
		String fld = c.str("fldnam");
		if (!FIELDS.contains(fld))
			throw new Refusal("不能修改的字段: " + fld);
		if (c.str("fldval").trim().isEmpty())
			throw new Refusal("内容不能为空");
		u.put(fld, c.str("fldval").trim());
		return null;
	}

	static Object updateUserImg(Call c) throws JSONException {
		JSONObject u = self(c);
		if (c.files.isEmpty())
			throw new Refusal("没有上传图片");
		u.put("faceimg", c.files.values().iterator().next());
		return null;
	}

	/** The session's user, who must be the uid the client names. */
	static JSONObject self(Call c) {
		if (c.lng("uid") != c.uid())
			throw new Refusal("只能修改自己的资料");
		return c.user;
	}
}
