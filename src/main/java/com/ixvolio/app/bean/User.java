/*
 * Holds a user's account, department, company, contact and role data, filled either through
 * setters or all at once by the static parse from a JSON object. parse passes each string key
 * through its setter and then turns the loginTime text into a Date. toString gives a one-line
 * summary.
 */
package com.ixvolio.app.bean;

import com.ixvolio.app.AppException;
import com.ixvolio.app.common.JSONUtil;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 登陆用户实体类
 */
public class User implements Serializable{
	
	private static String TAG="User";
	
	private long uid=0;
	private String acct;//账号
	private String usrnam;//姓名
	private String deptcod;//部门
	private String deptnam;//部门名称
	private String cpycod;//公司代码
	private String email;//邮箱
	private String mobile;//移动电话
	private Date loginTime = null;//登陆时间
	private String faceImg;//用户头像
	/**
	 * These five fields start with non-null defaults, but parse replaces them with whatever
	 * JSONUtil.getString returns for their keys.
	 */
	private String mobilerole="0";//移动端角色
	private String emplvl="0";//员工级别
	private String pwd="";//密码
	private String funit="";
	private String bunit="";
	
	 
	public String getMobilerole() {
		return mobilerole;
	}
	public void setMobilerole(String mobilerole) {
		this.mobilerole = mobilerole;
	}
	public String getEmplvl() {
		return emplvl;
	}
	public void setEmplvl(String emplvl) {
		this.emplvl = emplvl;
	}
	public String getFaceImg() {
		return faceImg;
	}
	public void setFaceImg(String faceImg) {
		this.faceImg = faceImg;
	}
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public String getAcct() {
		return acct;
	}
	public void setAcct(String acct) {
		this.acct = acct;
	}
	public String getUsrnam() {
		return usrnam;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setUsrnam(String usrnam) {
		this.usrnam = usrnam;
	}
	public String getDeptcod() {
		return deptcod;
	}
	public void setDeptcod(String deptcod) {
		this.deptcod = deptcod;
	}
	public String getDeptnam() {
		return deptnam;
	}
	public void setDeptnam(String deptnam) {
		this.deptnam = deptnam;
	}
	public String getCpycod() {
		return cpycod;
	}
	public void setCpycod(String cpycod) {
		this.cpycod = cpycod;
	}
	public Date getLoginTime() {
		return loginTime;
	}
	public void setLoginTime(Date loginTime) {
		this.loginTime = loginTime;
	}
	
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	
	public  String getFunit() {
		return funit;
	}
	public  void setFunit(String funit) {
		this.funit = funit;
	}
	public  String getBunit() {
		return bunit;
	}
	public  void setBunit(String bunit) {
		this.bunit = bunit;
	}
	
	/**
	 * Returns null for a null input. uid is read with getInt and widened to long by setUid.
	 */
	public static User parse(JSONObject json) throws IOException, AppException {
		User user = null;
		// 判断json消息
		if (json != null) {
			user = new User();
			user.setUid(JSONUtil.getInt(json, "uid"));
			user.setAcct(JSONUtil.getString(json, "acct"));
			user.setUsrnam(JSONUtil.getString(json, "usrnam"));
			user.setDeptcod(JSONUtil.getString(json, "deptcod"));
			user.setDeptnam(JSONUtil.getString(json, "deptnam"));
			user.setCpycod(JSONUtil.getString(json, "cpycod"));
			user.setMobile(JSONUtil.getString(json, "mobile"));
			user.setEmail(JSONUtil.getString(json, "email"));
			// The JSON key is the lowercase faceimg, while the field is faceImg.
			user.setFaceImg(JSONUtil.getString(json, "faceimg"));
			user.setMobilerole(JSONUtil.getString(json, "mobilerole"));
			// loginTime is fetched here but converted only after the other fields are set, so a
			// bad date does not stop those fields from being filled.
			String datestr=JSONUtil.getString(json, "loginTime");
			user.setEmplvl( JSONUtil.getString(json, "emplvl"));
			user.setFunit(JSONUtil.getString(json, "funit"));
			user.setBunit( JSONUtil.getString(json, "bunit"));
			// An empty string skips conversion and leaves loginTime null. The text must match
			// yyyy-MM-dd HH:mm:ss on a 24-hour clock; if parsing fails, the stack trace is
			// printed, loginTime stays null, and the exception does not reach the caller.
			if(!"".equals(datestr)){
				// A new formatter is created on each call, so concurrent parse calls share no
				// formatter state.
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					user.setLoginTime(sdf.parse(datestr));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		return user;
	}
	@Override
	public String toString() {
		// Leaves out pwd, mobilerole, funit and bunit; only the listed fields appear.
		return "User [uid=" + uid + ", acct=" + acct + ", usrnam=" + usrnam
				+ ", emplvl=" + emplvl + ", deptcod=" + deptcod + ", deptnam="
				+ deptnam + ", cpycod=" + cpycod + ", email=" + email
				+ ", mobile=" + mobile + ", loginTime=" + loginTime
				+ ", faceImg=" + faceImg + "]";
	}
	
}
