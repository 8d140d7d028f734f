/*
 * Runs an external command built from six decoded arguments when a crash occurs. Its standard
 * output is streamed into the report under a decoded key. Any failure, whether starting the
 * process or streaming it, is swallowed, so the report just lacks that entry.
 */
package app.crashlog;

import app.codec.StringDecoder;
import hs.ob.crash.CrashContext;
import hs.ob.crash.ExceptionHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LogcatCollector extends ExceptionHandler {

    @Override
    public void onCrash(CrashContext context, Thread thread, Throwable throwable) {
        // Command line of the process whose output is attached to the report
        List<String> cmd = new ArrayList<>();
        cmd.add(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        cmd.add(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        cmd.add(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        cmd.add(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));

        cmd.add(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));
        cmd.add(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        ));

        try {
            // The argument order in cmd is the command line as passed to exec.
            Process process =
                    Runtime.getRuntime().exec(cmd.toArray(new String[cmd.size()]));
            InputStream stream =
                    process.getInputStream();
            // Only standard output is attached; the error stream is not read here.
            context.getWriter().writeStream(
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ),
                    stream
            );
        } catch (Throwable ignored) {
        }
    }
}
