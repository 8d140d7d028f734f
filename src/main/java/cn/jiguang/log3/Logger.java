package cn.jiguang.log3;

import cn.jiguang.api.JCoreManager;

import app.codec.StringDecoder;

public class Logger {

    public static String tag = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static void log(int level, boolean isShow, String action, String log, Throwable throwable){
        log = throwable != null ? log + StringDecoder.decode(new byte[]{}, new byte[]{})+throwable : log;
        JCoreManager.onEvent(null, StringDecoder.decode(new byte[]{}, new byte[]{}), 18, action, null, level, isShow, log, throwable);
    }

    public static void verbose(String tag, String msg) {
        log(2,true,tag,msg,null);
    }

    public static void verboseWithThrowable(String tag, String msg, Throwable tr) {
        log(3,true,tag,msg,tr);
    }


    public static void debug(String action, String msg) {
        log(3,true,action,msg,null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        log(5,true,tag,msg,tr);
    }

    public static void debugQuiet(String action, String msg) {
        log(3,false,action,msg,null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        log(6,true,tag,msg,tr);
    }

    public static void debugWithTag(String action, String msg) {
        log(3,false,action,tag +msg,null);
    }

    public static void infoLine(String action, String msg) {
        log(4,true,action,msg,null);
    }
    public static void notice(String action, String msg) {
        log(5,true,action,msg,null);
    }
    public static void noticeQuiet(String action, String msg) {
        log(5,false,action,msg,null);
    }

    public static void error(String action, String msg){
        log(6,true,action,msg,null);
    }

    public static void errorQuiet(String action, String msg){
        log(6,false,action,msg,null);
    }
}
