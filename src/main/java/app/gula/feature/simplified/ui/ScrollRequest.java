/*
 * Scroll request to one block index, equal to another only when both blockIndex and sequence
 * match.
 */
package app.gula.feature.simplified.ui;

/** ブロックへスクロールする要求。[sequence] で毎回違う要求になる。 */
public final class ScrollRequest {
    public final int blockIndex;
    public final int sequence;
    
    public ScrollRequest(int blockIndex, int sequence) {
        this.blockIndex = blockIndex;
        this.sequence = sequence;
    }
    
    @Override
    public final String toString() {
        return "ScrollRequest(blockIndex=" + this.blockIndex + ", sequence=" + this.sequence + ")";
    }
    
    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so blockIndex 4 with sequence 2 hashes to 4 *
        // 31 + 2 = 126.
        int result = Integer.hashCode(this.blockIndex);
        result = result * 31 + Integer.hashCode(this.sequence);
        return result;
    }
    
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ScrollRequest)) {
            return false;
        } else {
            ScrollRequest request = (ScrollRequest)other;
            if (this.blockIndex != request.blockIndex) {
                return false;
            } else {
                // Requests for block 4 with sequences 1 and 2 are unequal, so an equality check
                // sees a new request even though the target block is the same; reusing a sequence
                // makes a repeat look unchanged.
                return this.sequence == request.sequence;
            }
        }
    }
}
