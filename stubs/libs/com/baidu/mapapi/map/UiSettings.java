// Stand-in for the Baidu map SDK's UiSettings (com.baidu.mapapi.map): keeps the gesture switches the code sets.
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean zoomGesturesEnabled = true;

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGesturesEnabled;
    }
}
