package app.gula.ui.navigation;

import app.gula.ui.theme.ThemeKt$$ExternalSyntheticLambda0;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

/**
 * Single-instance destination; serializer() returns one lazily created, PUBLICATION-mode value,
 * even if several threads raced to build it first.
 */
@Serializable
public final class CheatOnTestsDestination {
    public static final Lazy $cachedSerializer$delegate;
    public static final CheatOnTestsDestination INSTANCE = new CheatOnTestsDestination();

    static {
        Lazy lazy;
        lazy = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ThemeKt$$ExternalSyntheticLambda0((byte) 12));
        $cachedSerializer$delegate = lazy;
    }

    @Override
    public final boolean equals(Object other) {
        // All CheatOnTestsDestination objects compare equal, which is why hashCode is a constant.
        return this == other || (other instanceof CheatOnTestsDestination);
    }

    @Override
    public final int hashCode() {
        return -1042603999;
    }

    @Override
    public final String toString() {
        return "CheatOnTestsDestination";
    }

    public final KSerializer serializer() {
        return (KSerializer) $cachedSerializer$delegate.getValue();
    }
}
