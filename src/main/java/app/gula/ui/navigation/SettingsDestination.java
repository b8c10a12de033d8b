package app.gula.ui.navigation;

import app.gula.ui.theme.ThemeKt$$ExternalSyntheticLambda0;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

/**
 * Single-instance destination; the serializer is created on first use in PUBLICATION mode, so
 * racing threads share whichever value is published.
 */
@Serializable
public final class SettingsDestination {
    public static final Lazy $cachedSerializer$delegate;
    public static final SettingsDestination INSTANCE = new SettingsDestination();

    static {
        Lazy lazy;
        lazy = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ThemeKt$$ExternalSyntheticLambda0((byte) 15));
        $cachedSerializer$delegate = lazy;
    }

    @Override
    public final boolean equals(Object other) {
        // Equality is by type only, consistent with the constant hashCode below.
        return this == other || (other instanceof SettingsDestination);
    }

    @Override
    public final int hashCode() {
        return 2010974125;
    }

    @Override
    public final String toString() {
        return "SettingsDestination";
    }

    public final KSerializer serializer() {
        return (KSerializer) $cachedSerializer$delegate.getValue();
    }
}
