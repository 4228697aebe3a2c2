/*
 * Copies uid, usrnam and emplvl from the JSON keys of the same names into a new bean. parse
 * returns null when given a null object.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONObject;

public class Follows implements Serializable {
    public long uid;

    public String usrnam;
    public String emplvl;

    public static Follows parse(JSONObject json) throws IOException, AppException {
        Follows obj=null;
        if(json!=null){
            obj=new Follows();
            obj.uid= JSONUtil.getLong(json,"uid");
            obj.usrnam= JSONUtil.getString(json,"usrnam");
            obj.emplvl= JSONUtil.getString(json,"emplvl");
        }
        return obj;
    }
}
