/*
 * Queries the package-scoped content provider for named entries with a state, and decides from
 * them whether something is enabled. isEntryEnabled trusts a cached true flag from PrefsHelper
 * first. Otherwise, if ProviderProbe reports the provider available, it runs queryEntries, which
 * builds a selection string from fixed attribute pairs with buildQuery and turns each returned row
 * into a ProviderEntry. When the provider is unavailable, a second stored flag decides instead.
 */
package app.device;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import app.codec.StringDecoder;
import app.device.ProviderProbe.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class ProviderQuery {

	static {
		// These decode calls run once at class load, and their results are not kept.
		StringDecoder.decode(new byte[]{},new byte[]{});
		StringDecoder.decode(new byte[]{},new byte[]{});
		StringDecoder.decode(new byte[]{},new byte[]{});
		StringDecoder.decode(new byte[]{},new byte[]{});
		StringDecoder.decode(new byte[]{},new byte[]{});
		StringDecoder.decode(new byte[]{},new byte[]{});
		StringDecoder.decode(new byte[]{},new byte[]{});
		StringDecoder.decode(new byte[]{},new byte[]{});
		StringDecoder.decode(new byte[]{},new byte[]{});
		StringDecoder.decode(new byte[]{},new byte[]{});
	}
	
	/**
	 * One row from the provider, holding its name and its integer state.
	 */
	public static class ProviderEntry {
		
		public String name;
		public int state;
		
		public ProviderEntry(String name, int state, int value) {
			this.name = name;
			this.state = state;
		}
		
	}
	
	/**
	 * Wraps each pair's first and second values between decoded fragments, appends them verbatim,
	 * and puts a decoded joiner between neighbouring pairs but not after the last; an empty list
	 * gives an empty string.
	 */
	public static String buildQuery(List<Pair<String, String>> attributePairs) {
		StringBuffer queryBuilder = new StringBuffer();
		for (int i=0; i<attributePairs.size(); i++) {
			queryBuilder.append(StringDecoder.decode(new byte[]{},new byte[]{}));
			queryBuilder.append(StringDecoder.decode(new byte[]{},new byte[]{}));
			queryBuilder.append(StringDecoder.decode(new byte[]{},new byte[]{}));
			queryBuilder.append(StringDecoder.decode(new byte[]{},new byte[]{}));
			queryBuilder.append(attributePairs.get(i).first);
			queryBuilder.append(StringDecoder.decode(new byte[]{},new byte[]{}));
			queryBuilder.append(StringDecoder.decode(new byte[]{},new byte[]{}));
			queryBuilder.append(StringDecoder.decode(new byte[]{},new byte[]{}));
			queryBuilder.append(StringDecoder.decode(new byte[]{},new byte[]{}));
			queryBuilder.append(StringDecoder.decode(new byte[]{},new byte[]{}));
			queryBuilder.append(attributePairs.get(i).second);
			queryBuilder.append(StringDecoder.decode(new byte[]{},new byte[]{}));
			queryBuilder.append(StringDecoder.decode(new byte[]{},new byte[]{}));
			// With three pairs, the joiner follows pairs 0 and 1 only, because i+1 < 3 fails at i
			// = 2.
			if (i+1 < attributePairs.size()) {
				queryBuilder.append(StringDecoder.decode(new byte[]{},new byte[]{}));
			}
		}
		return queryBuilder.toString();
	}
	
	public static List<ProviderEntry> queryEntries(Context cx) {
		// Four pairs are added, so the selection holds four clauses joined three times.
		List<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>(6);
		pairs.add(new Pair<String, String>(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{})));
		pairs.add(new Pair<String, String>(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{})));
		pairs.add(new Pair<String, String>(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{})));
		pairs.add(new Pair<String, String>(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{})));
		String query = buildQuery(pairs);

		Uri resolvedUri = Uri.parse(ProviderProbe.buildUri(cx, StringDecoder.decode(new byte[]{},new byte[]{})));
		List<ProviderEntry> entries = new ArrayList<ProviderEntry>(4);

		// Unlike the probe, this query is not wrapped in a try, so a provider exception reaches
		// the caller. A null cursor gives an empty list.
		Cursor cursor = cx.getContentResolver().query(resolvedUri, null, query, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					// getColumnIndex returns -1 for a missing column and the get call then fails,
					// so the provider has to supply all three columns.
					String name = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{},new byte[]{})));
					int state = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{},new byte[]{})));
					int value = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{},new byte[]{})));
					entries.add(new ProviderEntry(name, state, value));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		
		return entries;
	}
	
	public static boolean isEntryEnabled(Context cx) {
		boolean enabled = false;
		// A stored true ends the check at once, while a stored false still goes on to the
		// provider.
		boolean cached =  PrefsHelper.getBoolean(cx, StringDecoder.decode(new byte[]{},new byte[]{}), false);

		if (cached) {
			return true;
		}
		
		if (ProviderProbe.isProviderAvailable(cx)) {
			List<ProviderEntry> entries = queryEntries(cx);
			// The first matching entry of the first kind decides on its own
			for (ProviderEntry entry: entries) {
				if (entry.name.equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
					// State 1 means enabled; any other state returns false without looking at
					// entries of the second kind.
					enabled = entry.state == 1? true : false;
					return enabled;
				}
			}
			// Reached only when no entry has the first name. Then any second-name entry with state
			// 1 is enough, so entries [second:0, second:1] give true.
			for (ProviderEntry entry: entries) {
				if (entry.name.equals(StringDecoder.decode(new byte[]{},new byte[]{})) && entry.state == 1) {
					return true;
				}
			}
			// The provider answered but nothing qualified, which includes an empty list.
			return false;
		} else {
			// Without the provider, fall back to a stored flag
			enabled = PrefsHelper.getBoolean(cx, StringDecoder.decode(new byte[]{},new byte[]{}), false);
		}
		return enabled;
	}
	
}
