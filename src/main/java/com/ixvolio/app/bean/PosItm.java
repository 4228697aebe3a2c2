/*
 * Models one block of a page: an id, a title, body text, and two child lists of field rows
 * (PosItmDt) and pictures (PosItmPic). parse reads the scalar keys, then walks the arrays under
 * posdt and picdt. It hands each element to the child parse methods and appends the non-null
 * results in array order. The getters return the live lists rather than copies, so callers can
 * read or extend them directly.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PosItm implements Serializable {
    public  long posid;
    public String title;// 标题
    public String info;// 内容

    /**
     * 区块内容
     */
    private List<PosItmDt> dtlst;

    /**
     * 区块内图片
     */
    private List<PosItmPic> piclst;

    /**
     * 获取区块内容字段
     * @return
     */
    public List<PosItmDt> getDtlst() {
        return dtlst;
    }

    /**
     * 获取区块内图片
     * @return
     */
    public List<PosItmPic> getPiclst() {
        return piclst;
    }

    /**
     * Both lists are created here, so parse can append through the getters without null checks,
     * and a block with no posdt or picdt array still exposes empty lists.
     */
    public PosItm() {
        dtlst = new ArrayList<PosItmDt>();
        piclst = new ArrayList<PosItmPic>();
    }

    public static PosItm parse(JSONObject jsonObject) throws JSONException {
        PosItm posItm = null;
        if (jsonObject != null) {
            posItm = new PosItm();
            posItm.title = JSONUtil.getString(jsonObject, "title");//标题
            posItm.posid = JSONUtil.getLong(jsonObject, "posid");
            posItm.info = JSONUtil.getString(jsonObject, "info");//内容

            //区块字段
            JSONArray posdt = JSONUtil.getJSONArray(jsonObject, "posdt");
            // A null or empty array is skipped. Otherwise each element is parsed in order, and
            // getJSONObject throws JSONException when an element is not an object, which parse
            // passes on to its caller.
            if (posdt != null && posdt.length() > 0) {
                for (int i = 0; i < posdt.length(); i++) {
                    PosItmDt posItmDt = PosItmDt.parse(posdt.getJSONObject(i));
                    if (posItmDt != null) {
                        posItm.getDtlst().add(posItmDt);
                    }
                }
            }

            //区块字段图片
            JSONArray picdt = JSONUtil.getJSONArray(jsonObject, "picdt");
            if (picdt != null && picdt.length() > 0) {
                for (int i = 0; i < picdt.length(); i++) {
                    PosItmPic posItmPic = PosItmPic.parse(picdt.getJSONObject(i));
                    if (posItmPic != null) {
                        posItm.getPiclst().add(posItmPic);
                    }
                }
            }
        }
        return posItm;
    }
}
