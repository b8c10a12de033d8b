package app.gula.feature.skills;

import android.content.Context;

import app.gula.AppContainer$drafts$1;
import app.gula.AppContainer$skills$2$2;
import app.gula.ui.AppLocalsKt$$ExternalSyntheticLambda1;

import kotlin.SynchronizedLazyImpl;

import kotlinx.coroutines.internal.ContextScope;

public final class SkillsContainer {
    public final SynchronizedLazyImpl skillsProvider$delegate;

    public SkillsContainer(Context context, ContextScope coroutineScope, AppContainer$drafts$1 drafts, AppContainer$skills$2$2 skills) {
        // getClass() throws NullPointerException if context or coroutineScope is null, before
        // anything is built.
        context.getClass();
        coroutineScope.getClass();
        AppLocalsKt$$ExternalSyntheticLambda1 found = new AppLocalsKt$$ExternalSyntheticLambda1((byte) 26);
        // The provider is created on first access, at most once, under the lazy's lock.
        this.skillsProvider$delegate = new SynchronizedLazyImpl(found);
    }
}
