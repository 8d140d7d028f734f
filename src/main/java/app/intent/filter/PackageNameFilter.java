/*
 * Predicate over ComponentName values that is checked against a package name fixed at
 * construction. test casts the argument and passes the stored name and the component together to
 * IntentSanitizer.Builder.sbsmb_. Each instance carries its own name, and and, negate and or
 * forward this to PredicateDefaults.
 */
package app.intent.filter;

import android.annotation.SuppressLint;
import android.content.ComponentName;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

import compat.core.util.PredicateDefaults;

public final class PackageNameFilter implements Predicate {

    /**
     * Always passed to sbsmb_ as the first argument, ahead of the component being tested.
     */
    public final String packageName;

    public PackageNameFilter(String packageName) {
        this.packageName = packageName;
    }

    @Override
    @SuppressLint("MissingNullability")
    public Predicate and(@SuppressLint("MissingNullability") Predicate predicate) {
        return PredicateDefaults.$default$and(this, predicate);
    }

    @Override
    @SuppressLint("MissingNullability")
    public Predicate negate() {
        return PredicateDefaults.$default$negate(this);
    }

    @Override
    @SuppressLint("MissingNullability")
    public Predicate or(@SuppressLint("MissingNullability") Predicate predicate) {
        return PredicateDefaults.$default$or(this, predicate);
    }

    @Override
    public final boolean test(Object object) {
        ComponentName componentName = (ComponentName) object;
        // A non-ComponentName argument throws ClassCastException before sbsmb_ is reached.
        return IntentSanitizer.Builder.sbsmb_(packageName, componentName);
    }
}
