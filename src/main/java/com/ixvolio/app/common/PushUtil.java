/*
 * Turns incoming instant-messaging messages into a system notification while the app is in the
 * background. A single eagerly created instance registers itself as an observer of MessageEvent,
 * and update passes each message to PushNotify. PushNotify skips own messages, conversations that
 * are neither group nor C2C, and messages flagged ReceiveNotNotify. It then posts under a fixed
 * id, so each new notification replaces the previous one. The static pushNum counter grows with
 * every notification and broadcast until resetPushNum clears it, while reset only removes the
 * posted notification.
 */
package com.ixvolio.app.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixvolio.app.AppContext;
import com.ixvolio.app.R;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.presenter.Foreground;
import com.ixvolio.app.presenter.Message;
import com.ixvolio.app.presenter.MessageEvent;
import com.ixvolio.app.presenter.MessageFactory;
import com.ixvolio.app.ui.Main;
import com.ixvolio.app.ui.Sales;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMMessage;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

public class PushUtil implements Observer {

    private static final String TAG = PushUtil.class.getSimpleName();

    /**
     * Creating the instance runs the constructor, so loading this class starts listening to
     * MessageEvent.
     */
    private static PushUtil instance = new PushUtil();
    
    /**
     * Static and shared by PushNotify and parse; it is shown as the notification count.
     */
    private static int pushNum = 0;
    private Intent notificationIntent;
    protected AppContext mAppctx;
    
    /**
     * A fixed id makes each notify call replace the earlier notification instead of stacking.
     */
    private final int pushId = 1;

    private PushUtil() {
        MessageEvent.getInstance().addObserver(this);
    }

    public static PushUtil getInstance() {
        return instance;
    }

    private void PushNotify(TIMMessage msg) {
        if (msg == null) return;
        // Notifications are only built while the app is not in the foreground.
        if (!Foreground.get().isForeground()) {
            //后台消息，需要Push通知
            if (msg.getConversation().getType() == TIMConversationType.Group
                    || msg.getConversation().getType() == TIMConversationType.C2C) {
                //消息方向是接收
                if (!msg.isSelf()) {
                    //判断消息接收选项
                    TIMGroupReceiveMessageOpt opt = msg.getRecvFlag();
                    if (opt != TIMGroupReceiveMessageOpt.ReceiveNotNotify){
                        //没有屏蔽消息
                        Message message = MessageFactory.getMessage(msg);
                        // A null from MessageFactory means no notification is posted.
                        if (message != null) {
                            String senderStr = message.getSender();
                            String contentStr = message.getSummary();
                            Log.d(TAG, "recv msg " + contentStr);
                            mAppctx = (AppContext) AppContext.getContext().getApplicationContext();
                            NotificationManager mNotificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            NotificationCompat.Builder mBuilder =
                                    new NotificationCompat.Builder(AppContext.getContext());
                            // Sales opens for the DaoGo role; any other role, including null,
                            // opens Main.
                            if(ApiConst.MOBLE_ROLE_DaoGo.equals(mAppctx.getCurMobileRole()))
                            {
                                notificationIntent = new Intent(AppContext.getContext(), Sales.class);
                            }else{
                                notificationIntent = new Intent(AppContext.getContext(), Main.class);
                            }
                            //点击跳转界面
                            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            // Request code 0 and flags 0 make every notification share one
                            // PendingIntent slot for the chosen activity.
                            PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.getContext(), 0, notificationIntent, 0);
                            mBuilder.setContentTitle(senderStr)
                                    .setContentText(contentStr)
                                    .setContentIntent(pendingIntent)
                                    .setNumber(++pushNum)
                                    .setTicker(senderStr + ":" + contentStr)
                                    .setWhen(System.currentTimeMillis())
                                    .setDefaults(Notification.DEFAULT_ALL)
                                    .setSmallIcon(R.drawable.ic_launcher);
                            Notification notify = mBuilder.build();
                            // Auto-cancel removes the notification once the user taps it.
                            notify.flags |= Notification.FLAG_AUTO_CANCEL;
                            mNotificationManager.notify(pushId, notify);
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears only the counter; the posted notification stays until reset is called.
     */
    public static void resetPushNum()
    {
        pushNum =0;
    }

    /**
     * Removes the notification but leaves pushNum as it is.
     */
    public void reset() {
        NotificationManager mNotificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(pushId);
    }

    /**
     * 消息监听
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof MessageEvent){
            // Assumes MessageEvent always passes a TIMMessage; other data types would throw
            // ClassCastException here.
            TIMMessage msg = (TIMMessage) data;
            if (msg != null) {
                PushNotify(msg);
            }
        }
    }

    private void parse(byte[] data) {
        try {
            // Decodes the bytes as UTF-8. The IOException catch covers the unsupported-encoding
            // case.
            String str = new String(data, "UTF-8");

            Intent intent = new Intent("action.updateAGM");
            System.out.println("发送广播------1");
            intent.putExtra("AGMDATA", str);
            // 在这处理所需消息数量
            intent.putExtra("AGMNUMBER", ++pushNum);
            System.out.println("发送广播------2");
            AppContext.getContext().sendBroadcast(intent);
            System.out.println("发送广播------3");

        } catch (IOException e) {
            Log.e(TAG, "parse json error");
        }
    }




}
