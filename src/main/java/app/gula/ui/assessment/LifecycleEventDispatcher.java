/*
 * Forwards lifecycle events from one observer class to different targets: the byte classId chosen
 * at construction picks a switch branch, which casts the stored target to the type that branch
 * expects. Case 1 copies the event's target state into a navigation controller and each of its
 * back-stack entries; the default branch turns state saving on or off for a saved-state registry.
 */
package app.gula.ui.assessment;

import androidx.lifecycle.Lifecycle$Event;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.internal.NavControllerImpl;
import androidx.savedstate.internal.SavedStateRegistryImpl;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;

/**
 * Shared lifecycle observer; the id picks the target: 0 an on-device speech engine,
 * 1 a navigation controller, anything else a saved-state registry.
 */
public final /* synthetic */ class LifecycleEventDispatcher implements LifecycleEventObserver {
    public final /* synthetic */ byte classId;
    public final /* synthetic */ Object target;

    public /* synthetic */ LifecycleEventDispatcher(Object obj, byte b) {
        this.classId = b;
        this.target = obj;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle$Event event) {
        switch (this.classId) {
            // Case 0 (release the speech engine on ON_STOP) moved to app/gula/ui/assessment/SkillsManual.kt, AssessmentChatScreen.
            case 1:
                NavControllerImpl navControllerImpl = (NavControllerImpl) this.target;
                // The controller records the new state even when no graph is set; only the entry
                // updates below depend on _graph.
                navControllerImpl.hostLifecycleState = event.getTargetState();
                if (navControllerImpl._graph != null) {
                    // Iterating a copy keeps the loop unaffected if updateState changes backQueue
                    // while it runs.
                    Iterator it = CollectionsKt.toMutableList(navControllerImpl.backQueue).iterator();
                    while (it.hasNext()) {
                        NavBackStackEntry navBackStackEntry = (NavBackStackEntry) it.next();
                        // Throws NullPointerException at once if the queue holds a null entry.
                        navBackStackEntry.getClass();
                        navBackStackEntry.hostLifecycleState = event.getTargetState();
                        navBackStackEntry.updateState();
                    }
                    break;
                }
                break;
            default:
                SavedStateRegistryImpl savedStateRegistryImpl = (SavedStateRegistryImpl) this.target;
                // Saving is allowed from ON_START until ON_STOP; every other event leaves the flag
                // unchanged.
                if (event == Lifecycle$Event.ON_START) {
                    savedStateRegistryImpl.isAllowingSavingState = true;
                    break;
                } else if (event == Lifecycle$Event.ON_STOP) {
                    savedStateRegistryImpl.isAllowingSavingState = false;
                    break;
                }
                break;
        }
    }
}
