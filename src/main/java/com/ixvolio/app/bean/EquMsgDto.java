/*
 * Plain holder for a device's id, number and model, its fault and repair codes and texts, and an
 * Android View reference. It is not Serializable.
 */
package com.ixvolio.app.bean;

import android.view.View;

/**
 * app格式化
 */
public class EquMsgDto  {
	/**
	 * ecid设备id(编号)
	 */
	public long ecid;
	/**
	 * equnum设备编号
	 */
	public String equnum;
	/**
	 * modcod设备型号
	 */
	public String modcod;
	
	
	public String crtcod;
	public String repcod;
	
	public String crtmsg;
	public String repmsg;
	
	public View convertView;
	
}
