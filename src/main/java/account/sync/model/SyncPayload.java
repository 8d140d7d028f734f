package account.sync.model;

/** The account server's answer to a request that returns no account. */
public class SyncPayload {
    public int code;
    public String message;
    public String data;

    public SyncPayload() {
    }

    public SyncPayload(int code, String message, String data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }
}
