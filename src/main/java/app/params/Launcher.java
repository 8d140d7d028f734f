/*
 * Builds and sends one of four parameter objects. Each launch method creates a fresh object, lets
 * an optional caller block fill it, sets one identifying value (campaign, app key, language or
 * event name) and calls createTask().report(). The identifying setter runs after the block. The
 * $default methods take a bit mask like a default-argument bridge: when bit 2 is set, the block is
 * replaced with null.
 */
package app.params;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.bootstrap.params.AdParams;
import app.bootstrap.params.EventParams;
import app.codec.StringDecoder;

public final class Launcher {

    static {
        StringDecoder.decode(new byte[] {}, new byte[] {});
        StringDecoder.decode(new byte[] {}, new byte[] {});
    }

    public  static  final  void  launchTask(String id, Function1 < ? super AdParams, Unit > block){
        AdParams params = new AdParams();
        // A null block is allowed; the object is then reported with only the id applied by this
        // method.
        if(block != null){
            Function1  <  ?   super   AdParams,   Unit   >   lambda   =   block;
            lambda.invoke(params);
        }
        // Set after the block, so this setter call is the last one made on the object before the
        // task is created.
        params.setAdCampaign(id);
        params.createTask().report();
    }

    /** Default-argument bridge: bit 2 of mask drops the block. */
    public static void launchTask$default(String id, Function1 block, int mask, Object marker) {
        // Example: a mask of 2 or 3 gives 2 after the AND, so null is passed; a mask of 1 gives 0,
        // so the given block is passed through.
        launchTask(id, (mask & 2) != 0 ? null : block);
    }

    public static  final  void launchPayload(String key, Function1< ? super PayloadBuilder, Unit> block){
        PayloadBuilder payload = new PayloadBuilder();
        if(block != null){
            Function1<? super PayloadBuilder, Unit> lambda = block;

            lambda.invoke(payload);
        }
        // The app key is applied after the caller's block has filled the payload.
        payload.setAppKey( key);
        payload.createTask().report();
    }

    /** Default-argument bridge: bit 2 of mask drops the block. */
    public static void launchPayload$default(String key, Function1 block, int mask, Object marker) {
        launchPayload(key, (mask & 2) != 0 ? null : block);
    }

    public  static  final  void  launchExtras(String language, Function1 < ? super ExtrasBuilder, Unit > extras){
        ExtrasBuilder  user  =  new  ExtrasBuilder();
        if(extras != null){
           Function1<?   super   ExtrasBuilder,  Unit> lambda = extras;
           lambda.invoke(user );
        }
        // The language is set after the extras block has run.
        user.setLanguage(  language  );
        user.createTask().report();
    }

    /** Default-argument bridge: bit 2 of mask drops the block. */
    public static void launchExtras$default(String language, Function1 extras, int mask, Object marker) {
        launchExtras(language, (mask & 2) != 0 ? null : extras);
    }

    /** A plain event named {@code name}; the block may fill its other fields. */
    public static final void launch(String name, Function1<? super EventParams, Unit> block) {
        EventParams params = new EventParams();
        if (block != null) {
            block.invoke(params);
        }
        // The event name is set after the block, just before the task is created and reported.
        params.setEventName(name);
        params.createTask().report();
    }

    public static final void launch(String name) {
        // The same as calling launch with a null block: only the name is set.
        launch(name, null);
    }

    /** Default-argument bridge: bit 2 of mask drops the block. */
    public static void launch$default(String name, Function1 block, int mask, Object marker) {
        launch(name, (mask & 2) != 0 ? null : block);
    }
}
