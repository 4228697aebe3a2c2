/*
 * Holds one approval entry read from the keys apprsta, apprdat, apprusr and apprmsg.
 * LookFlwBean.parse builds one for each "apprlst" element. A null object gives null. apprusr is a
 * String here, unlike the long of the same name in Leave.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LookFlwApprBean implements Serializable {
    public String apprsta;
    public Date apprdat;
    public String apprusr;
    public String apprmsg;
    public static LookFlwApprBean parse(JSONObject json)throws JSONException{
        LookFlwApprBean obj=null;
        if(json!=null){
            obj=new LookFlwApprBean();
            obj.apprsta= JSONUtil.getString(json,"apprsta");
            obj.apprdat= JSONUtil.getDate(json,"apprdat");
            obj.apprusr= JSONUtil.getString(json,"apprusr");
            obj.apprmsg= JSONUtil.getString(json,"apprmsg");
        }
        return obj;
    }
}
