/*
 * Describes a chart layout by its name, the sequence of sections to present, and a heading string
 * for each section. Equality, hashing and text form use all three fields.
 */
package app.gula.engine.ichart;

import java.util.List;
import java.util.Map;

public final class IchartTemplate {
    public final Map<IchartSection, String> headings;
    public final String name;
    /**
     * Nothing here checks that order and headings cover the same sections or that order has no
     * repeats.
     */
    public final List<IchartSection> order;

    public IchartTemplate(String name, List<IchartSection> order, Map<IchartSection, String> headings) {
        this.name = name;
        this.order = order;
        this.headings = headings;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof IchartTemplate) {
                IchartTemplate ichartTemplate = (IchartTemplate) other;
                if (this.name.equals(ichartTemplate.name) && this.order.equals(ichartTemplate.order) && this.headings.equals(ichartTemplate.headings)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Computes (name * 31 + order) * 31 + headings, so two templates with equal fields hash
        // alike.
        return this.headings.hashCode() + ((this.order.hashCode() + (this.name.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "IchartTemplate(name=" + this.name + ", order=" + this.order + ", headings=" + this.headings + ")";
    }
}
