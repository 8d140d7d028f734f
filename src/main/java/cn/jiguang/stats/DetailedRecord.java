/*
 * An EventRecord with a fixed type whose start call sets name, count and label before timing
 * begins, and whose finish call stops the clock, then stores the result code.
 */
package cn.jiguang.stats;

import android.content.Context;

import app.codec.StringDecoder;

public class DetailedRecord extends EventRecord {
    public DetailedRecord(Context context) {
        super(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void startWithDetails(String name, int count, String label) {
        setName(name);
        setCount(count);
        setLabel(label);
        markStart();
    }

    public void finishWithCode(int resultCode) {
        markEnd();
        setResultCode(resultCode);
    }
}
