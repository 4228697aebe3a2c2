// Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map): keeps the overlays, map status, location data
// and shown info window that the code sets, and calls the listeners as the SDK would: status changes on the main
// looper after animateMapStatus/setMapStatus; marker, map and info-window clicks through performMarkerClick,
// performMapClick and performInfoWindowClick, which stand for the user's taps.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK, animateMapStatus does not animate: it sets the new status at once, like
 * setMapStatus, and the listener then gets one start, change and finish call, all with the final
 * status. showInfoWindow ignores the window's position and yOffset and just adds its view to the
 * MapView, detaching it from any earlier parent; a window made from a resource has no view and
 * shows nothing.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus(null, 12f);
    private MyLocationData myLocationData;
    private boolean myLocationEnabled;
    private int mapType = MAP_TYPE_NORMAL;
    private InfoWindow infoWindow;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> getOverlays() {
        return new ArrayList<Overlay>(overlays);
    }

    public void clear() {
        overlays.clear();
        hideInfoWindow();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        View v = window.getBitmapDescriptor() == null ? null : window.getBitmapDescriptor().getView();
        if (v != null) {
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            view.addView(v);
        }
    }

    public void hideInfoWindow() {
        if (infoWindow != null && infoWindow.getBitmapDescriptor() != null) {
            View v = infoWindow.getBitmapDescriptor().getView();
            if (v != null && v.getParent() == view) {
                view.removeView(v);
            }
        }
        infoWindow = null;
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status);
        final MapStatus now = status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (statusChangeListener != null) {
                    statusChangeListener.onMapStatusChangeStart(now);
                    statusChangeListener.onMapStatusChange(now);
                    statusChangeListener.onMapStatusChangeFinish(now);
                }
            }
        });
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    /** The user taps a marker on the map. */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** The user taps the map where there is no marker. */
    public void performMapClick(LatLng point) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    /** The user taps the shown info window. */
    public void performInfoWindowClick() {
        if (infoWindow != null && infoWindow.getListener() != null) {
            infoWindow.getListener().onInfoWindowClick();
        }
    }
}
