// Stand-in for the Baidu map SDK's MKOfflineMapListener (com.baidu.mapapi.map.offline): told when an offline map changes.
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
