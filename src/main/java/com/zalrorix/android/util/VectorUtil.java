/*
 * Groups list elements into a map of equal elements, and returns a map's entries sorted by key or
 * by value. Both sorts copy the entry set into an array and order it by comparing the string forms
 * of the keys or values.
 */
package com.zalrorix.android.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VectorUtil {
	
	/**
	 * 遍历map
	 */
	public static void entrySetForMap(Map<Object,Object> map){
		for (Map.Entry<Object, Object> entry : map.entrySet()) {  
            entry.getKey(); 
            entry.getValue();
        }
	}
	/**
	 * 遍历map
	 */
	public static void keySetForMap(Map<Object,Object> map){
		for (Object key : map.keySet()) {  
            map.get(key);
        }  
	}
	/**
	 * 遍历map
	 */
	public static void valuesForMap(Map<Object,Object> map){
		
		for (Object value : map.values()) {  
            
        } 
	}
	/**
	 * 将list按元素分组 成为map形式
	 */
	public static Map<Object,List<Object>> listToMap(List<Object> data){
		// Each element is both the key and the grouped value, so [a, b, a] becomes {a=[a, a],
		// b=[b]}. Equality follows HashMap's equals and hashCode.
		Map<Object,List<Object>> sortList = new HashMap<Object,List<Object>>();
		int sizeData = data.size();
		for (int i = 0; i < sizeData; i++) {
			Object type = data.get(i);
			Object notice = data.get(i);
			if (sortList.containsKey(type)) {
				sortList.get(type).add(notice);
			}else{
				List<Object> nocieTypeList = new ArrayList<Object>();
				nocieTypeList.add(notice);
				sortList.put(type, nocieTypeList);
			}
		}
		return sortList;
	}
	/**
	 * 根据键对map从小到大排序
	 * @param map
	 * @return
	 */
	public static Map.Entry[] sortKeyForMap(Map<Object, Object> map){
		Set set = map.entrySet();
		Map.Entry[] entries = (Map.Entry[]) set.toArray(new Map.Entry[set
				.size()]);
		Arrays.sort(entries, new Comparator() {
			@Override
			public int compare(Object arg0, Object arg1) {
				Map.Entry key1 = (Map.Entry) arg0;
				Map.Entry key2 = (Map.Entry) arg1;
				// Keys are compared as strings, so 10 sorts before 9 because "10" < "9", and a
				// null key becomes "null".
				return ("" + key1.getKey()).compareTo("" + key2.getKey());
			}
		});
		return entries;
	}
	/**
	 * 根据值对map从小到大排序
	 * @param map
	 * @return
	 */
	public static Map.Entry[] sortValueForMap(Map<Object, Object> map){
		Set set = map.entrySet();
		Map.Entry[] entries = (Map.Entry[]) set.toArray(new Map.Entry[set
				.size()]);
		Arrays.sort(entries, new Comparator() {
			@Override
			public int compare(Object arg0, Object arg1) {
				Map.Entry key1 = (Map.Entry) arg0;
				Map.Entry key2 = (Map.Entry) arg1;
				// Values are ordered the same way. Entries whose values give equal strings keep
				// their relative order, since Arrays.sort on objects is stable.
				return ("" + key1.getValue()).compareTo("" + key2.getValue());
			}
		});
		return entries;
	}
}
