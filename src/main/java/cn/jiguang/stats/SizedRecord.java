/*
 * An EventRecord with a fixed type that times a detailed operation and turns the final size into a
 * result code.
 */
package cn.jiguang.stats;

import android.content.Context;

import app.codec.StringDecoder;

public class SizedRecord extends EventRecord {
    public SizedRecord(Context context) {
        super(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void startWithDetails(String name, int count, String label) {
        setName(name);
        setCount(count);
        setLabel(label);
        markStart();
    }

    /**
     * A zero size explicitly sets resultCode to 0 and leaves size untouched; a nonzero size stores
     * the size with result code 1.
     */
    public void finishWithCodeSize(int sizeBytes) {
        markEnd();
        if (sizeBytes != 0) {
            setResultCode(1);
            setSize(sizeBytes);
        } else {
            setResultCode(0);
        }
    }
}
