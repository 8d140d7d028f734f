/*
 * A named list of strings written as tag 0 and, when the list is non-null, tag 1. mergeFrom reads
 * the list through the generic read, passing a one-element sample list that is built once on first
 * use and shared by all instances.
 */
package app.cache3;

import java.util.ArrayList;

public final class StringListMessage extends ProtoMessage implements Cloneable {

    public String name = "";
    public ArrayList<String> items = null;

    public StringListMessage() {
    }

    @Override
    public final void writeTo(TlvWriter writer) {
        writer.writeString(this.name, 0);
        if (this.items != null) {
            writer.writeCollection(this.items, 1);
        }
    }

    @Override
    public final void mergeFrom(ByteReader reader) {
        this.name = reader.readString(0, true);
        if (__cache_items == null) {
            __cache_items = new ArrayList<String>();
            __cache_items.add("");
        }
        this.items = (ArrayList<String>) reader.read(__cache_items, 1, false);
    }

    @Override
    public final void appendTo(StringBuilder builder, int indent) {
    }

    public static ArrayList<String> __cache_items = null;

}
