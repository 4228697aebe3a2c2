/*
 * Serializable record for one checked field: its table and field names, check style and values,
 * plus the Android views it is tied to and two comment lists.
 */
package com.ixvolio.app.bean;

import android.view.View;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("serial")
public class BaseCheck implements Serializable
{
    public long id;
    public String pstycod;
    public String itmnam;//样品名称
    public String tblnam;//表名称
    public String fldnam;//字段名称
    public String flddesc;//字段描述
    public String chcksty;//检查方式 检查方式:集中在高亮显示、集中在相应评论区域显示、集中在评论中按顺序显示、分布在相应评论区域显示、分布在相应评论区域按顺序显示
    public String execval;//检查值
    public String srcexecval;//初始检查值
    

    public String srcusrnam;//修改人
    public Date srcdat;//修改日期
    public View grp;//真正业务字段控件
    
    public List<View> cmmtgrps =  new ArrayList<View>();
    
    public LinearLayout cmmtview;//评论区域
    
    /**
     * Both comment lists are created per instance and handed out live by their getters, so callers
     * add to them directly and never see null.
     */
    private List<String> subcmmts = new ArrayList<String>();
    
  public List<String> getSubcmmts()
	{
		return subcmmts;
	}
	private List<SubCmmt> validcmmts = new ArrayList<SubCmmt>();
	public List<SubCmmt> getValidcmmts()
	{
		return validcmmts;
	}

}
