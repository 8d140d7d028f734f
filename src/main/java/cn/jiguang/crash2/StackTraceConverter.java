package cn.jiguang.crash2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jiguang.ch.ThreadDetail;

import app.codec.StringDecoder;

public final class StackTraceConverter {

    /**
     * Converts a raw stack trace into an ordered list of {@link ThreadDetail}
     * entries.
     *
     * <p>The list is reversed so that it reads from the outermost caller to
     * the innermost callee.
     *
     * @param stackFrames the stack trace to convert; may be {@code null}
     * @return a list of {@link ThreadDetail} objects,
     *         or {@code null} if {@code stackFrames} is {@code null} or empty
     */
    public List<ThreadDetail> convertStackTrace(StackTraceElement[] stackFrames) {
        if (stackFrames == null || stackFrames.length <= 0) {
            return null;
        }

        List<ThreadDetail> details = new ArrayList<ThreadDetail>();
        for (StackTraceElement element : stackFrames) {
            if (element == null) {
                continue;
            }

            String className = element.getClassName();
            ThreadDetail detail = new ThreadDetail();
            detail.setSdkClass(Boolean.valueOf(isSdkClass(className)));
            detail.setClassName(className);
            detail.setMethodName(element.getMethodName());
            detail.setFileName(element.getFileName());

            if (element.getLineNumber() >= 0) {
                detail.setLineNumber(Integer.valueOf(element.getLineNumber()));
            }

            detail.setNativeMethod(Boolean.valueOf(element.isNativeMethod()));
            details.add(detail);
        }

        Collections.reverse(details);
        return details;
    }

    /**
     * Returns {@code true} when {@code className} contains one of the two
     * known package markers.
     *
     * @param className the fully-qualified class name, or {@code null}
     * @return {@code true} if the class matches a marker
     */
    public boolean isSdkClass(String className) {
        if (className == null || className.isEmpty()) {
            return false;
        }
        return className.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || className.contains(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
