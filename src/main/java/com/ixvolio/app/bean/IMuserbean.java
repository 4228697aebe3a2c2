/*
 * Maps one user profile from JSON. parse copies nine string fields, acct through orgcod, each from
 * the key of the same name, and returns null for a null object. isselectuser is not read from
 * JSON; it starts false and is left for callers to set.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class IMuserbean implements Serializable {

    public String acct;
    public String nick;
    public String gender;
    public String mobile;
    public boolean isselectuser;
    public String faceurl;
    public String selfsignature;
    public String jobtitle;
    public String orgnam;
    public String orgcod;

    public static IMuserbean parse(JSONObject json)throws JSONException{
        IMuserbean obj=null;
        if(json!=null){
            obj=new IMuserbean();
            obj.acct= JSONUtil.getString(json,"acct");
            obj.nick=JSONUtil.getString(json,"nick");
            obj.mobile=JSONUtil.getString(json,"mobile");
            obj.gender=JSONUtil.getString(json,"gender");
            obj.faceurl=JSONUtil.getString(json,"faceurl");
            obj.selfsignature=JSONUtil.getString(json,"selfsignature");
            obj.jobtitle=JSONUtil.getString(json,"jobtitle");
            obj.orgnam=JSONUtil.getString(json,"orgnam");
            obj.orgcod=JSONUtil.getString(json,"orgcod");
        }
        return obj;
    }
}
