/*
 * Predicate that pairs a Class with an inner predicate and leaves the whole decision to
 * IntentSanitizer.Builder.ysezbhp, which gets the type, the inner predicate and the raw argument.
 * Both fields are set once in the constructor. and, negate and or forward this to
 * PredicateDefaults.
 */
package app.intent.filter;

import android.annotation.SuppressLint;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

import compat.core.util.PredicateDefaults;

public final class TypedPredicateFilter implements Predicate {

    public final Class type;
    public final Predicate predicate;

    public TypedPredicateFilter(Class type, Predicate predicate) {
        this.type = type;
        this.predicate = predicate;
    }

    @Override
    @SuppressLint("MissingNullability")
    public Predicate and(@SuppressLint("MissingNullability") Predicate predicate) {
        // The parameter shadows the field, so the argument, not the wrapped inner predicate, is
        // combined with this.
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
        // No cast happens here, so any object, including null, reaches ysezbhp along with the
        // stored type.
        return IntentSanitizer.Builder.ysezbhp(type, predicate, object);
    }
}
