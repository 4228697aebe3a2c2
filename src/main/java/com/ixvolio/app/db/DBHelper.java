/*
 * Wraps one xUtils DbUtils handle on the SQLite file "mba.db" and offers typed reads, writes and
 * deletes for dictionary entries, organisation records, check-in visits, pending sync records,
 * products and push messages. The query and update methods catch DbException themselves, so
 * callers never receive it; a failure shows up as false, null, an empty list or no effect,
 * depending on the method. Several check-in lookups match optdat against today's date from
 * PubUtil.formatDate. initCheckInMsg deletes rows from other days. initPushNewNum copies per-type
 * push message counts, read through findBySql, into the map held by GeTuiIntentService.
 */
package com.ixvolio.app.db;

import android.content.Context;

import com.ixvolio.app.bean.CallMsg;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.db.entities.CheckInMsg;
import com.ixvolio.app.db.entities.OrgMsg;
import com.ixvolio.app.db.entities.Prod;
import com.ixvolio.app.db.entities.PubDict;
import com.ixvolio.app.db.entities.PushMsg;
import com.ixvolio.app.db.entities.SyncData;
import com.ixvolio.app.service.GeTuiIntentService;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 数据访问总表
 * 
 */
public class DBHelper {

	/**
	 * Created on the first getInstance call and reused afterwards, so any context passed to later
	 * calls is ignored.
	 */
	private static DBHelper helper = null;
	
	private DbUtils db;
	public DBHelper(Context context) {
		
		// The constructor is public, so callers can also build extra instances that open the same
		// database file.
		db = DbUtils.create(context,"mba.db");
	}
	
	public static DBHelper getInstance(Context context){
		if(helper == null){
			helper = new DBHelper(context);
		}
		return helper;
	}

	/** 数据库重置 */
	public void clearDB(){
		
		// Only the dictionary and organisation tables are emptied here; check-in, sync, product
		// and push rows are kept.
		clearPubDict();
		clearOrgmsg();
		
	}
	
	public boolean saveAllDict(List<PubDict> dictlst){
		
		boolean success = false;
		try {
			// True only when saveAll completes without DbException; on failure the trace is
			// printed and false is returned.
			db.saveAll(dictlst);
			success = true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return success;
	}
	/**保存组织列表 */
	public boolean saveAllOrg(List<OrgMsg> lst){
		boolean success = false;
		try {
			db.saveAll(lst);
			success = true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return success;
	}
	
	
	/**
	 * Generic form for any mapped entity list, with the same true/false contract as the typed
	 * savers above.
	 */
	public boolean saveAll(List<?> entities){
		boolean success = false;
		try {
			db.saveAll(entities);
			success = true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return success;
	}
	public boolean save(Object entity){
		boolean success = false;
		try {
			db.save(entity);
			success = true;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return success;
	}
	
	/**数据字典*/
	public void clearPubDict(){
		try {
			// Failures are swallowed without printing anything, so a failed clear cannot be seen
			// by the caller.
			db.deleteAll(PubDict.class);
		} catch (DbException e) {
		}
	}
	
	public List<PubDict> getDictLst(String tblnam){
		List<PubDict> ret;
		try {
			// Rows for one dictionary table name, sorted by ord; a null from findAll becomes an
			// empty list, so callers can iterate without a null check.
			ret = db.findAll(Selector.from(PubDict.class).where("tblnam", "=", tblnam).orderBy("ord"));
			if(ret == null){
				ret = new ArrayList<PubDict>();
			}
		} catch (DbException e) {
			e.printStackTrace();
			ret = new ArrayList<PubDict>();
		}
		return ret;
	}
	public PubDict getDict(String tblnam,String key){
		PubDict ret;
		try {
			// Returns the first entry that matches both tblnam and fldkey, or null when none
			// exists or the query fails.
			ret = db.findFirst(Selector.from(PubDict.class).where("tblnam", "=", tblnam).and(WhereBuilder.b("fldkey", "=", key)));
		} catch (DbException e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}
	
	/**统计待办事项信息*/
	public void initPushNewNum(){
		// Produces one row per (trg, act) pair together with the number of stored messages for
		// that pair.
		String sql = "select trg,act,count(*) as qty from pushmsg  group by trg,act ";
		List<Map<String,String>> rs = findBySql(sql);
		if(rs!= null){
			Map<String,Integer> nnmap = GeTuiIntentService.getNewNumMap();
			for(Map<String,String> data : rs){
				// The key is trg followed directly by act, e.g. trg "task" and act "new" give
				// "tasknew" with qty "3" stored as 3. Existing keys are overwritten, but the map
				// is not cleared, so pairs that now have no rows keep their old counts.
				String key = data.get("trg")+ data.get("act");
				String qty = data.get("qty");
				nnmap.put(key, Integer.valueOf(qty));
			}
		}
	}
	
	/**清除非本日拜访数据*/
	public void initCheckInMsg(){
		try {
			// Today's date string is concatenated into the SQL and compared as text with optdat;
			// every row from any other date is deleted.
			String sql = "delete from chckinmsg where optdat!='"+ PubUtil.formatDate(new Date())+"' ";
			db.execNonQuery(sql);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
	}
	
	/**------------------------
	 * 考勤拜访信息
	 * ------------------------*/
	public CheckInMsg getCurChckinMsg(long custid,long optusr){
		CheckInMsg ret = null;
		try {
			// Matches on customer, user and today's date; null when there is no such row or the
			// query fails.
			ret = db.findFirst(Selector.from(CheckInMsg.class)
					.where("custid", "=", custid)
					.and(WhereBuilder.b("optusr", "=", optusr)
							.and("optdat", "=", PubUtil.formatDate(new Date()))));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	
	/** 获取被叫信息列表*/
	public List<CallMsg> getCallingMsg(long custid,long optusr){
		List<CallMsg> result = new ArrayList<CallMsg>();
		try {
			// Selects the same user's rows from today at other customers whose step is below 99.
			// Each row is copied into a CallMsg, with caller set to optusr.
			List<CheckInMsg> lst = db.findAll(Selector.from(CheckInMsg.class)
					.where("custid", "<>", custid)
					.and(WhereBuilder.b("optusr", "=", optusr)
					.and("step", "<", 99)
					.and("optdat", "=", PubUtil.formatDate(new Date())))); 
			if(lst!= null && lst.size()>0){
				for(CheckInMsg ck:lst){
					CallMsg c = new CallMsg();
					c.caller = optusr;
					c.callstep = ck.step;
					c.custnam = ck.custNam;
					c.custid = ck.custid;
					result.add(c);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns null on error, unlike the list getters that fall back to an empty list.
	 */
	public List<CheckInMsg> getALLChckinMsg(){
		List<CheckInMsg> ret = null;
		try {
			ret = db.findAll(CheckInMsg.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public List<CheckInMsg> getALLChckinMsg(long loginUid,int flg){
		try {
			// No date filter is applied. flg 0 returns all of the user's rows, 1 returns rows with
			// step up to and including 99, and 2 returns rows with step exactly 99; any other flg,
			// or an error, returns null.
			if(flg==0)
				return db.findAll(Selector.from(CheckInMsg.class).where("optusr", "="	,loginUid));
			else if(flg==1)
				return db.findAll(Selector.from(CheckInMsg.class)
						.where("optusr", "="	,loginUid)
						.and(WhereBuilder.b("step", "<=", 99))
						);
			else if(flg==2)
				return db.findAll(Selector.from(CheckInMsg.class)
						.where("optusr", "="	,loginUid)
						.and(WhereBuilder.b("step", "=", 99))
						);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public boolean updateChckinStep(long custid,long optusr,int step){
		
		try {
			String dat = PubUtil.formatDate(new Date());
			CheckInMsg chck = db.findFirst(Selector.from(CheckInMsg.class)
					.where("custid", "=", custid)
					.and(WhereBuilder.b("optusr", "=", optusr)
							.and("optdat", "=", dat)));
			if(chck!=null){
				chck.step= step;
				// Only the step column is written back; other fields of the loaded row stay
				// unchanged.
				db.update(chck, "step");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}	
		
		// False is returned on every path, so the result does not show whether a row was changed.
		return false;
	}
	
	
	
	
	/**----------------*
	 * 组织维护信息 *
	 * ----------------*/
	
	public void clearOrgmsg(){
		try {
			db.deleteAll(OrgMsg.class);
		} catch (DbException e) {
		}
	}
	
	public List<OrgMsg> getOrgLst(String tblnam){
		List<OrgMsg> ret;
		try {
			ret = db.findAll(Selector.from(OrgMsg.class).where("tblnam", "=", tblnam).orderBy("ord"));
			if(ret == null){
				ret = new ArrayList<OrgMsg>();
			}
		} catch (DbException e) {
			e.printStackTrace();
			ret = new ArrayList<OrgMsg>();
		}
		return ret;
	}
	public OrgMsg getOrgMsg(String tblnam,String orgcod){
		OrgMsg ret;
		try {
			ret = db.findFirst(Selector.from(OrgMsg.class).where("tblnam", "=", tblnam).and(WhereBuilder.b("orgcod", "=", orgcod)));
		} catch (DbException e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}
	
	
	public boolean updateChckinNextStep(long custid, long optusr) {
		
		try {
			// Unlike updateChckinStep, this lookup has no date filter, so the first row for the
			// pair from any date is advanced, e.g. step 2 becomes 3.
			CheckInMsg chck = db.findFirst(Selector.from(CheckInMsg.class)
					.where("custid", "=", custid)
					.and(WhereBuilder.b("optusr", "=", optusr)));
			if(chck!=null){
				chck.step++;
				db.update(chck, "step");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}	
		
		return false;
	}
	
	public void updateChckinOnline(CheckInMsg chck) {
		try {
			// Writes only the online column of the given entity; the row is located by the
			// entity's own id.
			db.update(chck, "online");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public boolean isOfflineModel(long custid, long optusr) {
		
		boolean offline = false;
		
		try {
			CheckInMsg chck = db.findFirst(Selector.from(CheckInMsg.class)
					.where("custid", "=", custid)
					.and(WhereBuilder.b("optusr", "=", optusr)));
			if(chck!=null){
				// Offline only when a row exists with online false; a missing row or a query error
				// yields false.
				offline = !chck.online;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}	
		
		return offline;
	}
	

	/**------------
	 * 本地数据
	 * ------------*/
	
	public List<SyncData> findSyncData(long custid,String act){
		List<SyncData> ret;
		try {
			// Returns all records for one customer and action, whatever their sync state, ordered
			// by credat; the result is empty, never null.
			ret = db.findAll(Selector.from(SyncData.class).where("custid", "=", custid).and(WhereBuilder.b("act", "=", act)).orderBy("credat"));
			if(ret ==null){
				ret = new ArrayList<SyncData>();
			}
		} catch (DbException e) {
			e.printStackTrace();
			ret = new ArrayList<SyncData>();
		}
		
		return ret;
	}
	
	public List<SyncData> findNeedSyncData(){
		List<SyncData> ret;
		try {
			// Unsynced records are those with syncflg "N", across all customers, ordered by
			// credat.
			ret = db.findAll(Selector.from(SyncData.class).where("syncflg", "=", "N").orderBy("credat"));
			if(ret ==null){
				ret = new ArrayList<SyncData>();
			}
		} catch (DbException e) {
			e.printStackTrace();
			ret = new ArrayList<SyncData>();
		}
		
		return ret;
	}
	
	public List<SyncData> findNeedSyncData(long custid,String act){
		List<SyncData> ret;
		try {
			ret = db.findAll(Selector.from(SyncData.class).where("custid", "=", custid)
					.and(WhereBuilder.b("act", "=", act))
					.and(WhereBuilder.b("syncflg", "=", "N"))
					.orderBy("credat"));
			if(ret ==null){
				ret = new ArrayList<SyncData>();
			}
		} catch (DbException e) {
			e.printStackTrace();
			ret = new ArrayList<SyncData>();
		}
		
		return ret;
	}
	public SyncData findNeedSyncData(long custid,String act,String optdat){
		SyncData data;
		try {
			// Returns the first record for customer, action and date regardless of syncflg; null
			// when none exists or on error.
			data = db.findFirst(Selector.from(SyncData.class).where("custid", "=", custid)
					.and(WhereBuilder.b("act", "=", act))
					.and(WhereBuilder.b("optdat", "=", optdat))
					);
			
		} catch (DbException e) {
			e.printStackTrace();
			data = null;
		}
		
		return data;
	}
	
	
	public void deleteProdByCustid(long custid){
		try {
			// Errors are swallowed silently, as in the other delete helpers.
			db.delete(Prod.class, WhereBuilder.b("custid", "=", custid));
		} catch (DbException e) {
		}
	}
	
	public List<Prod> findProdByCustId(long custid,String keyword){
		List<Prod> ret;
		try {
			if(StringUtils.isEmpty(keyword)){
				ret = db.findAll(Selector.from(Prod.class).where("custid", "=", custid));
			}else{
				// The keyword is wrapped in wildcards, e.g. "ab" becomes "%ab%", and it matches
				// anywhere in any of the four columns. An empty keyword lists every product of the
				// customer, and an error returns null.
				String kw = "%"+keyword+"%";
				ret = db.findAll(Selector.from(Prod.class)
						.where("custid", "=", custid)
						.and(	WhereBuilder.b("prodnam", "LIKE", kw)
								.or("prodcod", "LIKE", kw)
								.or("spec", "LIKE", kw)
								.or("ctgnam", "LIKE", kw)
								
								));
			}
		} catch (DbException e) {
			e.printStackTrace();
			ret = null;
		}
		
		return ret;
	}
	

	public void updateSyncData(int id, String syncflg, String synclog) {
		
		try {
			// 参数绑定，避免日志中的引号破坏语句
			String sql = "update SyncData set syncflg=?,syncDate=datetime('now'),synclog=? where id=?";
			// syncDate comes from SQLite's datetime('now'), not from the device clock formatting
			// used elsewhere; errors are swallowed.
			db.execNonQuery(new SqlInfo(sql, syncflg, synclog, id));
		} catch (DbException e1) {
		}
	}
	
	public void deleteSyncData(int id){
		try {
			db.delete(SyncData.class, WhereBuilder.b("id", "=", id));
		} catch (DbException e) {
		}
		
	}
	
	
	/**--------------
	 * 数据查询
	 * --------------*/
	
	/** 查询*/
	public List<Map<String,String>> findBySql(String sql){
		// Each result row becomes a map from column name to string value; the list is empty when
		// nothing matches or the query fails.
		List<Map<String,String>> ret = new ArrayList<Map<String,String>>();
		try {
			List<DbModel> lst = db.findDbModelAll(new SqlInfo(sql));
			if(lst!= null){
				for(DbModel m:lst){
					ret.add(m.getDataMap());
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * 查询消息列表
	 */
	public List<PushMsg> findPushMsgList(String trg,String act){
		List<PushMsg> lst = null;
		try {
			lst = db.findAll(Selector.from(PushMsg.class).where("trg", "=", trg).and(WhereBuilder.b("act", "=", act)));
		} catch (DbException e) {
			e.printStackTrace();
		}
		// A null from findAll or a failed query both yield an empty list.
		if(lst == null){
			lst = new ArrayList<PushMsg>();
		}
		return lst;
	}
	
	/** 删除消息*/
	public void deletePush(String trg,String act){
		try {
			// Removes the messages of one trg/act pair; the counts in GeTuiIntentService's map are
			// not changed here.
			db.delete(PushMsg.class, WhereBuilder.b("trg", "=", trg).and("act", "=", act));
		} catch (DbException e) {
			e.printStackTrace();
		}
		
	}
	

	public void clearOnline() {
		try {
			// Deletes every check-in row, not only the online flag.
			db.deleteAll(CheckInMsg.class);
		} catch (DbException e) {
		}
		
	}
	
}
