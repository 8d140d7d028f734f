/*
 * Declares a static init method that takes a Context and has an empty body.
 */
package hs.les.les.receiver;

import android.content.Context;

public class ReceiverRegistrar {

    public static void init(Context context) {
    }
}
