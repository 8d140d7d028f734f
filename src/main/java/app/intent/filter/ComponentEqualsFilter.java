/*
 * Predicate that accepts a ComponentName only when it equals the component captured at
 * construction. Each instance holds its own target, unlike the stateless singleton filters in this
 * package. and, negate and or forward this to PredicateDefaults.
 */
package app.intent.filter;

import android.annotation.SuppressLint;
import android.content.ComponentName;

import androidx.core.util.Predicate;

import compat.core.util.PredicateDefaults;

public final class ComponentEqualsFilter implements Predicate {

    /**
     * Target compared on every test call; a null value here makes test throw NullPointerException.
     */
    public final ComponentName component;

    public ComponentEqualsFilter(ComponentName componentName) {
        this.component = componentName;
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
        // A null candidate yields false under the equals contract, and a non-ComponentName
        // argument throws ClassCastException at the cast above.
        return component.equals(componentName);
    }
}
