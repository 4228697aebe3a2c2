// Stand-in for the Tencent IM SDK's TIMOfflinePushSettings (com.tencent): kept by TIMManager; there is no offline push.
package com.tencent;

public class TIMOfflinePushSettings {
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
