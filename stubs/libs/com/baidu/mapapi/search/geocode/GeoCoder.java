// Stand-in for the Baidu map SDK's GeoCoder (com.baidu.mapapi.search.geocode), a map search service that can't be
// had: a reverse geocode answers on the main looper with an address made from the coordinates it is given
// ("lat,lng" to six decimals), with no address parts.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng p = option == null ? null : option.location;
        if (p == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The address is the coordinates as text with null parts, whereas Baidu's
                    // service looks up a real address.
                    String address = String.format(Locale.US, "%.6f,%.6f", p.latitude, p.longitude);
                    listener.onGetReverseGeoCodeResult(
                            new ReverseGeoCodeResult(p, address, new ReverseGeoCodeResult.AddressComponent()));
                }
            }
        });
        return true;
    }
}
