/*
 * Holds one field row of a block: its ids, a type code, the field label, its value and a sort
 * number, copied from a JSON object by parse, which returns null for null input. PosItm.parse adds
 * these rows in array order, and ord is stored without being used for ordering there.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class PosItmDt implements Serializable {
    public long pdtid;
    public String pstycod;
    public long fldid;//属性id
    public String fldnam;//属性名称
    public String flddesc;//属性值
    public int ord;//排序

    public static PosItmDt parse(JSONObject jsonObject) {
        PosItmDt posItmDt = null;
        if (jsonObject != null) {
            posItmDt = new PosItmDt();
            posItmDt.pdtid = JSONUtil.getLong(jsonObject, "pdtid");
            posItmDt.pstycod = JSONUtil.getString(jsonObject, "pstycod");
            posItmDt.fldid = JSONUtil.getLong(jsonObject, "fldid");//属性id
            posItmDt.fldnam = JSONUtil.getString(jsonObject, "fldnam"); //属性名称
            posItmDt.flddesc = JSONUtil.getString(jsonObject, "flddesc"); //属性值
            posItmDt.ord = JSONUtil.getInt(jsonObject, "ord"); //排序
        }
        return posItmDt;
    }
}
