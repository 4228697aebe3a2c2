// Stand-in for the Baidu map SDK's MapPoi (com.baidu.mapapi.map): a named place on the map that the user tapped.
package com.baidu.mapapi.map;

public class MapPoi {
}
