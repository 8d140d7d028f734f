/*
 * Mutable record of one scheduled task, holding its times, tag, type, status, payload and a run
 * count. The repeating flag is derived once from the interval when the record is built.
 */
package cn.jiguang.action;

import app.codec.StringDecoder;

public class TaskRecord {
    public long timestamp;
    public String tag;
    public int type;
    public int status;
    public long startTime;
    public long interval;
    /**
     * No constructor sets endTime, so it stays 0 until it is assigned directly.
     */
    public long endTime;
    /**
     * The payload array is stored by reference and is not part of toString.
     */
    public byte[] payload;
    /**
     * The count starts at 0 and changes only through incrementCount.
     */
    public int count = 0;
    public boolean repeating;

    public void incrementCount() { count++; }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + count
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + timestamp
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + tag + '\'' + StringDecoder.decode(new byte[]{}, new byte[]{})
                + type + StringDecoder.decode(new byte[]{}, new byte[]{}) + status
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + startTime
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + endTime + StringDecoder.decode(new byte[]{}, new byte[]{}) + interval + '}';
    }

    public TaskRecord(long timestamp, String tag, int type, int status,
                      long startTime, long interval, byte[] payload) {
        this.timestamp = timestamp;
        this.tag = tag;
        this.type = type;
        this.status = status;
        this.startTime = startTime;
        this.interval = interval;
        this.payload = payload;
        // Any positive interval marks the record as repeating: 60000 gives true, while 0 or a
        // negative value leaves it false.
        if (interval > 0L) repeating = true;
    }
}
