/*
 * An EventRecord with a fixed type that times a named, counted, labelled operation and reports a
 * result size at the end.
 */
package cn.jiguang.stats;

import android.content.Context;

import app.codec.StringDecoder;

public class ResultSizeRecord extends EventRecord {
    public ResultSizeRecord(Context context) {
        super(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void startWithDetails(String name, int count, String label) {
        setName(name);
        setCount(count);
        setLabel(label);
        markStart();
    }

    /**
     * A zero size only stamps the end and leaves resultCode and size unchanged; any nonzero size,
     * negative included, sets result code 1 and stores that size.
     */
    public void finishWithSize(int sizeBytes) {
        markEnd();
        if (sizeBytes != 0) {
            setResultCode(1);
            setSize(sizeBytes);
        }
    }
}
