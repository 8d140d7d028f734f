/*
 * Holds one named set of string key-value settings together with revision, path, owner, host and
 * comment metadata.
 */
package app.anr.watch;

import java.util.Map;

public final class ParserSettings {

    public String name = null;
    public Map<String, String> values = null;
    public long revision = -1;
    public String path = null;
    public String owner = null;
    public String host = null;
    public String comment = null;

}
