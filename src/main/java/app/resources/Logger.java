/*
 * Forwards warn, debug, error and stack-trace logging to a pluggable LogPrinter kept in a public
 * static field. Until printer is assigned, or after it is set to null, every call here does
 * nothing.
 */
package app.resources;

public class Logger {

    /**
     * Tag, format and arguments are handed over unchanged, and the implementation decides how the
     * format is applied.
     */
    public interface LogPrinter {

        void w(String tag, String format, Object... args);

        void d(String tag, String format, Object... params);

        void e(String tag, String format, Object... params);

        void printErrStackTrace(String tag,Throwable e,String format,Object... params);

    }

    public static void warn(String tag, String format, Object... args){
        if(printer != null) {
            printer.w(tag, format, args);
        }
    }

    public static void debug(String tag, String format, Object... params){
        if(printer != null) {
            printer.d(tag, format, params);
        }
    }

    public static void error(String tag, String format, Object... params){
        if(printer != null) {
            printer.e(tag, format, params);
        }
    }

    public static void logErrStackTrace(String tag,Throwable e,String format,Object... params){
        if(printer != null) {
            printer.printErrStackTrace(tag, e, format, params);
        }
    }

    /**
     * Assigned from outside this class. Each forwarding method checks it for null before calling
     * it.
     */
    public static LogPrinter printer;

}
