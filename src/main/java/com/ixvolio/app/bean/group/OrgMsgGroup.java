/*
 * Groups organization message entities under a group code and name; getSize reports how many were
 * added through getLst.
 */
package com.ixvolio.app.bean.group;

import com.ixvolio.app.db.entities.OrgMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 组织消息
 */

public class OrgMsgGroup implements Serializable {
    public String grpnam,grpcod;
    private List<OrgMsg> lst = new ArrayList<>();
    public List<OrgMsg> getLst() {
        return lst;
    }
    public int getSize() {return lst.size();}
}
