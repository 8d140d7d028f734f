/*
 * Predicate over intent category strings: test casts the argument to String and returns
 * IntentSanitizer.Builder.mhsmalm's result. It holds no state, so the single INSTANCE left by the
 * private constructor is shared. and, negate and or hand this to PredicateDefaults to build
 * combined predicates.
 */
package app.intent.filter;

import android.annotation.SuppressLint;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

import compat.core.util.PredicateDefaults;

public final class CategoryFilter implements Predicate {

    public static final CategoryFilter INSTANCE = new CategoryFilter();

    private CategoryFilter() {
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
        // Anything other than a String or null throws ClassCastException before mhsmalm runs.
        String category = (String) object;
        return IntentSanitizer.Builder.mhsmalm(category);
    }
}
