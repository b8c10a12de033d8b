/*
 * Decodes the scn-0002 resource into a ScenarioRecord and checks the whole text of the student
 * card built from it.
 */
package app.gula.scenarios

import app.gula.engine.contracts.ContractJson
import app.gula.engine.contracts.DecodeResult
import app.gula.engine.contracts.ScenarioRecord
import app.gula.engine.scenarios.ScenarioDocuments
import app.gula.label
import org.junit.Assert.assertEquals
import org.junit.Test

/** The export rule: the student card gives the dispatch alone, never what the proctor holds back. */
class ScenarioDocumentsTest {
    /**
     * The cast to Ok makes the test fail on construction if the resource doesn't decode.
     */
    private val record = (ContractJson.decode(
        javaClass.getResource("/scenarios/scn-0002.json")!!.readText(), "gula.scenario", ScenarioRecord.serializer(),
    ) as DecodeResult.Ok).value

    @Test fun theStudentCardHoldsTheDispatchOnly_andDropsTheLinesNotGiven() {
        val card = ScenarioDocuments.studentCardText(record)
        assertEquals(
            "GULA PRACTICE CALL: STUDENT CARD\nFictional practice scenario. Not a real patient or call.\n\n" +
                "Scenario scn-0002 · ${record.difficulty.label}\n\nDISPATCH\n" +
                "Man acting confused at a bus stop, bystander on scene\nLocation: street\nTime of day: afternoon\n\n" +
                "Your proctor gives you everything else as you assess the patient.\n",
            card,
        )
        // Without a location type or a time of day, those two lines are dropped and the rest of
        // the card stays the same.
        val bare = ScenarioDocuments.studentCardText(record.copy(dispatch = record.dispatch.copy(locationType = null, timeOfDay = null)))
        assertEquals(card.replace("Location: street\nTime of day: afternoon\n", ""), bare)
    }
}
