// Stand-in for the Baidu map SDK's MKOfflineMap (com.baidu.mapapi.map.offline), part of a map renderer that is not
// rebuilt: there is no map data to fetch. The city list holds the city of the location setting (MOCK_CITY, see
// com.baidu.location.LocationClient; default 上海市) with size 0. start() marks a city downloaded at once and tells the
// listener on the main looper; remove() forgets it. The downloaded cities are kept for the life of the process.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;

    private static final Map<Integer, MKOLUpdateElement> DOWNLOADED = new LinkedHashMap<Integer, MKOLUpdateElement>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    /**
     * The list holds just this one city, with size 0, unlike the Baidu SDK, which lists every city
     * it can provide.
     */
    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
        MKOLSearchRecord city = new MKOLSearchRecord();
        city.cityID = 1;
        city.cityName = cityName();
        list.add(city);
        return list;
    }

    public MKOLUpdateElement getUpdateInfo(int cityID) {
        synchronized (DOWNLOADED) {
            return DOWNLOADED.get(cityID);
        }
    }

    public boolean start(final int cityID) {
        MKOLSearchRecord city = null;
        for (MKOLSearchRecord r : getOfflineCityList()) {
            if (r.cityID == cityID) {
                city = r;
            }
        }
        if (city == null) {
            return false;
        }
        MKOLUpdateElement e = new MKOLUpdateElement();
        e.cityID = cityID;
        e.cityName = city.cityName;
        // The city is marked finished at 100% at once, whereas the Baidu SDK downloads the data
        // and reports progress as it goes.
        e.status = MKOLUpdateElement.FINISHED;
        e.ratio = 100;
        synchronized (DOWNLOADED) {
            DOWNLOADED.put(cityID, e);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
                }
            }
        });
        return true;
    }

    public boolean remove(int cityID) {
        synchronized (DOWNLOADED) {
            return DOWNLOADED.remove(cityID) != null;
        }
    }

    public void destroy() {
        listener = null;
    }

    private static String cityName() {
        String v = System.getProperty("MOCK_CITY");
        if (v == null || v.trim().length() == 0) {
            Properties cfg = new Properties();
            InputStream in = MKOfflineMap.class.getResourceAsStream("/config.properties");
            if (in != null) {
                try {
                    cfg.load(new java.io.InputStreamReader(in, "UTF-8"));
                    in.close();
                } catch (java.io.IOException e) {
                    // the default stays
                }
            }
            v = cfg.getProperty("MOCK_CITY");
        }
        return v == null || v.trim().length() == 0 ? "上海市" : v.trim();
    }
}
