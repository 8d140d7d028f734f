/*
 * An EventRecord that sets name, count, label and size in one call without stamping start or end,
 * so both stay 0 and the reported duration is 0.
 */
package cn.jiguang.stats;

import android.content.Context;

import app.codec.StringDecoder;

public class FullRecord extends EventRecord {
    public FullRecord(Context context) {
        super(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void recordAll(String name, int count, String label, int size) {
        setName(name);
        setCount(count);
        setLabel(label);
        setSize(size);
    }
}
