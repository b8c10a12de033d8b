/*
 * Returns one single-argument function whose behaviour depends on the byte id it was built with.
 * It covers vital-sign marker pairs, pulse and breathing word classification, byte-to-hex text,
 * JSON builder settings, key lookups on library rows and scenario back-stack popping. Each branch
 * casts its argument to the type it expects, so the caller must pass a matching value or a
 * ClassCastException is thrown. Any id not listed, including 15 to 17, runs the final branch.
 */
package app.gula.engine.vitals

import androidx.navigation.NavOptionsBuilder
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

import app.gula.engine.contracts.TextBlock
import app.gula.engine.library.ChapterProgress
import app.gula.feature.library.data.BookEntity
import app.gula.feature.library.data.ImportJobEntity
import app.gula.feature.library.ui.BookCard
import app.gula.feature.library.ui.ContentsRow
import app.gula.feature.library.ui.NoteTarget
import app.gula.feature.library.ui.ResultRow
import app.gula.feature.scenarios.ScenarioFeedbackDestination
import app.gula.feature.scenarios.ScenarioPracticeDestination
import app.gula.feature.scenarios.ScenariosFeatureLambda33

import java.io.File

import kotlinx.serialization.json.JsonBuilder

// Single-argument functions shared by the parser, library and scenario code; `$id` picks which one runs.
class VitalSignParserLambda17(val `$id`: Byte) : Function1<Any?, Any?> {
  override fun invoke(p0: Any?): Any? = when (`$id`) {
    // Marker branches return Pair(kind, Pair(ordinal, qualifier)). Only ids 3 and 8 fill a slot;
    // the rest leave both null.
    0.toByte() -> Pair(SetMarkerKind.DURING_TRANSPORT, Pair(null, null))
    1.toByte() -> Pair(SetMarkerKind.INITIAL, Pair(null, null))
    2.toByte() -> Pair(SetMarkerKind.INITIAL, Pair(null, null))
    3.toByte() -> {
      val m = p0 as MatchResult
      // The first capture group is lowercased before lookup, so "Second" and "second" read the
      // same ordinals entry.
      Pair(SetMarkerKind.REPEAT, Pair(VitalSignParser.ordinals[m.groupValues[1].lowercase()], null))
    }

    4.toByte() -> Pair(SetMarkerKind.FINAL, Pair(null, null))
    5.toByte() -> Pair(SetMarkerKind.REPEAT, Pair(null, null))
    6.toByte() -> Pair(SetMarkerKind.REPEAT, Pair(null, null))
    7.toByte() -> Pair(SetMarkerKind.PRIOR_TO_ARRIVAL, Pair(null, null))
    8.toByte() -> {
      val m = p0 as MatchResult
      // Surrounding spaces are trimmed first, then trailing periods, so " arrival. " becomes
      // "arrival".
      Pair(SetMarkerKind.AFTER, Pair(null, m.groupValues[1].trim().trimEnd('.')))
    }

    9.toByte() -> {
      val m = p0 as MatchResult
      m.value.lowercase()
    }

    10.toByte() -> {
      val w = p0 as String
      when {
        // Exact words and prefixes are both tested. Any word matching none of them, even an
        // unexpected one, becomes BOUNDING.
        w.startsWith("irreg") -> PulseQuality.IRREGULAR
        w.startsWith("reg") -> PulseQuality.REGULAR
        w == "strong" -> PulseQuality.STRONG
        w == "weak" -> PulseQuality.WEAK
        w == "thready" -> PulseQuality.THREADY
        else -> PulseQuality.BOUNDING
      }
    }

    11.toByte() -> {
      val m = p0 as MatchResult
      // Removing hyphens turns "Non-Labored" into "nonlabored", which the "non" prefix in id 12
      // maps to UNLABORED.
      m.value.lowercase().replace("-", "")
    }

    12.toByte() -> {
      val w = p0 as String
      when {
        w.startsWith("un") || w.startsWith("non") -> BreathingQuality.UNLABORED
        w.startsWith("labo") -> BreathingQuality.LABORED
        w == "shallow" -> BreathingQuality.SHALLOW
        w == "deep" -> BreathingQuality.DEEP
        w == "agonal" -> BreathingQuality.AGONAL
        // A word matching no earlier test falls back to REGULAR.
        w.startsWith("irreg") -> BreathingQuality.IRREGULAR
        else -> BreathingQuality.REGULAR
      }
    }

    13.toByte() -> (p0 as Pair<*, *>).first as Comparable<*>?
    14.toByte() -> if ((p0 as Pair<*, *>).second is VitalMeasurement) 1 else 0
    // %x on a Byte prints its unsigned value, zero-padded to two digits: 10 gives "0a" and -1
    // gives "ff".
    18.toByte() -> "%02x".format(p0 as Byte)
    19.toByte() -> {
      val builder = p0 as JsonBuilder
      // Unknown JSON keys are skipped on decode, and with explicitNulls off, null properties are
      // left out on encode.
      builder.ignoreUnknownKeys = true
      builder.explicitNulls = false
      Unit
    }

    20.toByte() -> "%02x".format(p0 as Byte)
    21.toByte() -> (p0 as TextBlock).text
    22.toByte() -> (p0 as File).isFile
    23.toByte() -> (p0 as ContentsRow).chapterId
    24.toByte() -> (p0 as ChapterProgress).chapterId
    25.toByte() -> (p0 as BookCard).documentKey
    26.toByte() -> (p0 as ResultRow).pageKey
    27.toByte() -> {
      val args = p0 as List<*>
      // A non-empty list must hold an Int, a Long and a String in that order. For example, [-1,
      // 5L, "x"] gives NoteTarget(null, 5, "x").
      if (!args.isEmpty()) {
        // Negative index values mean "not set".
        NoteTarget((args[0] as Int).takeIf { it >= 0 }, (args[1] as Long).takeIf { it >= 0 }, args[2] as String)
      } else {
        null
      }
    }

    28.toByte() -> {
      (p0 as NavOptionsBuilder).popUpTo(ScenarioPracticeDestination::class, ScenariosFeatureLambda33(1.toByte()))
      Unit
    }

    else -> {
      (p0 as NavOptionsBuilder).popUpTo(ScenarioFeedbackDestination::class, ScenariosFeatureLambda33(0.toByte()))
      Unit
    }
  }
}
