/*
 * Collects the channel names that three providers report into one static set, and maps a channel
 * name back to its provider. When the override set is non-null, it takes the place of the
 * collected set in getSources, in the result of loadSources and in isAllowed. getSources returns
 * collected names only after loadSources has run. Both sets are plain static fields with no
 * locking.
 */
package cn.jiguang.verifysdk.engine;

import android.content.Context;

import cn.jiguang.verifysdk.test.TestReporter;
import cn.jiguang.verifysdk.util.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.codec.StringDecoder;

public class SourceLoader {

    /**
     * Only grows: loadSources adds to it and nothing here removes entries, so repeated loads merge
     * rather than replace. The HashSet drops names that more than one provider reports.
     */
    public static Set<String> sources = new HashSet<>();

    /**
     * Null means no override. An empty non-null set makes loadSources return false and makes
     * isAllowed reject every channel.
     */
    public static Set<String> overrideSources = null;

    /**
     * Returns null for a null context or name, or for a name that matches none of the three
     * decoded keys. The comparison is exact and case-sensitive.
     */
    public static CarrierAuthProvider getProvider(Context context, String s) {
        if (context == null || s == null) {
            return null;
        }
        CarrierAuthProvider provider = null;
        if (s.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            provider = BaseVerifier.createInstance(context);
        } else if (s.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            provider = VerifyProvider.getInstance(context);
        } else if (s.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            provider = AuthManager.getInstance(context);
        }
        return provider;
    }

    public static Set<String> getSources() {

        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})
                        + sources);
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})
                        + overrideSources);

        if (overrideSources != null) {
            return overrideSources;
        } else {
            return sources;
        }
    }

    /**
     * Queries the providers in a fixed order, skipping any that is null or that returns a null
     * list. The result tells whether any usable channel exists. With an override it is judged by
     * the override alone, even though the collected names are still merged into sources.
     */
    public static boolean loadSources(Context context) {
        BaseVerifier baseVerifier = BaseVerifier.createInstance(context);
        if (baseVerifier != null) {
            List<String> channelNames = baseVerifier.getChannelNames();
            if (channelNames != null) {
                sources.addAll(channelNames);
            }
        }
        VerifyProvider verifyProvider = VerifyProvider.getInstance(context);
        if (verifyProvider != null) {
            List<String> channelNames = verifyProvider.getChannelNames();
            if (channelNames != null) {
                sources.addAll(channelNames);
            }
        }
        AuthManager authManager = AuthManager.getInstance(context);
        if (authManager != null) {
            List<String> channelNames = authManager.getChannelNames();
            if (channelNames != null) {
                sources.addAll(channelNames);
            }
        }
        if (overrideSources != null) {
            // Both branches report the collected set, not the override.
            TestReporter.report(7008, StringDecoder.decode(new byte[]{}, new byte[]{})
                    , sources);
            return overrideSources.size() > 0;
        } else {
            TestReporter.report(7008, StringDecoder.decode(new byte[]{}, new byte[]{})
                    , sources);
            return sources.size() > 0;
        }
    }


    /**
     * With no override, every channel is allowed, null included.
     */
    public static boolean isAllowed(String channel) {
        if (overrideSources != null) {
            return overrideSources.contains(channel);
        } else {
            return true;
        }
    }
}
