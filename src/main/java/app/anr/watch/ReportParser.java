/*
 * Scans a text report file for records and hands their parts to a callback. parseFile drives the
 * reading. readMatchingLine skips ahead to a record head line and then to a line matching the
 * uptime pattern. Each section head that follows is expanded with readThreeLines and readParagraph
 * and passed to LineListener.onSection, until a tail line triggers onRecordEnd. parseReport and
 * parseReportFor supply listeners that fill a ParsedReport from the first record, or from the
 * first record of a named process. All helpers share one BufferedReader, so every line a call
 * consumes is gone for the next call.
 */
package app.anr.watch;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.cache3.Logger2;
import app.codec.StringDecoder;

public class ReportParser {

    /**
     * Result of a parse. Each sections entry maps a section name to {head, body, offset as decimal
     * text}, and the map stays null until the first section arrives.
     */
    public static final class ParsedReport {
        public long pid;
        public String processName;
        public long time;
        public Map<String, String[]> sections;
    }

    // Returning false from onRecordStart or onRecordEnd stops the parsing of the file.
    public static interface LineListener {

        /**
         * From parseFile, processName is the first capture group of the uptime line's match, and
         * time is milliseconds since the epoch.
         */
        boolean onRecordStart(long pid, long time, String processName);

        /**
         * parseFile ignores the value returned here, so a section can never stop the parse.
         */
        boolean onSection(String section, int offset, String head, String body);

        boolean onRecordEnd(long pid);

    }

    /**
     * Returns the first record in the file, with its sections only when pullBody is true; returns
     * null on a null path or when no complete record header was read.
     */
    public static ParsedReport parseReport(final String path, final boolean pullBody) {

        if (path == null) {
            Logger2.error(StringDecoder.decode(new byte[]{}, new byte[]{}), path);
            return null;
        }

        final ParsedReport report = new ParsedReport();

        ReportParser.parseFile(path, new ReportParser.LineListener() {

            @Override
            public boolean onRecordStart(long pid, long time, String processName) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), processName);
                report.pid = pid;
                report.processName = processName;
                report.time = time;
                // Returning false when pullBody is off ends parseFile right after the first
                // header, so no sections are collected.
                return pullBody ? true : false;
            }

            @Override
            public boolean onSection(String section, int offset, String head, String body) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), section);

                if (report.sections == null) {
                    report.sections = new HashMap<String, String[]>();
                }

                // A repeated section name overwrites the earlier entry, because a HashMap keeps
                // one value per key.
                report.sections.put(section, new String[]{head, body, offset + ""});
                return true;
            }

            @Override
            public boolean onRecordEnd(long pid) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), pid);
                // Always stops after the first record's tail line, so later records are never
                // read.
                return false;
            }

        });

        // Fields keep their defaults of 0 and null when no header was seen, so this check is how a
        // missing record is detected.
        if (report.pid > 0 && report.time > 0 && report.processName != null) {
            return report;
        } else {
            Logger2.error(StringDecoder.decode(new byte[]{}, new byte[]{}), report.pid + " " + report.time + " " + report.processName);
            return null;
        }

    }

    /**
     * Reads exactly three lines, each ending in '\n'. If the stream ends first, it returns null
     * and the lines already read are lost.
     */
    public static String readThreeLines(BufferedReader reader) throws IOException {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < 3; i++) {
            String line = reader.readLine();
            if (line == null) {
                return null;
            }

            sb.append(new StringBuilder().append(line).append('\n').toString());
        }

        return sb.toString();
    }

    /**
     * Like parseReport, but skips records until one whose process name equals processNameFor.
     * Returns null if no such record exists or an argument is null.
     */
    public static ParsedReport parseReportFor(final String processNameFor, String path, boolean pullBody) {

        if (processNameFor == null || path == null) {
            return null;
        }

        final ParsedReport report = new ParsedReport();
        final boolean pullBodyFinal = pullBody;

        ReportParser.parseFile(path, new ReportParser.LineListener() {

            @Override
            public boolean onRecordStart(long pid, long time, String processName) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), processName);

                // A non-matching record lets parsing continue, and its sections are dropped by the
                // guard in onSection.
                if (!processName.equals(processNameFor)) {
                    return true;
                }

                report.pid = pid;
                report.processName = processName;
                report.time = time;
                return pullBodyFinal ? true : false;
            }

            @Override
            public boolean onSection(String section, int offset, String head, String body) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), section);
                // A zero pid means no matching header has been stored yet, so this section belongs
                // to a skipped record.
                if (report.pid <= 0 || report.time <= 0 || report.processName == null) {
                    return true;
                }

                if (report.sections == null) {
                    report.sections = new HashMap<String, String[]>();
                }

                report.sections.put(section, new String[]{head, body, offset + ""});
                return true;
            }

            @Override
            public boolean onRecordEnd(long pid) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), pid);
                // Keeps scanning past the end of non-matching records and stops at the end of the
                // first matching one.
                if (report.pid <= 0 || report.time <= 0
                        || report.processName == null) {
                    return true;
                } else {
                    return false;
                }
            }

        });

        if (report.pid > 0 && report.time > 0 && report.processName != null) {
            return report;
        } else {
            return null;
        }
    }

    /**
     * Consumes lines until one matches some pattern in full (matches, not find). Returns {that
     * Pattern instance, the line}, or null at end of stream. When several patterns match, the
     * earliest in the argument list wins. Lines that match nothing are discarded, and an empty
     * pattern list reads to the end and returns null.
     */
    public static Object[] readMatchingLine(BufferedReader reader, Pattern... patterns) throws IOException {

        if (reader == null || patterns == null) {
            return null;
        }

        Pattern pattern = null;
        String line = null;

        while (true) {
            line = reader.readLine();
            if (line == null) {
                return null;
            }
            for (Pattern ptn : patterns) {
                if (ptn.matcher(line).matches()) {
                    pattern = ptn;
                    break;
                }
            }
            if (pattern == null) {
                continue;
            }
            break;
        }

        return new Object[]{pattern, line};
    }

    /**
     * Collects lines up to the first blank or whitespace-only line, which is consumed but not
     * included. It never returns null: at end of stream or on an immediate blank line it returns
     * "".
     */
    public static String readParagraph(BufferedReader reader) throws IOException {
        StringBuffer sb = new StringBuffer();

        String line = null;

        while (true) {
            line = reader.readLine();
            if (line == null || line.trim().length() <= 0) {
                break;
            }

            sb.append(new StringBuilder().append(line).append('\n').toString());
        }

        return sb.toString();
    }

    /**
     * Any exception, including a bad number, an unparsable date or a missing field, is caught and
     * logged, and ends the parse for the whole file. The reader is closed on every exit path
     * through finally.
     */
    public static void parseFile(String path, LineListener listener) {

        if (path == null || listener == null) {
            return;
        }

        File file = new File(path);
        if (!file.exists()) {
            return;
        }

        long mt = file.lastModified();
        long fs = file.length();

        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader(file));

            Pattern patternBatchHead = Pattern.compile(StringDecoder.decode(new byte[]{52, -52, 44, -54, 69, -60, 105, -34, 125, -21, 106, -21, 125, -100, 69, -60, 120, -61, 69, -60, 69, -45, 50, -102, 69, -45, 50, -102, 69, -45, 50, -21, 106, -21, 125, -52, 43, -54, 35, -21, 125, -52, 43, -54, 35, -21, 125, -52, 43, -54, 69, -60, 52, -52, 44, -54}, new byte[]{}));

            Pattern patternBatchTail = Pattern.compile(StringDecoder.decode(new byte[]{77, 116, 85, 114, 60, 124, 5, 97, 4, 83, 19, 83, 4, 36, 60, 124, 77, 116, 85, 114}, new byte[]{}));

            Pattern patternUptime = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));

            Pattern patternSectionHead = Pattern.compile(StringDecoder.decode(new byte[]{113, 21, 120, 25, 15, 72, 123, 95, 50, 94, 62, 84, 61, 103, 32, 18, 40, 11, 127, 10, 46, 75, 33, 82, 60, 6, 15, 95, 120, 103, 32, 79, 58, 95, 110, 103, 55, 16, 15, 72, 125, 17}, new byte[]{}));

            SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{116, 125, 116, 125, 32, 73, 64, 41, 105, 96, 45, 76, 69, 62, 96, 105, 55, 119, 126}, new byte[]{}), Locale.US);

            while (true) {

                // The lines between records, including those before the first head, are skipped
                // here.
                Object[] headLine = ReportParser.readMatchingLine(reader, patternBatchHead);

                if (headLine == null) {
                    return;
                }

                Object[] uptimeLine = ReportParser.readMatchingLine(reader, patternUptime);

                if (uptimeLine == null) {
                    // A head with no uptime line after it leaves the outer loop and reaches the
                    // warning below, unlike a missing head, which returns quietly.
                    break;
                }

                String[] headParts = headLine[1].toString().split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Field 2 of the split head line is the pid, and fields 4 and 5 together are the
                // date and time that dateFormat parses.
                long pid = Long.parseLong(headParts[2]);
                long time = dateFormat.parse(headParts[4] + " " + headParts[5]).getTime();

                Matcher matcherUptime = patternUptime.matcher(uptimeLine[1].toString());
                matcherUptime.find();
                String uptime = matcherUptime.group(1);

                // Callers depend on this order: onRecordStart always comes before any onSection
                // for the same record.
                if (!listener.onRecordStart(pid, time, matcherUptime.group(1))) {
                    return;
                }

                // sections follow until the tail line closes the record
                while (true) {
                    // A null here means the file ended inside a record. The outer loop then finds
                    // no further head and returns without calling onRecordEnd.
                    Object[] sectionLine = ReportParser.readMatchingLine(reader, patternSectionHead, patternBatchTail);
                    if (sectionLine == null) {
                        break;
                    }

                    // Identity comparison works because readMatchingLine returns the same Pattern
                    // object it was given.
                    if (sectionLine[0] == patternSectionHead) {
                        String head = sectionLine[1].toString();
                        Matcher matcherName = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{})).matcher(head);
                        matcherName.find();
                        String sectionName = matcherName.group();
                        // Drops the first and last characters of the matched text, so the match
                        // must be at least two characters long.
                        sectionName = sectionName.substring(1, sectionName.length() - 1);

                        head.contains(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        Matcher matcherOffset = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{})).matcher(head);
                        matcherOffset.find();

                        String offsetStr = matcherOffset.group();
                        // The offset is the text after the first occurrence of the separator
                        // within the matched text, and it must parse as an int.
                        offsetStr = offsetStr.substring(offsetStr.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) + 1);
                        int offset = Integer.parseInt(offsetStr);

                        // The three lines right after the section head become its head, and the
                        // following lines up to a blank one become its body. If fewer than three
                        // lines remain, the head is null.
                        String sectionHead = ReportParser.readThreeLines(reader);
                        String sectionBody = ReportParser.readParagraph(reader);

                        listener.onSection(sectionName, offset, sectionHead, sectionBody);

                        continue;
                    } else {
                        // The pid given to onRecordEnd is field 2 of the split tail line, not the
                        // value taken from the head line.
                        if (!listener.onRecordEnd(Long.parseLong(sectionLine[1].toString().split(StringDecoder.decode(new byte[]{}, new byte[]{}))[2]))) {
                            return;
                        }
                        break;
                    }
                }

            }

            Logger2.warn(StringDecoder.decode(new byte[]{-16, 79, -33, 66, -45, 74, -106, 90, -39, 14, -48, 71, -40, 74, -106, 94, -60, 65, -43, 75, -59, 93, -106, 64, -41, 67, -45, 0}, new byte[]{}));

        } catch (Exception e) {
            // The stack trace is printed only when the logger reports that it did not handle the
            // throwable.
            if (!Logger2.warnThrowable(e)) {
                e.printStackTrace();
            }

            Logger2.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getClass().getName(), e.getMessage() + "");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    if (!Logger2.warnThrowable(e)) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

}
