/*
 * Predicate that tests a Uri against a UriMatcher supplied at construction. test casts the
 * argument and returns UriMatcherCompat.les's result for the matcher and the URI. and, negate and
 * or pass this to PredicateDefaults.
 */
package app.intent.filter;

import android.annotation.SuppressLint;
import android.content.UriMatcher;
import android.net.Uri;

import androidx.core.content.UriMatcherCompat;
import androidx.core.util.Predicate;

import compat.core.util.PredicateDefaults;

public final class UriMatcherFilter implements Predicate {

    /**
     * The matcher's rules are read on every test call, so routes added to it later change what
     * this filter accepts.
     */
    public final UriMatcher matcher;

    public UriMatcherFilter(UriMatcher matcher) {
        this.matcher = matcher;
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
        Uri uri = (Uri) object;
        // A non-Uri argument throws ClassCastException before les is called.
        return UriMatcherCompat.les(matcher, uri);
    }
}
