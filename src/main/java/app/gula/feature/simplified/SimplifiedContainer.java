/*
 * Assembles the Simplified feature's object graph in the constructor without building storage,
 * repository or checks; each sits in a kotlin Lazy fed by a
 * SimplifiedContainer$$ExternalSyntheticLambda0 with its own id, so the first getValue builds it
 * and later reads reuse it. Only OriginalSource and LazySimplified are made eagerly. Each lazy
 * pulls the one before it when first built: checks reads the repository, and the repository
 * reaches storage only through the function it was given, so getChecks creates the repository but
 * storage waits until the database is requested.
 */
package app.gula.feature.simplified;

import android.content.Context;

import app.gula.engine.contracts.ContractProviders;
import app.gula.engine.contracts.SimplifiedProvider;
import app.gula.engine.scenarios.LazySimplified;
import app.gula.feature.simplified.data.DeviceChecks;
import app.gula.feature.simplified.data.OriginalSource;
import app.gula.feature.simplified.data.SimplifiedRepository;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * Simplified の依存を束ねるコンテナ。
 *
 * Simplified に必要なストレージ・リポジトリ・原本ストア・確認処理を一箇所で組み立てる。
 * 書籍は [providers] 経由で取得する。
 *
 * @property context Application Context（ストレージの生成に使う）
 * @property providers 他機能のコンテンツプロバイダ。書籍の取得に使う
 */
public final class SimplifiedContainer {
    public final Context context;
    /**
     * Stored uninvoked; it is called only from the id 2 and default lambda cases, so each books
     * read sees whatever ContractProviders it returns at that moment.
     */
    public final Function0<ContractProviders> providers;

    /**
     * Simplified 専用のストレージ。Lazy に生成する。
     */
    public final Lazy storage$delegate;
    /**
     * Built by id 1 on first read; getRepository and the checks lazy both go through this
     * delegate, so they share one SimplifiedRepository.
     */
    public final Lazy repository$delegate;
    public final OriginalSource originals;
    /**
     * Built by id 3 on first read, which also forces the repository lazy.
     */
    public final Lazy checks$delegate;
    public final SimplifiedProvider simplifiedProvider;

    public SimplifiedContainer(Context context, CoroutineScope scope, Function0<ContractProviders> providers) {
        // getClass throws NullPointerException on null, so a null context or scope fails here;
        // scope is only checked and not stored, and providers is not checked.
        context.getClass();
        scope.getClass();
        this.context = context;
        this.providers = providers;
        SimplifiedContainer$$ExternalSyntheticLambda0 lambda = new SimplifiedContainer$$ExternalSyntheticLambda0(this,
                (byte) 0);
        storage$delegate = LazyKt.lazy(lambda);
        SimplifiedContainer$$ExternalSyntheticLambda0 lambda1 = new SimplifiedContainer$$ExternalSyntheticLambda0(this,
                (byte) 1);
        repository$delegate = LazyKt.lazy(lambda1);
        SimplifiedContainer$$ExternalSyntheticLambda0 lambda2 = new SimplifiedContainer$$ExternalSyntheticLambda0(this,
                (byte) 2);
        CoroutineDispatcher scheduler = Dispatchers.getDefault();
        // Same null check on the default dispatcher before it is passed to OriginalSource.
        scheduler.getClass();
        // 原本ストア: 書籍の取得関数・ディスパッチャ・排他ロック・直近分の保持
        // Function id 2 reads providers.get().books each time it runs, so providers is not touched
        // while the container is being built.
        OriginalSource repo = new OriginalSource(lambda2, scheduler);
        originals = repo;
        SimplifiedContainer$$ExternalSyntheticLambda0 lambda3 = new SimplifiedContainer$$ExternalSyntheticLambda0(this,
                (byte) 3);
        checks$delegate = LazyKt.lazy(lambda3);
        SimplifiedContainer$$ExternalSyntheticLambda0 lambda4 = new SimplifiedContainer$$ExternalSyntheticLambda0(this,
                (byte) 4);
        // The id 4 function returns the checks lazy's value, so LazySimplified can exist now while
        // checks and the repository are built only when that function is first invoked.
        simplifiedProvider = new LazySimplified(lambda4);
    }

    /**
     * The cast holds because id 1 constructs a SimplifiedRepository; the call forces the lazy if
     * nothing has read it yet.
     */
    public final SimplifiedRepository getRepository() {
        return (SimplifiedRepository) repository$delegate.getValue();
    }

    public final DeviceChecks getChecks() {
        return (DeviceChecks) checks$delegate.getValue();
    }
}
