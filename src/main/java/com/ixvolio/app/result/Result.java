/*
 * Holds the status that every server reply carries (a result code, a message and a function flag)
 * and provides the base parser that the specialised result classes copy. Parsing screens the raw
 * text by shape before any JSON work: blank, non-brace and "<html>" replies map to fixed error
 * codes and messages, while a brace-wrapped reply supplies its own code, message and flag.
 * isSuccessful compares the stored code with the success code, and the subclasses test it before
 * reading their payloads.
 */
package com.ixvolio.app.result;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;
import com.ixvolio.app.common.PubUtil;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Result implements Serializable {
	private static final long serialVersionUID = 3139190336627487027L;
	/**
	 * JSON keys read from every reply; some subclasses also use them on nested status objects.
	 */
	public static final String RESULT_KEY_COD = "resultcod";// 操作结果代码
	public static final String RESULT_KEY_MSG = "resultmsg";// 操作结果消息
	public static final String RESULT_KEY_FUNC = "f";// 操作功能请求标志
	public static final String ERR_PARAM_LOST = "3444";// 缺少参数
	public static final String ERR_FORMAT = "4444";// 数据错置
	public static final String ERR_EXCEPTION = "5444";// 异常处置
	public static final String ERR_SSTIMEOUT = "5999", ERR_SSTIMEOUT_MSG = "登陆超期，请重新登录！";// 会话超期
	public static final String ERR_FORMAT_MSG = "网络通讯不佳登陆超期，请重新登陆！";// 数据错置
	public static final String ERR_FORMAT_EMPTY_MSG = "网络通讯异常，请重新试一下！";// 返回空
	/**
	 * These are not final, so reassigning RESULTCODE_SUCCESS changes what isSuccessful accepts for
	 * every result.
	 */
	public static String RESULTCODE_ERROR = "0";
	public static String RESULTCODE_SUCCESS = "1";
	private String resultCod;// 操作结果代码
	private String msg;// 操作结果消息
	private String func;// 操作功能请求标志

	public String getResultCod() {
		return resultCod;
	}

	public void setResultCod(String resultCod) {
		this.resultCod = resultCod;
	}

	public static Result parse(String resultStr) throws IOException, AppException {
		Result result = new Result();
		String exceptionDetail = "";
		boolean isFmtErr = false;
		// The blank check trims, but the brace checks below do not, so a reply such as " {…}" with
		// a leading space is treated as a format error and is not parsed.
		if (resultStr == null || resultStr.trim().equals("")) {// 返回空
			result.setResultCod(ERR_FORMAT);
			result.setMsg(ERR_FORMAT_EMPTY_MSG);
		} else if (resultStr != null && (!resultStr.startsWith("{") || !resultStr.endsWith("}"))) {// 返回内容非正常数据
			// A reply starting with "<html>" is read as a session timeout and gets code 5999; any
			// other non-JSON text gets 4444.
			if (resultStr.startsWith("<html>")) {// 会话超时
				result.setResultCod(ERR_SSTIMEOUT);
				result.setMsg(ERR_SSTIMEOUT_MSG);
			} else {
				result.setResultCod(ERR_FORMAT);
				result.setMsg(ERR_FORMAT_MSG);
			}
		} else {
			if (!isFmtErr) {
				if (resultStr.startsWith("{") && resultStr.endsWith("}")) {// 返回内容为JSONObject
					JSONObject jsonResult;
					try {
						jsonResult = new JSONObject(resultStr);
						result.setResultCod(JSONUtil.getString(jsonResult, Result.RESULT_KEY_COD));
						result.setMsg(JSONUtil.getString(jsonResult, Result.RESULT_KEY_MSG));
						result.setFunc(JSONUtil.getString(jsonResult, Result.RESULT_KEY_FUNC));
					} catch (JSONException e) {
						// A brace-wrapped body that still fails to parse, such as "{abc}", ends
						// here with code 4444 and the exception text as its message.
						result.setResultCod(ERR_FORMAT);
						exceptionDetail = PubUtil.getExceptionMsg(e);
						result.setMsg(exceptionDetail);
					}
				}
			}
			if (isFmtErr) {
				result.setResultCod(ERR_FORMAT);
				result.setMsg("后台数据格式错误");
			}
		}
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "Result [resultCod=" + resultCod + ", msg=" + msg + ", func=" + func + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((func == null) ? 0 : func.hashCode());
		result = prime * result + ((msg == null) ? 0 : msg.hashCode());
		result = prime * result + ((resultCod == null) ? 0 : resultCod.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Result other = (Result) obj;
		if (func == null) {
			if (other.func != null)
				return false;
		} else if (!func.equals(other.func))
			return false;
		if (msg == null) {
			if (other.msg != null)
				return false;
		} else if (!msg.equals(other.msg))
			return false;
		if (resultCod == null) {
			if (other.resultCod != null)
				return false;
		} else if (!resultCod.equals(other.resultCod))
			return false;
		return true;
	}

	public boolean isSuccessful() {
		return RESULTCODE_SUCCESS.equals(resultCod);
	}

	public String getFunc() {
		return func;
	}

	public void setFunc(String func) {
		this.func = func;
	}
}
