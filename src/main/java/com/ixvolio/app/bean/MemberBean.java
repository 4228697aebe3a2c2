/*
 * Plain holder of acct, name, type and a selection flag. It has no parsing code, so callers fill
 * every field directly.
 */
package com.ixvolio.app.bean;

import java.io.Serializable;

public class MemberBean implements Serializable {
    public String acct;
    public String name;
    public String type;
    public boolean isselect;
}
