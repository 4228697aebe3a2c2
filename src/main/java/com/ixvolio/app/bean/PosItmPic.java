/*
 * Holds one picture of a block, with an id, a type code and a URL read from JSON; parse returns
 * null for null input, and PosItm.parse drops null results before adding to its list.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONObject;

//区块表单图片
public class PosItmPic implements Serializable {
    public  long picid;
    public String picurl;
    public String pstycod;

    public static PosItmPic parse(JSONObject jsonObject) {
        PosItmPic posItmPic = null;
        if (jsonObject != null) {
            posItmPic = new PosItmPic();
            posItmPic.picid = JSONUtil.getLong(jsonObject, "picid");
            posItmPic.pstycod = JSONUtil.getString(jsonObject, "pstycod");
            posItmPic.picurl = JSONUtil.getString(jsonObject, "picurl");
        }
        return posItmPic;
    }
}
