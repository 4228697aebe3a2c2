/*
 * Receives pass-through push messages from the GeTui SDK, parses each JSON payload into a PushMsg,
 * saves it, hands it to registered listeners and counts it per trg+act in a static in-memory map.
 * For messages whose uid matches the logged-in user, parsePushMsg also raises a counter kept in
 * shared preferences, broadcasts the new value through SendYDNotice, SendFRMNOtive or sendBroad,
 * and finally posts a system notification. The static listener list and counter map are shared by
 * every instance and by callers of readDelPushMsg, which clears both the stored messages and the
 * in-memory count for one trg+act pair.
 */
package com.ixvolio.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixvolio.app.AppContext;
import com.ixvolio.app.R;
import com.ixvolio.app.common.SharedPrefsStrListUtil;
import com.ixvolio.app.common.StringUtils;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.db.entities.PushMsg;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来⾃GeTui Server 的消息, onReceiveMessageData 处理透传消息
 * 
 */
public class GeTuiIntentService extends GTIntentService {
	/**
	 * Static and shared by all instances; parsePushMsg calls each listener in list order on the
	 * thread that delivers the message, after the message is saved and before any counting.
	 */
	public static ArrayList<onNewPushMsgListener> msgListeners=new ArrayList<onNewPushMsgListener>();

	public interface onNewPushMsgListener{
		void onNewPushMsg(PushMsg msg);
	}

	// 推送消息计数器
	private static Map<String, Integer> newNumMap = new HashMap<String, Integer>();

	/**
	 * Keys are trg concatenated with act, so trg "AGM" and act "CRE" give "AGMCRE"; a key never
	 * counted reads as 0.
	 */
	public static int getNewNum(String key) {
		return !newNumMap.containsKey(key) ? 0 : newNumMap.get(key);
	}

	/**
	 * Returns the field itself, so changes made through the result alter the counts that getNewNum
	 * reports.
	 */
	public static Map<String, Integer> getNewNumMap() {
		return newNumMap;
	}

	/**
	 * Each counter field is passed as the fallback argument of getIntValue and then replaced by
	 * its result, so the running total lives in shared preferences under the key used in that
	 * branch, not in the field.
	 */
	private int pushNum = 0;
	private int shenheNum = 0;
	private int YDAgmNum = 0;
	private int YDShenheNum = 0;
	private int YDFollowNumber = 0;
	private int noticeflg= 0;
	private int FRMNumber = 0;//行业圈 创建群组
	private int FLWAPPRNumber = 0;//行业申请
	private int FLWAPRYnumber = 0;//行成员申请永久加入同意
	private int FLWAPRNnumber = 0;//行成员申请加入拒绝
	private int FLWNTFnumber = 0;//行成员邀请加入通知
	private int FLWAPRYEnumber = 0;//行成员邀请加入同意

	public void onReceiveServicePid(Context context, int pid) {
	}

	/**
	 * GT SDK透传消息处理方法
	 */
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		// 获取透传数据
		byte[] payload = msg.getPayload();
		// A null or empty payload is dropped without any effect.
		if (payload != null) {
			// Bytes are decoded with the platform default charset.
			String data = new String(payload);
			Log.d("GTIntentService", "接收到的数据: " + data);
			if (!StringUtils.isEmpty(data)) {
				try {
					JSONObject json = new JSONObject(data);
					parsePushMsg(context, PushMsg.parse(json));
				} catch (JSONException e) {
					// A malformed payload is only logged, so that message is neither saved nor
					// counted.
					e.printStackTrace();
				}
			}
		}
	}

	public void onReceiveClientId(Context context, String clientid) {
		System.out.println("onReceiveClientId -> clientid = " + clientid);
	}

	public void onReceiveOnlineState(Context context, boolean online) {
	}

	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
	}

	/**
	 * 解析推送消息
	 * 
	 * @param pushmsg
	 */
	private void parsePushMsg(Context context, PushMsg pushmsg) {
		// The login uid decides which of the branches below apply; messages for other users are
		// still saved, passed to listeners and counted in newNumMap.
		AppContext mAppctx = (AppContext) getApplication();
		long uid = mAppctx.getLoginUid();
		if (pushmsg != null) {
			DBHelper.getInstance(context).save(pushmsg);

			if(msgListeners.size()>0){
				for(int i=0;i<msgListeners.size();i++){
					msgListeners.get(i).onNewPushMsg(pushmsg);
				}
				System.out.println("推送++++++++++++"+pushmsg);
			}


			// For trg "VIV" and act "FDB" the key is "VIVFDB": the first such message stores 1,
			// the next 2.
			String key = pushmsg.trg + pushmsg.act;
			int num = !newNumMap.containsKey(key) ? 1 : newNumMap.get(key) + 1;
			newNumMap.remove(key);
			newNumMap.put(key, num);

			// The branches are separate ifs, but each tests a different trg/act pair, so a message
			// enters at most one of them.
			if ("AGM".equals(pushmsg.trg) && "CRE".equals(pushmsg.act)) {
				if(pushmsg.uid==uid){
					// AGM/CRE does not write AGMNUMBER itself. sendBroad stores pushNum and
					// shenheNum.
					pushNum = SharedPrefsStrListUtil.getIntValue(this, "AGMNUMBER", pushNum);
					// Only the AGM count is raised here; shenheNum is reloaded unchanged so that
					// sendBroad broadcasts and stores the current value rather than this
					// instance's field.
					pushNum++;
					shenheNum = SharedPrefsStrListUtil.getIntValue(this, "SHENHENUMBER", shenheNum);
					
					sendBroad();
				}
			}
			if ("VIV".equals(pushmsg.trg) && "RSI".equals(pushmsg.act)) {
				if(pushmsg.uid==uid){
					// Each branch of this shape loads, increments, broadcasts the new value as an
					// extra, and only then writes it back to preferences.
					YDShenheNum = SharedPrefsStrListUtil.getIntValue(this, "VIVFDBNUMBER",YDShenheNum);
					YDShenheNum++;
					SendYDNotice("action.updateYDSHENHE","VIVFDBNUMBER",YDShenheNum);
					SharedPrefsStrListUtil.putIntValue(this, "VIVFDBNUMBER", YDShenheNum);
				}			
			}
			if ("VIV".equals(pushmsg.trg) && "RSAV".equals(pushmsg.act)) {
				if(pushmsg.uid==uid){
					// pushNum is reloaded first because sendBroad writes both counts; without it a
					// stale field value would overwrite AGMNUMBER.
					pushNum = SharedPrefsStrListUtil.getIntValue(this, "AGMNUMBER", pushNum);
					shenheNum = SharedPrefsStrListUtil.getIntValue(this, "SHENHENUMBER",shenheNum);
					shenheNum++;
					sendBroad();	
				}			
			}
			if ("AGM".equals(pushmsg.trg) && "ADT".equals(pushmsg.act)) {
				if(pushmsg.uid==uid){
					YDAgmNum = SharedPrefsStrListUtil.getIntValue(this, "AGMADTNUMBER",YDAgmNum) ;
					YDAgmNum++;
					SendYDNotice("action.updateYDAGM","AGMADTNUMBER",YDAgmNum);
					SharedPrefsStrListUtil.putIntValue(this, "AGMADTNUMBER", YDAgmNum);
				}		
				
			}
			// Raises two counters: VIVFDBNUMBER, shared with the VIV/RSI branch, and SHENHENUMBER,
			// so receivers get action.updateYDSHENHE followed by the two broadcasts from
			// sendBroad.
			if ("VIV".equals(pushmsg.trg) && "FDB".equals(pushmsg.act)) {
				if(pushmsg.uid==uid){
					pushNum = SharedPrefsStrListUtil.getIntValue(this, "AGMNUMBER", pushNum);
					YDShenheNum = SharedPrefsStrListUtil.getIntValue(this, "VIVFDBNUMBER",YDShenheNum);
					YDShenheNum++;
					SendYDNotice("action.updateYDSHENHE","VIVFDBNUMBER",YDShenheNum);
					SharedPrefsStrListUtil.putIntValue(this, "VIVFDBNUMBER", YDShenheNum);
					
					shenheNum = SharedPrefsStrListUtil.getIntValue(this, "SHENHENUMBER",shenheNum);
					shenheNum++;
					sendBroad();					
				}			
			}
			
			// VIV/SAV and FLW/FLW share the VIVSAVNUMBER counter and the action.updateYDFollow
			// broadcast.
			if ("VIV".equals(pushmsg.trg) && "SAV".equals(pushmsg.act)) {   //VIV---SAV
				if(pushmsg.uid==uid){
					YDFollowNumber = SharedPrefsStrListUtil.getIntValue(this, "VIVSAVNUMBER",YDFollowNumber);
					YDFollowNumber++;
					SendYDNotice("action.updateYDFollow","VIVSAVNUMBER",YDFollowNumber);
					SharedPrefsStrListUtil.putIntValue(this, "VIVSAVNUMBER", YDFollowNumber);
				}			
			}
			if ("NTE".equals(pushmsg.trg) && "RPB".equals(pushmsg.act)) {   
				if(pushmsg.uid==uid){
					// NTE/RPB and NTE/CPB both add to the same NTERPBNUMBER counter.
					noticeflg = SharedPrefsStrListUtil.getIntValue(this,"NTERPBNUMBER",noticeflg) ;
					noticeflg++;
					SendYDNotice("action.updateNOTICE","NTERPBNUMBER",noticeflg);
					SharedPrefsStrListUtil.putIntValue(this, "NTERPBNUMBER", noticeflg);
				}

			}
			
			if ("NTE".equals(pushmsg.trg) && "CPB".equals(pushmsg.act)) {   
				if(pushmsg.uid==uid){
					noticeflg = SharedPrefsStrListUtil.getIntValue(this,"NTERPBNUMBER",noticeflg) ;
					noticeflg++;
					SendYDNotice("action.updateNOTICE","NTERPBNUMBER",noticeflg);
					SharedPrefsStrListUtil.putIntValue(this, "NTERPBNUMBER", noticeflg);
				}

			}
			
			
			if ("FLW".equals(pushmsg.trg) && "FLW".equals(pushmsg.act)) {   //FLW---FLW
				if(pushmsg.uid==uid){
					YDFollowNumber = SharedPrefsStrListUtil.getIntValue(this, "VIVSAVNUMBER",YDFollowNumber);
					YDFollowNumber++;
					SendYDNotice("action.updateYDFollow","VIVSAVNUMBER",YDFollowNumber);
					SharedPrefsStrListUtil.putIntValue(this, "VIVSAVNUMBER", YDFollowNumber);
				}
			}
			//行业圈 创建群组
            if ("FRM".equals(pushmsg.trg) && "CRE".equals(pushmsg.act)) {   //FRM---CRE
				if(pushmsg.uid==uid){
					// The group-related branches from here on use SendFRMNOtive, which sends the
					// same kind of broadcast as SendYDNotice.
					FRMNumber = SharedPrefsStrListUtil.getIntValue(this, "FRMCRENUMBER",FRMNumber);
					FRMNumber++;	
					SendFRMNOtive("action.updateFRMCRE","FRMCRENUMBER",FRMNumber);
					SharedPrefsStrListUtil.putIntValue(this, "FRMCRENUMBER", FRMNumber);
				}			
			}
            //行成员申请加入 通知群主和管理者
            if ("FLW".equals(pushmsg.trg) && "APR".equals(pushmsg.act)) {   //FLW---APR
				if(pushmsg.uid==uid){
					FLWAPPRNumber = SharedPrefsStrListUtil.getIntValue(this, "FLWAPPRNUMBER",FLWAPPRNumber);
					FLWAPPRNumber++;
					SendFRMNOtive("action.updateFLWAPPR","FLWAPPRNUMBER",FLWAPPRNumber);
					SharedPrefsStrListUtil.putIntValue(this, "FLWAPPRNUMBER", FLWAPPRNumber);
					
				}		
			}
            //通过行成员申请永久加入，通知成员
            if("FLW".equals(pushmsg.trg) && "APRY".equals(pushmsg.act)){  //FLW---APRY
            	if(pushmsg.uid==uid){
            		FLWAPRYnumber = SharedPrefsStrListUtil.getIntValue(this, "FLWAPRYNUMBER", FLWAPRYnumber);
            		FLWAPRYnumber++;
            		SendFRMNOtive("action.updateFLWAPRY","FLWAPRYNUMBER",FLWAPRYnumber);
            		SharedPrefsStrListUtil.putIntValue(this, "FLWAPRYNUMBER", FLWAPRYnumber);
            	}
            }
            //行成员 拒绝
            if("FLW".equals(pushmsg.trg) && "APRN".equals(pushmsg.act)){  //FLW---APRN
            	if(pushmsg.uid==uid){
            		FLWAPRNnumber = SharedPrefsStrListUtil.getIntValue(this, "FLWAPRNNUMBER", FLWAPRNnumber);
            		FLWAPRNnumber++;
            		SendFRMNOtive("action.updateFLWAPRN","FLWAPRNNUMBER",FLWAPRNnumber);
            		SharedPrefsStrListUtil.putIntValue(this, "FLWAPRNNUMBER", FLWAPRNnumber);
            	}
            }
            //行成员 邀请加入
            if("FLW".equals(pushmsg.trg) && "NTF".equals(pushmsg.act)){  //FLW---NTF
            	if(pushmsg.uid==uid){
            		FLWNTFnumber = SharedPrefsStrListUtil.getIntValue(this, "FLWNTFNUMBER", FLWNTFnumber);
            		FLWNTFnumber++;
            		// The action string is "action.updateFLWFNTF" while the extra is named
            		// FLWNTFNUMBER; receivers must use both names exactly as written.
            		SendFRMNOtive("action.updateFLWFNTF","FLWNTFNUMBER",FLWNTFnumber);
            		SharedPrefsStrListUtil.putIntValue(this, "FLWNTFNUMBER", FLWNTFnumber);
            	}
            }
            
            //FLW---APRYE
            if("FLW".equals(pushmsg.trg) && "APRYE".equals(pushmsg.act)){  
            	if(pushmsg.uid==uid){
            		FLWAPRYEnumber = SharedPrefsStrListUtil.getIntValue(this, "FLWAPRYENUMBER", FLWAPRYEnumber);
            		FLWAPRYEnumber++;
            		SendFRMNOtive("action.updateFLWAPRYE","FLWAPRYENUMBER",FLWAPRYEnumber);
            		SharedPrefsStrListUtil.putIntValue(this, "FLWAPRYENUMBER",FLWAPRYEnumber);
            	}
            }
			
			
			// Every notification uses id 2, so a new message replaces the previous one in the
			// status bar.
			if(pushmsg.uid==uid){
				postNotification(pushmsg.title, pushmsg.msg);
			}

		}
	}

	/**
	 * Reads the stored messages for the pair before deleting them and returns how many there were,
	 * 0 if the lookup gives null; the in-memory count is set to 0, while the preference counters
	 * are left unchanged.
	 */
	public static int readDelPushMsg(Context context, String trg, String act) {
		List<PushMsg> lst = DBHelper.getInstance(context).findPushMsgList(trg,
				act);
		DBHelper.getInstance(context).deletePush(trg, act);
		newNumMap.put(trg + act, 0);
		return lst == null ? 0 : lst.size();
	}

	public void postNotification(String title, String msg) {

		Context context = AppContext.getContext();
		context = AppContext.getContext();
		// Uses the application context from AppContext rather than the service's own.
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				AppContext.getContext());

		mBuilder.setContentTitle(title).setContentText(msg)
				.setTicker("你有新的消息反馈").setWhen(System.currentTimeMillis())
				.setDefaults(Notification.DEFAULT_ALL)
				.setSmallIcon(R.drawable.ic_launcher);

		Notification note = mBuilder.build();

		// The auto-cancel flag is added to the built notification instead of through the builder.
		note.flags |= Notification.FLAG_AUTO_CANCEL;

		mNotificationManager.notify(2, note);

	}
	private void SendFRMNOtive(String flg,String flgNumber, int number) {
		Intent intent = new Intent(flg);
		// The extra's name is the preference key, so a receiver reads the count under the same
		// name the counter is stored under.
		intent.putExtra(flgNumber, number);
		AppContext.getContext().sendBroadcast(intent);
		
	}
	private void SendYDNotice(String flg,String flgNumber, int number) {
		Intent intent = new Intent(flg);
		intent.putExtra(flgNumber, number);
		AppContext.getContext().sendBroadcast(intent);
		
	}
	/**
	 * Broadcasts AGM and SHENHE counts and then stores both; VIVSAVNUMBER is left to the VIV/SAV
	 * branch, which counts it.
	 */
	private void sendBroad() {

		// Broadcasts both counts and then writes both to preferences, so callers only need to set
		// the two fields before calling.
		Intent intent = new Intent("action.updateAGM");
		intent.putExtra("AGMNUMBER", pushNum);
		AppContext.getContext().sendBroadcast(intent);

		Intent intent11 = new Intent("action.updateSHENHE");
		intent11.putExtra("SHENHENUMBER", shenheNum);
		AppContext.getContext().sendBroadcast(intent11);

		SharedPrefsStrListUtil.putIntValue(this, "AGMNUMBER", pushNum);
		SharedPrefsStrListUtil.putIntValue(this, "SHENHENUMBER", shenheNum);
	}

}
