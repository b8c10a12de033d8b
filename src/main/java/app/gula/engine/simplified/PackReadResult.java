/*
 * Models a pack read as one of two results: Ok carries the SimplifiedPackContent plus warning
 * messages, and Rejected carries the problem messages. The interface is sealed with no permits
 * clause, so these two nested classes are its only implementations and callers can branch on them
 * exhaustively.
 */
package app.gula.engine.simplified;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of reading a simplified pack: its content with any warnings, or the problems that
 * rejected it.
 */
public sealed interface PackReadResult {

    final class Ok implements PackReadResult {
        public final SimplifiedPackContent content;
        public final ArrayList<String> warnings;

        public Ok(SimplifiedPackContent content, ArrayList<String> warnings) {
            this.content = content;
            this.warnings = warnings;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o instanceof Ok) {
                Ok ok = (Ok) o;
                // Equal only to another Ok whose content and warnings both match; the warnings
                // must be in the same order, because List.equals compares element by element in
                // order.
                return content.equals(ok.content) && warnings.equals(ok.warnings);
            }
            return false;
        }

        @Override
        public final int hashCode() {
            // Combines the two field hashes as content*31 + warnings, so field hashes 2 and 5 give
            // 67. These are the same fields that equals compares.
            return content.hashCode() * 31 + warnings.hashCode();
        }

        @Override
        public final String toString() {
            return "Ok(content=" + content + ", warnings=" + warnings + ")";
        }
    }

    final class Rejected implements PackReadResult {
        public final List<String> problems;

        public Rejected(List<String> problems) {
            this.problems = problems;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o instanceof Rejected) {
                Rejected rejected = (Rejected) o;
                // Problems are compared in order, so the same messages in a different order are
                // not equal.
                return problems.equals(rejected.problems);
            }
            return false;
        }

        @Override
        public final int hashCode() {
            return problems.hashCode();
        }

        @Override
        public final String toString() {
            return "Rejected(problems=" + problems + ")";
        }
    }
}
