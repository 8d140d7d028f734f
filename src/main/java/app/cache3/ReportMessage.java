/*
 * A report record of 21 fields numbered 0 to 20, filled by mergeFrom from a ByteReader and emitted
 * by writeTo through a TlvWriter in the same ascending order. Only tags 0 to 2 are read as
 * required. Static default objects, each holding one sample entry, are passed to the reader for
 * every map, list or nested-message field, and reference fields left null are skipped on write.
 */
package app.cache3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ReportMessage extends ProtoMessage
{

    public String reportId, reportType, reportTitle, reportBody, reportSource, reportOwner;
    public Map<String, String> reportExtras;
    public String reportHash;
    public StringListMessage reportIdentity;
    public int reportCount;
    public String reportLevel, reportRegion;
    public StringRecord reportLocation;
    public ArrayList<StringRecord> reportLocations;
    public ArrayList<StringRecord> reportSubLocations;
    public ArrayList<TokenMessage> reportAttachments;
    public Map<String, String> reportTags;
    public Map<String, String> reportLabels;
    public String reportNote;
    public boolean reportEnabled;
    public long reportTime;

    public static StringListMessage defaultIdentity;
    public static StringRecord defaultLocation;
    public static ArrayList<StringRecord> defaultLocations;
    public static ArrayList<StringRecord> defaultLocationsAlt;
    public static ArrayList<TokenMessage> defaultAttachments;
    public static Map<String, String> defaultExtras, defaultTags, defaultLabels;

    /**
     * Strings start empty while maps, lists and nested messages start null, so a fresh message
     * writes tags 0 to 6, 8, 10 to 12, 19 and 20 but skips 7, 9 and 13 to 18; reportEnabled starts
     * true.
     */
    public ReportMessage() {
        reportId = "";
        reportTime = 0L;
        reportType = "";
        reportTitle = "";
        reportBody = "";
        reportSource = "";
        reportOwner = "";
        reportExtras = null;
        reportHash = "";
        reportIdentity = null;
        reportCount = 0;
        reportLevel = "";
        reportRegion = "";
        reportLocation = null;
        reportLocations = null;
        reportSubLocations = null;
        reportAttachments = null;
        reportTags = null;
        reportLabels = null;
        reportNote = "";
        reportEnabled = true;
    }

    static {
        // Each map gets one empty key and value and each list one fresh element; these objects are
        // shared by all instances and serve as the first argument of readContainer and readMessage
        // in mergeFrom.
        defaultExtras = new HashMap();
        defaultExtras.put("", "");
        defaultIdentity = new StringListMessage();
        defaultLocation = new StringRecord();
        defaultLocations = new ArrayList();
        defaultLocations.add(new StringRecord());
        defaultLocationsAlt = new ArrayList();
        defaultLocationsAlt.add(new StringRecord());
        defaultAttachments = new ArrayList();
        defaultAttachments.add(new TokenMessage());

        defaultTags = new HashMap();
        defaultTags.put("", "");
        defaultLabels = new HashMap();
        defaultLabels.put("", "");
    }

    @Override
    public final void mergeFrom(ByteReader bytereader) {
        // Tags 0, 1 and 2 are read with the required flag true and every later tag with false;
        // numeric reads pass the field's current value in, which for a fresh message is 0.
        reportId = bytereader.readString(0, true);
        reportTime = bytereader.readLong(reportTime, 1, true);
        reportType = bytereader.readString(2, true);
        reportTitle = bytereader.readString(3, false);
        reportBody = bytereader.readString(4, false);
        reportSource = bytereader.readString(5, false);
        reportOwner = bytereader.readString(6, false);
        // The cast is unchecked, so a reader returning another container type fails only later,
        // when the field is used.
        reportExtras = (Map<String, String>)bytereader.readContainer(defaultExtras, 7, false);
        reportHash = bytereader.readString(8, false);
        reportIdentity = (StringListMessage)bytereader.readMessage(defaultIdentity, 9, false);
        reportCount = bytereader.readInt(reportCount, 10, false);
        reportLevel = bytereader.readString(11, false);
        reportRegion = bytereader.readString(12, false);
        reportLocation = (StringRecord)bytereader.readMessage(defaultLocation, 13, false);
        reportLocations = (ArrayList<StringRecord>)bytereader.readContainer(defaultLocations, 14, false);
        reportSubLocations = (ArrayList<StringRecord>)bytereader.readContainer(defaultLocationsAlt, 15, false);
        reportAttachments = (ArrayList<TokenMessage>)bytereader.readContainer(defaultAttachments, 16, false);
        reportTags = (Map<String, String>)bytereader.readContainer(defaultTags, 17, false);
        reportLabels = (Map<String, String>)bytereader.readContainer(defaultLabels, 18, false);
        reportNote = bytereader.readString(19, false);
        reportEnabled = bytereader.readBoolean(20, false);
    }

    @Override
    public final void writeTo(TlvWriter tlvwriter) {
        // reportId and reportType are written with no null check, as are the primitive tags 1, 10
        // and 20; every other tag is guarded.
        tlvwriter.writeString(reportId, 0);
        tlvwriter.writeLong(reportTime, 1);
        tlvwriter.writeString(reportType, 2);
        // A null field means the tag is absent from the output, while an empty string is still
        // written.
        if (reportTitle != null) {
            tlvwriter.writeString(reportTitle, 3);
        }
        if (reportBody != null) {
            tlvwriter.writeString(reportBody, 4);
        }
        if (reportSource != null) {
            tlvwriter.writeString(reportSource, 5);
        }
        if (reportOwner != null) {
            tlvwriter.writeString(reportOwner, 6);
        }
        if (reportExtras != null) {
            tlvwriter.writeMap(reportExtras, 7);
        }
        if (reportHash != null) {
            tlvwriter.writeString(reportHash, 8);
        }
        if (reportIdentity != null) {
            tlvwriter.writeStruct(reportIdentity, 9);
        }
        // reportCount has no null state, so tag 10 is always present, even when it is 0.
        tlvwriter.writeInt(reportCount, 10);
        if (reportLevel != null) {
            tlvwriter.writeString(reportLevel, 11);
        }
        if (reportRegion != null) {
            tlvwriter.writeString(reportRegion, 12);
        }
        if (reportLocation != null) {
            tlvwriter.writeStruct(reportLocation, 13);
        }
        if (reportLocations != null) {
            tlvwriter.writeCollection(reportLocations, 14);
        }
        if (reportSubLocations != null) {
            tlvwriter.writeCollection(reportSubLocations, 15);
        }
        if (reportAttachments != null) {
            tlvwriter.writeCollection(reportAttachments, 16);
        }
        if (reportTags != null) {
            tlvwriter.writeMap(reportTags, 17);
        }
        if (reportLabels != null) {
            tlvwriter.writeMap(reportLabels, 18);
        }
        if (reportNote != null) {
            tlvwriter.writeString(reportNote, 19);
        }
        tlvwriter.writeBoolean(reportEnabled, 20);
    }

    @Override
    public final void appendTo(StringBuilder stringbuilders, int i) {
    }

}
