/*
 * Unit of upload data: serialized bytes plus a grouping key.
 */
package app.report;

public abstract class Payload {
    public abstract byte[] toBytes();

    public boolean isCompressed() {
        return false;
    }

    public abstract String getGroupKey();
}
