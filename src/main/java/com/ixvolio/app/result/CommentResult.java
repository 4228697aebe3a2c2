/*
 * Parses comment-list replies into a CommentResult whose lst holds one Comment per array entry.
 * parse reads the findComments array and gives empty, HTML and other non-JSON replies their own
 * 4444 or 5999 codes. parseCust reads findCommentByCustId and flags only empty input as a format
 * error. Both read entries only when the reply's code counts as successful. A JSON error sets 4444
 * with a message built from the exception by PubUtil.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.bean.Comment;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentResult extends Result{

	private List<Comment> lst = new ArrayList<Comment>();
	
	public List<Comment> getLst() {
		return lst;
	}
	
	public static CommentResult parse(String resultStr) throws IOException,
			AppException {
		CommentResult result = new CommentResult();

		boolean isFmtErr = false;
		//检查返回格式
		if (resultStr == null || resultStr.trim().equals("")) {
			result.setResultCod("4444");
			result.setMsg("网络通讯异常，请重新试一下！");
		} else {
			if (resultStr != null && (!resultStr.startsWith("{")
					|| !resultStr.endsWith("}"))) {
				if (resultStr.startsWith("<html>")) {
					result.setResultCod("5999");
					result.setMsg("登陆超期，请重新登录！");
				} else {
					result.setResultCod("4444");
					result.setMsg("网络通讯不佳登陆超期，请重新登陆！");
				}
			} else {
				// 以下是符合格式的
				if (!isFmtErr && resultStr.startsWith("{") && resultStr.endsWith("}")) {
					try {
						JSONObject jsonObject = new JSONObject(resultStr);
						result.setResultCod(JSONUtil.getString(jsonObject, "resultcod"));
						result.setMsg(JSONUtil.getString(jsonObject, "resultmsg"));
						result.setFunc(JSONUtil.getString(jsonObject, "f"));

						if(result.isSuccessful())
						{
							JSONArray array = JSONUtil.getJSONArray(jsonObject, "findComments");
							// With the null test inside the loop condition, an absent array leaves
							// lst empty; each entry goes through Comment.parse and is added as
							// returned.
							for(int i=0; array !=null && i < array.length(); i++)
							{
								result.getLst().add(Comment.parse(array.getJSONObject(i)));
							}
						}
					} catch (JSONException e) {
						result.setResultCod("4444");
						result.setMsg(PubUtil.getExceptionMsg(e));
					}
				}
				if (isFmtErr) {
					result.setResultCod("4444");
					result.setMsg("后台数据格式错误");
				}
			}
		}
		return result;
	}
	
	public static CommentResult parseCust(String resultStr) throws IOException,
			AppException {
		CommentResult result = new CommentResult();

		boolean isFmtErr = false;
		//检查返回格式
		if (resultStr == null || resultStr.trim().equals("")) {
			// Null or blank input is caught here, and the short-circuit below keeps startsWith
			// from being called on null.
			isFmtErr = true;
		} 

		// 以下是符合格式的
		if (!isFmtErr && resultStr.startsWith("{") && resultStr.endsWith("}")) {
			try {
				JSONObject jsonObject = new JSONObject(resultStr);
				result.setResultCod(JSONUtil.getString(jsonObject, "resultcod"));
				result.setMsg(JSONUtil.getString(jsonObject, "resultmsg"));
				result.setFunc(JSONUtil.getString(jsonObject, "f"));

				if(result.isSuccessful())
				{
					JSONArray array = JSONUtil.getJSONArray(jsonObject, "findCommentByCustId");
					for(int i=0; array !=null && i < array.length(); i++)
					{
						result.getLst().add(Comment.parse(array.getJSONObject(i)));
					}
				}
			} catch (JSONException e) {
				result.setResultCod("4444");
				result.setMsg(PubUtil.getExceptionMsg(e));
			}
		}
		if (isFmtErr) {
			result.setResultCod("4444");
			result.setMsg("后台数据格式错误");
		}
		return result;
	}
}
