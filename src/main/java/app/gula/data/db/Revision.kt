/*
 * Immutable value for one stored revision of a draft field, with equality, hashing and text form
 * written out field by field as a data class would have them. equals compares all six fields
 * including id. A revision made with the constructor that leaves id at 0 is therefore not equal to
 * the same revision read back with its database id.
 */
package app.gula.data.db

class Revision {
    val content: String
    val createdAt: Long
    val draftId: String
    val field: DraftField
    val id: Long
    val reason: RevisionReason

    constructor(id: Long, draftId: String, field: DraftField, content: String, reason: RevisionReason, createdAt: Long) {
        this.id = id
        this.draftId = draftId
        this.field = field
        this.content = content
        this.reason = reason
        this.createdAt = createdAt
    }

    // New revision whose id is assigned by the database.
    constructor(draftId: String, field: DraftField, content: String, reason: RevisionReason, createdAt: Long) :
        this(0L, draftId, field, content, reason, createdAt)

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Revision) {
            return false
        }
        if (this.id != other.id) {
            return false
        }
        if (this.draftId != other.draftId) {
            return false
        }
        if (this.field != other.field) {
            return false
        }
        if (this.content != other.content) {
            return false
        }
        if (this.reason != other.reason) {
            return false
        }
        return this.createdAt == other.createdAt
    }

    override fun hashCode(): Int {
        // Each step adds the next field's hash to the running value and multiplies by 31, in
        // constructor order, and createdAt is added last without a multiply. With id 0, idHash is
        // 0, so the chain starts from draftId.hashCode() * 31. Int overflow simply wraps.
        val idHash = this.id.hashCode() * 31
        val draftIdHash = (this.draftId.hashCode() + idHash) * 31
        val fieldHash = (this.field.hashCode() + draftIdHash) * 31
        val contentHash = (this.content.hashCode() + fieldHash) * 31
        val reasonHash = (this.reason.hashCode() + contentHash) * 31
        return this.createdAt.hashCode() + reasonHash
    }

    /**
     * The output includes the whole content text, so a long revision appears in full wherever it
     * is printed.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("Revision(")
        sb.append("id=")
        sb.append(this.id)
        sb.append(", ")
        sb.append("draftId=")
        sb.append(this.draftId)
        sb.append(", ")
        sb.append("field=")
        sb.append(this.field)
        sb.append(", ")
        sb.append("content=")
        sb.append(this.content)
        sb.append(", ")
        sb.append("reason=")
        sb.append(this.reason)
        sb.append(", ")
        sb.append("createdAt=")
        sb.append(this.createdAt)
        sb.append(")")
        return sb.toString()
    }
}
