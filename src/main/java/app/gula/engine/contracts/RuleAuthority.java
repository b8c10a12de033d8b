/*
 * Defines four rule authority values as a serializable enum. The serializer comes from
 * Companion.serializer(), which reads a lazy static holder. The static block gives that holder the
 * direct builder as its factory, so the build waits for the first request. getEntries returns a
 * list of the constants, made once in declaration order.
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
public enum RuleAuthority {
    SHEET,
    INSTRUCTOR,
    OWNER_DECISION,
    GULA_READING;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final RuleAuthority$Companion Companion = new RuleAuthority$Companion();
    static final Lazy cachedSerializerDelegate;

    static {
        // The factory is the direct builder below; Companion.serializer() reads this lazy value and
        // would recurse if used as its factory.
        kotlin.jvm.functions.Function0<KSerializer> serializerFactory = RuleAuthority::$r8$lambda$r1lAmFGIKYnHnpXf0STOcybInFM;
        // PUBLICATION permits parallel first builds but stores only one result. Every later call
        // to Companion.serializer() returns that same object.
        cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, serializerFactory);
    }

    public static KSerializer $r8$lambda$r1lAmFGIKYnHnpXf0STOcybInFM() {
        return createSerializer();
    }

    private static KSerializer createSerializer() {
        // Constants are encoded by name, and the serial name is a fixed string, so renaming
        // constants changes the format but moving the class does not.
        return new EnumSerializer("app.gula.engine.contracts.RuleAuthority", values());
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
