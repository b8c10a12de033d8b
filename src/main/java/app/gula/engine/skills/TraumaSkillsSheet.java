package app.gula.engine.skills;

import app.gula.engine.assessment.TraumaAssessmentRubric;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public abstract class TraumaSkillsSheet {

    /**
     * HIGH confidence here, where the medical sheet has MEDIUM. page() stamps this value onto
     * every reference it builds.
     */
    public static final app.gula.engine.contracts.Extraction EXTRACTION =
        new app.gula.engine.contracts.Extraction(
            app.gula.engine.contracts.ExtractionMethod.AI_TRANSCRIPTION,
            app.gula.engine.contracts.ExtractionConfidence.HIGH,
            null,
            null
        );

    /**
     * Keys with no terms (2, 4 to 6, 8 and 19) are absent, so lookups for them return null. A term
     * may appear under several keys. mapOf keeps this insertion order.
     */
    public static final Map<Integer, List<String>> TERMS = MapsKt.mapOf(
        new Pair<>(1, CollectionsKt.listOf("BSI", "PPE", "PENMAN")),
        new Pair<>(3, CollectionsKt.listOf("AVPU")),
        new Pair<>(7, CollectionsKt.listOf("Load & Go")),
        new Pair<>(9, CollectionsKt.listOf("DCAP-BLS")),
        new Pair<>(10, CollectionsKt.listOf("DCAP-BLS", "JVD")),
        new Pair<>(11, CollectionsKt.listOf("DCAP-BLS", "TIC")),
        new Pair<>(12, CollectionsKt.listOf("DCAP-BLS", "DR.GERM")),
        new Pair<>(13, CollectionsKt.listOf("DCAP-BLS", "TIC")),
        new Pair<>(14, CollectionsKt.listOf("DCAP-BLS", "TIC")),
        new Pair<>(15, CollectionsKt.listOf("Load & Go")),
        new Pair<>(16, CollectionsKt.listOf("DCAP-BLS", "TIC", "PMSC")),
        new Pair<>(17, CollectionsKt.listOf("DCAP-BLS", "TIC", "PMSC")),
        new Pair<>(18, CollectionsKt.listOf("DCAP-BLS")),
        new Pair<>(20, CollectionsKt.listOf("ABCs", "AVPU")),
        new Pair<>(21, CollectionsKt.listOf("CSF"))
    );

    /** Items whose parts are read as a single line. */
    public static final Set<String> READ_AS_ONE_LINE = ArraysKt.toSet(new String[]{"6.pulses", "18.roll"});

    private TraumaSkillsSheet() {}

    /** Reference to an arabic-numbered printed page, carrying the trauma rubric's verification status. */
    public static app.gula.engine.contracts.BookReference page(
        app.gula.engine.contracts.DocumentRef docRef,
        int pageNumber
    ) {
        // Only the printed page, extraction and verification are set; the rest
        // are null. The number becomes an arabic string, so 12 becomes "12". The cast requires the
        // rubric's verification to be a VerificationStatus.
        return new app.gula.engine.contracts.BookReference(
            docRef,
            null,
            null,
            new app.gula.engine.contracts.PrintedPage(app.gula.engine.contracts.PageNumbering.ARABIC, String.valueOf(pageNumber)),
            null,
            null,
            null,
            null,
            EXTRACTION,
            (app.gula.engine.contracts.VerificationStatus) TraumaAssessmentRubric.INSTANCE.getSource().getStatus()
        );
    }
}
