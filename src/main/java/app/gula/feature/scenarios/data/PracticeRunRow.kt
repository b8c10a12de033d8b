package app.gula.feature.scenarios.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One stored practice run; JSON columns stay raw strings until decoded, e.g. with FeatureJson.
 */
@Entity(tableName = "practice_runs", indices = [Index("scenarioId"), Index("startedAt")])
data class PracticeRunRow(
  @PrimaryKey val id: String,
  val scenarioId: String,
  val scenarioRevision: Int,
  val status: RunStatus,
  val startedAt: Long,
  val finishedAt: Long?,
  val elapsedMs: Long,
  val timerJson: String,
  val bootCount: Int?,
  /** Script de l'essai, en JSON. */
  val scriptJson: String,
  /** Retour de l'essai, en JSON. */
  val feedbackJson: String,
  val updatedAt: Long,
  /** Partition éditée de l'essai, en JSON — null tant qu'aucune n'a été écrite. Désérialisée à part ([FeatureJson]). */
  val sheetScoreJson: String?,
)
