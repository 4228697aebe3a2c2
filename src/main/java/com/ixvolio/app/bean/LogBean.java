/*
 * Maps one JSON entry into the table strings fid, tblnam, tblmsg, tblctg and tblctgtxt, plus id,
 * optusrnam, optdat, custnam and address. parse returns null for null input and converts optdat
 * through JSONUtil.getDate. id is kept as a String here, unlike the long ids of several sibling
 * beans.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class LogBean implements Serializable {
    public String fid;
    public String tblnam;
    public String tblmsg;
    public String tblctg;
    public String tblctgtxt;
    public String id;
    public String optusrnam;
    public Date optdat;
    public String custnam;
    public String address;

    public static LogBean parse(JSONObject json) {
        LogBean obj=null;
        if(json!=null){
            obj=new LogBean();
            obj.fid= JSONUtil.getString(json, "fid");
            obj.tblnam=JSONUtil.getString(json, "tblnam");
            obj.tblmsg=JSONUtil.getString(json, "tblmsg");
            obj.tblctg=JSONUtil.getString(json, "tblctg");
            obj.tblctgtxt=JSONUtil.getString(json, "tblctgtxt");
            obj.id=JSONUtil.getString(json, "id");
            obj.optusrnam=JSONUtil.getString(json, "optusrnam");
            obj.optdat=JSONUtil.getDate(json, "optdat");
            obj.custnam=JSONUtil.getString(json, "custnam");
            obj.address=JSONUtil.getString(json, "address");
        }
        return obj;
    }
}
