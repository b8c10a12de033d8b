package app.gula.engine.contracts;

import androidx.compose.ui.platform.ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.TuplesKt;

@Serializable
public final class PageRegion {
    public static final PageRegion$Companion Companion = new PageRegion$Companion();
    public final double height;
    public final double left;
    public final double top;
    public final double width;

    /**
     * seenFields is the presence mask from the serializer: bit 1 left, 2 top, 4 width, 8 height.
     * Missing height gives 7, which is not 15, and fails.
     */
    public PageRegion(int seenFields, double left, double top, double width, double height) {
        // All four fields are required
        if (15 != (seenFields & 0xf)) {
            TuplesKt.throwMissingFieldException(seenFields, 15, PageRegion$$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        // Coordinates are fractions of the page, with a small tolerance at the right and bottom edges
        if (!(0.0 <= left) || !(left <= 1.0) || !(0.0 <= top) || !(top <= 1.0) || !(width > 0.0) || !(height > 0.0)
                || !(left + width <= 1.0001) || !(top + height <= 1.0001)) {
            // Example: left 0.5 with width 0.50005 sums to 1.00005 and passes, while width 0.5002
            // fails. NaN fails every comparison, so the negated checks reject it; an infinite
            // width fails the sum.
            ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0.m("a page region is given in fractions of the page");
            throw null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageRegion)) {
            return false;
        }
        PageRegion pageRegion = (PageRegion) obj;
        // Double.compare treats -0.0 and 0.0 as different, and the range check accepts -0.0, so
        // such a region is not equal to its 0.0 twin.
        return Double.compare(this.left, pageRegion.left) == 0 && Double.compare(this.top, pageRegion.top) == 0 && Double.compare(this.width, pageRegion.width) == 0 && Double.compare(this.height, pageRegion.height) == 0;
    }

    @Override
    public final int hashCode() {
        // Agrees with equals, since Double.hashCode also separates -0.0 from 0.0; the value is
        // ((left*31+top)*31+width)*31+height.
        return Double.hashCode(this.height) + ((Double.hashCode(this.width) + ((Double.hashCode(this.top) + (Double.hashCode(this.left) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "PageRegion(left=" + this.left + ", top=" + this.top + ", width=" + this.width + ", height=" + this.height + ")";
    }
}
