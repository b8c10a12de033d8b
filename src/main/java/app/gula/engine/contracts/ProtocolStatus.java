/*
 * Defines three protocol status values as a serializable enum. The static Companion serves the
 * serializer from a lazy holder. The static block points that holder at the direct builder rather
 * than at the Companion, which avoids a loop. A list of the constants in declaration order is made
 * once at class load and returned by getEntries.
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
public enum ProtocolStatus {
    NOT_AN_INTERVENTION,
    NOT_CONFIRMED,
    CONFIRMED_BY_LOCAL_PROTOCOL;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final ProtocolStatus$Companion Companion = new ProtocolStatus$Companion();
    static final Lazy cachedSerializerDelegate;

    static {
        // The factory is the direct builder below; Companion.serializer() reads this lazy value and
        // would recurse if used as its factory.
        kotlin.jvm.functions.Function0<KSerializer> serializerFactory = ProtocolStatus::$r8$lambda$oX_ZlJPl06q9Pm_EXWUSQ8ldkLQ;
        // PUBLICATION means the first concurrent readers may each run the factory. Only the first
        // result is published, so every caller shares one serializer.
        cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, serializerFactory);
    }

    public static KSerializer $r8$lambda$oX_ZlJPl06q9Pm_EXWUSQ8ldkLQ() {
        return createSerializer();
    }

    private static KSerializer createSerializer() {
        // Values are encoded by constant name, so renaming a constant changes the encoded text,
        // while reordering the constants does not.
        return new EnumSerializer("app.gula.engine.contracts.ProtocolStatus", values());
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
