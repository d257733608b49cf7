/*
 * Shared constant label arrays for a sort-order list and a distance-range list.
 */
package com.zalbetia.linmenuser.util;

public class StaticData {
	public static final String[] IntelligenceList = new String[] { "智能排序",
			"好评优先", "离我最近", "销量最高" };

	public static final String[] DistanceList = new String[] { "1km", "3km",
			"5km", "10km", "20km", "全城" };
}
