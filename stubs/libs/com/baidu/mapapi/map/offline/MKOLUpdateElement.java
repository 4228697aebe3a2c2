// Stand-in for the Baidu map SDK's MKOLUpdateElement (com.baidu.mapapi.map.offline): a city's offline map on the phone.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public static final int UNDEFINED = 0;
    public static final int DOWNLOADING = 1;
    public static final int FINISHED = 4;

    public int cityID;
    public String cityName;
    public int status;
    /** Percent downloaded. */
    public int ratio;
}
