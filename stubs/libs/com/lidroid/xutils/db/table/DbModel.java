// Stand-in for xUtils' (com.lidroid.xutils) DbModel: one row of a free SQL query, each column's value as text.
package com.lidroid.xutils.db.table;

import java.util.LinkedHashMap;
import java.util.Map;

public class DbModel {
    private final Map<String, String> dataMap = new LinkedHashMap<String, String>();

    public void add(String columnName, String value) {
        dataMap.put(columnName, value);
    }

    public Map<String, String> getDataMap() {
        return dataMap;
    }
}
