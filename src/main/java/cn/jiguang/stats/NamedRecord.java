/*
 * An EventRecord with a fixed type that times an operation by name only: start records the name,
 * and finish stops timing and stores the result code.
 */
package cn.jiguang.stats;

import android.content.Context;

import app.codec.StringDecoder;

public class NamedRecord extends EventRecord {
    public NamedRecord(Context context) {
        super(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void startWithName(String name) {
        setName(name);
        markStart();
    }

    public void finishWithCode(int resultCode) {
        markEnd();
        setResultCode(resultCode);
    }
}
