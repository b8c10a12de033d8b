package app.gula.feature.scenarios.data

import app.gula.engine.scenarios.SheetScore
import app.gula.engine.scenarios.SheetScoreEdit

/**
 * Applique [edit] à la partition du brouillon `id` persisté, ou à [start] s'il n'en a pas encore. Une partition
 * déjà corrompue est laissée intouchée : rien n'est écrit et `null` est renvoyé. N'écrit que si [edit] change la
 * partition ; sinon la partition est renvoyée sans être réécrite. Renvoie la partition éditée, ou `null` si
 * l'enregistrement est absent ou sa partition illisible.
 */
internal suspend fun PracticeRepository.editSheetScoreTransaction(
  db: ScenariosDatabase,
  id: String,
  start: SheetScore,
  edit: SheetScoreEdit,
): SheetScore? {
  val dao = db.practiceDao()
  val current = dao.getById(id) ?: return null
  // A null column means no score written yet; only then does start apply.
  val score =
    current.sheetScoreJson?.let {
      runCatching { FeatureJson.decodeFromString(SheetScore.serializer(), it) }.getOrElse {
        // This return leaves the whole function, so a corrupt stored score is never overwritten.
        return null
      }
    } ?: start
  val edited = score.edited(edit)
  // An unchanged score is not rewritten, so no new clock() timestamp is stored.
  if (edited != score) {
    dao.setSheetScore(id, FeatureJson.encodeToString(SheetScore.serializer(), edited), clock())
  }
  return edited
}
