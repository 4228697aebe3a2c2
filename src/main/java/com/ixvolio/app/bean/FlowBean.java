/*
 * Holds a workflow record parsed from JSON: its key, name, category code and name, a source id and
 * a message.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * 流程对象
 */
public class FlowBean implements Serializable {

	// 主键
	public String flwno;
	// 流程名称
	public String flwnam;
	// 流程类型
	public String ctgcod;

	public String ctgnam;

	public String srcfid;

	public String msg;

	/**
	 * Returns null for null input. Every field is a string read from the key of the same name.
	 */
	public static FlowBean parse(JSONObject jsonObj) throws IOException,
			AppException {
		FlowBean flowInfo = null;
		if (jsonObj != null) {
			flowInfo = new FlowBean();

			flowInfo.flwno = JSONUtil.getString(jsonObj, "flwno");
			flowInfo.flwnam = JSONUtil.getString(jsonObj, "flwnam");
			flowInfo.ctgcod = JSONUtil.getString(jsonObj, "ctgcod");
			flowInfo.ctgnam = JSONUtil.getString(jsonObj, "ctgnam");
			flowInfo.srcfid = JSONUtil.getString(jsonObj, "srcfid");
			flowInfo.msg = JSONUtil.getString(jsonObj, "msg");
		}
		return flowInfo;
	}

}
