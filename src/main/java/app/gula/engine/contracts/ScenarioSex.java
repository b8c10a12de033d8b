/*
 * Lists three values and makes them serializable with kotlinx.serialization. A lazy holder set in
 * the static block is read by the companion's serializer(), and createSerializer builds the
 * EnumSerializer from values().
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
public enum ScenarioSex {
    FEMALE,
    MALE,
    NOT_STATED;

    private static final EnumEntries<ScenarioSex> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final ScenarioSex$Companion Companion = new ScenarioSex$Companion();
    static final Lazy $cachedSerializer$delegate;

    static {
        // The serializer is built on first use.
        kotlin.jvm.functions.Function0<KSerializer> lambda = ScenarioSex::$r8$lambda$OH7IIRg7XiDlhG_pp7SWFVR40VI;
        // In PUBLICATION mode, racing first calls may each build a serializer, but all callers
        // then share the first one stored.
        $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, lambda);
    }

    public static EnumEntries<ScenarioSex> getEntries() {
        return $ENTRIES;
    }

    public static KSerializer $r8$lambda$OH7IIRg7XiDlhG_pp7SWFVR40VI() {
        return createSerializer();
    }

    private static final KSerializer createSerializer() {
        // values() returns a fresh array on each call, so the serializer gets its own copy in
        // FEMALE, MALE, NOT_STATED order.
        ScenarioSex[] sexes = values();
        sexes.getClass();
        return new EnumSerializer<>("app.gula.engine.contracts.ScenarioSex", sexes);
    }
}
