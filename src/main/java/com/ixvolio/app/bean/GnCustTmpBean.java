/*
 * Maps a JSON object to a bean with fid and four table strings, each read through
 * JSONUtil.getString from the key of the same name. parse yields null for a null object and needs
 * no other input.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GnCustTmpBean implements Serializable{
    public String fid;
    public String tblctg;
    public String tblctgtxt;
    public String tblnam;
    public String tblmsg;
    public static GnCustTmpBean parse(JSONObject json)throws JSONException {
        GnCustTmpBean obj=null;
        if(json!=null){
            obj=new GnCustTmpBean();
            obj.fid= JSONUtil.getString(json,"fid");
            obj.tblctg= JSONUtil.getString(json,"tblctg");
            obj.tblctgtxt= JSONUtil.getString(json,"tblctgtxt");
            obj.tblnam= JSONUtil.getString(json,"tblnam");
            obj.tblmsg= JSONUtil.getString(json,"tblmsg");
        }
        return obj;
    }
}
