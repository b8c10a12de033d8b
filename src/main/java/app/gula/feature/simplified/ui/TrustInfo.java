/*
 * Display value pairing a TrustLevel with a ContentOrigin, equal only when both fields are the
 * same references.
 */
package app.gula.feature.simplified.ui;

import app.gula.engine.contracts.ContentOrigin;
import app.gula.engine.contracts.TrustLevel;

/**
 * 由来と信頼度の表示用値。
 */
public final class TrustInfo {
    public final TrustLevel level;
    public final ContentOrigin origin;
    
    public TrustInfo(TrustLevel level, ContentOrigin origin) {
        // getClass rejects a null level or origin, so hashCode and toString can dereference both
        // without checks.
        level.getClass();
        origin.getClass();
        this.level = level;
        this.origin = origin;
    }
    
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TrustInfo)) {
            return false;
        }
        TrustInfo info = (TrustInfo) other;
        if (level != info.level) {
            return false;
        }
        return origin == info.origin;
    }
    
    @Override
    public final int hashCode() {
        // Computes hash(level) * 31 + hash(origin), over the same two fields equals compares.
        int result = level.hashCode() * 31;
        return origin.hashCode() + result;
    }
    
    @Override
    public final String toString() {
        return "TrustInfo(level=" + level + ", origin=" + origin + ")";
    }
}
