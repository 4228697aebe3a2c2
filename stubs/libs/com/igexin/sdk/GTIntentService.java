/*
 * Stand-in for the Getui push SDK's GTIntentService (com.igexin.sdk): the service the push
 * client calls with each message. deliver() plays the push client: it starts the registered
 * subclass as a service and hands it the payload as a transmitted message.
 */
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {

    private static final String EXTRA_PAYLOAD = "com.igexin.sdk.payload";

    public GTIntentService() {
        super("GTIntentService");
    }

    /** Delivers one pass-through message to the service registered with PushManager. */
    public static void deliver(Context context, byte[] payload) {
        Class<? extends GTIntentService> cls = PushManager.getInstance().getPushIntentService();
        if (cls != null) {
            context.startService(new Intent(context, cls).putExtra(EXTRA_PAYLOAD, payload));
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Only payloads arrive here; the real Getui SDK also calls the client id, online-state and
        // command hooks.
        if (intent != null && intent.hasExtra(EXTRA_PAYLOAD)) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(EXTRA_PAYLOAD)));
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
