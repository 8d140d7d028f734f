/*
 * A serializable record of labels, sizes and a kind, ordered by timestamp.
 */
package app.cache3;

import java.io.Serializable;

public final class TimedRecord implements Serializable, Comparable {

    public String label;
    public String path;
    public String title;
    public long size;
    public long timestamp;
    public int kind;

    public TimedRecord() {
    }

    @Override
    public final int compareTo(Object other) {
        TimedRecord record = (TimedRecord)other;
        // Example: timestamps 5 and 3 give 2, so the earlier record sorts first. The long
        // difference is cast to int.
        return (int)(this.timestamp - record.timestamp);
    }

}
