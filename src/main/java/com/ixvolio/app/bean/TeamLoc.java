/*
 * Holds where one representative is, as seen by a team manager: the user's id, name and avatar,
 * the start and end of the visit, and the visited customer's id, name, address, picture and
 * coordinates. parse copies each field from the JSON key of the same name and returns null for
 * null input. Both dates go through JSONUtil.getDate, so their format handling lives there.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.common.JSONUtil;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

//团队经理查看代表所在位置
public class TeamLoc implements Serializable {
    public long uid; //用户id
    public String usrnam; //代表名称
    public String usrpic; //代表头像
    public Date calldat; //开始拜访的时间
    public Date signdat; //结束拜访的时间
    public long custid;//客户id
    public String custnam; //客户名称
    public String address; //客户地址
    public String custpic; //客户图片
    public double lat; //纬度
    public double lng; //经度

    public static TeamLoc parse(JSONObject jsonObject) {
        TeamLoc teamLoc = null;
        if (jsonObject != null) {
            teamLoc = new TeamLoc();
            teamLoc.uid = JSONUtil.getLong(jsonObject, "uid");
            teamLoc.usrnam = JSONUtil.getString(jsonObject, "usrnam");
            teamLoc.usrpic = JSONUtil.getString(jsonObject, "usrpic");
            teamLoc.calldat = JSONUtil.getDate(jsonObject, "calldat");
            teamLoc.signdat = JSONUtil.getDate(jsonObject, "signdat");
            teamLoc.custid = JSONUtil.getLong(jsonObject, "custid");
            teamLoc.custnam = JSONUtil.getString(jsonObject, "custnam");
            teamLoc.address = JSONUtil.getString(jsonObject, "address");
            teamLoc.custpic = JSONUtil.getString(jsonObject, "custpic");
            teamLoc.lat = JSONUtil.getDouble(jsonObject, "lat");
            teamLoc.lng = JSONUtil.getDouble(jsonObject, "lng");
        }
        return teamLoc;
    }
}
