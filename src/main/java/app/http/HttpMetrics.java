/*
 * Records timing for one HTTP call as a tree: an HttpMetrics holds CallMetrics entries, and each
 * of those holds ConnectionTimings and RequestPhases. Each level creates its children through a
 * new* factory that appends to its own list, and fills its fields from onX callbacks that take
 * timestamps from the caller. Durations are differences between a stored start and the timestamp
 * passed to a later callback, so each start callback must run before its matching end. Every class
 * prints as its class name and identity hash through describe, not as field values.
 */
package app.http;

import android.os.SystemClock;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.core.SdkFacade;
import app.network.NetworkUtil;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class HttpMetrics {

    /**
     * Seeded with the current time; the ids drawn from it are random 64-bit values, so two
     * instances can share an id.
     */
    public static final Random random = new Random(System.currentTimeMillis());

    public final long id;
    public HttpUrl url;
    public boolean finished;
    public int statusCode;
    public IOException ex;
    public long duration;
    public long startTime;
    public final List<CallMetrics> cms = new ArrayList<>();
    public HttpUrl lastRedirectUrl;

    public HttpMetrics(boolean enabled) {
        id = random.nextLong();
    }

    public static String describe(Object o) {
        // String.valueOf(o) would call o.toString() again, which delegates back here
        if (o == null) {
            return "null";
        }
        // Uses the identity hash in hex, so the output does not depend on any overridden hashCode.
        return o.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(o));
    }

    public void onStart(Call call, long startTime) {
        this.startTime = startTime;
        url = call.request().url();
    }

    public void onEnd(Call call, long endTime) {
        // If onStart never ran, startTime is 0 and duration equals endTime itself.
        this.duration = endTime - startTime;
        finished = true;
    }

    public CallMetrics newCall() {
        CallMetrics cm = new CallMetrics();
        cms.add(cm);
        return cm;
    }

    public void onResponse(Response response) {
        statusCode = response.code();
    }

    /**
     * Stores duration and cause but leaves finished unchanged, so finished becomes true only
     * through onEnd.
     */
    public void onFail(IOException ex, Call call, long endTime) {
        duration = endTime - startTime;
        this.ex = ex;
    }

    @Override
    public String toString() {
        return HttpMetrics.describe(this);
    }

    public static class CallMetrics {

        public final List<ConnectionTimings> cts;
        public long duration;
        public long startTime;
        public final List<RequestPhases> rps;
        /**
         * Captured once from the SDK context, so it reflects the network type when this attempt
         * object was created.
         */
        public final byte networkType;

        public CallMetrics() {
            cts = new ArrayList<>();
            rps = new ArrayList<>();
            networkType = NetworkUtil.getNetworkType(SdkFacade.getContext());
        }

        public ConnectionTimings newConnection() {
            ConnectionTimings ct = new ConnectionTimings();
            cts.add(ct);
            return ct;
        }

        public void onStart(long startTime) {
            this.startTime = startTime;
        }

        public void onEnd(long endTime) {
            this.duration = endTime - this.startTime;
        }

        public RequestPhases newRequest() {
            RequestPhases rp = new RequestPhases();
            rps.add(rp);
            return rp;
        }

        @Override
        public String toString() {
            return HttpMetrics.describe(this);
        }
    }

    public static class RequestPhases {

        public long createdAt;
        public long startTime;
        public long connectionTime;
        public long dnsStart;
        public long tlsEnd;
        public long tlsStart;
        public long requestSent;
        public long requestStart;
        public long requestDuration;
        public long responseReceived;
        public long contentStart;
        public long responseStart;

        public long endTime;
        public long callTime;

        public RequestPhases() {
            // Defaults to the elapsed-realtime clock; setCreatedAt can overwrite it, and the other
            // fields use whatever clock their callers pass in.
            this.createdAt = SystemClock.elapsedRealtime();
        }

        public void onStart(long startTime) {
            this.startTime = startTime;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }

        public void onDnsStart(long dnsStart) {
            this.dnsStart = dnsStart;
            Math.max(this.endTime, this.requestSent);
        }

        public void onTLSStart(long start, long end) {
            this.tlsStart = start;
            this.tlsEnd = end;
            // Measured from startTime to TLS end; for example a start of 100 and a TLS end of 350
            // give a connectionTime of 250.
            this.connectionTime = end - this.startTime;
        }

        public void onRequestStart(long requestStart) {
            this.requestStart = requestStart;
        }

        public void onRequest(long time, Request request) {
            this.requestSent = time;
            // Needs onRequestStart first; for example a requestStart of 500 and a sent time of 520
            // give 20.
            this.requestDuration = time - this.requestStart;
        }

        public void onResponse(Response response, long time) {
            // Stored as an offset from dnsStart rather than an absolute time; for example a
            // dnsStart of 100 and a time of 900 give 800.
            this.responseReceived = time - this.dnsStart;
            int code = response.code();
        }

        public void onResponseStart(long responseStart) {
            this.responseStart = responseStart;
        }

        public void onContentResponse(long contentResponse, long contentEnd) {
            this.contentStart = contentResponse;
            this.endTime = contentEnd;
            // Runs from responseStart to contentEnd, so onResponseStart must come before this
            // call.
            this.callTime = contentEnd - this.responseStart;
        }

        public void onCallEnd(long callEnd) {
        }

        @Override
        public String toString() {
            return HttpMetrics.describe(this);
        }
    }

    public static class ConnectionTimings {

        public long startTime;
        public long duration;
        public long endTime;
        public long totalDuration;
        public long callStart;
        public InetSocketAddress address;

        public void onStart(long callStart) {
            // Stores only callStart; startTime comes from onConnection.
            this.callStart = callStart;
        }

        public void onConnected(long endTime) {
            // Relies on startTime set by onConnection, so onConnection must run before this for
            // the duration to be meaningful.
            this.duration = endTime - this.startTime;
        }

        public void onConnection(long startTime, InetSocketAddress address, Proxy proxy) {
            this.startTime = startTime;
            this.address = address;
        }

        public void onConnectionReleased(long releaseTime) {
            // Measured from endTime set by onEnd, so onEnd must run before the release; for
            // example an end of 700 and a release of 1000 give 300.
            this.totalDuration = releaseTime - this.endTime;
        }

        public void onEnd(long endTime) {
            this.endTime = endTime;
        }

        public void onConnectFailed(long time) {
        }

        @Override
        public String toString() {
            return HttpMetrics.describe(this);
        }
    }
}
