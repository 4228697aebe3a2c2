/*
 * Uploads queued SyncData records in the background and reports each result. onHandleIntent takes
 * the "data" extra as a list or a single record, tells AppContext how many records there are, and
 * wraps the loop in startSyncData and stopSyncData, the latter in a finally block. Each record is
 * posted as JSON or as a form with files, marked "Y" or "N", then deleted from or updated in the
 * database; after that the app counter is decremented and a broadcast with the outcome is sent.
 */
package com.ixvolio.app.service;

import android.app.IntentService;
import android.content.Intent;

import com.ixvolio.app.AppContext;
import com.ixvolio.app.api.ApiClient;
import com.ixvolio.app.cfg.ApiConst;
import com.ixvolio.app.common.PubUtil;
import com.ixvolio.app.db.DBHelper;
import com.ixvolio.app.db.entities.SyncData;
import com.ixvolio.app.http.ApacheHttpClient;
import com.ixvolio.app.result.Result;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class UploadTaskService extends IntentService {

	/**
	 * Overwritten by each record of paramtype "1"; it holds the files of the most recent such
	 * upload.
	 */
	Map<String, File> picFiles;

	public UploadTaskService() {
		super("UploadTaskService");
	}

	public UploadTaskService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		System.out.println("-----------UploadTaskService------------------------01");
		// An intent without the "data" extra does nothing.
		if (intent.hasExtra("data")) {
			System.out.println("-----------UploadTaskService------------------------02");
			List<SyncData> datas = null;
			if (intent.getSerializableExtra("data") != null) {
				if (intent.getSerializableExtra("data") instanceof List<?>) {
					// The cast is unchecked; elements are used as SyncData without a type check.
					datas = (List<SyncData>) intent.getSerializableExtra("data");
				}
				if (intent.getSerializableExtra("data") instanceof SyncData) {
					datas = new ArrayList<SyncData>();
					datas.add((SyncData) intent.getSerializableExtra("data"));
				}
				System.out.println("-----------UploadTaskService------------------------03");
				int size;
				if (datas == null) {
					size = 0;
				} else {
					size = datas.size();
				}

				AppContext ctx = ((AppContext) getApplication());
				// The size is reported even when it is 0, before any upload starts.
				ctx.setSyncRecSize(size);
				System.out.println("-----------UploadTaskService------------------------04  size:" + size);
				if (datas != null && datas.size() != 0) {
					try {

						ctx.startSyncData();
						System.out.println("-----------UploadTaskService------------------------05  ");
						for (SyncData wrapper : datas) {
							System.out.println("-----------UploadTaskService------------------------06  ");
							if (wrapper == null) {
								// A null record or one already marked "Y" ends the whole run,
								// leaving later records unprocessed; the finally block still calls
								// stopSyncData.
								return;
							}
							if ("Y".equals(wrapper.syncflg)) {
								return;
							}
							System.out
									.println("-----------UploadTaskService------------------------07  data.syncflg:"
											+ wrapper.syncflg);
							// Records of any other paramtype skip the upload and are saved below
							// with their flag unchanged.
							if ("0".equals(wrapper.paramtype) || "1".equals(wrapper.paramtype)) {
								System.out.println("-----------UploadTaskService------------------------08 ");
								try {
									String strData = wrapper.jsonparam;
									Result ret;
									if ("0".equals(wrapper.paramtype)) {
										ret = Result.parse(ApiClient.post(ApiConst.WRITE_URL, strData));
									} else {
										Map<String, String> mapData = PubUtil.jsonStr2Map(strData);
										picFiles = PubUtil.jsonStr2FileMap(wrapper.jsonfiles);
										ret = Result.parse(ApacheHttpClient.doPost(ApiConst.WRITE_URL, mapData,
												picFiles));
										// Local files are removed only after a successful upload,
										// so a failed record keeps its files for the next attempt.
										if (ret.isSuccessful()) {
											if (picFiles != null) {
												for (File file : picFiles.values()) {
													if (file != null && file.exists()) {
														file.delete();
													}
												}
											}
										}
									}
									wrapper.syncDate = new Date();
									// syncqty counts attempts, successful or not.
									wrapper.syncqty++;
									if (ret.isSuccessful()) {
										wrapper.syncflg = "Y";
										wrapper.synclog += "\n同步成功！";
									} else {
										wrapper.syncflg = "N";
										wrapper.synclog += "\n同步失败！";
									}
									System.out.println(wrapper.act
											+ "--------UploadTaskService---------------测试 只是处理一条记录..."
											+ wrapper.synclog + ".：data.syncflg " + wrapper.syncflg);
								} catch (Exception e) {
								}
							}
							System.out.println("-----------UploadTaskService------------------------09 ");
							// Successful records leave the queue; failed ones stay with their new
							// flag and log, but syncDate and syncqty are not passed to
							// updateSyncData.
							if ("Y".equals(wrapper.syncflg)) {
								DBHelper.getInstance(this).deleteSyncData(wrapper.getId());
							} else {
								DBHelper.getInstance(this).updateSyncData(wrapper.getId(), wrapper.syncflg,
										wrapper.synclog);
							}
							
							System.out.println("-----------UploadTaskService-----beigin-----发送广播--------------09 data: "
									+ wrapper.synclog + "  flg:" + wrapper.syncflg);
							

							// Runs once for each record that reaches this point, so the app
							// counter falls by one per processed record.
							ctx.decSyncRec();
							sendSyncBroadcast(wrapper.act, wrapper.custnam, wrapper.credat, wrapper.syncflg);
						}
					} finally {
						System.out.println("-----------UploadTaskService------------------------11  ");
						ctx.stopSyncData();
					}
				}
			}
		}

	}

	private void sendSyncBroadcast(String act, String custnam, Date credat, String syncflg) {
		Intent intent = new Intent();
		intent.putExtra("act", act);
		intent.putExtra("custnam", custnam);
		intent.putExtra("credat", credat);
		// syncdat is the time the broadcast is sent, not the time of the upload.
		intent.putExtra("syncdat", new Date());
		intent.putExtra("syncflg", syncflg);
		intent.setAction("com.ixvolio.app.service.UploadTaskService_DEC");
		sendBroadcast(intent);
		System.out.println("-----------UploadTaskService---sendSyncBroadcast--end-----发送广播--------------"
				+ " data act: " + act + "  flg:" + syncflg);
	}

}
