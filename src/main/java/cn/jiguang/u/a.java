/*
 * Routes a named action string to one of many static handlers in other classes and returns the
 * handler's result as a plain Object. The single method first maps the action to an integer index
 * with a switch on String.hashCode followed by an equals check. A second switch on that index then
 * makes the call, pulling string or int arguments out of the Bundle and, for one action, casting
 * the extra argument. Every exception or error raised inside the method is caught, so the caller
 * gets null alike for an unknown action, a handler that returns nothing, or a failure.
 */
package cn.jiguang.u;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.device.i;
import cn.jiguang.cache.c;
import cn.jiguang.root.d;
import cn.jiguang.device3.e;

import org.json.JSONObject;

import app.codec.StringDecoder;

/**
 * Holds no state; the dispatcher is static, so callers use it without creating an instance.
 */
public class a {

    /**
     * Takes the Android Context passed through to nearly every handler, the action name that
     * selects the handler, a Bundle of named arguments read only by the handlers that need them,
     * and an extra object used by just one handler. It returns the handler's result, or null. A
     * null action makes hashCode throw, which lands in the catch below and yields null.
     */
    public static Object a(Context context, String action, Bundle params, Object extra) {
        try {
            // Runs before the action is matched, so cn.jiguang.y.a.b receives the decoded strings
            // and the action text on every call, including calls whose action turns out to be
            // unknown.
            cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{59, 14, 30, 63, 20, 25, 30, 7, 33, 34, 3, 57, 3, 44, 24, 57}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + action);

            // Resolve the action name to a handler index; -1 when nothing matches
            int index = -1;
            // Matching takes two steps: the hashCode narrows the action to one candidate, and
            // equals confirms it, since distinct strings can share a hash. For example, an action
            // whose hashCode is 579484703 and which equals the decoded name in that case sets
            // index to 3, while a different string with the same hash fails equals and leaves
            // index at -1. A new action needs both a case here with its exact String.hashCode
            // value and a matching case in the switch below.
            switch (action.hashCode()) {
                case -1915886140:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 9;
                    }
                    break;
                case -1714850613:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 20;
                    }
                    break;
                case -1651545240:
                    if (action.equals(StringDecoder.decode(new byte[]{-57, 114, -44, 66, -45, 114, -46, 64, -63, 124, -59, 82, -50, 118, -62, 123, -59}, new byte[]{}))) {
                        index = 27;
                    }
                    break;
                case -1556160744:
                    if (action.equals(StringDecoder.decode(new byte[]{-89, 120, -76, 81, -81, 126, -95, 113, -105, 124, -85, 120, -109, 105, -95, 105, -91}, new byte[]{}))) {
                        index = 26;
                    }
                    break;
                case -1538966972:
                    if (action.equals(StringDecoder.decode(new byte[]{-34, -98, -58, -98, -59, -107, -45, -92, -55, -105, -49, -102, -40, -72, -53, -104, -62, -98}, new byte[]{}))) {
                        index = 19;
                    }
                    break;
                case -1406619289:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 33;
                    }
                    break;
                case -1404199686:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 6;
                    }
                    break;
                case -867827810:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 34;
                    }
                    break;
                case -770363721:
                    if (action.equals(StringDecoder.decode(new byte[]{57, -42, 42, -10, 38, -57, 59, -63, 48, -46, 50, -32, 58, -29, 63, -57, 54}, new byte[]{}))) {
                        index = 17;
                    }
                    break;
                case -715322427:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 21;
                    }
                    break;
                case -564813279:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 24;
                    }
                    break;
                case -500196025:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 32;
                    }
                    break;
                case -342837689:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{16, 21}))) {
                        index = 12;
                    }
                    break;
                case -315336475:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 29;
                    }
                    break;
                case -75445954:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 7;
                    }
                    break;
                case -75445520:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 8;
                    }
                    break;
                case 355855900:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 14;
                    }
                    break;
                case 431172070:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 18;
                    }
                    break;
                case 483103770:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 23;
                    }
                    break;
                case 579484703:
                    if (action.equals(StringDecoder.decode(new byte[]{76, 80, 74, 91, 68, 124, 74, 78, 70, 91, 74, 106, 64, 87, 91, 93, 75}, new byte[]{}))) {
                        index = 3;
                    }
                    break;
                case 688591589:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 35;
                    }
                    break;
                case 737268134:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 0;
                    }
                    break;
                case 790175978:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 16;
                    }
                    break;
                case 1026426199:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 11;
                    }
                    break;
                case 1081009335:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 36;
                    }
                    break;
                case 1122095412:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 10;
                    }
                    break;
                case 1141266261:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 2;
                    }
                    break;
                case 1228391385:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 28;
                    }
                    break;
                case 1364785682:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 1;
                    }
                    break;
                case 1388985359:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 22;
                    }
                    break;
                case 1412235472:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 31;
                    }
                    break;
                case 1551167234:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 30;
                    }
                    break;
                case 1714085202:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 4;
                    }
                    break;
                case 1798653732:
                    if (action.equals(StringDecoder.decode(new byte[]{43, -119, 44, -96, 55, -113, 57, -128, 15, -115, 51, -119, 11, -104, 57, -104, 61}, new byte[]{}))) {
                        index = 25;
                    }
                    break;
                case 1924827372:
                    if (action.equals(StringDecoder.decode(new byte[]{-52, 26, -47, 11, -51, 6, -32, 24, -38, 11, -5, 26, -55, 22, -36, 26}, new byte[]{}))) {
                        index = 5;
                    }
                    break;
                case 1949823441:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 15;
                    }
                    break;
                case 1959895411:
                    if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        index = 13;
                    }
                    break;
                // Any hash not listed leaves index at -1, which falls to the default of the next
                // switch and returns null.
                default:
                    break;
            }

            // Kept separate from the matching switch so that no handler runs until the action is
            // fully resolved; each index from 0 to 36 is assigned by exactly one hash case above.
            switch (index) {
                case 0:
                    // Only context is passed here, so for handlers like this one params and extra
                    // are not read and may be null.
                    return cn.jiguang.ai.a.f(context);
                case 1:
                    return cn.jiguang.ai.a.g(context);
                case 2:
                    return cn.jiguang.ai.a.m(context);
                case 3:
                    return cn.jiguang.ai.a.k(context);
                case 4:
                    return cn.jiguang.ai.a.p(context);
                case 5:
                    return d.a(context);
                case 6:
                    return d.b(context);
                case 7:
                    // Reads one string from params, so params must be non-null here, otherwise the
                    // NullPointerException is caught and null is returned. A missing key gives the
                    // handler a null string rather than an error, since Bundle.getString returns
                    // null for absent keys.
                    return cn.jiguang.ai.a.c(context, params.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                case 8:
                    return cn.jiguang.ai.a.d(context, params.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                case 9:
                    return cn.jiguang.ai.a.e(context, params.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                case 10:
                    return cn.jiguang.ai.a.j(context);
                case 11:
                    return cn.jiguang.ai.a.d(context);
                case 12:
                    // Handlers 12, 13 and 15 take no arguments at all, so context is not used for
                    // them.
                    return cn.jiguang.ai.a.b();
                case 13:
                    return cn.jiguang.ai.a.c();
                case 14:
                    return cn.jiguang.ai.a.r(context);
                case 15:
                    return cn.jiguang.ai.a.d();
                case 16:
                    return cn.jiguang.ai.a.s(context);
                case 17:
                    return cn.jiguang.ai.a.e(context);
                case 18:
                    return cn.jiguang.am.a.a(context);
                case 19:
                    // The handler's call returns nothing here, so null is returned; callers cannot
                    // tell this success apart from an unknown action or a caught failure.
                    i.a();
                    return null;
                case 20:
                    return i.b(context);
                case 21:
                    // params is checked for null only in this case. The containsKey guard lets an
                    // explicit value, including 0, be told apart from absence, because getInt
                    // returns 0 for a missing key. Without the key, the context-only call below is
                    // used instead.
                    if (params != null && params.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        return i.a(context, params.getInt(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    }
                    return i.c(context);
                case 22:
                    return i.a(context);
                case 23:
                    // Gets an object from cn.jiguang.ao.a.a for this context and returns the
                    // result of calling a() on it.
                    return cn.jiguang.ao.a.a(context).a();
                case 24:
                    // Cases 24 through 30 call static methods of cn.jiguang.cache.c. Those taking
                    // a string read it from params, so params must be non-null for them.
                    return c.d(context, params.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                case 25:
                    // No result is taken from this call and null is returned, as in cases 29, 30
                    // and 36.
                    c.o(context, params.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    return null;
                case 26:
                    return c.c(context);
                case 27:
                    return c.b(context);
                case 28:
                    return c.f(context, params.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                case 29:
                    c.e(context, params.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    return null;
                case 30:
                    c.a(context);
                    return null;
                case 31:
                    // Reads two strings from params under their own keys and passes both, in that
                    // order, after the context.
                    return e.a(context,
                            params.getString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                            params.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                case 32:
                    return e.c(context, params.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                case 33:
                    // extra is cast to JSONObject. A null extra passes the cast unchanged, while
                    // any other type throws ClassCastException, which the catch turns into null.
                    return e.a(context, params.getString(StringDecoder.decode(new byte[]{}, new byte[]{})), (JSONObject) extra);
                case 34:
                    return e.a(context, params.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                case 35:
                    // Returns the constant 100, autoboxed to an Integer, without using context,
                    // params or extra.
                    return 100;
                case 36:
                    cn.jiguang.ar.b.a(context);
                    return null;
                default:
                    // Reached only for index -1, when no action matched.
                    return null;
            }
        } catch (Throwable e) {
            // Catching Throwable covers runtime exceptions from handlers, missing params and bad
            // casts, and also errors. Concatenating e appends its toString, so the text carries
            // the exception class and message.
            cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            // This null cannot be told apart from the null returned for unmatched actions or
            // handlers that return nothing.
            return null;
        }
    }
}
