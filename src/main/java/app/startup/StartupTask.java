/*
 * A core.init.Initializer subclass whose constructor ignores its context and tag.
 */
package app.startup;

import android.content.Context;

public final class StartupTask extends core.init.Initializer {

    public StartupTask(Context ctx,String tag){
        super();
    }

}
