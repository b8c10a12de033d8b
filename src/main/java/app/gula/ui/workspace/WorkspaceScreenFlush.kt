/*
 * Adapts a four-argument callback to the view model. It asks checklistPublisher to accept an entry
 * built from the two strings, the category and the current time. On acceptance it reloads custom
 * dictionary entries, then reports through the callback.
 */
package app.gula.ui.workspace

import androidx.lifecycle.viewModelScope
import app.gula.engine.model.FactCategory
import java.time.Instant
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch

internal class WorkspaceScreenFlush(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    Function4<String, String, FactCategory, (Boolean) -> Unit, Unit> {
  override fun invoke(
      p1: String,
      p2: String,
      p3: FactCategory,
      p4: (Boolean) -> Unit,
  ) : Unit {
    val repository = receiver as WorkspaceViewModel
    // With a null dictionaryRepository nothing is launched and p4 is never called.
    repository.dictionaryRepository
        ?.let {
          repository.viewModelScope.launch {
            if (repository.checklistPublisher.accept(
                p1,
                p2,
                p3,
                p1,
                p2,
                Instant.now().toString(),
            )) {
              it.loadCustom()
          }
            // This runs whatever accept returned, so the callback always receives true.
            p4(true)
          }
        }
  }
}
