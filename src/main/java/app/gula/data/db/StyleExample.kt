/*
 * Immutable value for one imported sample text with its source and import time, compared, hashed
 * and printed over all four fields.
 */
package app.gula.data.db

class StyleExample {
    val id: Long
    val importedAt: Long
    val source: String
    val text: String

    constructor(id: Long, text: String, source: String, importedAt: Long) {
        this.id = id
        this.text = text
        this.source = source
        this.importedAt = importedAt
    }

    /**
     * id and importedAt count toward equality, so the same text from the same source imported
     * twice stays two distinct values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is StyleExample) {
            return false
        }
        if (this.id != other.id) {
            return false
        }
        if (this.text != other.text) {
            return false
        }
        if (this.source != other.source) {
            return false
        }
        return this.importedAt == other.importedAt
    }

    override fun hashCode(): Int {
        // The chain runs id, text, source, each followed by a multiply by 31, and importedAt is
        // added last; an id of 0 makes idHash 0.
        val idHash = this.id.hashCode() * 31
        val textHash = (this.text.hashCode() + idHash) * 31
        val sourceHash = (this.source.hashCode() + textHash) * 31
        return this.importedAt.hashCode() + sourceHash
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("StyleExample(")
        sb.append("id=")
        sb.append(this.id)
        sb.append(", ")
        sb.append("text=")
        sb.append(this.text)
        sb.append(", ")
        sb.append("source=")
        sb.append(this.source)
        sb.append(", ")
        sb.append("importedAt=")
        sb.append(this.importedAt)
        sb.append(")")
        return sb.toString()
    }
}
