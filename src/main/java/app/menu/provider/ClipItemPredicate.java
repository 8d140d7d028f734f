/*
 * Adapter that exposes a java.util.function.Predicate as an androidx Predicate over ClipData.Item
 * values. test casts the argument to ClipData.Item and returns the wrapped predicate's answer.
 * and, negate and or forward this to PredicateDefaults.
 */
package app.menu.provider;

import android.annotation.SuppressLint;
import android.content.ClipData;

import androidx.core.util.Predicate;

import compat.core.util.PredicateDefaults;

public final class ClipItemPredicate implements Predicate {

    /**
     * Set once in the constructor. If it is null, test throws NullPointerException.
     */
    public final java.util.function.Predicate predicate;

    public ClipItemPredicate(java.util.function.Predicate predicate) {
        this.predicate = predicate;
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
        ClipData.Item item = (ClipData.Item) object;
        // A non-Item argument throws ClassCastException above, and any exception from the wrapped
        // predicate reaches the caller.
        return predicate.test(item);
    }
}
