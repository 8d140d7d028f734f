/*
 * Turns a Throwable and related SDK state into org.json structures for a crash report. buildReport
 * is the entry point for a crash: it asks buildStackTraces for the converted exception chain and,
 * only when that yields something, adds crash-thread data from buildCrashDetails, a build-time
 * timestamp, device and config info, version fields and a new session id. buildStackTraces,
 * buildCrashDetails and putThreadGroup all route per-frame fields through putThreadDetail, which
 * writes them flat into the object it is given. The static session set by buildReport is read
 * later by buildSdkInfo, so buildSdkInfo(true) carries a session id only after a report has been
 * built. The JSON-returning builders log a failure and return null instead of throwing.
 */
package cn.jiguang.crash2;

import android.content.Context;

import cn.jiguang.ch.CompactUuid;
import cn.jiguang.ch.CrashInfo;
import cn.jiguang.ch.ErrorInfo;
import cn.jiguang.ch.ReportEvent;
import cn.jiguang.ch.ThreadDetail;
import cn.jiguang.ch.ThreadGroupInfo;
import cn.jiguang.ch.ThreadInfo;
import cn.jiguang.deviceid.DeviceIdentity;
import cn.jiguang.info.InfoBuilder;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.log2.Logger;
import cn.jiguang.startup.SdkBootstrap;
import cn.jiguang.util2.DateUtils2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.codec.StringDecoder;

/**
 * Keeps no instance state; the static session field is shared by every caller, stays null until
 * buildReport reaches its session step, and is replaced on each such pass.
 */
public class ReportBuilder {

    // Created for each crash report and reused by buildSdkInfo
    public static CompactUuid session;

    /**
     * Builds one JSON object per ThreadInfo that ThreadInfoCollector returns for the thread held
     * by a CrashWrapper. Returns null when the Throwable is not a CrashWrapper, when collection
     * yields nothing or only empty objects, or when a JSONException is thrown.
     */
    public static JSONArray buildCrashDetails(Throwable tr) {
        try {
            // Any other Throwable type falls straight through to the final return null, so
            // buildReport then omits the crash-details section.
            if (tr instanceof CrashWrapper) {
                CrashWrapper cw = (CrashWrapper) tr;
                StackTraceConverter stackTraceConverter = new StackTraceConverter();
                ThreadInfoCollector infoCollector = new ThreadInfoCollector(stackTraceConverter);
                List<Long> threadIds = new ArrayList<>();
                // Only the crashing thread's id is requested, so the array normally holds at most
                // the entries the collector returns for that single id.
                threadIds.add(cw.getThread().getId());
                List<ThreadInfo> threads = infoCollector.collect(threadIds);
                if (threads != null && threads.size() > 0) {
                    JSONArray res = new JSONArray();
                    int size = threads.size();
                    for (int i = 0; i < size; i++) {
                        JSONObject obj = new JSONObject();
                        ThreadInfo info = threads.get(i);
                        if (info != null) {
                            // Each ThreadInfo field is written only when non-null, so absent
                            // values become missing keys rather than JSON nulls.
                            if (info.getId() != null) {
                                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.getId());
                            }
                            if (info.getPriority() != null) {
                                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.getPriority());
                            }
                            if (info.getName() != null) {
                                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.getName());
                            }
                            if (info.getState() != null) {
                                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.getState());
                            }
                            if (info.getCrashed() != null) {
                                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.getCrashed());
                            }
                            if (info.getCurrent() != null) {
                                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.getCurrent());
                            }
                            if (info.getDetail() != null) {
                                // The frame detail is merged into the same object as the thread
                                // fields instead of being nested under its own key.
                                putThreadDetail(obj, info.getDetail());
                            }
                            if (info.getDaemon() != null) {
                                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), info.getDaemon());
                            }
                            // An entry whose fields were all null produces an empty object, which
                            // is dropped. For example, two collected threads where one has no
                            // fields leave an array of length 1.
                            if (obj.length() > 0) {
                                res.put(obj);
                            }
                        }
                    }
                    // If every entry was dropped, the method returns null instead of an empty
                    // array, matching the null check buildReport makes.
                    if (res.length() > 0) {
                        return res;
                    }
                }
            }
        } catch (JSONException e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
        return null;
    }

    /**
     * Serialises a ReportEvent into a flat JSON object. The device id is always requested, and the
     * other fields are included only when present.
     */
    public static JSONObject buildEventJson(Context context, ReportEvent evt) {
        try {
            JSONObject obj = new JSONObject();
            if (evt.getUuid() != null) {
                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), evt.getUuid().toString());
            }
            // Written without a null check; with org.json, putting a null value removes the key
            // rather than storing a JSON null.
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceIdentity.getDeviceId(context));
            if (evt.getMessage() != null) {
                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), evt.getMessage());
            }
            Date eventTime = evt.getTimestamp();
            if (eventTime != null) {
                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DateUtils2.format2(eventTime));
            }
            ReportEvent.EventLevel level = evt.getLevel();
            if (level != null) {
                // Locale.ROOT keeps the lowercasing independent of the device language; a constant
                // named FATAL, for example, is written as fatal.
                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), level.name().toLowerCase(Locale.ROOT));
            }
            if (evt.getSource() != null) {
                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), evt.getSource());
            }
            int eventId = evt.getEventId();
            // Zero and negative ids are treated as unset and left out, so only ids of 1 or more
            // reach the JSON.
            if (eventId > 0) {
                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventId);
            }
            if (evt.getCategory() != null) {
                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), evt.getCategory());
            }
            // The end time is formatted with the same DateUtils2.format2 call as the start
            // timestamp, so both use one format.
            if (evt.getEndTime() != null) {
                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DateUtils2.format2(evt.getEndTime()));
            }
            return obj;
        } catch (Throwable t) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), t);
        }
        return null;
    }

    /**
     * Assembles the full crash report around the converted stack traces. Returns null when
     * buildStackTraces gives nothing, so no report exists without at least one stack-trace entry,
     * and also returns null on JSONException.
     */
    public static JSONObject buildReport(Context context, Throwable throwable) {
        try {
            JSONObject res = new JSONObject();
            JSONArray st = buildStackTraces(context, throwable);
            // Every later section sits inside this check, so the timestamp, info, version and
            // session fields are never sent on their own.
            if (st != null && st.length() > 0) {
                JSONObject stackTracesJson = new JSONObject();
                stackTracesJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), st);
                res.put(StringDecoder.decode(new byte[]{}, new byte[]{}), stackTracesJson);
                if (throwable instanceof CrashWrapper) {
                    CrashWrapper cw = (CrashWrapper) throwable;
                    ErrorInfo ei = cw.getErrorInfo();
                    // Only an ErrorInfo whose type matches a decoded constant, ignoring case, adds
                    // an extra fixed key and value to the report.
                    if (ei != null
                            && ei.getType().equalsIgnoreCase(
                                    StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        res.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }
                // Crash-thread details are optional: a null or empty result only skips this
                // section, and the report is still returned.
                JSONArray crashDetails = buildCrashDetails(throwable);
                if (crashDetails != null && crashDetails.length() > 0) {
                    JSONObject crashDetailsJson = new JSONObject();
                    crashDetailsJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), crashDetails);
                    res.put(StringDecoder.decode(new byte[]{}, new byte[]{}), crashDetailsJson);
                }
                // The timestamp is taken when the report is built, not from the Throwable, so a
                // report built later carries the later time.
                res.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        DateUtils2.format2(DateUtils2.currentDate()));
                // Device info, stored state and config from InfoBuilder are grouped under one
                // nested object instead of at the top level.
                JSONObject infoJson = new JSONObject();
                infoJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        InfoBuilder.buildInfoJson(context));
                infoJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), InfoBuilder.readState(context));
                infoJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), InfoBuilder.readConfig(context));
                res.put(StringDecoder.decode(new byte[]{}, new byte[]{}), infoJson);
                // The numeric SDK version code is stored as a string.
                res.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        Integer.toString(SdkBootstrap.sdkVersionCode));
                res.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                res.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                // A fresh CompactUuid replaces the shared session on each report.
                // buildSdkInfo(true) then sends this same id, which ties the two payloads
                // together.
                session = new CompactUuid();
                res.put(StringDecoder.decode(new byte[]{}, new byte[]{}), session.toString());
                res.put(StringDecoder.decode(new byte[]{}, new byte[]{}), InfoBuilder.buildEntries());
                // Extras come last, and their key is distinct from those set above, so they are
                // added alongside the other sections.
                res.put(StringDecoder.decode(new byte[]{}, new byte[]{}), InfoBuilder.readExtras(context));
                return res;
            }
        } catch (JSONException e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
        return null;
    }

    /**
     * Wraps a plain message in a two-key object: a fixed decoded value plus the message. A null
     * msg leaves out the message key, because org.json removes keys put with null.
     */
    public static JSONObject buildMessage(String msg) {
        try {
            JSONObject jo = new JSONObject();
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), msg);
            return jo;
        } catch (JSONException e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            // Returns null here as well, so callers must check for null before using the object.
            return null;
        }
    }

    /**
     * Builds the SDK version block. The session id of the last built report is included only when
     * readCms is true and buildReport has already run.
     */
    public static JSONObject buildSdkInfo(boolean readCms) {
        try {
            JSONObject ver = new JSONObject();
            if (readCms) {
                // Before any report has been built the session is null, so the block holds only
                // the nested version object even when readCms is true.
                if (session != null) {
                    ver.put(StringDecoder.decode(new byte[]{}, new byte[]{}), session.toString());
                }
            }
            JSONObject tempJson = new JSONObject();
            // ActionManager writes its own version entries first. The version name is put
            // afterwards, so it replaces any entry wrapSdkVersionInfo wrote under the same key.
            ActionManager.getInstance().wrapSdkVersionInfo(tempJson);
            tempJson.put(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    SdkBootstrap.sdkVersionName);
            ver.put(StringDecoder.decode(new byte[]{}, new byte[]{}), tempJson);
            return ver;
        } catch (JSONException e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
        return null;
    }

    /**
     * Attaches an ErrorInfo's type and description to obj as a nested object; a null errorInfo
     * leaves obj unchanged.
     */
    public static void putErrorInfo(JSONObject obj, ErrorInfo errorInfo) {
        if (errorInfo == null) {
            return;
        }
        try {
            JSONObject errorJson = new JSONObject();
            if (errorInfo.getType() != null) {
                errorJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), errorInfo.getType());
            }
            if (errorInfo.getDescription() != null) {
                errorJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), errorInfo.getDescription());
            }
            // The nested object is attached even when both fields were null, so obj can receive an
            // empty object under this key.
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), errorJson);
        } catch (JSONException e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
    }

    /**
     * Copies each non-null ThreadDetail field straight into the given object, with no nesting. A
     * JSONException partway through leaves the fields already written in place, because nothing is
     * rolled back.
     */
    public static void putThreadDetail(JSONObject threadDetail, ThreadDetail threadDetailObj) {
        if (threadDetailObj == null) {
            return;
        }
        try {
            if (threadDetailObj.getFileName() != null) {
                threadDetail.put(StringDecoder.decode(new byte[]{}, new byte[]{}), threadDetailObj.getFileName());
            }
            if (threadDetailObj.getFunction() != null) {
                threadDetail.put(StringDecoder.decode(new byte[]{}, new byte[]{}), threadDetailObj.getFunction());
            }
            if (threadDetailObj.getModuleName() != null) {
                threadDetail.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        threadDetailObj.getModuleName());
            }
            // Line and column numbers go in only when their values are non-null, so an unknown
            // position leaves out the key instead of writing a placeholder.
            if (threadDetailObj.getLineNumber() != null) {
                threadDetail.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        threadDetailObj.getLineNumber());
            }
            if (threadDetailObj.getColumnNumber() != null) {
                threadDetail.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        threadDetailObj.getColumnNumber());
            }
            if (threadDetailObj.getAbsolutePath() != null) {
                threadDetail.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        threadDetailObj.getAbsolutePath());
            }
            if (threadDetailObj.getContextLine() != null) {
                threadDetail.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        threadDetailObj.getContextLine());
            }
            if (threadDetailObj.getPreContext() != null) {
                threadDetail.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        threadDetailObj.getPreContext());
            }
            if (threadDetailObj.getPostContext() != null) {
                threadDetail.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        threadDetailObj.getPostContext());
            }
            // Variables and context lines are put as the accessor returns them, whatever their
            // type, and org.json decides how they serialise.
            if (threadDetailObj.getVariables() != null) {
                threadDetail.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        threadDetailObj.getVariables());
            }
            if (threadDetailObj.getInApp() != null) {
                threadDetail.put(StringDecoder.decode(new byte[]{}, new byte[]{}), threadDetailObj.getInApp());
            }
            if (threadDetailObj.getPackageName() != null) {
                threadDetail.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        threadDetailObj.getPackageName());
            }
            if (threadDetailObj.getPlatform() != null) {
                threadDetail.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        threadDetailObj.getPlatform());
            }
            if (threadDetailObj.getImageAddress() != null) {
                threadDetail.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        threadDetailObj.getImageAddress());
            }
            if (threadDetailObj.getInstructionAddress() != null) {
                threadDetail.put(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        threadDetailObj.getInstructionAddress());
            }
        } catch (JSONException e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
    }

    /**
     * Adds a thread group's label and frame list under one nested key, but only when the group has
     * at least one non-empty frame or a label alongside frames.
     */
    public static void putThreadGroup(JSONObject stackTraceDetail, ThreadGroupInfo threadGroupInfo) {
        if (threadGroupInfo == null) {
            return;
        }
        try {
            JSONObject groupJson = new JSONObject();
            if (threadGroupInfo.getDetails() != null && threadGroupInfo.getDetails().size() > 0) {
                // The label is checked only inside the non-empty-details branch, so a group with a
                // label but no frames adds nothing.
                if (threadGroupInfo.getLabel() != null) {
                    groupJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), threadGroupInfo.getLabel());
                }
                int size = threadGroupInfo.getDetails().size();
                JSONArray details = new JSONArray();
                for (int i = 0; i < size; i++) {
                    JSONObject threadDetail = new JSONObject();
                    // Each list element is cast to ThreadDetail before use, so the group's details
                    // list is expected to hold only ThreadDetail objects or nulls.
                    ThreadDetail threadInfo = (ThreadDetail) threadGroupInfo.getDetails().get(i);
                    if (threadInfo != null) {
                        putThreadDetail(threadDetail, threadInfo);
                        // Frames whose fields were all null are dropped. For example, three frames
                        // where one is null and one is empty give a details array of length 1.
                        if (threadDetail.length() > 0) {
                            details.put(threadDetail);
                        }
                    }
                }
                if (details.length() > 0) {
                    groupJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), details);
                }
            }
            // If neither a label nor any frame was written, the empty group object is not
            // attached, and the caller's item stays free of this key.
            if (groupJson.length() > 0) {
                stackTraceDetail.put(StringDecoder.decode(new byte[]{}, new byte[]{}), groupJson);
            }
        } catch (JSONException e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
    }

    /**
     * Converts the Throwable through ThrowableConverter into CrashInfo entries and serialises each
     * one. Returns null when conversion yields nothing usable or a JSONException occurs, and
     * buildReport treats that as "no report".
     */
    public static JSONArray buildStackTraces(Context context, Throwable throwable) {
        try {
            StackTraceConverter stackTraceConverter = new StackTraceConverter();
            // The same StackTraceConverter instance is handed to ThrowableConverter here, just as
            // buildCrashDetails hands its own instance to ThreadInfoCollector.
            List<CrashInfo> stackTraceDetail = new ThrowableConverter(stackTraceConverter).convert(throwable);
            if (stackTraceDetail != null && stackTraceDetail.size() > 0) {
                JSONArray result = new JSONArray();
                int size = stackTraceDetail.size();
                for (int i = 0; i < size; i++) {
                    JSONObject item = new JSONObject();
                    CrashInfo crashInfo = stackTraceDetail.get(i);
                    if (crashInfo != null) {
                        // Group data is written first, then the scalar fields, and finally the
                        // flattened frame detail, all into the same item object.
                        putThreadGroup(item, crashInfo.getThreadGroup());
                        if (crashInfo.getType() != null) {
                            item.put(StringDecoder.decode(new byte[]{}, new byte[]{}), crashInfo.getType());
                        }
                        if (crashInfo.getValue() != null) {
                            item.put(StringDecoder.decode(new byte[]{}, new byte[]{}), crashInfo.getValue());
                        }
                        if (crashInfo.getModule() != null) {
                            item.put(StringDecoder.decode(new byte[]{}, new byte[]{}), crashInfo.getModule());
                        }
                        if (crashInfo.getThreadId() != null) {
                            item.put(StringDecoder.decode(new byte[]{}, new byte[]{}), crashInfo.getThreadId());
                        }
                        if (crashInfo.getDetail() != null) {
                            putThreadDetail(item, crashInfo.getDetail());
                        }
                        // Entries with no fields are skipped, and an all-empty result becomes null
                        // rather than an empty array.
                        if (item.length() > 0) {
                            result.put(item);
                        }
                    }
                }
                if (result.length() > 0) {
                    return result;
                }
            }
        } catch (JSONException e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
        return null;
    }
}
