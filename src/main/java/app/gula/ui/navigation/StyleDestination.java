package app.gula.ui.navigation;

import app.gula.ui.theme.ThemeKt$$ExternalSyntheticLambda0;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

/**
 * Single-instance destination; its serializer is built lazily under PUBLICATION mode and every
 * caller receives the one published value.
 */
@Serializable
public final class StyleDestination {
    public static final Lazy $cachedSerializer$delegate;
    public static final StyleDestination INSTANCE = new StyleDestination();

    static {
        Lazy lazy;
        lazy = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ThemeKt$$ExternalSyntheticLambda0((byte) 16));
        $cachedSerializer$delegate = lazy;
    }

    @Override
    public final boolean equals(Object other) {
        // Every StyleDestination equals INSTANCE; the constant hashCode must stay in step.
        return this == other || (other instanceof StyleDestination);
    }

    @Override
    public final int hashCode() {
        return 552972571;
    }

    @Override
    public final String toString() {
        return "StyleDestination";
    }

    public final KSerializer serializer() {
        return (KSerializer) $cachedSerializer$delegate.getValue();
    }
}
