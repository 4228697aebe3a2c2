/*
 * Holds one row parsed from JSON: ym as an int; ydcod, ydnam, respnam and itmnam as strings;
 * respid as a long; and aim, reach, respaim and respreach as doubles. parse returns null for null
 * input. No ratio or total is computed here; callers combine the four doubles as they need.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONObject;

public class KPIMsg implements Serializable {
    public int ym;
    public String ydcod;
    public String ydnam;
    public long respid;
    public String respnam;
    public String itmnam;
    public double aim;
    public double reach;
    public double respaim;
    public double respreach;

    public static KPIMsg parse(JSONObject json) throws IOException, AppException {
        KPIMsg obj=null;
        if(json!=null){
            obj=new KPIMsg();
            obj.ym= JSONUtil.getInt(json,"ym");
            obj.ydcod= JSONUtil.getString(json, "ydcod");
            obj.ydnam= JSONUtil.getString(json, "ydnam");
            obj.respid= JSONUtil.getLong(json, "respid");
            obj.respnam= JSONUtil.getString(json, "respnam");
            obj.itmnam= JSONUtil.getString(json, "itmnam");
            obj.aim= JSONUtil.getDouble(json, "aim");
            obj.reach= JSONUtil.getDouble(json, "reach");
            obj.respaim= JSONUtil.getDouble(json, "respaim");
            obj.respreach= JSONUtil.getDouble(json, "respreach");
        }
        return obj;

    }


}
