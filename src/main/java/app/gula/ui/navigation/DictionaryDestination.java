package app.gula.ui.navigation;

import app.gula.ui.theme.ThemeKt$$ExternalSyntheticLambda0;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

/**
 * Single-instance destination; its serializer is built on first use, and under PUBLICATION mode
 * concurrent builders may run but one value wins.
 */
@Serializable
public final class DictionaryDestination {
    public static final Lazy $cachedSerializer$delegate;
    public static final DictionaryDestination INSTANCE = new DictionaryDestination();

    static {
        Lazy lazy;
        lazy = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ThemeKt$$ExternalSyntheticLambda0((byte) 13));
        $cachedSerializer$delegate = lazy;
    }

    @Override
    public final boolean equals(Object other) {
        // Type check alone decides equality, so any DictionaryDestination equals INSTANCE;
        // hashCode stays constant to match.
        return this == other || (other instanceof DictionaryDestination);
    }

    @Override
    public final int hashCode() {
        return 1217344730;
    }

    @Override
    public final String toString() {
        return "DictionaryDestination";
    }

    public final KSerializer serializer() {
        return (KSerializer) $cachedSerializer$delegate.getValue();
    }
}
