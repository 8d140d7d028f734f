/*
 * Holds one named setting: a key, a tag, a value of any type and sticky and hidden flags. The
 * factories build preset options with decoded keys and tags and empty defaults; only the Long one
 * is marked sticky.
 */
package cn.jiguang.option;

import app.codec.StringDecoder;

public class Option<T> {
    public String key;

    public String tag;

    public boolean sticky;

    public T value;

    public boolean hidden;

    /**
     * Rejects a null initial value with IllegalArgumentException, though setValue later accepts
     * null.
     */
    public Option(String key, String tag, T value) {
        this.key = key;
        this.tag = tag;

        if (value == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        this.value = value;
    }

    /**
     * Starts at 0L and is flagged sticky before being returned.
     */
    public static Option<Long> createLongSticky() {
        return new Option<Long>(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), 0L).makeSticky();
    }

    public static Option<String> createStringOne() {
        return new Option<String>(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static Option<String> createStringTwo() {
        return new Option<String>(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static Option<String> createStringThree() {
        return new Option<String>(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static Option<String> createStringFour() {
        return new Option<String>(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    /**
     * Private, so stickiness can be turned on only inside this class.
     */
    private Option<T> makeSticky() {
        this.sticky = true;
        return this;
    }

    /**
     * Returns this so calls can be chained after a factory.
     */
    public Option<T> setValue(T value) {
        this.value = value;
        return this;
    }

    public String getKey() {
        return key;
    }

    public String getTag() {
        return tag;
    }

    public T getValue() {
        return value;
    }

    public boolean isSticky() {
        return sticky;
    }

    public boolean isHidden() {
        return hidden;
    }
}
