/*
 * Registers one StartupTask with core.init.Initializer. init and initContext both pass through to
 * initWithTag with an empty tag.
 */
package app.startup;

import android.app.Application;
import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public final class Initializer {

    public static final AtomicBoolean initialized = new AtomicBoolean();

    public static void init(Application application){
        initContext(application);
    }

    public static void initContext(Context context){
        initWithTag(context,"");
    }

    // Only the first call registers the startup task
    public static void initWithTag(Context context,String tag){
        // getAndSet checks and marks in one atomic step, so concurrent first calls register only
        // one task. Later calls are ignored whatever context or tag they pass.
        if(!initialized.getAndSet(true)){
            core.init.Initializer.setInitializer(new StartupTask(context,tag));
        }
    }

}
