/*
 * A Robolectric test that drives the simplified feature's DAO directly through FeatureStorage. It
 * checks that replacePack swaps a pack's text rows and that lookups match whole sections. It also
 * checks that reviews come back in order of their last field rather than insertion order.
 */
package app.gula.simplified

import androidx.test.core.app.ApplicationProvider
import app.gula.data.FeatureStorage
import app.gula.feature.simplified.data.FactsRow
import app.gula.feature.simplified.data.PackRow
import app.gula.feature.simplified.data.ReviewRow
import app.gula.feature.simplified.data.SimplifiedDatabase
import app.gula.feature.simplified.data.TextRow
import app.gula.stubs.AndroidKeyStoreStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SimplifiedStoreTest {
    init { AndroidKeyStoreStandIn.install() }

    /**
     * Builds a TextRow for pack p1. Its section field is the first entry of the pipe-separated
     * ids: "|ch-9/s1|ch-9/s2|".split("|") gives "", "ch-9/s1", "ch-9/s2", "", and [1] is
     * "ch-9/s1". The hash is "h" plus the revision.
     */
    private fun text(id: String, rev: Int, ids: String) =
        TextRow(id, "p1", "emt:13", "ch-9", ids.split("|")[1], ids, "STUDY", "gula.simplified-section", "{}", rev, 3, 0, "h$rev", "T $id")

    @Test fun packReplacesTextsAndFindsThemBySectionAndReviewsInOrder() = runBlocking {
        val storage = FeatureStorage(ApplicationProvider.getApplicationContext(), SimplifiedDatabase.spec)
        val dao = (storage.database() as SimplifiedDatabase).dao()
        val pack = PackRow("p1", "emt:13", "Pack", 3, 1L, "{}")
        // The first replace stores text a at revision 1 together with fact row f1.
        dao.replacePack(pack, listOf(text("a", 1, "|ch-9/s1|ch-9/s2|")), listOf(FactsRow("f1", "p1", "emt:13", "ch-9/s1", "{}")))
        // The second replace has a at revision 2, a new text b and no facts.
        dao.replacePack(pack, listOf(text("a", 2, "|ch-9/s1|ch-9/s2|"), text("b", 1, "|ch-9/s3|")), emptyList())
        // s2 is only in a's id list. One result at revision 2 shows that the old row was replaced,
        // not kept beside the new one.
        assertEquals(listOf(2), dao.textsOf("emt:13", "ch-9/s2").map { it.revision })
        // "ch-9/s" is a prefix of real sections but not a whole entry, so nothing matches.
        assertEquals(emptyList<TextRow>(), dao.textsOf("emt:13", "ch-9/s"))
        // f1 is still found after a replace that passed no facts.
        assertEquals("f1", dao.factsOf("emt:13", "ch-9/s1")?.id)
        dao.insert(ReviewRow(0, "a", 2, "h2", "APPROVE", null, null, "", 20))
        dao.insert(ReviewRow(0, "a", 2, "h2", "NOTE", null, null, "x", 10))
        // APPROVE (20) was inserted before NOTE (10), yet NOTE comes first, so the order follows
        // that value and not insertion.
        assertEquals(listOf("NOTE", "APPROVE"), dao.reviewsFor(listOf("a", "b")).map { it.action })
    }
}
