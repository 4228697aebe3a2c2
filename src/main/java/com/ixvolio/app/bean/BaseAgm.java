package com.ixvolio.app.bean;

/**
 * One field value with its table id and sort order.
 */
public class BaseAgm
{
	//字段名称
	public String pstycod;
	//参数值
	public String fldstr;
	//表ID
	public long fldid;
	//顺序
	public int ord;
}
