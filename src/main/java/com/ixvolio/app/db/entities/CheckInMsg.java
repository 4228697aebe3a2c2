/*
 * xUtils table row for a check-in, tied to a customer and user, with a step count and an online
 * flag.
 */
package com.ixvolio.app.db.entities;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "chckinmsg")
public class CheckInMsg extends EntityBase {
    public long custid;
    public String optdat;
    public String custNam;
    public long optusr;
    public int step;
    /**
     * New rows start as online unless code clears the flag.
     */
    public boolean online = true;
}
