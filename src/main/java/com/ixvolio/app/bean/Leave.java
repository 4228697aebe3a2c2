/*
 * Holds one record with its creator and its approval outcome, built by parse from JSON, or null
 * when the object is null. Every declared field is filled from the key matching its name: longs
 * through getLong, dates through getDate and the rest through getString.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class Leave implements Serializable {

    public long appid;

    public long creusr;

    public String creusrnam;

    /**
     * 申报日期
     */
    public Date credat;

    public String info;

    /**
     * apprsta is kept as a raw string. This class neither checks nor maps its values.
     */
    public String apprsta;
    public long apprusr;
    public String apprusrnam;
    public Date apprdat;
    public String apprmsg;

    public static Leave parse(JSONObject json) throws IOException, AppException {
        Leave obj=null;
        if(json!=null){
            obj=new Leave();
            obj.appid= JSONUtil.getLong(json,"appid");
            obj.creusr= JSONUtil.getLong(json, "creusr");
            obj.creusrnam= JSONUtil.getString(json, "creusrnam");
            obj.credat= JSONUtil.getDate(json, "credat");
            obj.info= JSONUtil.getString(json, "info");
            obj.apprsta= JSONUtil.getString(json,"apprsta");
            obj.apprusr= JSONUtil.getLong(json, "apprusr");
            obj.apprusrnam= JSONUtil.getString(json, "apprusrnam");
            obj.apprdat= JSONUtil.getDate(json, "apprdat");
            obj.apprmsg=JSONUtil.getString(json,"apprmsg");
        }
        return obj;

    }

}
