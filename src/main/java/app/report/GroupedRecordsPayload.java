/*
 * Encodes records that share one group key into a FlatBuffer. Each A record becomes a Sample
 * table, and the offsets are gathered into an IdList vector that serves as the root. AppState
 * supplies the group key as the records' getMN() value.
 */
package app.report;

import com.google.flatbuffers.FlatBufferBuilder;

import j.g.z.A;

import java.util.List;

import app.builders.IdListBuilder;
import app.builders.SampleBuilder;
import app.codec.StringDecoder;

public class GroupedRecordsPayload extends FlatPayload {
    public String groupKey;
    public List<A> records;

    @Override
    public final String getGroupKey() {
        return this.groupKey;
    }

    public GroupedRecordsPayload(String groupKey, List<A> records) {
        this.records = records;
        this.groupKey = groupKey;
    }

    @Override
    public void fillBuilder(FlatBufferBuilder builder) {
        List<A> list = this.records;
        if (list == null) {
            // With a null list nothing is added to the builder, so toBytes returns zero bytes.
            return;
        }
        int size = list.size();
        int[] ids = new int[size];

        // Every createString call here runs as an argument before createSample starts its table.
        // FlatBuffers does not allow a string to be created while a table is open.
        for (int i = 0; i < size; ++i) {
            A record = this.records.get(i);
            // The id is stored as its decimal string, for example 42 becomes 42.
            int nativeId = record.getEN();
            long eventTime = record.getET();
            // Only the low 8 bits of getNT() are kept.
            byte level = (byte) record.getNT();
            // The value string is written before the id string
            int eventValue = builder.createString(record.getEV());
            ids[i] = SampleBuilder.createSample(
                    builder,
                    builder.createString(String.valueOf(nativeId)),
                    eventValue,
                    eventTime,
                    level,
                    0,
                    builder.createString(""),
                    record.getVC(),
                    builder.createString(record.getVN()),
                    builder.createString(record.getCI()),
                    builder.createString(record.getMN()),
                    builder.createString(StringDecoder.decode(new byte[]{-37}, new byte[]{-17, 54}))
            );
        }

        // The vector keeps the record order of the list.
        int list2 = IdListBuilder.createIntVector(builder, ids);
        int recordNode = IdListBuilder.createIdList(builder, list2);
        builder.finish(recordNode);
    }
}
