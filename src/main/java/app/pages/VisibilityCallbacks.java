/*
 * A callback type with a nested static helper. LazyVisibleFragment sends its shown, resumed,
 * paused and first-visible events through that helper's four methods.
 */
package app.pages;

public interface VisibilityCallbacks {

    final class Dispatcher2 {
        public static void dispatchFirstVisible(VisibilityCallbacks callbacks) {
        }

        public static void dispatchPaused(VisibilityCallbacks callbacks) {
        }

        public static void dispatchShown(VisibilityCallbacks callbacks) {
        }

        public static void dispatchResumed(VisibilityCallbacks callbacks) {
        }
    }
}
