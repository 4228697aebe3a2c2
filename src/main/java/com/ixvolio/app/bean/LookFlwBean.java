/*
 * Parses a flow view: four table header strings, the field list from "dtlst" into mContentBean,
 * and the approval entries from "apprlst" into mApprLst. Both lists keep array order and drop null
 * results. parse never fills the fields flwno through step, so they stay null or 0 unless callers
 * set them. parse returns null only for a null object.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LookFlwBean implements Serializable {

    /**
     * Both lists start empty so parse can append to them directly. Only mApprLst has a setter, and
     * both getters return the list itself.
     */
    public List<GnformContentBean> mContentBean=new ArrayList<GnformContentBean>();

    public  List<LookFlwApprBean> mApprLst=new ArrayList<LookFlwApprBean>();

    public List<GnformContentBean> getmContentBean() {
        return mContentBean;
    }

    public List<LookFlwApprBean> getmApprLst() {
        return mApprLst;
    }

    public void setmApprLst(List<LookFlwApprBean> mApprLst) {
        this.mApprLst = mApprLst;
    }

    public String tblctg;
    public String tblctgtxt;
    public String tblnam;
    public String tblmsg;
    public String flwno;
    public String ordno;
    public String flwnam;
    public String flwsta;
    public String flwstatxt;
    public String creusrnam;
    public Date credat;
    public String apprusrnam;
    public int endflg;
    public String step;
    public static LookFlwBean parse(JSONObject json)throws JSONException{
        LookFlwBean obj=null;
        if(json!=null){
            obj=new LookFlwBean();
            obj.tblctg= JSONUtil.getString(json,"tblctg");
            obj.tblctgtxt= JSONUtil.getString(json,"tblctgtxt");
            obj.tblnam= JSONUtil.getString(json,"tblnam");
            obj.tblmsg= JSONUtil.getString(json,"tblmsg");
            JSONArray array=JSONUtil.getJSONArray(json,"dtlst");
            // A missing or empty array skips its loop. An element that is not an object makes
            // getJSONObject throw JSONException, so parse exits without returning a bean.
            if(array!=null&&array.length()>0){
                for(int i=0;i<array.length();i++){
                    GnformContentBean dt=GnformContentBean.parse(array.getJSONObject(i));
                    if(dt!=null){
                        obj.getmContentBean().add(dt);
                    }
                }
            }
            // Read after "dtlst", so a JSONException here also discards the fields already parsed,
            // because obj is never returned.
            JSONArray array1=JSONUtil.getJSONArray(json,"apprlst");
            if(array1!=null&&array1.length()>0){
                for(int i=0;i<array1.length();i++){
                    LookFlwApprBean dt=LookFlwApprBean.parse(array1.getJSONObject(i));
                    if(dt!=null){
                        obj.getmApprLst().add(dt);
                    }
                }
            }
        }
        return obj;
    }
}
