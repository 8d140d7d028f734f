/*
 * Holds one upload batch made of A records and a Bundle, and exposes it as Payload objects through
 * PayloadBatch. The constructor derives the flag byte from which of the two sources holds data.
 * The first call to getPayloads builds the payload list and caches it: one GroupedRecordsPayload
 * per distinct getMN() value, then one BundlePayload if the bundle is non-empty. Later calls
 * return the same list instance. isComplete always answers true, and clear does nothing.
 */
package app.report;

import android.os.Bundle;

import j.g.z.A;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppState implements PayloadBatch {
    public ArrayList<Payload> payloads;
    /**
     * Stays 0 when neither records nor bundle hold any data.
     */
    public byte flags;
    public int requestCount;
    public final List<A> records;
    public String batchKey;
    public Bundle bundle;

    @Override
    public byte getFlags() {
        return this.flags;
    }

    @Override
    public int getRequestCount() {
        return this.requestCount;
    }

    @Override
    public String getBatchKey() {
        return this.batchKey;
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    public AppState(List<A> records, Bundle bundle, String batchKey, int flags) {
        this.flags = 0;
        this.records = records;
        this.bundle = bundle;
        this.batchKey = batchKey;
        // The int argument named flags fills requestCount; the flags field is derived from the
        // data below instead.
        this.requestCount = flags;
        boolean requiresRequest = records != null && !records.isEmpty();
        boolean requiresRequest2 = this.bundle != null && !bundle.isEmpty();
        // 1 when there are records, 2 when only bundle data is present
        if (requiresRequest || requiresRequest2) {
            this.flags = (byte) (requiresRequest ? 1 : 2);
        }
    }

    @Override
    public List<Payload> getPayloads() {
        // The list is built once, so changes to records or bundle after the first call are not
        // reflected.
        if (this.payloads == null) {
            this.payloads = new ArrayList<>();
            if (this.records != null && !this.records.isEmpty()) {
                // Records are grouped by getMN(), for example keys a, b, a give two payloads, the
                // first holding two records. HashMap iteration means payload order need not follow
                // record order.
                HashMap<String, List<A>> grouped = new HashMap<>();

                for (A record : this.records) {
                    String mn = record.getMN();
                    List<A> list = grouped.get(mn);
                    if (list == null) {
                        list = new ArrayList<>();
                        grouped.put(mn, list);
                    }

                    list.add(record);
                }

                for (Map.Entry<String, List<A>> entry : grouped.entrySet()) {
                    this.payloads.add(new GroupedRecordsPayload(entry.getKey(), entry.getValue()));
                }
            }

            // The bundle payload, when present, always comes after every record group.
            if (this.bundle != null && !this.bundle.isEmpty()) {
                this.payloads.add(new BundlePayload(this.bundle));
            }
        }

        return this.payloads;
    }

    @Override
    public void clear() {
    }
}
