/*
 * Serializes every entry of a Bundle into a FlatBuffer as string key/value pairs wrapped in a
 * value list, which FlatPayload.toBytes then copies out and masks.
 */
package app.report;

import android.os.Bundle;

import app.builders.PairBuilder;
import app.builders.ValueListBuilder;
import app.codec.StringDecoder;

import com.google.flatbuffers.FlatBufferBuilder;

import java.util.Iterator;

public class BundlePayload extends FlatPayload {
    public Bundle bundle;

    public BundlePayload(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public void fillBuilder(FlatBufferBuilder builder) {
        int index = 0;
        // There is one pair slot per bundle key, filled in key-iteration order.
        int[] pairs = new int[this.bundle.size()];
        Iterator<String> keyIterator = this.bundle.keySet().iterator();

        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            // String.valueOf turns a null value into the text null and any other value into its
            // toString form.
            String value = String.valueOf(this.bundle.get(key));
            pairs[index] = PairBuilder.createPair(
                    builder,
                    builder.createString(key),
                    builder.createString(value)
            );
            ++index;
        }

        int list = ValueListBuilder.createIntVector(builder, pairs);
        int payload = ValueListBuilder.createValueList(builder, list);
        builder.finish(payload);
    }

    @Override
    public String getGroupKey() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
