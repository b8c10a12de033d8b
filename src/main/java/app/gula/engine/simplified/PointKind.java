/*
 * Lists the point kinds from DEFINITION to OTHER and supplies a kotlinx.serialization serializer
 * through Companion.serializer(). That serializer is an EnumSerializer built lazily on first use
 * and then cached.
 */
package app.gula.engine.simplified;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;
import kotlin.enums.EnumEntries;
import kotlin.uuid.UuidKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.EnumSerializer;

@Serializable
public enum PointKind {
    DEFINITION, ANATOMY, PHYSIOLOGY, CAUSE, SIGN_OR_SYMPTOM, EARLY_OR_LATE_FINDING, DIFFERENTIAL,
    ASSESSMENT_PRIORITY, AIRWAY, BREATHING, CIRCULATION, TREATMENT_PRIORITY, INTERVENTION, CONTRAINDICATION,
    EXCEPTION, MEDICATION, NUMBER_OR_DOSE, CALCULATION, PEDIATRIC, GERIATRIC, SAFETY, REASSESSMENT,
    TRANSPORT, OTHER;

    private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static final Companion Companion = new Companion();

    // Serializer is built once, on first use.
    static final Lazy cachedSerializerDelegate =
            kotlin.LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, PointKind::createSerializer);

    public static EnumEntries getEntries() {
        return entries;
    }

    PointKind() {
    }

    private static KSerializer createSerializer() {
        // kotlinx.serialization encodes these constants by their names, so renaming one changes
        // the stored form and stops old data from matching.
        return new EnumSerializer("app.gula.engine.simplified.PointKind", values());
    }

    public static final class Companion {

        public final KSerializer serializer() {
            // With PUBLICATION mode, concurrent first calls may each build a serializer, but every
            // caller gets the single value that is stored.
            return (KSerializer) PointKind.cachedSerializerDelegate.getValue();
        }
    }
}
