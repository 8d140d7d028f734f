/*
 * Registrant function that accepts a ServiceRegistry and registers nothing. The untyped invoke
 * casts its argument, so a value of any other type throws ClassCastException; otherwise it returns
 * Unit.
 */
package com.selberex.bbhszs.sleep;

import di.service.core.registry.ServiceRegistry;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class EmptyServiceRegistrant extends Lambda implements Function1 {
    public static final EmptyServiceRegistrant INSTANCE = new EmptyServiceRegistrant();

    @Override
    public Object invoke(Object value) {
        this.invoke((ServiceRegistry) value);
        return Unit.INSTANCE;
    }

    // Registers nothing
    public final void invoke(ServiceRegistry registry) {
    }

    public EmptyServiceRegistrant() {
        super(1);
    }
}
