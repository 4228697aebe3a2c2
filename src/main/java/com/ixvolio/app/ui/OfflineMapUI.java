/*
 * Shows the cities the map SDK offers offline, with each city's download state, and lets a tap act
 * on a city. The MKOfflineMap is created and initialised with this screen as its listener before
 * the list is first built, and destroyed in onDestroy. refresh rebuilds the parallel cities and
 * rows lists from the SDK every time it runs: after onCreate, after each tap, and whenever the SDK
 * reports download progress. A tap on a finished city removes it; a tap on any other city starts
 * its download, which the state line then follows.
 */
package com.ixvolio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.ixvolio.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Offline maps (离线地图): the cities whose map can be kept on the phone, each with its download
 * state. A tap starts or resumes a city's download, or removes a city already downloaded.
 */
public class OfflineMapUI extends BaseActivity implements MKOfflineMapListener {

    /**
     * Lives from onCreate to onDestroy. All city data is read from it, and nothing is cached
     * beyond the current rows.
     */
    private MKOfflineMap offlineMap;
    /**
     * Parallel to rows, so a tapped position finds its city record.
     */
    private final List<MKOLSearchRecord> cities = new ArrayList<MKOLSearchRecord>();
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_map);
        offlineMap = new MKOfflineMap();
        offlineMap.init(this);
        initView();
        refresh();
    }

    @Override
    public void initView() {
        findViewById(R.id.om_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.om_list);
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[] {"name", "state"}, new int[] {android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int cityID = cities.get(position).cityID;
                MKOLUpdateElement info = offlineMap.getUpdateInfo(cityID);
                // Only a city whose download is FINISHED is removed; a city with no record, or
                // with any other status, is passed to start.
                if (info != null && info.status == MKOLUpdateElement.FINISHED) {
                    offlineMap.remove(cityID);
                    showShortToast("已删除" + cities.get(position).cityName + "离线地图");
                } else {
                    offlineMap.start(cityID);
                }
                // Rebuilding here shows the new state at once, without waiting for the SDK's
                // callback.
                refresh();
            }
        });
    }

    private void refresh() {
        cities.clear();
        rows.clear();
        // The SDK may return null, which leaves the list empty.
        List<MKOLSearchRecord> list = offlineMap.getOfflineCityList();
        if (list != null) {
            for (MKOLSearchRecord city : list) {
                MKOLUpdateElement info = offlineMap.getUpdateInfo(city.cityID);
                String state;
                if (info == null) {
                    // No update record means the city is not downloaded, and its size divided by
                    // 1024 is shown as KB.
                    state = "未下载（" + city.size / 1024 + "KB）";
                } else if (info.status == MKOLUpdateElement.FINISHED) {
                    state = "已下载，点击删除";
                } else {
                    // Any status other than FINISHED is shown as in progress, with the SDK's ratio
                    // as the percentage.
                    state = "下载中 " + info.ratio + "%";
                }
                Map<String, String> row = new HashMap<String, String>();
                row.put("name", city.cityName);
                row.put("state", state);
                cities.add(city);
                rows.add(row);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetOfflineMapState(int type, int state) {
        // Only download-progress events trigger a rebuild; other event types are ignored.
        if (type == MKOfflineMap.TYPE_DOWNLOAD_UPDATE) {
            refresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the SDK's offline map before the activity is torn down.
        offlineMap.destroy();
        super.onDestroy();
    }
}
