/*
 * Holds one comment or notice: a message, its module, its content, a source time and an id, parsed
 * from JSON by parse, which returns null for null input.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class SubCmmt implements Serializable {
    public String cmmtmsg;// 消息
    public String tblnam;//模块
    public String execval;//内容
    public Date srcdat;//时间
    public long tid;

    public static SubCmmt parse(JSONObject jsonObject) {
        SubCmmt subCmmt = null;
        if (jsonObject != null) {
            subCmmt = new SubCmmt();
            // tid is filled from the JSON key tdid, not tid, so the payload must use that
            // spelling.
            subCmmt.tid = JSONUtil.getLong(jsonObject, "tdid");
            subCmmt.cmmtmsg = JSONUtil.getString(jsonObject, "cmmtmsg");
            subCmmt.tblnam = JSONUtil.getString(jsonObject, "tblnam");
            subCmmt.execval = JSONUtil.getString(jsonObject, "execval");
            subCmmt.srcdat = JSONUtil.getDate(jsonObject, "srcdat");
        }

        return subCmmt;
    }
}
