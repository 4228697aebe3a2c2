/*
 * Groups StochckBC records under one style label; getLst returns the live list that callers fill.
 */
package com.ixvolio.app.bean.group;

import com.ixvolio.app.bean.StochckBC;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StochckGroup implements Serializable {

    public String stytxt;

    private List<StochckBC> lst = new ArrayList<>();
    public List<StochckBC> getLst() {
        return lst;
    }
}
