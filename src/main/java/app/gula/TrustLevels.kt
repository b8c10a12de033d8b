package app.gula

import app.gula.engine.contracts.ContentOrigin
import app.gula.engine.contracts.Provenance
import app.gula.engine.contracts.TrustLevel
import app.gula.engine.contracts.VerificationStatus

/**
 * How far content can be trusted, from its provenance: fictional examples are EXAMPLE whatever
 * else they say; disputed content, and non-source content that cites nothing, is an
 * UNSUPPORTED_DRAFT; owner-verified content is a VERIFIED_SOURCE; the rest is an
 * UNVERIFIED_SOURCE.
 */
fun trustLevel(provenance: Provenance): TrustLevel = when {
    provenance.origin == ContentOrigin.FICTIONAL_EXAMPLE -> TrustLevel.EXAMPLE
    provenance.verification == VerificationStatus.DISPUTED -> TrustLevel.UNSUPPORTED_DRAFT
    provenance.origin != ContentOrigin.SOURCE && provenance.sources.isEmpty() -> TrustLevel.UNSUPPORTED_DRAFT
    provenance.verification == VerificationStatus.OWNER_VERIFIED -> TrustLevel.VERIFIED_SOURCE
    else -> TrustLevel.UNVERIFIED_SOURCE
}
