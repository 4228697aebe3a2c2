/*
 * Maps one JSON entry into vid, itmnam, startdat, enddat, pitmid, apprsta and apprusrnam, each
 * from the key of the same name. parse returns null for a null object. The two dates come from
 * JSONUtil.getDate, so they accept whatever format that helper parses.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LastAgmBean implements Serializable {
    public long vid;
    public String itmnam;
    public Date startdat;
    public Date enddat;
    public long pitmid;
    public String apprsta;
    public String apprusrnam;
    public static LastAgmBean parse(JSONObject json)throws JSONException{
        LastAgmBean obj=null;
        if(json!=null){
            obj=new LastAgmBean();
            obj.vid= JSONUtil.getInt(json,"vid");
            obj.itmnam= JSONUtil.getString(json,"itmnam");
            obj.startdat= JSONUtil.getDate(json,"startdat");
            obj.enddat= JSONUtil.getDate(json,"enddat");
            obj.pitmid= JSONUtil.getLong(json,"pitmid");
            obj.apprsta= JSONUtil.getString(json,"apprsta");
            obj.apprusrnam= JSONUtil.getString(json,"apprusrnam");
        }
        return obj;
    }
}
