package app.gula.engine.assessment

import kotlin.math.max
import kotlin.math.min

/**
 * Replays an assessment: reads every spoken message against the sheet, in
 * sequence order, turning its mentions into evidence, and folds the
 * corrections held for each message into what that message earned.
 */
internal object AssessmentSession {
  /**
   * The rolling reading state: where the learner is on the sheet and what they
   * are speaking about. It is rebuilt from the first message on every replay.
   */
  internal class State constructor(
    /** The opened sheet everything is read against. */
    val sheet: AssessmentSheet,
  ) {
    /** The subsection the learner is working under. */
    var activeSection: SheetSection? = null

    /** The step the learner is on, when they are on one. */
    var activeStep: Int? = null

    /** The highest subsection number reached so far. */
    var furthest: Int = 0

    /** The subject carried into the next message's reading. */
    var subject: Subject? = null

    /** The reassessment object last spoken about, if any. */
    var lastObject: ReassessObject? = null

    /** How many times each component is currently credited. */
    val credits: LinkedHashMap<String, Int> = LinkedHashMap()

    /** Which vitals a reassessment has rechecked. */
    val vitalsRechecked: LinkedHashSet<String> = LinkedHashSet()

    /** Which ABC parts a reassessment has named. */
    val abcParts: LinkedHashSet<ReassessRole> = LinkedHashSet()

    /** Which PQRS parts a reassessment has named. */
    val pqrsParts: LinkedHashSet<ReassessRole> = LinkedHashSet()

    /** Which medication rights have been named. */
    val rightsNamed: LinkedHashSet<String> = LinkedHashSet()

    /**
     * Symptom topics heard in the same clause as a chief complaint or an
     * OPQRST mention; their history question is no longer credited.
     */
    val complaintTopics: LinkedHashSet<SymptomTopic> = LinkedHashSet()

    /** Sequence numbers of messages that affirmed ventilation. */
    val ventilationSeqs: MutableList<Int> = ArrayList()

    /** True when the given place on the sheet is inside the history phase. */
    fun inHistory(section: SheetSection?, step: Int?): Boolean {
      if (section != null && section == sheet.historySection) return true
      return step != null && step in sheet.historySteps
    }

    /** True when this component has any credit so far. */
    fun has(componentId: String): Boolean = (credits[componentId] ?: 0) > 0

    /** The number of the subsection holding the step a component id names. */
    fun sectionOf(componentId: String): Int {
      // Strips one leading "@" or "#", then takes the digits before the first dot as the step
      // number: "@12" gives 12, "12.3" gives 12, "#4" gives 4. Any other form throws
      // NumberFormatException.
      val stepNumber = componentId.removePrefix("@").removePrefix("#").substringBefore('.').toInt()
      return sheet.step(stepNumber).section.number
    }

    companion object {
      /**
       * Adds the evidence and, when it credits a component on a step, moves the
       * rolling place to that step.
       */
      fun readAdd(
        list: MutableList<Evidence>,
        state: State,
        evidence: Evidence,
      ) {
        list += evidence
        if (evidence.status == EvidenceStatus.CREDITED) {
          // Counts repeats, so has stays true until every credit for the component is denied.
          state.credits.merge(evidence.componentId, 1, Int::plus)
          val step = state.sheet.stepOf(evidence.componentId)
          if (step != null) {
            state.activeStep = step.number.toInt()
            val section = step.section
            state.activeSection = section
            // furthest only grows, so stepping back never makes reassessment unreachable again.
            state.furthest = max(state.furthest, section.number)
          }
        }
      }

      /** Adds reassessment evidence for a component, when the sheet has one. */
      fun reassessPut(
        add: (Evidence) -> Unit,
        seq: Int,
        mention: Mention,
        componentId: String?,
        status: EvidenceStatus,
        reason: EvidenceReason?,
      ) {
        if (componentId != null) {
          add(
            Evidence(componentId, seq, mention.start, mention.end, status, reassessment = true, reason = reason),
          )
        }
      }

      fun statusOf(mention: Mention): EvidenceStatus =
        // A CONDITIONAL mention credits here; the caller downgrades it to
        // UNCERTAIN for concepts that are not conditional-ok.
        when (mention.modality) {
          Modality.AFFIRMED, Modality.CONDITIONAL -> EvidenceStatus.CREDITED
          Modality.NEGATED -> EvidenceStatus.NEGATED
          Modality.DEFERRED -> EvidenceStatus.DEFERRED
          Modality.UNCERTAIN -> EvidenceStatus.UNCERTAIN
          Modality.CONDITION_ONLY -> EvidenceStatus.CONDITION_ONLY
        }
    }
  }

  /** Which object a reassessment item was spoken about. */
  internal enum class ReassessObject { VITALS, PQRS }

  /** The length of the common prefix of two lists. */
  fun commonStart(a: List<String>, b: List<String>): Int {
    var i = 0
    // ["a", "b"] and ["a", "c"] give 1; an empty list gives 0.
    while (i < a.size && i < b.size && a[i] == b[i]) i++
    return i
  }

  /**
   * Replays [messages] in sequence order against [sheet], applying each
   * message's [corrections], and returns the resulting record.
   */
  fun replay(
    messages: List<SaidMessage>,
    notes: List<Prompt>,
    corrections: List<Correction>,
    sheet: AssessmentSheet,
  ): AssessmentRecord {
    val state = State(sheet)
    // sortedBy is stable, so messages with equal seq keep their given order.
    val ordered = messages.sortedBy { it.seq }
    val read = ArrayList<MessageResult>()
    for (message in ordered) {
      val seq = message.seq
      // Taken from the place before this message is read, so moves made inside the message do not
      // change how the reader treats it.
      val historyPlace = state.inHistory(state.activeSection, state.activeStep)
      val reading = StatementReader.read(
        message.text,
        ReadContext(state.activeStep, state.subject, historyPlace, sheet),
      )
      val evidence = ArrayList<Evidence>()
      val stepsNamed = ArrayList<StepNamed>()
      val inReport = ArrayList<Mention>()
      // Kept so the subject can be carried on only when the step did not change.
      val stepBefore = state.activeStep
      val reassessObjects = LinkedHashSet<ReassessObject>()
      // The step named by an earlier mention of this same message.
      var namedInStatement: Int? = null
      for (mention in reading.mentions) {
        if (mention.inReport) {
          inReport += mention
          continue
        }
        val modality = mention.modality
        val concept = mention.concept
        val spanStart = mention.start
        val spanEnd = mention.end
        val localStep = mention.localStep
        val targets = sheet.targets(concept)
        val discloses = modality == Modality.AFFIRMED || modality == Modality.CONDITIONAL

        // Only a lone "#" target names a whole subsection: targets ["#3"] give 3, while ["#3",
        // "4.1"] give null and fall through.
        val subjectNumber = targets.singleOrNull()?.takeIf { it.startsWith("#") }?.drop(1)?.toInt()
        if (subjectNumber != null) {
          // A mention naming a whole subsection moves the place there, unless
          // it is a reassessment word before reassessment is reachable.
          val reassessWord =
            concept == Concept.REASSESS_WORD && state.furthest < sheet.reassessFrom
          if (discloses && !reassessWord) {
            state.activeSection = sheet.sections.first { it.number == subjectNumber }
            // Entering a subsection clears the step and any step named earlier in this message, so
            // later mentions are not aimed at the old step.
            state.activeStep = null
            namedInStatement = null
            state.furthest = max(state.furthest, subjectNumber)
          }
          // Subsection mentions stop here even when negated or not disclosing, so they never
          // credit a component.
          continue
        }
        if (concept == Concept.VENTILATION && discloses) {
          state.ventilationSeqs += seq
        }

        val reassessRole = concept.reassess
        val ongoingSection = sheet.ongoingSection
        // Reassessment items count once the reassessment is reachable, and only
        // when cued, spoken in the ongoing subsection, or about a trend.
        if (reassessRole != null &&
          state.furthest >= sheet.reassessFrom &&
          (mention.reassessCue ||
            (ongoingSection != null && state.activeSection == ongoingSection) ||
            reassessRole == ReassessRole.TRENDING)
        ) {
          // Routed through readAdd, so a credited reassessment item also moves the place onto its
          // step.
          val reassessPut = { componentId: String?, status: EvidenceStatus, reason: EvidenceReason? ->
            State.reassessPut({ State.readAdd(evidence, state, it) }, seq, mention, componentId, status, reason)
          }
          val item = sheet.reassess
          val compared: ReassessObject? = if (item != null) {
            val abcs = item.abcs
            val vitals = item.vitals
            val status = State.statusOf(mention)
            val compares = mention.compareCue
            // A CONDITIONAL mention counts as a discharge here, because statusOf credits it and
            // this path applies no conditional-ok downgrade.
            val discharges = status == EvidenceStatus.CREDITED
            when (reassessRole) {
              ReassessRole.LOC -> {
                reassessPut(item.loc, status, null)
                null
              }
              ReassessRole.ABC_A, ReassessRole.ABC_B, ReassessRole.ABC_C -> {
                if (discharges) state.abcParts += reassessRole
                // Full credit needs all three of A, B and C across the replay. Until then a
                // credited part adds an UNCERTAIN partial, and only while the ABCs item has no
                // credit yet.
                if (state.abcParts.size == 3) {
                  reassessPut(abcs, status, null)
                } else if (discharges && !state.has(abcs)) {
                  reassessPut(abcs, EvidenceStatus.UNCERTAIN, EvidenceReason.PARTIAL_ABCS)
                } else if (!discharges) {
                  reassessPut(abcs, status, null)
                }
                null
              }
              ReassessRole.ABCS_TERM -> {
                reassessPut(abcs, status, null)
                null
              }
              ReassessRole.VITAL -> {
                if (discharges) concept.vitalKey?.let { state.vitalsRechecked += it }
                // Needs two different vital keys. Rechecking one vital twice leaves the set at
                // one.
                if (state.vitalsRechecked.size >= 2) {
                  reassessPut(vitals, status, null)
                } else if (discharges && !state.has(vitals)) {
                  reassessPut(vitals, EvidenceStatus.UNCERTAIN, EvidenceReason.PARTIAL_VITALS)
                } else if (!discharges) {
                  reassessPut(vitals, status, null)
                }
                if (compares) reassessPut(item.trending, status, null)
                ReassessObject.VITALS
              }
              ReassessRole.VITALS_TERM -> {
                reassessPut(vitals, status, null)
                if (compares) reassessPut(item.trending, status, null)
                ReassessObject.VITALS
              }
              ReassessRole.PQRS_P, ReassessRole.PQRS_Q, ReassessRole.PQRS_R, ReassessRole.PQRS_S -> {
                if (discharges) state.pqrsParts += reassessRole
                // All four PQRS parts must be named. A partial adds UNCERTAIN only while the item
                // has no credit.
                if (state.pqrsParts.size == 4) {
                  reassessPut(item.pqrs, status, null)
                } else if (discharges) {
                  // The null check comes first because has takes a non-null id.
                  if (item.pqrs == null || !state.has(item.pqrs)) {
                    reassessPut(item.pqrs, EvidenceStatus.UNCERTAIN, EvidenceReason.PARTIAL_PQRS)
                  }
                } else {
                  reassessPut(item.pqrs, status, null)
                }
                if (compares) reassessPut(item.pqrsCompared, status, null)
                ReassessObject.PQRS
              }
              ReassessRole.PQRS_TERM -> {
                reassessPut(item.pqrs, status, null)
                if (compares) reassessPut(item.pqrsCompared, status, null)
                ReassessObject.PQRS
              }
              ReassessRole.TRENDING -> {
                reassessPut(item.trending, status, null)
                ReassessObject.VITALS
              }
              ReassessRole.INTERVENTIONS -> {
                reassessPut(item.interventions, status, null)
                null
              }
            }
          } else {
            null
          }
          compared?.let {
            state.lastObject = it
            reassessObjects += it
          }
        } else if (concept == Concept.TRENDING) {
          val trendingId = sheet.reassess?.trending
          if (trendingId != null) {
            State.readAdd(
              evidence,
              state,
              Evidence(trendingId, message.seq, mention.start, mention.end, State.statusOf(mention), reassessment = true),
            )
          }
        } else if (concept == Concept.SYMPTOM) {
          // A symptom credits its topic's history question when asked in the
          // history. Heard in the same clause as a chief complaint or an OPQRST
          // mention, the topic is instead marked as covered by the complaint.
          val topic = mention.topic
          val record = if (topic != null) {
            val clause = reading.clauseOf(spanStart)
            // The mention itself is excluded by identity, so an equal mention elsewhere in the
            // clause still counts.
            val clauseMentions = reading.mentions.filter { clause?.contains(it.start) == true && it !== mention }
            val coOccurs = clauseMentions.any { it.concept == Concept.CHIEF_COMPLAINT || it.concept.subject == Subject.OPQRST }
            if (coOccurs) {
              state.complaintTopics += topic
              null
            } else {
              val questionStep = sheet.questionStep
              // Any of three places counts as history: the current place, the question step named
              // earlier in this message, or a history step the mention locates itself.
              val inHistoryPlace = state.inHistory(state.activeSection, state.activeStep) ||
                (questionStep != null && namedInStatement == questionStep) ||
                (localStep != null && localStep in sheet.historySteps)
              // Once a topic is tied to the complaint, its question is never credited again in
              // this replay.
              if (inHistoryPlace && !state.complaintTopics.contains(topic)) {
                sheet.questionId(topic)?.let { questionId ->
                  Evidence(questionId, seq, spanStart, spanEnd, State.statusOf(mention))
                }
              } else {
                null
              }
            }
          } else {
            null
          }
          if (record != null) {
            State.readAdd(evidence, state, record)
          }
        } else {
          if (sheet.contextOnly(concept)) {
            // Context-only concepts credit only on the step the learner is on,
            // just named, or that the mention itself locates.
            val openedOrNamed = targets.map { target ->
              target.removePrefix("@").removePrefix("#").substringBefore('.').toInt()
            }.any { component ->
              (state.activeStep != null && component == state.activeStep) ||
                (namedInStatement != null && component == namedInStatement) ||
                (localStep != null && component == localStep)
            }
            if (!openedOrNamed) {
              continue
            }
          }
          // Section-bound concepts credit only inside the active subsection.
          if (concept.onlyInSection && targets.none { targetId ->
              sheet.step(targetId.removePrefix("@").removePrefix("#").substringBefore('.').toInt())
                .section == state.activeSection
            }
          ) {
            continue
          }
          if (!sheet.countsHere(concept, state.activeStep, state.activeSection)) {
            continue
          }
          if (targets.isEmpty()) {
            continue
          }

          // Of several candidate components, take the one on the step named in
          // this message, then the mention's own step, then the active step.
          val target = if (targets.size == 1) {
            targets.first()
          } else {
            // Step preference order: the step named earlier in this message, then the mention's
            // own step, then the active step.
            namedInStatement?.let { n ->
              targets.firstOrNull { it.removePrefix("@").removePrefix("#").substringBefore('.').toInt() == n }
            }
              ?: localStep?.let { l -> targets.firstOrNull { it.removePrefix("@").removePrefix("#").substringBefore('.').toInt() == l } }
              ?: state.activeStep?.let { s ->
                targets.firstOrNull { it.removePrefix("@").removePrefix("#").substringBefore('.').toInt() == s }
              }
              ?: run {
                // Otherwise aim at the subsection holding the active step, or
                // the next one when that step is its subsection's last.
                val mouse = state.activeStep
                val aimedSection = if (mouse != null) {
                  val section = sheet.step(mouse).section
                  val lastOfSection = sheet.steps.last { it.section == section }
                  if (lastOfSection.number.toInt() == mouse) {
                    // The last step of a subsection aims at the next subsection, capped at the
                    // last one. Active step 7, last of subsection 2, aims at 3.
                    min(section.number + 1, sheet.sections.last().number)
                  } else {
                    section.number
                  }
                } else {
                  state.activeSection?.number ?: 0
                }

                val homeworked = targets.filter { state.sectionOf(it) == aimedSection }
                if (homeworked.isNotEmpty()) {
                  // Prefer a component not yet credited, at or past the active step.
                  val unheard = homeworked.filter { it.startsWith("@") || !state.has(it) }
                  val mouseStep = state.activeStep ?: 0
                  // With no active step, 0 lets every unheard target pass.
                  unheard.firstOrNull { it.removePrefix("@").removePrefix("#").substringBefore('.').toInt() >= mouseStep }
                    ?: unheard.firstOrNull()
                    ?: homeworked.first()
                } else {
                  // With nothing in the aimed subsection, take an uncredited component from an
                  // earlier subsection, then any later one, then the first target.
                  targets.firstOrNull {
                    state.sectionOf(it) < aimedSection && !it.startsWith("@") && !state.has(it)
                  }
                    ?: targets.firstOrNull { state.sectionOf(it) > aimedSection }
                    ?: targets.first()
                }
              }
          }

          if (target.startsWith("@")) {
            // A step target names a place: move there and credit what naming it implies.
            val step = target.drop(1).toInt()
            // A negated or uncertain step name neither moves the place nor implies credits.
            if (discloses) {
              // placesOnly concepts move the place but are not reported as a named step.
              if (!concept.placesOnly) {
                stepsNamed += StepNamed(step, seq, spanStart, spanEnd)
              }
              state.activeStep = step
              state.activeSection = sheet.step(step).section
              namedInStatement = step
              for (creditId in sheet.namedCredits(concept)) {
                State.readAdd(
                  evidence,
                  state,
                  Evidence(creditId, message.seq, spanStart, spanEnd, EvidenceStatus.CREDITED, EvidenceSource.IMPLIED, impliedBy = concept.name),
                )
              }
            }
          } else {
            var status = State.statusOf(mention)
            var reason: EvidenceReason? = if (mention.bareNo) EvidenceReason.NO_X else null
            // Only concepts marked conditional-ok keep credit from an "if" statement.
            if (modality == Modality.CONDITIONAL && !concept.conditionalOk) {
              status = EvidenceStatus.UNCERTAIN
              reason = EvidenceReason.CONDITIONAL_CHECK
            }

            // A delegated component credits only when the mention delegates it.
            if (status == EvidenceStatus.CREDITED) {
              val component = sheet.component(target)
              if (component != null && component.delegated && !mention.delegateCue) {
                status = EvidenceStatus.UNCERTAIN
                reason = EvidenceReason.NOT_DELEGATED
              }
            }
            if (status == EvidenceStatus.CREDITED) {
              when (concept) {
                Concept.WEIGHT_POUNDS -> {
                  reason = EvidenceReason.POUNDS
                }
                Concept.DICE_WORDS -> {
                  status = EvidenceStatus.UNCERTAIN
                  reason = EvidenceReason.DICE_EXPANDED
                }
                Concept.MED_RIGHT_ONE -> {
                  // The item needs at least two different rights named.
                  mention.rightName?.let { state.rightsNamed += it }
                  // Rights are kept as a set across the replay, so the first right stays UNCERTAIN
                  // and a second, different right credits. Repeating the same right does not.
                  if (state.rightsNamed.size < 2) {
                    status = EvidenceStatus.UNCERTAIN
                    reason = EvidenceReason.ONE_RIGHT
                  }
                }
                else -> Unit
              }
            }
            // Every status is recorded, but readAdd counts and moves the place only for CREDITED.
            State.readAdd(
              evidence,
              state,
              Evidence(target, message.seq, spanStart, spanEnd, status, reason = reason),
            )
            // A credited component also credits the concept's companions on the same step.
            if (status == EvidenceStatus.CREDITED) {
              val stepId = target.removePrefix("@").removePrefix("#").substringBefore('.').toInt()
              // Companions on other steps are ignored: target "5.2" implies only "5.x" ids.
              sheet.alsoCredits(concept).filter {
                it.removePrefix("@").removePrefix("#").substringBefore('.').toInt() == stepId
              }.forEach { alsoId ->
                State.readAdd(
                  evidence,
                  state,
                  Evidence(alsoId, message.seq, spanStart, spanEnd, EvidenceStatus.CREDITED, EvidenceSource.IMPLIED, impliedBy = target),
                )
              }
            }
          }
        }
      }

      // A comparison clause holding no reassessment mention compares the
      // objects reassessed in this message, or the last one reassessed.
      val looseComparisons = reading.compareClauses.filter { clause ->
        reading.mentions.none { it.start in clause && it.concept.reassess != null }
      }
      val reassess = sheet.reassess
      // A loose comparison needs something to compare: an object reassessed earlier, or the
      // learner standing on the reassessment step.
      if (reassess != null && looseComparisons.isNotEmpty() &&
        (state.lastObject != null || state.activeStep == reassess.step.toInt())
      ) {
        // Only the first loose clause is credited, so one message earns each comparison at most
        // once.
        val clause = looseComparisons.first()
        // With one or no object in this message, the last object spoken about is used, defaulting
        // to vitals.
        val objects = if (reassessObjects.size > 1) {
          reassessObjects.toList()
        } else {
          listOf(state.lastObject ?: ReassessObject.VITALS)
        }
        for (reassessObject in objects) {
          val componentId = if (reassessObject == ReassessObject.PQRS) reassess.pqrsCompared else reassess.trending
          // Skipped until the reassessment is reachable, so a comparison spoken early earns
          // nothing.
          if (componentId == null || state.furthest < sheet.reassessFrom) {
            continue
          }
          // The span runs from the clause start to one past its last index, giving an exclusive
          // end.
          State.readAdd(
            evidence,
            state,
            Evidence(componentId, message.seq, clause.first, clause.last + 1, EvidenceStatus.CREDITED, reassessment = true),
          )
        }
      }

      // Corrections held for this message grant or deny a component's credit.
      for (correction in corrections.filter { it.messageSeq == seq }) {
        val card = correction.componentId
        when (correction.kind) {
          CorrectionKind.GRANT -> {
            if (!evidence.any { it.componentId == card && it.status == EvidenceStatus.CREDITED }) {
              // A granted component is added without going through readAdd, so it raises the
              // credit count but never moves the rolling place. Its span is 0 to 0, and it is
              // skipped when this message already credits the component.
              evidence += Evidence(card, seq, 0, 0, EvidenceStatus.CREDITED, EvidenceSource.CORRECTION, sheet.isReassessmentItem(card))
              state.credits.merge(card, 1, Int::plus)
            }
          }
          CorrectionKind.DENY -> {
            // Denial reaches only this message's evidence. Credits earned by earlier messages keep
            // their count.
            for (i in evidence.indices) {
              val e = evidence[i]
              if (e.componentId == card && e.status == EvidenceStatus.CREDITED) {
                // Each denied record takes back the credit readAdd gave it, so a component
                // credited twice here drops by two.
                state.credits.merge(e.componentId, -1, Int::plus)
                evidence[i] = Evidence(e.componentId, e.messageSeq, e.start, e.end, EvidenceStatus.DENIED, e.source, e.reassessment, e.reason, e.impliedBy)
              }
            }
          }
        }
      }

      // The subject of this message wins. Otherwise the old subject carries on only while the step
      // is unchanged, so naming a new step or subsection clears it.
      state.subject = reading.lastSubject ?: (if (state.activeStep == stepBefore) state.subject else null)
      read += MessageResult(message.seq, reading, evidence, stepsNamed, inReport, state.activeStep, state.activeSection)
    }
    return AssessmentRecord(sheet, messages.sortedBy { it.seq }, read, notes.sortedBy { it.afterSeq }, corrections, state.complaintTopics, state.ventilationSeqs)
  }
}
