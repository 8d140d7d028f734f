/*
 * Keeps Long values in one shared map keyed by a category string, a decoded separator and an int
 * key. getInstance hands out a lazily created instance. put, remove and containsKey recreate the
 * map if it was set to null. get returns 0L in that case and null for an absent key.
 */
package cn.jiguang.verifysdk.deviceinfo;

import java.util.HashMap;
import java.util.Map;

import app.codec.StringDecoder;

public class LongCache {

	public Map<String, Long> cache = new HashMap<String, Long>();
	public static LongCache instance;

	public static LongCache getInstance() {
		if (instance == null) {
			instance = new LongCache();
		}
		return instance;
	}

	public Long get(String category, int key) {
		if (cache == null) {
			return 0L;
		}
		return cache.get(category + StringDecoder.decode(new byte[]{36}
				,new byte[]{}) + key);
	}

	public void put(String category, int key, Long value) {
		if (cache == null) {
			cache = new HashMap<String, Long>();
		}
		cache.put(category + StringDecoder.decode(new byte[]{-73},new byte[]{-24,-23}) + key, value);
	}

	public void remove(String category, int key) {
		if (cache == null) {
			cache = new HashMap<String, Long>();
		}
		cache.remove(category + StringDecoder.decode(new byte[]{118}
				,new byte[]{}) + key);
	}

	public boolean containsKey(String category, int key) {
		if (cache == null) {
			cache = new HashMap<String, Long>();
		}
		return cache.containsKey(category + StringDecoder.decode(new byte[]{-12},new byte[]{-85,-51}) + key);
	}

}
