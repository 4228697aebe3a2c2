/*
 * Stand-in for the Getui push SDK's PushManager (com.igexin.sdk), which no registry serves.
 * It hands out a client id for this installation and remembers the app's GTIntentService, to
 * which a delivered push is passed as the push service would (see GTIntentService.deliver).
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private Class<? extends GTIntentService> serviceClass;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        getClientid(context);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> cls) {
        serviceClass = cls;
    }

    public Class<? extends GTIntentService> getPushIntentService() {
        return serviceClass;
    }

    /** The client id is made once per installation and kept in the app's preferences. */
    public String getClientid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("getui_stub", Context.MODE_PRIVATE);
        String cid = sp.getString("cid", null);
        if (cid == null) {
            // The id is a random local one, whereas the real Getui client id is issued by its
            // server.
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("cid", cid).commit();
        }
        return cid;
    }
}
