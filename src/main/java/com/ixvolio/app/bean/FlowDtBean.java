/*
 * Builds a form-flow record from a JSON object. The table strings, the two int flags, info and
 * tblid are copied field by field, and each element of the "dtlst" array becomes a
 * GnformContentBean appended to mContentBean. parse returns null for a null object; otherwise it
 * returns a new bean whose list holds the non-null parsed entries in array order.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowDtBean implements Serializable {

    /**
     * Starts as an empty list so parse can append without a null check. getmContentBean returns
     * this same list, so a caller that adds to it changes the bean.
     */
    public List<GnformContentBean> mContentBean=new ArrayList<GnformContentBean>();

    public List<GnformContentBean> getmContentBean() {
        return mContentBean;
    }

    public void setmContentBean(List<GnformContentBean> mContentBean) {
        this.mContentBean = mContentBean;
    }

    public String tblctg;
    public String tblctgtxt;
    public String tblnam;
    public String tblmsg;
    public String geoloc;
    public String custflg;
    public int assoflg;
    public int leadflg;
    public String info;
    /**
     * parse never fills flwnam, flwno, srcfid or msg, so they stay null unless set from outside.
     */
    public String flwnam;
    public String flwno;
    public String srcfid;
    public String tblid;
    public String msg;
    public static FlowDtBean parse(JSONObject json)throws JSONException{
        FlowDtBean obj=null;
        if(json!=null){
            obj=new FlowDtBean();
            obj.tblctg= JSONUtil.getString(json,"tblctg");
            obj.tblctgtxt= JSONUtil.getString(json,"tblctgtxt");
            obj.tblnam= JSONUtil.getString(json,"tblnam");
            obj.tblmsg= JSONUtil.getString(json,"tblmsg");
            obj.geoloc= JSONUtil.getString(json,"geoloc");
            obj.custflg= JSONUtil.getString(json,"custflg");
            obj.assoflg= JSONUtil.getInt(json,"assoflg");
            obj.leadflg= JSONUtil.getInt(json,"leadflg");
            obj.info= JSONUtil.getString(json,"info");
            obj.tblid= JSONUtil.getString(json,"tblid");
            JSONArray array=JSONUtil.getJSONArray(json,"dtlst");
            // The length check skips a missing or empty array. For a three-element array, indices
            // 0 to 2 are parsed and any null result is dropped. An element that is not an object
            // makes getJSONObject throw JSONException, which leaves parse.
            if(array!=null&&array.length()>0){
                for(int i=0;i<array.length();i++){
                    GnformContentBean dt=GnformContentBean.parse(array.getJSONObject(i));
                    if(dt!=null){
                        obj.getmContentBean().add(dt);
                    }
                }
            }
        }
        return obj;
    }
}
