// Stand-in for the Baidu map SDK's MKOLSearchRecord (com.baidu.mapapi.map.offline): a city whose map can be kept.
package com.baidu.mapapi.map.offline;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    /** Bytes. */
    public int size;
}
