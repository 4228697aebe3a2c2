// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), a device: the position it reports is a
// setting, read at each fix from a system property or else from the classpath resource /config.properties:
// MOCK_LAT, MOCK_LNG (default 31.2304, 121.4737, central Shanghai), MOCK_RADIUS (metres, default 30) and, when the
// option asks for an address, MOCK_PROVINCE, MOCK_CITY, MOCK_DISTRICT, MOCK_STREET, MOCK_STREET_NUMBER (default the
// address at the default position).
// start() and each requestLocation() while started hand one fix to the registered listeners on the main looper;
// there is no periodic timer (the scan span is kept but not used), so a drained looper stays drained.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            deliver();
        }
    }

    public void stop() {
        started = false;
    }

    /** Asks for a fresh fix; 0 when one is on its way, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        deliver();
        return 0;
    }

    private void deliver() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = currentLocation(option.isNeedAddress);
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    private static BDLocation currentLocation(boolean withAddress) {
        Properties cfg = new Properties();
        InputStream in = LocationClient.class.getResourceAsStream("/config.properties");
        if (in != null) {
            try {
                cfg.load(new java.io.InputStreamReader(in, "UTF-8"));
                in.close();
            } catch (java.io.IOException e) {
                // settings stay at their defaults
            }
        }
        double lat = Double.parseDouble(setting(cfg, "MOCK_LAT", "31.2304"));
        double lng = Double.parseDouble(setting(cfg, "MOCK_LNG", "121.4737"));
        float radius = Float.parseFloat(setting(cfg, "MOCK_RADIUS", "30"));
        if (!withAddress) {
            return new BDLocation(lat, lng, radius, null, null, null, null, null);
        }
        return new BDLocation(lat, lng, radius, setting(cfg, "MOCK_PROVINCE", "上海市"),
                setting(cfg, "MOCK_CITY", "上海市"), setting(cfg, "MOCK_DISTRICT", "黄浦区"),
                setting(cfg, "MOCK_STREET", "人民大道"), setting(cfg, "MOCK_STREET_NUMBER", "200号"));
    }

    private static String setting(Properties cfg, String key, String def) {
        String v = System.getProperty(key);
        if (v == null || v.trim().length() == 0) {
            v = cfg.getProperty(key);
        }
        return v == null || v.trim().length() == 0 ? def : v.trim();
    }
}
