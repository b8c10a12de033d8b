/*
 * Defines the two page numbering modes as a kotlinx-serializable enum. Its serializer is created
 * lazily by the factory set in the static block and then served unchanged through
 * Companion.serializer().
 */
package app.gula.engine.library;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumSerializer;

@Serializable
public enum PageNumberMode {
    PRINTED, PDF;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final PageNumberMode$Companion Companion = new PageNumberMode$Companion();
    static final Lazy $cachedSerializer$delegate;

    static {
        kotlin.jvm.functions.Function0<KSerializer> lambda = PageNumberMode::$r8$lambda$v13pFnwcXtNDq6Dfx1xxUInm8j8;
        // PUBLICATION mode may run the factory more than once under contention, yet all callers
        // observe the first stored serializer.
        $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static KSerializer $r8$lambda$v13pFnwcXtNDq6Dfx1xxUInm8j8() {
        return _init_$_anonymous_();
    }

    private static final KSerializer _init_$_anonymous_() {
        PageNumberMode[] modes = values();
        modes.getClass();
        // Encoding follows constant names and array order, so renaming or reordering the constants
        // alters stored data.
        return new EnumSerializer("app.gula.engine.library.PageNumberMode", modes);
    }

    /**
     * Returns the constants in declaration order as a list created once at class load.
     */
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
