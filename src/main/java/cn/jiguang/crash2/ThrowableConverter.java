package cn.jiguang.crash2;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.jiguang.ch.CrashInfo;
import cn.jiguang.ch.ErrorInfo;
import cn.jiguang.ch.ThreadDetail;
import cn.jiguang.ch.ThreadGroupInfo;

import app.codec.StringDecoder;

public final class ThrowableConverter {

    public final StackTraceConverter stackTraceConverter;

    public ThrowableConverter(StackTraceConverter stackTraceConverter) {
        this.stackTraceConverter = stackTraceConverter;
    }

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Converts a Throwable (with its full causal chain) into a list of
     * {@link CrashInfo} entries, ordered from the root cause to the
     * outermost exception.
     */
    public List<CrashInfo> convert(Throwable throwable) {
        Deque<CrashInfo> entries = buildChain(throwable);
        return toList(entries);
    }

    // ── Chain builder ─────────────────────────────────────────────────────────

    /**
     * Walks the causal chain of {@code throwable}, building one {@link CrashInfo}
     * per link and prepending it to the deque so that the root cause ends up
     * first and the outermost exception last.
     */
    public Deque<CrashInfo> buildChain(Throwable throwable) {
        Deque<CrashInfo> crashInfos = new ArrayDeque<CrashInfo>();
        Set<Throwable> visited = new HashSet<Throwable>();

        while (throwable != null && visited.add(throwable)) {
            ErrorInfo errorInfo = null;
            Thread originThread = null;
            boolean fromCaught = false;

            if (throwable instanceof CrashWrapper) {
                CrashWrapper wrapper = (CrashWrapper) throwable;
                errorInfo = wrapper.getErrorInfo();
                originThread = wrapper.getThread();
                fromCaught = wrapper.isCaught();
                throwable = wrapper.getWrapped();
            } else {
                originThread = Thread.currentThread();
            }

            crashInfos.addFirst(buildEntry(throwable, errorInfo, originThread, fromCaught));
            throwable = throwable.getCause();
        }

        return crashInfos;
    }

    /**
     * Builds a single {@link CrashInfo} from {@code throwable}'s stack trace.
     *
     * <p>The entry is discarded (returns {@code null}) when the thread does not
     * match and none of the frames is flagged.
     *
     * @param throwable        the (possibly unwrapped) throwable for this link
     * @param errorInfo        extra metadata from the wrapper, may be {@code null}
     * @param originThread     the thread where the throwable originated
     * @param isCaught         the wrapper's caught flag, {@code false} for plain throwables
     */
    private CrashInfo buildEntry(Throwable throwable, ErrorInfo errorInfo, Thread originThread, boolean isCaught) {
        Package pkg = throwable.getClass().getPackage();
        String packageName = pkg != null ? pkg.getName() : null;
        String classSimpleName = throwable.getClass().getName();
        if (pkg != null) {
            classSimpleName = classSimpleName.replace(pkg.getName() + StringDecoder.decode(new byte[]{50}, new byte[]{}), "");
        }

        CrashInfo crashInfo = new CrashInfo();
        crashInfo.setMessage(throwable.getMessage());
        crashInfo.setPackageName(packageName);
        crashInfo.setName(classSimpleName);
        crashInfo.setErrorInfo(errorInfo);

        List<ThreadDetail> stackFrames = stackTraceConverter.convertStackTrace(throwable.getStackTrace());
        if (stackFrames != null && !stackFrames.isEmpty()) {
            // Skip if the thread is irrelevant and no frame is flagged
            if (!isTargetThread(originThread) && !hasFlaggedFrame(stackFrames)) {
                return null;
            }

            ThreadGroupInfo groupInfo = new ThreadGroupInfo(stackFrames);
            if (isCaught) {
                groupInfo.setCaught(Boolean.TRUE);
            }

            crashInfo.setThreadGroupInfo(groupInfo);
        }

        if (originThread != null) {
            crashInfo.setThreadId(Long.valueOf(originThread.getId()));
        }

        return crashInfo;
    }

    // ── Predicates ────────────────────────────────────────────────────────────

    /**
     * Returns {@code true} when {@code thread} has a name that contains
     * the expected marker.
     */
    public boolean isTargetThread(Thread thread) {
        return thread.getName() != null && thread.getName().contains(StringDecoder.decode(new byte[]{-36, 91}, new byte[]{-74, 60}));
    }

    /**
     * Returns {@code true} if any frame in {@code frames} is flagged.
     */
    public boolean hasFlaggedFrame(List<ThreadDetail> frames) {
        boolean flagged = false;
        for (ThreadDetail frame : frames) {
            if (flagged || frame.isFlagged()) {
                flagged = true;
            }
            if (flagged) {
                break;
            }
        }
        return flagged;
    }

    // ── Collection helpers ────────────────────────────────────────────────────

    private List<CrashInfo> toList(Deque<CrashInfo> entries) {
        return new ArrayList<CrashInfo>(entries);
    }
}
