/*
 * Keeps Result objects keyed by string in a map that getDatas exposes directly.
 */
package com.ixvolio.app.result;

import java.util.HashMap;
import java.util.Map;

public class SyncDataResult extends Result {
	private Map<String, Result> datas = new HashMap<String, Result>();

	public Map<String, Result> getDatas() {
		return datas;
	}
	
	
}
