/*
 * Turns a JSON configuration string into an SdkConfig holding two groups of weighted, prioritised
 * candidates, plus timeouts, threshold counts, a round limit and an account host. parse reads
 * three candidate arrays per group and marks names found in a stored array read from Prefs. It
 * then keeps only names in SourceLoader's source set, sorts by descending priority, and takes the
 * default and fallback host/port from specially named entries. At run time a caller asks a group
 * to pick a candidate: pickWeighted draws at random by weight among the highest-priority
 * candidates not yet selected. markSelected flags the choice and records it through Prefs. When
 * every candidate is used up, collectTopCandidates clears those flags and the Prefs records so the
 * cycle starts over.
 */
package cn.jiguang.verifysdk.auth;

import android.text.TextUtils;

import cn.jiguang.verifysdk.engine.SourceLoader;
import cn.jiguang.verifysdk.prefs.Prefs;
import cn.jiguang.verifysdk.test.TestReporter;
import cn.jiguang.verifysdk.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import app.codec.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkConfig {

    /**
     * The second group's container. Candidates move from the three parsed lists into the three
     * filtered lists through filterLists, and only the filtered lists are sorted, validated and
     * searched.
     */
    public static class ConfigPool {
        // 从配置解析出的候选者列表
        public List<Candidate> primaryList;
        public List<Candidate> secondaryList;
        public List<Candidate> tertiaryList;

        // 按名称集合筛选后的候选者列表
        public List<Candidate> selectedList;
        public List<Candidate> rankedList;
        public List<Candidate> matchedLowList;

        /**
         * Set by filterLists from the group and type of the specially named candidate in
         * selectedList; left null when no such candidate survives filtering.
         */
        public String defaultHost;
        public String defaultPort;

        /**
         * Read by parse from the group's JSON object with optInt, so it is 0 when the key is
         * absent.
         */
        public int maxAge;

        /**
         * 创建一个新的配置池实例，初始化所有候选者列表
         */
        public ConfigPool() {
            // The numbers are only initial capacities; every list starts empty.
            primaryList = new ArrayList(3);
            secondaryList = new ArrayList(2);
            tertiaryList = new ArrayList(2);
            selectedList = new ArrayList(3);
            rankedList = new ArrayList(2);
            matchedLowList = new ArrayList(2);
        }

        /**
         * 标记候选者为已选状态，并保存其名称
         * @param name 候选者名称
         */
        public void markSelected(String name) {
            // Searches rankedList first, then matchedLowList, then selectedList, and stops at the
            // first exact, case-sensitive name match; an empty or null name finds nothing.
            Candidate selected = SdkConfig.findCandidate(name, rankedList);

            if (selected == null) {
                // rankedList 中没有，从 matchedLowList 中查找
                selected = SdkConfig.findCandidate(name, matchedLowList);
            }

            if (selected == null) {
                // 仍未找到，从 selectedList 中查找
                selected = SdkConfig.findCandidate(name, selectedList);
            }

            if (selected != null) {
                // 标记选择的候选者
                selected.selected = true;
                // The flag makes collectAvailableTop skip this candidate on later picks, and the
                // name is also handed to Prefs.appendRecord.
                Prefs.appendRecord(selected.name);
            }
        }

        /**
         * 按给定名称集合筛选候选者列表，并取出默认项的 group 和 type
         * @param selectedSet 允许的候选者名称集合
         */
        public void filterLists(Set<String> selectedSet) {
            // 筛选出各候选者列表
            selectedList = SdkConfig.selectBySet(selectedSet, primaryList);
            // Each filtered list is a new list holding the same Candidate objects, so flags and
            // weights changed later are visible through the parsed lists as well.
            rankedList = SdkConfig.selectBySet(selectedSet, secondaryList);
            matchedLowList = SdkConfig.selectBySet(selectedSet, tertiaryList);

            // If several entries carry the special name, the last one in selectedList wins;
            // filterLists runs before sortAll in parse, so "last" means last in JSON order.
            for (Candidate config : selectedList) {
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(config.name)) {
                    // 设置默认值
                    defaultHost = config.group;
                    defaultPort = config.type;
                }
            }
        }

        /**
         * 验证筛选后的候选者列表是否有效
         * @return 如果所有列表都有效则返回 true，否则返回 false
         */
        public boolean isAllValid() {
            // An empty list counts as valid, so a group with no surviving candidates still passes.
            return SdkConfig.isValid(selectedList) && SdkConfig.isValid(rankedList) && SdkConfig.isValid(matchedLowList);
        }

        /**
         * 对筛选后的候选者列表进行排序
         */
        public void sortAll() {
            // Must run after filterLists, because filterLists replaces these lists; sorting the
            // parsed lists instead would leave the filtered ones in JSON order.
            SdkConfig.sortCandidates(selectedList);
            SdkConfig.sortCandidates(rankedList);
            SdkConfig.sortCandidates(matchedLowList);
        }


        @Override
        public String toString() {
            StringBuilder result = new StringBuilder();
            result.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(Arrays.toString(primaryList.toArray()))
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(Arrays.toString(secondaryList.toArray()))
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(Arrays.toString(tertiaryList.toArray()))
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(Arrays.toString(selectedList.toArray()))
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(Arrays.toString(rankedList.toArray()))
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(Arrays.toString(matchedLowList.toArray()))
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(maxAge)
                    .append("}");
            return result.toString();
        }

        /**
         * With a null name the candidate is drawn at random by weight, where the flag allows a
         * reset when all are used; otherwise it is looked up by name. The result, possibly null,
         * is logged before it is returned.
         */
        public Candidate findSelected(String name, boolean flag) {
            Candidate candidate = findIn(name, flag, selectedList);
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + candidate);
            return candidate;
        }

        public Candidate findRanked(String name, boolean flag) {
            Candidate candidate = findIn(name, flag, rankedList);
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + candidate);
            return candidate;
        }

        public Candidate findMatched(String name, boolean flag) {
            Candidate candidate = findIn(name, flag, matchedLowList);
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + candidate);
            return candidate;
        }

        /**
         * A non-null name is matched case-insensitively here, unlike findCandidate, and returns
         * null when nothing matches instead of falling back to a random pick.
         */
        private Candidate findIn(String name, boolean flag, List<Candidate> list) {
            if (name == null) {
                return pickCandidate(list, flag);
            } else {
                for (Candidate config : list) {
                    if (name.equalsIgnoreCase(config.name)) {
                        return config;
                    }
                }
                return null;
            }
        }

        /**
         * These static accessors give hasCandidates the filtered lists.
         */
        public static List getRankedList(ConfigPool config) {
            return config.rankedList;
        }

        public static List getSelectedList(ConfigPool config) {
            return config.selectedList;
        }

        public static List getMatchedLowList(ConfigPool config) {
            return config.matchedLowList;
        }
    }

    /**
     * The first group's container. It follows the same parse, filter, sort and validate steps as
     * ConfigPool, but it uses activeList, selectedList and matchedList as the filtered lists. It
     * also records a fallback host and port taken from matchedList.
     */
    public class ConfigGroup {

        public List<Candidate> primaryList;
        public List<Candidate> secondaryList;
        public List<Candidate> tertiaryList;
        public List<Candidate> activeList;
        public List<Candidate> selectedList;
        public List<Candidate> matchedList;

        public String defaultHost;
        public String defaultPort;
        public String fallbackHost;
        public String fallbackPort;

        public int maxAge;

        public ConfigGroup() {
            primaryList = new ArrayList(1);
            secondaryList = new ArrayList(2);
            tertiaryList = new ArrayList(1);
            activeList = new ArrayList(1);
            selectedList = new ArrayList(2);
            matchedList = new ArrayList(1);
        }

        /**
         * Searches selectedList, then matchedList, then activeList, in that order; the first exact
         * name match is flagged.
         */
        public void markSelected(String name) {
            Candidate selected = findCandidate(name, selectedList);

            if (selected == null) {
                // selectedList 中没有，从 matchedList 中查找
                selected = findCandidate(name, matchedList);
            }

            if (selected == null) {
                // 仍未找到，从 activeList 中查找
                selected = findCandidate(name, activeList);
            }

            if (selected != null) {
                selected.selected = true;
                // Unlike ConfigPool, the name goes to Prefs.appendLog here.
                Prefs.appendLog(selected.name);
            }
        }

        public void filterLists(Set<String> selectedSet) {
            activeList = SdkConfig.selectBySet(selectedSet, primaryList);
            selectedList = SdkConfig.selectBySet(selectedSet, secondaryList);
            matchedList = SdkConfig.selectBySet(selectedSet, tertiaryList);

            // The default comes from activeList, the filtered form of primaryList, and the last
            // matching entry wins.
            for (Candidate config : activeList) {
                // 在 activeList 中查找默认项
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(config.name)) {
                    // 设置默认值
                    defaultHost = config.group;
                    defaultPort = config.type;
                }
            }

            // The fallback comes from matchedList; fallbackHost and fallbackPort stay null when no
            // entry there has the special name.
            for (Candidate config : matchedList) {
                // 在 matchedList 中查找兜底项
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(config.name)) {
                    // 设置兜底
                    fallbackHost = config.group;
                    fallbackPort = config.type;
                }
            }
        }

        /**
         * Validates only the three filtered lists; the parsed lists are not checked.
         */
        public boolean isAllValid() {
            return SdkConfig.isValid(activeList) && SdkConfig.isValid(selectedList) && SdkConfig.isValid(matchedList);
        }

        public void sortAll() {
            SdkConfig.sortCandidates(activeList);
            SdkConfig.sortCandidates(selectedList);
            SdkConfig.sortCandidates(matchedList);
        }

        /**
         * Always a weighted random pick from selectedList. When true, the argument lets
         * pickWeighted reset all flags once every top candidate has been used; when false, it
         * returns null in that case.
         */
        public Candidate pickSelected(boolean selected) {
            Candidate candidate = pickCandidate(selectedList, selected);
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + candidate);
            return candidate;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
              .append(Arrays.toString(primaryList.toArray()))
              .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
              .append(Arrays.toString(secondaryList.toArray()))
              .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
              .append(Arrays.toString(tertiaryList.toArray()))
              .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
              .append(Arrays.toString(activeList.toArray()))
              .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
              .append(Arrays.toString(selectedList.toArray()))
              .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
              .append(Arrays.toString(matchedList.toArray()))
              .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
              .append(maxAge)
              .append("}");
            return sb.toString();
        }

        public static List getSelectedList(ConfigGroup config) {
            return config.selectedList;
        }

        public static List getActiveList(ConfigGroup config) {
            return config.activeList;
        }

        public static List getMatchedList(ConfigGroup config) {
            return config.matchedList;
        }
    }

    /**
     * Every count defaults to 1 and keeps that value unless parse finds the threshold object.
     */
    public class Threshold {
        public int minCount;
        public int maxCount;
        public int batchSize;
        public int maxRetries;
        public int delaySeconds;

        public Threshold() {
            minCount = 1;
            maxCount = 1;
            batchSize = 1;
            maxRetries = 1;
            delaySeconds = 1;
        }
    }

    /**
     * Both hosts start null; parse only ever sets primaryHost, and only to a non-empty string.
     */
    public class AccountInfo {

        public String primaryHost;
        public String backupHost;

        public AccountInfo() {
            primaryHost = null;
            backupHost = null;
        }
    }


    /**
     * Delegates to findByName: an exact, case-sensitive match, or null.
     */
    public static Candidate findCandidate(String name, List list) {
        return findByName(name, list);
    }

    /**
     * Delegates to pickWeighted.
     */
    public static Candidate pickCandidate(List list, boolean selected) {
        return pickWeighted(list, selected);
    }

    /**
     * Builds the config in a fixed order: first group, second group, round limit, timeouts,
     * thresholds, account. Each section is applied only when its key exists in the JSON. Malformed
     * JSON throws JSONException from the JSONObject constructor before anything is built.
     */
    public static SdkConfig parse(String config) throws JSONException {
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + config);
        JSONObject json = new JSONObject(config);
        SdkConfig configObj = new SdkConfig();
        String first;
        // A missing key or a non-object value leaves the first group as the constructor made it,
        // with all lists empty.
        if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            JSONObject firstGroupObj = json.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (firstGroupObj != null) {
                // The constructor always creates firstGroup, so after construction this check only
                // guards against a later null.
                if (configObj.firstGroup != null) {
                    // The stored names are read once and shared by all three arrays, so a name
                    // stored in Prefs marks matching candidates in every list as already selected.
                    String[] storedList = Prefs.getStoredList(new String[0]);
                    first = StringDecoder.decode(new byte[]{}, new byte[]{});
                    parseCandidates(first, firstGroupObj, configObj.firstGroup.primaryList, storedList);
                    first = StringDecoder.decode(new byte[]{}, new byte[]{});
                    parseCandidates(first, firstGroupObj, configObj.firstGroup.secondaryList, storedList);
                    first = StringDecoder.decode(new byte[]{}, new byte[]{});
                    parseCandidates(first, firstGroupObj, configObj.firstGroup.tertiaryList, storedList);
                    // Filtering must come before sortAll, and both must come before any pick,
                    // since picks rely on the filtered lists being in priority order.
                    configObj.firstGroup.filterLists(SourceLoader.getSources());
                    configObj.firstGroup.sortAll();
                    first = StringDecoder.decode(new byte[]{}, new byte[]{});
                    // Missing or non-numeric values give 0.
                    configObj.firstGroup.maxAge = firstGroupObj.optInt(first);
                }
            }
        }
        if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            JSONObject secondGroupObj = json.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (secondGroupObj != null && configObj.secondGroup != null) {
                // The second group reads its preselected names with Prefs.getStringList rather
                // than getStoredList.
                String[] storedList = Prefs.getStringList(new String[0]);
                first = StringDecoder.decode(new byte[]{}, new byte[]{});
                parseCandidates(first, secondGroupObj, configObj.secondGroup.primaryList, storedList);
                first = StringDecoder.decode(new byte[]{}, new byte[]{});
                parseCandidates(first, secondGroupObj, configObj.secondGroup.secondaryList, storedList);
                first = StringDecoder.decode(new byte[]{}, new byte[]{});
                parseCandidates(first, secondGroupObj, configObj.secondGroup.tertiaryList, storedList);
                configObj.secondGroup.filterLists(SourceLoader.getSources());
                configObj.secondGroup.sortAll();
                first = StringDecoder.decode(new byte[]{}, new byte[]{});
                configObj.secondGroup.maxAge = secondGroupObj.optInt(first);
            }
        }
        if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // Defaults to 1 when the key exists but its value is not a number; if the key is
            // absent, maxRounds keeps the int default of 0.
            configObj.maxRounds = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
        }
        if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            JSONObject timeoutObj = json.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (timeoutObj != null) {
                first = StringDecoder.decode(new byte[]{}, new byte[]{});
                long intervalValue = timeoutObj.optLong(first);
                first = StringDecoder.decode(new byte[]{}, new byte[]{});
                long retryValue = timeoutObj.optLong(first);
                first = StringDecoder.decode(new byte[]{}, new byte[]{});
                long cacheValue = timeoutObj.optLong(first);
                // Only positive values replace the 600000 ms defaults; a 0, a negative or a
                // missing entry keeps the default. For example, a retry value of -5 leaves
                // retryTimeout at 600000.
                if (intervalValue > 0L) {
                    configObj.intervalMillis = intervalValue;
                }
                if (retryValue > 0L) {
                    configObj.retryTimeout = retryValue;
                }
                if (cacheValue > 0L) {
                    configObj.cacheTimeout = cacheValue;
                }
            }
        }
        if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            JSONObject thresholdObj = json.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Once the object is present, each count is overwritten by optInt, so a key missing
            // inside it sets that count to 0 rather than keeping the default 1.
            if (thresholdObj != null && configObj.thresholds != null) {
                first = StringDecoder.decode(new byte[]{}, new byte[]{});
                configObj.thresholds.maxRetries = thresholdObj.optInt(first);
                first = StringDecoder.decode(new byte[]{}, new byte[]{});
                configObj.thresholds.minCount = thresholdObj.optInt(first);
                first = StringDecoder.decode(new byte[]{}, new byte[]{});
                configObj.thresholds.maxCount = thresholdObj.optInt(first);
                first = StringDecoder.decode(new byte[]{}, new byte[]{});
                configObj.thresholds.batchSize = thresholdObj.optInt(first);
                first = StringDecoder.decode(new byte[]{}, new byte[]{});
                configObj.thresholds.delaySeconds = thresholdObj.optInt(first);
            }
        }
        if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            JSONObject accountObj = json.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (accountObj != null) {
                // An empty string or a missing value leaves primaryHost null.
                String first_value = accountObj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                if (!TextUtils.isEmpty(first_value)) {
                    configObj.account.primaryHost = first_value;
                }
            }
        }
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + configObj.toString());
        return configObj;
    }

    /**
     * Delegates to filterBySet.
     */
    public static List selectBySet(Set set, List list) {
        return filterBySet(set, list);
    }

    /**
     * Appends one Candidate to the list for each JSON object in the named array that has a usable
     * name, group and type. Non-object elements are skipped silently, and a missing array adds
     * nothing. Priority and weight default to 0.
     */
    public static void parseCandidates(String source, JSONObject jsonObject, List<Candidate> list, String[] array) {
        JSONArray dsArray = jsonObject.optJSONArray(source);
        if (dsArray != null) {
            for(int i = 0; i < dsArray.length(); i++) {
                JSONObject dsObject = dsArray.optJSONObject(i);
                if (dsObject != null) {
                    String name = dsObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                    String group = dsObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                    String type = dsObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                    int priority = dsObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                    int weight = dsObject.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                    // An entry is rejected when name, group or type is null, when name or group
                    // equals a decoded value, or when name or group is blank after trimming. A
                    // rejected entry is only logged, field by field. An empty type string still
                    // passes here and is caught later by hasRequiredFields.
                    if (name == null || group == null || type == null || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(name) || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(group) || "".equals(name.trim()) || "".equals(group.trim())) {
                        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + dsObject);
                        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + name);
                        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + group);
                        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + type);
                        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + priority);
                        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + weight);
                    } else {
                        Candidate candidate = new Candidate();
                        candidate.name = name;
                        candidate.group = group;
                        candidate.type = type;
                        candidate.priority = priority;
                        candidate.weight = weight;

                        // The match is exact and case-sensitive; a name listed twice in the array
                        // simply sets the flag again.
                        for(String item : array) {
                            if (candidate.name.equals(item)) {
                                candidate.selected = true;
                            }
                        }
                        // Duplicate names in the JSON are not merged, so the list may hold several
                        // candidates with one name.
                        list.add(candidate);
                    }
                }
            }
        }
    }

    /**
     * Delegates to hasRequiredFields.
     */
    public static boolean isValid(List list) {
        return hasRequiredFields(list);
    }

    /**
     * Linear scan returning the first match in list order; an empty or null name returns null
     * without scanning.
     */
    public static Candidate findByName(String name, List<Candidate> list) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            Candidate candidate = (Candidate) list.get(i);
            if (name.equals(candidate.name)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Picks one candidate, favouring unselected ones of the highest priority, and assumes the list
     * is sorted by descending priority. A single-element list returns that element even if it is
     * already selected, and an empty list returns null. Otherwise candidates are drawn in
     * proportion to weight from the leading group of unselected candidates with equal priority.
     */
    public static Candidate pickWeighted(List<Candidate> list, boolean selected) {
        Candidate result2;
        ArrayList candidates;
        Candidate result;
        int k;
        int i;
        int weightSum;
        int reachedSum;
        if (1 == list.size()) {
            result = (Candidate) list.get(0);
            return result;
        } else if (list.size() <= 1) {
            return null;
        } else {
            // Holds the unselected candidates of the first priority level that still has any.
            candidates = collectAvailableTop(list);

            // Every candidate is selected: with the flag set, the flags and Prefs records are
            // cleared and the top priority level is offered again; without it the method returns
            // null.
            if ((candidates.size() == 0) && selected) {
                candidates = collectTopCandidates(list);
            }

            if (candidates.size() == 0) {
                return null;
            } else if (candidates.size() == 1) {
                result2 = (Candidate) candidates.get(0);
                return result2;
            } else {
                // Only positive weights count. Lists built by filterBySet hold only positive
                // weights, or weights forced to 1.
                weightSum = 0;

                for (Iterator iterator = candidates.iterator(); iterator.hasNext(); ) {
                    Candidate config2 = (Candidate) iterator.next();

                    Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + config2);
                    int weight = config2.weight;
                    if (weight > 0) {
                        weightSum += weight;
                    }
                }

                // Draws i uniformly from 1 to weightSum inclusive. Example: weights 3 and 1 give
                // weightSum 4, so i of 1, 2 or 3 picks the first candidate and i of 4 picks the
                // second, a 3:1 split.
                i = new Random().nextInt(weightSum) + 1;
                Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + i);
                TestReporter.report(5012, StringDecoder.decode(new byte[]{}, new byte[]{}), i);

                // 累加权重，随机值落入的区间对应的候选者被选中
                reachedSum = 0;
                // Walks the same order as the sum, adding each weight and returning the first
                // candidate whose running total reaches i.
                for (Iterator iterator = candidates.iterator(); iterator.hasNext(); ) {
                    Candidate config = (Candidate) iterator.next();

                    k = config.weight;
                    if (k > 0) {
                        reachedSum += k;
                    }

                    if (i <= reachedSum) {
                        return config;
                    }
                }
                // Reached only if no running total reaches i, which cannot happen while the
                // weights summed above are unchanged.
                return (Candidate) candidates.get(0);
            }
        }
    }

    /**
     * Keeps the candidates whose exact names are in set, preserving list order. If none of those
     * has a positive weight, all kept candidates get weight 1, changing the shared objects, so
     * they are picked evenly. Otherwise only those with positive weight are kept. Example: weights
     * 0 and 0 become 1 and 1, while weights 2 and 0 keep only the first.
     */
    public static List<Candidate> filterBySet(Set<String> set, List<Candidate> list) {
        List candidates = new ArrayList();
        List filter = new ArrayList();
        int totalWeight = 0;

        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            Candidate config = (Candidate) iterator.next();
            if (set.contains(config.name)) {
                filter.add(config);
                int weight = config.weight;
                if (weight > 0) {
                    totalWeight += weight;
                }
            }
        }

        Iterator iterator = filter.iterator();
        Candidate config;
        if (totalWeight == 0) {
            while (iterator.hasNext()) {
                config = (Candidate) iterator.next();
                config.weight = 1;
            }
            candidates.addAll(filter);
        } else {
            while (iterator.hasNext()) {
                config = (Candidate) iterator.next();
                if (config.weight > 0) {
                    candidates.add(config);
                }
            }
        }
        return candidates;
    }

    public static void sortCandidates(List list) {
        sortByPriority(list);
    }

    public static void sortByPriority(List<Candidate> list) {
        Collections.sort(list, priorityComparator);
    }

    /**
     * Orders by descending priority: priorities 2, 5, 3 sort to 5, 3, 2. Collections.sort is
     * stable, so equal priorities keep their JSON order.
     */
    public static Comparator<Candidate> priorityComparator = new Comparator<Candidate>() {
        @Override
        public int compare(Candidate c1, Candidate c2) {
            return c2.priority - c1.priority;
        }
    };

    /**
     * Resets the pick cycle: Prefs records are cleared and every candidate's flag is set to false.
     * It then returns the leading run of candidates that share the first candidate's priority. For
     * example, priorities 5, 5, 3 return the first two.
     */
    public static ArrayList<Candidate> collectTopCandidates(List<Candidate> list) {
        ArrayList availableCandidates = new ArrayList();
        int size = list.size();
        Prefs.clearAll();

        for (int i = 0; i < size; i++) {
            ((Candidate) list.get(i)).selected = false;
        }

        for (int i = 0; i < size; i++) {
            Candidate config = (Candidate) list.get(i);
            if (availableCandidates.size() != 0 && ((Candidate) availableCandidates.get(0)).priority != config.priority) {
                break;
            }
            availableCandidates.add(config);
        }
        return availableCandidates;
    }

    /**
     * Skips selected candidates. It collects unselected ones while they share the priority of the
     * first unselected one, and stops at the first unselected candidate with a different priority.
     * For example, priorities 5 (selected), 5, 5, 3 return the second and third.
     */
    public static ArrayList<Candidate> collectAvailableTop(List<Candidate> list) {
        int size = list.size();
        ArrayList availableCandidates = new ArrayList();
        for (int i = 0; i < size; i++) {
            Candidate config = (Candidate) list.get(i);
            if (!config.selected) {
                if (availableCandidates.size() != 0 && ((Candidate) availableCandidates.get(0)).priority != config.priority) {
                    return availableCandidates;
                }
                availableCandidates.add(config);
            }
        }
        return availableCandidates;
    }

    /**
     * Returns false at the first candidate with an empty group, or with an empty type unless its
     * name equals the exempt decoded value. An empty list returns true.
     */
    public static boolean hasRequiredFields(List<Candidate> list) {
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            Candidate config = (Candidate) iterator.next();
            String source = config.group;
            String type = config.type;
            // 特定名称的候选者允许 type 为空
            boolean noType = config.name.equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(source) || (TextUtils.isEmpty(type) && !noType)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reports whether the named section has at least one candidate in any of its three filtered
     * lists. It uses the first group's lists for one decoded key and the second group's lists for
     * another. Any other source returns false.
     */
    public boolean hasCandidates(String source) {
        boolean result3 = false;
        int result = 0;
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(source)) {
            int result2 = ConfigGroup.getSelectedList(firstGroup).size();
            if (result2 > 0) {
                result = 1;
            } else if (ConfigGroup.getActiveList(firstGroup).size() > 0) {
                result = 1;
            } else if (ConfigGroup.getMatchedList(firstGroup).size() > 0) {
                result = 1;
            }
            return result != 0;
        } else {
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(source)) {
                int rankedCount = ConfigPool.getRankedList(secondGroup).size();
                if (rankedCount > 0) {
                    result3 = true;
                } else if (ConfigPool.getSelectedList(secondGroup).size() > 0) {
                    result3 = true;
                } else if (ConfigPool.getMatchedLowList(secondGroup).size() > 0) {
                    result3 = true;
                }
                return result3;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns the named group's isAllValid result. It also returns true when that group is null or
     * when the source matches neither key, so only a group with a bad candidate yields false.
     */
    public boolean validateSection(String source) {
        boolean isValid = true;
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(source)) {
            if (firstGroup == null) {
                return true;
            }
            isValid = firstGroup.isAllValid();
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + firstGroup + StringDecoder.decode(new byte[]{}, new byte[]{}) + isValid);
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(source)) {
            if (secondGroup == null) {
                return true;
            }
            isValid = secondGroup.isAllValid();
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + secondGroup + StringDecoder.decode(new byte[]{}, new byte[]{}) + isValid);
        }
        return isValid;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(firstGroup)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(secondGroup)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(thresholds)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(intervalMillis)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(cacheTimeout)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(retryTimeout)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(maxRounds)
                .append("}");
        return result.toString();
    }

    /**
     * Each timeout starts at 600000 ms, and all four nested objects are created here, so parse can
     * fill them without creating them. maxRounds keeps the int default of 0 until parse sets it.
     */
    public SdkConfig() {
        this.intervalMillis = 600000L;
        this.cacheTimeout = 600000L;
        this.retryTimeout = 600000L;
        this.firstGroup = new ConfigGroup();
        this.secondGroup = new ConfigPool();
        this.thresholds = new Threshold();
        this.account = new AccountInfo();
    }

    /**
     * One parsed configuration entry. It holds a name used for filtering and lookup, a group and
     * type used as host and port by filterLists, and a priority for sort order. Its weight sets
     * the share of random picks, and its selected flag marks it as already used in the current
     * cycle.
     */
    public static class Candidate {

        public static String firstLabel = StringDecoder.decode(new byte[]{}, new byte[]{});
        public static String secondLabel = StringDecoder.decode(new byte[]{}, new byte[]{});

        public String name;
        public String group;
        public String type;
        public int priority;
        public int weight;
        /**
         * Set by parseCandidates for stored names and by markSelected, and cleared for a whole
         * list by collectTopCandidates.
         */
        public boolean selected = false;

        @Override
        public String toString() {
            StringBuilder result = new StringBuilder();
            result.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(name)
                    .append("'")
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(group)
                    .append("'")
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(type)
                    .append("'")
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(priority)
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(weight)
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(selected)
                    .append("}");
            return result.toString();
        }
    }

    /**
     * Set to 600000 by the constructor; parse replaces it only with a positive timeout value.
     */
    public long intervalMillis;
    public long cacheTimeout;
    public long retryTimeout;
    public ConfigGroup firstGroup;
    public ConfigPool secondGroup;
    public Threshold thresholds;
    public AccountInfo account;
    /**
     * Left at 0 unless parse finds the round key, in which case it defaults to 1 when the value is
     * not a number.
     */
    public int maxRounds;

}
