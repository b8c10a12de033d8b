/*
 * Holds one fixed set of block kinds, HEADING, STUDY_NOTE and EXAMPLE, while PARAGRAPH, BULLET and
 * KEY_POINT stay outside it.
 */
package app.gula.engine.contracts;

import java.util.Set;

import kotlin.collections.ArraysKt;

public abstract class SimplifiedContractsKt {
    public static final Set UNSOURCED_BLOCK_KINDS;

    static {
        UNSOURCED_BLOCK_KINDS = ArraysKt.toSet(new SimplifiedBlockKind[]{SimplifiedBlockKind.HEADING, SimplifiedBlockKind.STUDY_NOTE, SimplifiedBlockKind.EXAMPLE});
    }
}
