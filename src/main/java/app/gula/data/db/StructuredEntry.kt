/*
 * Immutable value holding one keyed text value for a draft, identified by draftId and fieldKey,
 * with equals, hashCode and toString written out over all five fields. Equality includes id and
 * updatedAt, so the same value saved again for the same key at a later time gives an object that
 * is not equal to the first.
 */
package app.gula.data.db

class StructuredEntry {
    val draftId: String
    val fieldKey: String
    val id: Long
    val updatedAt: Long
    val `value`: String

    constructor(id: Long, draftId: String, fieldKey: String, value: String, updatedAt: Long) {
        this.id = id
        this.draftId = draftId
        this.fieldKey = fieldKey
        this.value = value
        this.updatedAt = updatedAt
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is StructuredEntry) {
            return false
        }
        if (this.id != other.id) {
            return false
        }
        if (this.draftId != other.draftId) {
            return false
        }
        if (this.fieldKey != other.fieldKey) {
            return false
        }
        if (this.value != other.value) {
            return false
        }
        return this.updatedAt == other.updatedAt
    }

    override fun hashCode(): Int {
        // The same 31-based chain as the other entities runs through id, draftId, fieldKey and
        // value, and updatedAt is added last without a multiply; an id of 0 contributes 0.
        val idHash = this.id.hashCode() * 31
        val draftIdHash = (this.draftId.hashCode() + idHash) * 31
        val fieldKeyHash = (this.fieldKey.hashCode() + draftIdHash) * 31
        val valueHash = (this.value.hashCode() + fieldKeyHash) * 31
        return this.updatedAt.hashCode() + valueHash
    }

    /**
     * The value is printed in full, together with its key and owning draft.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("StructuredEntry(")
        sb.append("id=")
        sb.append(this.id)
        sb.append(", ")
        sb.append("draftId=")
        sb.append(this.draftId)
        sb.append(", ")
        sb.append("fieldKey=")
        sb.append(this.fieldKey)
        sb.append(", ")
        sb.append("value=")
        sb.append(this.value)
        sb.append(", ")
        sb.append("updatedAt=")
        sb.append(this.updatedAt)
        sb.append(")")
        return sb.toString()
    }
}
