/*
 * Serializable holder linking a picture's id and URL to a pstycod, file name and field.
 */
package com.ixvolio.app.bean;

import java.io.Serializable;

public class BaseToPic implements Serializable
{
	public int picid;
	public String picurl;
	public String pstycod;
	public String filename;
    public String fldnam;//字段名称
}
