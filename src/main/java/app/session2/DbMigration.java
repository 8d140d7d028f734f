/*
 * Base class for migration steps: a subclass supplies SQL statements through getStatements.
 * onUpgrade and onDowngrade both run those statements in order, each with a decoded prefix, and
 * then call afterScripts. Both version arguments are ignored, so upgrade and downgrade run the
 * same script. Any throwable is caught and passed to CacheLog, so one failing statement skips the
 * rest and afterScripts without the caller seeing an error.
 */
package app.session2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.codec.StringDecoder;
import app.config.Settings2;
import app.session.core.util.CacheLog;

/**
 * 用于实现数据库更新策略
 */
public abstract class DbMigration {

    /**
     * 由子类实现的钩子方法
     */
    public abstract void prepare(Context context, boolean lowDevice, InitConfig config);

    public int version;

    public String sqlPrefix;

    public String sqlSuffix;

    /**
     * 获取 SQL 更新脚本
     */
    public abstract String[] getStatements();

    /**
     * 执行完脚本后调用
     */
    public void afterScripts(SQLiteDatabase sqLiteDatabase) {

    }

    /**
     * Empty by default; a subclass may override it.
     */
    public void setCallback(Settings2 settings) {

    }

    /**
     * getStatements is called once for the null check and again for the loop, so an implementation
     * should return the same array each time. A null array skips afterScripts.
     */
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        try {
            if (getStatements() == null) {
                return;
            }
            for (String str : getStatements()) {
                sqLiteDatabase.execSQL(new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(str).toString());
            }
            afterScripts(sqLiteDatabase);
        } catch (Throwable throwable) {
            // Falls back to printing the stack trace only when CacheLog reports it did not handle
            // the throwable.
            if (!CacheLog.errorThrowable(throwable)) {
                throwable.printStackTrace();
            }
        }
    }

    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        try {
            if (getStatements() == null) {
                return;
            }
            for (String str : getStatements()) {
                sqLiteDatabase.execSQL(new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(str).toString());
            }
            afterScripts(sqLiteDatabase);
        } catch (Throwable throwable) {
            if (!CacheLog.errorThrowable(throwable)) {
                throwable.printStackTrace();
            }
        }
    }
}
