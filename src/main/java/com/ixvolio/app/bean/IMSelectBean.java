/*
 * Plain holder pairing an account string with a selection flag, both with getters and setters.
 * unableSelect is a public flag that starts false and has no accessor.
 */
package com.ixvolio.app.bean;

import java.io.Serializable;

public class IMSelectBean implements Serializable {
    public boolean isSelected;
    public String acct;

    public boolean isSelected() {
        return isSelected;
    }

    public String getAcct() {
        return acct;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean unableSelect=false;
}
