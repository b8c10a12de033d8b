/*
 * Checks the content contracts: slug and id rules, JSON encoding and decoding through
 * ContractJson, and the reasons a decode is rejected. Each test encodes a value, edits the JSON
 * text by string replacement to build a bad or older input, and compares the DecodeResult.
 * Serializers are widened to KSerializer<Any?> because ContractJson takes them in that form.
 */
package app.gula.engine

import app.gula.engine.contracts.AssessmentType
import app.gula.engine.contracts.BookReference
import app.gula.engine.contracts.ContentOrigin
import app.gula.engine.contracts.ContractIds
import app.gula.engine.contracts.ContractJson
import app.gula.engine.contracts.DecodeResult
import app.gula.engine.contracts.DocumentRef
import app.gula.engine.contracts.PackFile
import app.gula.engine.contracts.PackKind
import app.gula.engine.contracts.PackManifest
import app.gula.engine.contracts.Provenance
import app.gula.engine.contracts.RejectReason
import app.gula.engine.contracts.SkillPhase
import app.gula.engine.contracts.SkillStep
import app.gula.engine.contracts.SkillsManualRef
import app.gula.engine.contracts.SkillsSheet
import app.gula.engine.contracts.TrustLevel
import app.gula.engine.contracts.VerificationStatus
import kotlinx.serialization.KSerializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ContractsTest {
    private val book = DocumentRef("emt-book", "13e")
    /**
     * A citation of chapter ch-9 of the book above, reused as the source of the sheet and of its
     * step.
     */
    private val cite = BookReference(book, chapterId = "ch-9")

    @Suppress("UNCHECKED_CAST")
    private fun <T> KSerializer<T>.any() = this as KSerializer<Any?>

    @Test
    fun idsAndSlugs() {
        // slugOf folds the accent and spells out the Greek letter, giving "cafe-beta". When
        // nothing usable remains, as with "?!", it returns the fallback, and it throws if the
        // fallback is not itself a slug.
        assertEquals("cafe-beta", ContractIds.slugOf("Café β", "x"))
        assertEquals("x", ContractIds.slugOf("?!", "x"))
        assertFalse(ContractIds.isSlug("a--b"))
        assertTrue(ContractIds.isDottedId("M.2-a"))
        assertThrows(IllegalArgumentException::class.java) { ContractIds.slugOf("a", "Not A Slug") }
        // A sectionId of "ch-8/x" paired with chapterId "ch-9" is refused when the reference is
        // constructed.
        assertThrows(IllegalArgumentException::class.java) { BookReference(book, sectionId = "ch-8/x", chapterId = "ch-9") }
    }

    @Test
    fun skillsSheetRoundTripStepsAnOlderVersionUp() {
        val sheet = SkillsSheet(
            manual = SkillsManualRef("nremt-medical", "2024.1"),
            assessmentType = AssessmentType.MEDICAL,
            title = "Patient assessment",
            source = listOf(cite),
            phases = listOf(SkillPhase("scene", "Scene size-up", 1)),
            steps = listOf(SkillStep("scene.bsi", "scene", 1, "BSI", "Takes BSI precautions", emptyList(), source = listOf(cite))),
            provenance = Provenance(ContentOrigin.OWNER, VerificationStatus.OWNER_VERIFIED),
        )
        val json = ContractJson.encode(SkillsSheet.serializer().any(), sheet)
        assertEquals(DecodeResult.Ok(sheet), ContractJson.decode(json, "gula.skills-sheet", SkillsSheet.serializer().any()))
        // A version 1 sheet is stepped up by the registered migration and reports where it came from.
        val old = json.replace("\"schemaVersion\":2", "\"schemaVersion\":1")
        assertEquals(DecodeResult.Ok(sheet, migratedFrom = 1), ContractJson.decode(old, "gula.skills-sheet", SkillsSheet.serializer().any()))
        assertEquals(TrustLevel.VERIFIED_SOURCE, sheet.trustLevel())
        // With no source and an AI draft provenance, the trust level drops to UNSUPPORTED_DRAFT.
        assertEquals(TrustLevel.UNSUPPORTED_DRAFT, sheet.copy(source = emptyList(), provenance = Provenance(ContentOrigin.AI_DRAFT)).trustLevel())
    }

    @Test
    fun packsAreRejectedWithAReason() {
        val pack = PackManifest(
            packId = "emt-book-13e", kind = PackKind.BOOK, title = "EMT", contentRevision = 1,
            createdAt = "2026-01-01", schemas = mapOf("gula.book-page" to 1),
            files = listOf(PackFile("pages/1.json", "0".repeat(64), 10)), provenance = Provenance(ContentOrigin.SOURCE),
        )
        val serializer = PackManifest.serializer().any()
        val json = ContractJson.encode(serializer, pack)
        // The cast makes any result other than Rejected fail the test at this point.
        fun reject(text: String, schema: String = "gula.pack") = ContractJson.decode(text, schema, serializer) as DecodeResult.Rejected

        assertEquals(DecodeResult.Rejected(RejectReason.INVALID, "contentRevision starts at 1"), reject(json.replace("\"contentRevision\":1", "\"contentRevision\":0")))
        // replace() changes every "{", so each object gains an unknown "extra" key, which is
        // rejected as INVALID.
        assertEquals(RejectReason.INVALID, reject(json.replace("{", "{\"extra\":1,")).reason)
        // The pack schema here is at version 1, so a document claiming version 2 is NEWER_VERSION.
        assertEquals(RejectReason.NEWER_VERSION, reject(json.replace("\"schemaVersion\":1", "\"schemaVersion\":2")).reason)
        assertEquals(RejectReason.WRONG_SCHEMA, reject(json, "gula.scenario").reason)
        // A top-level array is reported as NOT_JSON.
        assertEquals(RejectReason.NOT_JSON, reject("[1]").reason)
        // A step up needs a registered migration from exactly that version.
        assertEquals(RejectReason.MISSING_MIGRATION, ContractJson.decode(json, "gula.pack", serializer, currentVersion = 2).let { (it as DecodeResult.Rejected).reason })
    }
}
