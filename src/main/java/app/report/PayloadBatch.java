/*
 * Batch of payloads carrying flags, a request count and a key.
 */
package app.report;

import java.util.List;

public interface PayloadBatch {
    void clear();

    byte getFlags();

    int getRequestCount();

    List<Payload> getPayloads();

    String getBatchKey();

    boolean isComplete();
}
