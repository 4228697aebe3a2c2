/*
 * Shows store types grouped into three channels in an expandable list, either for ticking several
 * types or for picking one. onCreate builds a group entity per channel and a child entity per
 * type. It ticks each child whose title appears in the saved space-separated config, and ticks a
 * group only when all of its children are ticked. With SELECT_STORETYPE 0 the right title button
 * saves the ticked titles; with 1 a child tap returns that title in the type extra and finishes.
 * Group taps are consumed, so groups stay expanded.
 */
package com.ixvolio.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;

import com.ixvolio.app.R;
import com.ixvolio.app.adapter.SelectStoreTypeAdapter;
import com.ixvolio.app.base.SelectStoreEntity;
import com.ixvolio.app.common.LogUtil;

public class SelectStoreTypeActivity extends CommonBaseActivity {

	/**
	 * Used both as the preferences file name and as the key of the single string stored in that
	 * file.
	 */
	private static final String SELECT_STORETYPE_CFG = "SELECT_STORETYPE_CFG";
	private static final String TAG = "SelectStoreTypeActivity";

	private SelectStoreTypeAdapter adapter = null;
	private static final String[] STORE_TYPE = { "商超渠道", "餐饮渠道", "细分渠道" };
	/**
	 * Row i holds the types of channel STORE_TYPE[i]; both arrays must keep three entries, as
	 * onCreate indexes them together and sizes group and stores to 3.
	 */
	private static final String[][] STORE_TYPES = {
			{ "大卖场", "大中型超市", "便民商店小型超市", "连锁便利店" },
			{ "普通饭店", "中高档酒楼", "小吃面食", "川湘菜火锅", "快餐自助", "烧烤排档", "料理西餐" },
			{ "咖啡厅", "酒吧", "食堂", "农副产品", "烟酒行", "母婴店", } };
	private SelectStoreEntity[][] stores = null;
	private SelectStoreEntity[] group = null;
	private ExpandableListView listView = null;
	private int type = 0;

	/**
	 * judge if a store's type is contained in the {@code SharedPreferences}
	 * configuration.
	 *
	 * @param storeType
	 *            the store's type
	 * @return if the store's type already in the configuration, return true;otherwise
	 *         return false.
	 */
	private boolean isStoreTypeExists(String storeType) {
		// ret stays true only if some token equals storeType, because a match breaks before the
		// last-index check; with config "A B", "B" gives true and "C" reaches i == 1 unmatched and
		// gives false.
		boolean ret = true;

		String cfgStr = loadConfigFromSP(this);

		// if select all,which will return true directly
		if (!"全部".equals(cfgStr)) {
			String[] cfgArr = cfgStr.split(" ");

			for (int i = 0; i < cfgArr.length; ++i) {
				if (cfgArr[i].equals(storeType)) {
					break;
				}
				if (i == cfgArr.length - 1) {
					ret = false;
				}
			}
		} else {
			ret = true;
		}
		return ret;
	}

	public static String loadConfigFromSP(Context context) {
		context.getApplicationContext();
		SharedPreferences sp = context.getSharedPreferences(
				SELECT_STORETYPE_CFG, Context.MODE_PRIVATE);
		// A missing value falls back to a fixed default list, and the literal checked next is
		// expanded into a fixed list, so callers always receive space-separated titles.
		String cfgStr = sp.getString(SELECT_STORETYPE_CFG, null);
		if(cfgStr==null){
			cfgStr="大卖场 大中型超市 便民商店 小型超市 连锁便利店";
		}
		
		if ("全部".equals(cfgStr)) {
			cfgStr = "大卖场 大中型 超市 便民商店 小型超市 连锁便利店";
		}
		return cfgStr;
	}

	private void saveConfigToSP(String cfgStr) {
		SharedPreferences sp = getApplicationContext().getSharedPreferences(
				SELECT_STORETYPE_CFG, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		// clear removes any other keys in this file before the single value is written, and commit
		// writes synchronously.
		e.clear();
		e.putString(SELECT_STORETYPE_CFG, cfgStr);
		e.commit();
	}

	@Override
	protected void handleRight() {

		String result = "";
		int storeTypeNum = 0;
		// Collects checked child titles, each followed by a space; two ticks give "T1 T2 ", which
		// isStoreTypeExists later splits on spaces.
		for (int i = 0; i < stores.length; i++) {
			for (int j = 0; j < stores[i].length; j++) {
				SelectStoreEntity entity = stores[i][j];
				if (entity.isChecked()) {
					result += entity.getTitle() + " ";
					storeTypeNum++;
				}
			}
		}
		// Only one to ten ticked types are accepted; otherwise a toast is shown and the activity
		// stays open.
		if (storeTypeNum == 0) {
			showShortToast("您没有选择任何类别");
		} else if (storeTypeNum > 10) {
			showShortToast("您最多只能选择十个分类");
		} else {
			saveConfigToSP(result);
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_selectstoretype);
		setTitle("选择门店类型");
		// A missing extra defaults to 0, the multi-select mode that shows the save button.
		type = getIntent().getIntExtra("SELECT_STORETYPE",0);
		adapter = new SelectStoreTypeAdapter(this);
		if (type == 0) {
			setRightInfo(com.ixvolio.app.R.drawable.title_ok);
		}
		adapter.setSelectType(type);
		listView = (ExpandableListView) this.findViewById(R.id.list_selectstoretype_main);
		listView.setGroupIndicator(null);
		group = new SelectStoreEntity[3];
		stores = new SelectStoreEntity[3][];

		for (int i = 0; i < STORE_TYPE.length; i++) {
			SelectStoreEntity entity = new SelectStoreEntity();
			entity.setTitle(STORE_TYPE[i]);
			group[i] = entity;
			stores[i] = new SelectStoreEntity[STORE_TYPES[i].length];

			// A group is ticked only if every one of its children is found in the config.
			boolean isFullSelected = true;
			int typelen=STORE_TYPES[i].length;
			for (int j = 0; j < typelen; j++) {
				SelectStoreEntity entity1 = new SelectStoreEntity();

				boolean storeTypeExists = isStoreTypeExists(STORE_TYPES[i][j]);
				if(storeTypeExists == false){
					isFullSelected=false;
				}
				entity1.setChecked(storeTypeExists);
				entity1.setTitle(STORE_TYPES[i][j]);
				stores[i][j] = entity1;
			}
			entity.setChecked(isFullSelected);
		}

		adapter.setGroupStore(group);
		adapter.setSelectStores(stores);
		listView.setAdapter(adapter);
		// All three groups are expanded up front; because group clicks are consumed, they cannot
		// be collapsed.
		listView.expandGroup(0);
		listView.expandGroup(1);
		listView.expandGroup(2);

		listView.setOnChildClickListener(new SelectStoreTypeActivityOnChildClickListene(this));

		listView.setOnGroupClickListener(new SelectStoreTypeActivityOnGroupClickListener(this));

	}

	class SelectStoreTypeActivityOnChildClickListene implements OnChildClickListener {

		SelectStoreTypeActivityOnChildClickListene(SelectStoreTypeActivity activity) {

		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
				long id) {
			LogUtil.d(TAG, "onChildClick----->groupPosition = " + groupPosition + ",childPosition = " + childPosition);

			// In pick mode the tap ends the activity with the chosen title; otherwise it toggles
			// the child and redraws, leaving the group's tick unchanged.
			if (type == 1) {
				Intent intent = new Intent();
				intent.putExtra("type", stores[groupPosition][childPosition].getTitle());
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				SelectStoreEntity entity = stores[groupPosition][childPosition];
				entity.setChecked(!entity.isChecked());
				adapter.notifyDataSetChanged();
			}

			return false;
		}

	}

	class SelectStoreTypeActivityOnGroupClickListener implements OnGroupClickListener {

		SelectStoreTypeActivityOnGroupClickListener(SelectStoreTypeActivity activity) {

		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			// Returning true marks the click as handled, so ExpandableListView does not expand or
			// collapse the group.
			return true;
		}

	}

}
