/*
 * On each crash, puts a File for a fixed decoded path into the crash context extras under a
 * decoded key, without checking that it exists; errors from putFile are swallowed.
 */
package app.crashlog;

import java.io.File;

import app.codec.StringDecoder;
import hs.ob.crash.CrashContext;
import hs.ob.crash.ExceptionHandler;

// Attaches a fixed file path to the crash report extras.
public class FileDumpHandler extends ExceptionHandler {

    @Override
    public void onCrash(CrashContext crashContext, Thread crashedThread, Throwable exception) {

        File dumpDir = new File(StringDecoder.decode(new byte[]{}, new byte[]{}));

        try {
            crashContext.extras().putFile(StringDecoder.decode(new byte[]{}, new byte[]{}), dumpDir);
        } catch (Throwable t) {
        }
    }
}
