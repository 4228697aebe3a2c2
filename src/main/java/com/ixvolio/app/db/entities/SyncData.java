/*
 * Row of the SyncData table for one queued action: who made it, for which customer, its JSON
 * payloads and its sync result.
 */
package com.ixvolio.app.db.entities;

import com.lidroid.xutils.db.annotation.Table;

import java.util.Date;

@Table(name = "SyncData")
public class SyncData extends EntityBase {
    public Date credat;
    public String optusr;
    public String optdat;
    public String act;
    public long custid;
    public String custnam;
    public String paramtype;
    public String jsonfiles;
    public String jsonparam;
    public Date syncDate;
    public int syncqty;
    public String synclog;
    /**
     * A new row starts with "N" until code sets another value.
     */
    public String syncflg = "N";
}
