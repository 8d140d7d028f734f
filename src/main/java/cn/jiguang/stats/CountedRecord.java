/*
 * An EventRecord with a fixed type: the start call records name and count, then starts timing, and
 * the finish call stops timing before storing the result code.
 */
package cn.jiguang.stats;

import android.content.Context;

import app.codec.StringDecoder;

public class CountedRecord extends EventRecord {
    public CountedRecord(Context context) {
        super(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void startWithNameCount(String name, int count) {
        setName(name);
        setCount(count);
        markStart();
    }

    public void finishWithCode(int resultCode) {
        markEnd();
        setResultCode(resultCode);
    }
}
