/*
 * Pairs one item name with two separate message lists, one of KPIMsg and one of MgrKPIMsg; both
 * getters return the live lists.
 */
package com.ixvolio.app.bean.group;

import com.ixvolio.app.bean.KPIMsg;
import com.ixvolio.app.bean.MgrKPIMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息类型group
 */

public class KPIMsgGroup {
    public String itmnam;
    private List<KPIMsg> lst = new ArrayList<>();
    public List<KPIMsg> getLst() {
        return lst;
    }

    public List<MgrKPIMsg> mlst = new ArrayList<>();
    public List<MgrKPIMsg> getMlst() {
        return mlst;
    }
}
