/*
 * Lists the two scenario classes and connects them to kotlinx.serialization. The static block
 * stores a lazy holder that the companion's serializer() reads, and createSerializer builds an
 * EnumSerializer over values().
 */
package app.gula.engine.contracts;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumSerializer;

@Serializable
public enum ScenarioClass {
    MEDICAL,
    TRAUMA;

    private static final EnumEntries<ScenarioClass> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final ScenarioClass$Companion Companion = new ScenarioClass$Companion();
    static final Lazy $cachedSerializer$delegate;

    static {
        // The serializer is built on first use.
        kotlin.jvm.functions.Function0<KSerializer> lambda = ScenarioClass::$r8$lambda$rU5ehmcgWjglW1JVnIC5FYuEEhM;
        $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static EnumEntries<ScenarioClass> getEntries() {
        return $ENTRIES;
    }

    /**
     * Public static route to the private createSerializer; it returns a new serializer on every
     * call rather than the cached one.
     */
    public static KSerializer $r8$lambda$rU5ehmcgWjglW1JVnIC5FYuEEhM() {
        return createSerializer();
    }

    private static final KSerializer createSerializer() {
        ScenarioClass[] classes = values();
        classes.getClass();
        // Renaming MEDICAL or TRAUMA changes the names this serializer writes and accepts.
        return new EnumSerializer<>("app.gula.engine.contracts.ScenarioClass", classes);
    }
}
