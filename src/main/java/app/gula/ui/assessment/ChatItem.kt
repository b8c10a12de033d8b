package app.gula.ui.assessment

import app.gula.data.db.AssessmentEventKind
import app.gula.data.db.MessageSource
import app.gula.engine.assessment.CoachReply

/** One rendered entry in the conversation. */
sealed interface ChatItem {
    /**
     * Each key carries a kind prefix, so entries sharing a number stay distinct; for example, a
     * Said and a Reply with seq 3 give "said-3" and "reply-3".
     */
    val key: String

    data class Said(val seq: Int, val text: String, val source: MessageSource, val heard: String?) : ChatItem {
        override val key: String
            get() = "said-$seq"
    }

    data class Reply(val seq: Int, val reply: CoachReply) : ChatItem {
        override val key: String
            get() = "reply-$seq"
    }

    /** An acknowledgement shown after a message. */
    data class Ack(val seq: Int, val text: String) : ChatItem {
        override val key: String
            get() = "ack-$seq"
    }

    /** A help entry of the given event kind. */
    data class Help(val id: Long, val kind: AssessmentEventKind, val text: String) : ChatItem {
        /**
         * Keyed by event id rather than message seq.
         */
        override val key: String
            get() = "help-$id"
    }
}
