/*
 * Predicate that checks a Uri against a scheme string fixed at construction. test casts the
 * argument and passes the stored scheme and the URI to IntentSanitizer.Builder.b_rma, returning
 * its answer. and, negate and or forward this to PredicateDefaults.
 */
package app.intent.filter;

import android.annotation.SuppressLint;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

import compat.core.util.PredicateDefaults;

public final class UriSchemeFilter implements Predicate {

    public final String scheme;

    public UriSchemeFilter(String scheme) {
        this.scheme = scheme;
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
        // A non-Uri argument throws ClassCastException at the cast above, and null is handed on to
        // b_rma.
        return IntentSanitizer.Builder.b_rma(scheme, uri);
    }
}
