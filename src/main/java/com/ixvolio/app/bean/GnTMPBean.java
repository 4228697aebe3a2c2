/*
 * Same fields and keys as GnCustTmpBean. parse copies fid, tblctg, tblctgtxt, tblnam and tblmsg
 * into a new bean, or returns null when the object is null. The two classes share no code, so a
 * key change must be made in both.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GnTMPBean implements Serializable {
    public String fid;
    public String tblctg;
    public String tblctgtxt;
    public String tblnam;
    public String tblmsg;

    public static GnTMPBean parse(JSONObject json) throws JSONException{
        GnTMPBean obj=null;
        if(json!=null){
            obj=new GnTMPBean();
            obj.fid=JSONUtil.getString(json,"fid");
            obj.tblctg=JSONUtil.getString(json,"tblctg");
            obj.tblctgtxt=JSONUtil.getString(json,"tblctgtxt");
            obj.tblnam=JSONUtil.getString(json,"tblnam");
            obj.tblmsg=JSONUtil.getString(json,"tblmsg");
        }
        return obj;
    }
}
