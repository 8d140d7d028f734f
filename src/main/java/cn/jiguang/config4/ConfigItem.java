/*
 * Defines a typed configuration entry that pairs a key and a name with a non-null default value
 * and two flags, enabled and persistent. Each static factory builds a fresh instance from decoded
 * key and name strings and a fixed default (0, -1, an empty string, false, true or 3600000). Some
 * factories then chain the private markers to set one or both flags. Because every call returns a
 * new object, a caller that changes one item through the setters does not affect items handed to
 * other callers. The shared static fields keyPrefix and defaultGroup supply the key for some
 * factories and are read at call time, not cached per item.
 */
package cn.jiguang.config4;

import cn.jiguang.util2.g;

import app.codec.StringDecoder;

/**
 * Generic holder whose type parameter is fixed by the default it is built with: Long for 0L or
 * -1L, Integer for 0 or -1, Boolean for true or false, String for the empty string.
 */
public class ConfigItem<T> {
    /**
     * Key used by stringEnabledPrefix, longMinusOneEnabled and intMinusOneEnabledOther; it is
     * public and non-final, so reassigning it changes the key of items built afterwards while
     * items already built keep the earlier reference.
     */
    public static String keyPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Left unassigned here and set in the static block at the end of the class; it supplies the
     * key for the group factories and for stringEnabledDefault.
     */
    public static String defaultGroup;

    /**
     * Long item under defaultGroup with default 0L and both flags left false.
     */
    public static ConfigItem<Long> groupLongZero() {

        return new ConfigItem<>(defaultGroup, StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static ConfigItem<Long> groupLongZeroAlt() {

        return new ConfigItem<>(defaultGroup, StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static ConfigItem<Long> groupLongZeroOther() {

        return new ConfigItem<>(defaultGroup, StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    /**
     * Unlike most Boolean factories here, this one defaults to true; neither flag is set.
     */
    public static ConfigItem<Boolean> groupBoolTrue() {

        return new ConfigItem<>(defaultGroup, StringDecoder.decode(new byte[]{}, new byte[]{}), true);
    }

    public static ConfigItem<Boolean> boolFalseKeyed() {

        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    /**
     * Integer item defaulting to -1; the enabled flag is set after construction through the
     * chained markEnabled call.
     */
    public static ConfigItem<Integer> intMinusOneEnabled() {

        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), -1)).markEnabled();
    }

    public static ConfigItem<String> groupStringEmpty() {

        return new ConfigItem<>(defaultGroup, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static ConfigItem<String> groupStringEmptyAlt() {

        return new ConfigItem<>(defaultGroup, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static ConfigItem<String> groupStringEmptyOther() {

        return new ConfigItem<>(defaultGroup, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static ConfigItem<String> groupStringEmptyThird() {

        return new ConfigItem<>(defaultGroup, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static ConfigItem<String> groupStringEmptyPersistent() {

        // The value goes through the three-argument constructor, so persistent starts false and
        // markPersistent then turns it on before the item is returned.
        return (new ConfigItem<>(defaultGroup, StringDecoder.decode(new byte[]{}, new byte[]{}), "")).markPersistent();
    }

    public static ConfigItem<Boolean> boolFalseEnabled() {

        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false)).markEnabled();
    }

    public static ConfigItem<Long> longMinusOne() {

        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), -1L);
    }

    public static ConfigItem<Integer> intMinusOne() {

        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
    }

    public static ConfigItem<String> stringEmptyPersistent() {

        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "")).markPersistent();
    }

    public static ConfigItem<String> stringEmptyPersistentAlt() {

        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "")).markPersistent();
    }

    public static ConfigItem<Boolean> boolFalseDefault() {

        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    public static ConfigItem<Long> longZeroBase() {

        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static ConfigItem<Long> longZeroAlt() {

        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static ConfigItem<String> stringEmptyPersistentThird() {

        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "")).markPersistent();
    }

    public static ConfigItem<String> stringEmptyPersistentFourth() {

        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "")).markPersistent();
    }

    public static ConfigItem<String> stringEmptyPersistentFifth() {

        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "")).markPersistent();
    }

    public static ConfigItem<String> stringEnabledPersistent() {

        // markEnabled and markPersistent both return this, so chaining them sets both flags on the
        // same instance; the order of the two calls does not matter.
        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "")).markEnabled().markPersistent();
    }

    public static ConfigItem<String> stringEmpty() {

        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static ConfigItem<Integer> intZero() {

        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public static ConfigItem<Integer> intZeroEnabled() {

        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0)).markEnabled();
    }

    public static ConfigItem<String> stringEnabled() {

        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "")).markEnabled();
    }

    /**
     * The name is the decoded base string followed by suffix; with suffix "_a" the name is base +
     * "_a", and a null suffix appends the four characters "null" under Java string concatenation
     * rather than throwing.
     */
    public static ConfigItem<String> stringWithSuffix(String suffix) {

        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + suffix, "");
    }

    public static ConfigItem<String> stringChoicePersistent(boolean choice) {

        // choice selects one of two decoded names, and both flags are set whichever branch is
        // taken; only the name differs between the two results.
        return ((new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), (choice ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})), "")).markEnabled()).markPersistent();
    }

    public static ConfigItem<Integer> intZeroEnabledAlt() {

        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0)).markEnabled();
    }

    public static ConfigItem<Long> longZeroEnabled() {

        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0L)).markEnabled();
    }

    public static ConfigItem<Integer> intZeroEnabledOther() {

        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0)).markEnabled();
    }

    public static ConfigItem<Long> longZeroSixth() {

        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static ConfigItem<Boolean> boolFalseAlt() {

        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    public static ConfigItem<Boolean> boolFalseOther() {

        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    public static ConfigItem<String> stringPersistentAlt() {

        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "")).markPersistent();
    }

    public static ConfigItem<String> stringPersistentOther() {

        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "")).markPersistent();
    }

    public static ConfigItem<Long> longZeroFifth() {

        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    /**
     * The default 3600000 equals 60 × 60 × 1000; the unit is fixed only by the code that reads the
     * value.
     */
    public static ConfigItem<Long> longOneHour() {

        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 3600000L);
    }

    public static ConfigItem<String> stringEnabledDefault() {

        // Only factory under defaultGroup that sets the enabled flag; its default is the empty
        // string.
        return (new ConfigItem<>(defaultGroup, StringDecoder.decode(new byte[]{}, new byte[]{}), "")).markEnabled();
    }

    /**
     * Group the item belongs to; it can be null because the constructors do not check it.
     */
    public String key;

    public String name;

    /**
     * Default or current value; the constructors reject null, but setValue does not check.
     */
    public T value;

    /**
     * Stays false unless a factory calls markEnabled, the five-argument constructor passes true,
     * or a caller writes the public field.
     */
    public boolean enabled;

    public boolean persistent;

    /**
     * Leaves both flags at their Java default of false; the factories that want a flag set call
     * the private markers afterwards.
     */
    public ConfigItem(String key, String name, T value) {

        this.key = key;
        this.name = name;
        // Only value is checked; key and name are stored as given, and the thrown exception leaves
        // the constructor so no instance reaches the caller.
        if (value == null) {

            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        this.value = value;
    }

    /**
     * Sets both flags directly, letting code outside the class build a flagged item without the
     * private markers.
     */
    public ConfigItem(String key, String name, T value, boolean enabled, boolean persistent) {

        this.key = key;
        this.name = name;
        if (value == null) {

            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        this.value = value;
        this.enabled = enabled;
        this.persistent = persistent;
    }

    /**
     * Private and returning this, so only code in this class can chain it onto a fresh instance
     * inside a factory expression.
     */
    private ConfigItem<T> markEnabled() {

        this.enabled = true;
        return this;
    }

    /**
     * Same chaining pattern as markEnabled, applied to the persistent flag.
     */
    private ConfigItem<T> markPersistent() {

        this.persistent = true;
        return this;
    }

    public static ConfigItem<Boolean> boolTrue() {

        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true);
    }

    public static ConfigItem<String> stringWithSuffixPersistent(String suffix) {

        // Same name composition as stringWithSuffix, but the result is also marked persistent.
        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + suffix, "")).markPersistent();
    }

    public static ConfigItem<String> stringChoiceBuilt(boolean choice) {

        // Builds the name with a StringBuilder as the decoded base followed by one of two decoded
        // parts picked by choice; the result is persistent but, unlike stringChoicePersistent, not
        // enabled.
        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), (new StringBuilder()).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(choice ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})).toString(), "")).markPersistent();
    }

    public static ConfigItem<String> stringEnabledEmpty() {

        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "")).markEnabled();
    }

    public static ConfigItem<Long> longWithSuffix(String suffix) {

        // Long counterpart of stringWithSuffix: the name is base plus suffix and the default is
        // 0L.
        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + suffix, 0L);
    }

    public static ConfigItem<String> stringChoiceBuilt2(boolean choice) {

        // Same construction as stringChoiceBuilt with its own decoded strings; only persistent is
        // set.
        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), (new StringBuilder()).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(choice ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})).toString(), "")).markPersistent();
    }

    public static ConfigItem<Long> longZeroEnabledAlt() {

        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0L)).markEnabled();
    }

    public static ConfigItem<String> stringWithSuffixPersistentAlt(String suffix) {

        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + suffix, "")).markPersistent();
    }

    public static ConfigItem<String> stringChoicePersistentAlt(boolean choice) {

        // Mirrors stringChoicePersistent: the name is chosen by choice and both flags end up true.
        return ((new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), (choice ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})), "")).markEnabled()).markPersistent();
    }

    public static ConfigItem<String> stringEnabledAlt() {

        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "")).markEnabled();
    }

    public static ConfigItem<Long> longWithSuffixAlt(String suffix) {

        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + suffix, 0L);
    }

    public static ConfigItem<Long> longZeroEnabledOther() {

        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0L)).markEnabled();
    }

    /**
     * The argument becomes the item's name exactly as given, with no suffix added; the key is a
     * fixed decoded string and the item is persistent.
     */
    public static ConfigItem<String> stringPersistentWithSuffix(String name) {

        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), name, "")).markPersistent();
    }

    public static ConfigItem<String> stringEnabledPersistentAlt() {

        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "")).markEnabled().markPersistent();
    }

    public static ConfigItem<String> stringFromDigest(String name) {

        // The argument is passed through g.d and that result becomes the name, so how null or
        // empty input behaves depends on g.d.
        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), g.d(name), "")).markPersistent();
    }

    public static ConfigItem<String> stringEnabledThird() {

        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "")).markEnabled();
    }

    /**
     * The argument becomes the name, not the key; the key is a fixed decoded string and the
     * default is 0.
     */
    public static ConfigItem<Integer> intFromKey(String name) {

        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), name, 0);
    }

    public static ConfigItem<Integer> intMinusOneEnabledAlt() {

        return (new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), -1)).markEnabled();
    }

    public static ConfigItem<Long> longMinusOneAlt() {

        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), -1L);
    }

    public static ConfigItem<Long> longMinusOneOther() {

        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), -1L);
    }

    public static ConfigItem<String> stringEnabledPrefix() {

        // Reads keyPrefix at call time, so a reassignment made before this call is reflected in
        // the new item's key.
        return (new ConfigItem<>(keyPrefix, StringDecoder.decode(new byte[]{}, new byte[]{}), "")).markEnabled();
    }

    public static ConfigItem<Long> longMinusOneEnabled() {

        // Long item under keyPrefix defaulting to -1L with enabled set.
        return (new ConfigItem<>(keyPrefix, StringDecoder.decode(new byte[]{}, new byte[]{}), -1L)).markEnabled();
    }

    public static ConfigItem<Integer> intMinusOneEnabledOther() {

        // Integer variant of longMinusOneEnabled, under the same shared keyPrefix.
        return (new ConfigItem<>(keyPrefix, StringDecoder.decode(new byte[]{}, new byte[]{}), -1)).markEnabled();
    }

    public static ConfigItem<String> stringEmptyPlain() {

        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static ConfigItem<String> stringEmptyPlainAlt() {

        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static ConfigItem<Boolean> boolTrueAlt() {

        // Boolean item defaulting to true with neither flag set, matching boolTrue apart from its
        // decoded strings.
        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), true);
    }

    public static ConfigItem<Long> longZeroThird() {

        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static ConfigItem<Long> longZeroFourth() {

        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static ConfigItem<Long> longMinusOneThird() {

        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), -1L);
    }

    public static ConfigItem<String> stringEmptyPlainOther() {

        return new ConfigItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    /**
     * Replaces the value in place and returns this for chaining; since it has no null check, a
     * caller can leave an item holding null, which the constructors never allow.
     */
    public ConfigItem<T> setValue(T value) {

        this.value = value;
        return this;
    }

    /**
     * Changes only this instance's key; keyPrefix and defaultGroup stay as they are.
     */
    public ConfigItem<T> setKey(String key) {

        this.key = key;
        return this;
    }

    /**
     * Returns this so it can be chained after a factory call, for example to rename an item built
     * by stringEmpty.
     */
    public ConfigItem<T> setName(String name) {

        this.name = name;
        return this;
    }

    static {

        // Runs once during class initialization, after keyPrefix's initializer because static
        // initializers run in textual order, so defaultGroup is set before other classes can reach
        // any static factory that reads it.
        defaultGroup = StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
