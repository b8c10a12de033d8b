/*
 * Three device check states: NotRun and NeedsOriginal are field-less singletons reached through
 * INSTANCE, and Done carries one int, open. Each state implements equals, hashCode and toString by
 * hand, so Done compares by open and each singleton equals any instance of its own class. That
 * lets code holding a DeviceCheck detect a change of state by equality rather than identity.
 */
package app.gula.feature.simplified.ui;

/**
 * 端末での確認の状態。
 */
public interface DeviceCheck {
    /** 確認済み。 */
    final class Done implements DeviceCheck {
        /**
         * The only field used by equals and hashCode; for example new Done(3) equals new Done(3)
         * and both hash to 3.
         */
        public final int open;
    
        public Done(int open) {
            this.open = open;
        }
    
        @Override
        public final String toString() {
            return "Done(open=" + this.open + ")";
        }
    
        @Override
        public final int hashCode() {
            return Integer.hashCode(this.open);
        }
    
        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof Done)) {
                return false;
            } else {
                Done done = (Done)other;
                return this.open == done.open;
            }
        }
    }

    /** 原本が必要（手元に原本がない）。 */
    final class NeedsOriginal implements DeviceCheck {
        public static final NeedsOriginal INSTANCE = new NeedsOriginal();
    
        @Override
        public final String toString() {
            return "NeedsOriginal";
        }
    
        @Override
        public final int hashCode() {
            // Constant hash for a class with no fields; it agrees with equals because every
            // NeedsOriginal is equal to every other.
            return -2077505448;
        }
    
        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            } else {
                // Matches any NeedsOriginal, not only INSTANCE, so a separately created one still
                // compares equal.
                return !(other instanceof NeedsOriginal) ? false : true;
            }
        }
    }

    /** 未実行。 */
    final class NotRun implements DeviceCheck {
        public static final NotRun INSTANCE = new NotRun();
    
        @Override
        public final String toString() {
            return "NotRun";
        }
    
        @Override
        public final int hashCode() {
            // Constant hash, consistent with equals for the same reason as NeedsOriginal.
            return -685607634;
        }
    
        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            } else {
                return !(other instanceof NotRun) ? false : true;
            }
        }
    }
}
