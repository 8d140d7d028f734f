/*
 * Returns the current process name from ProcessNameHelper, which ObjectFileStore and PrefsStore
 * use to build per-process file names.
 */
package app.dispatch2;

import app.device.ProcessNameHelper;

public class Identity {


    /**
     * 进程标识符
     * 内部使用ProcessNameHelper.getProcessName()得到进程名称
     */
    public static String getIdentifier() {
        return ProcessNameHelper.getProcessName();
    }

}
