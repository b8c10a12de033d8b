package app.gula.feature.simplified;

import android.content.Context;

import androidx.core.view.MenuHostHelper;
import androidx.emoji2.text.MetadataRepo;

import app.gula.AppContainer$skills$2$2;
import app.gula.feature.simplified.data.DeviceChecks$recent$1;

import kotlin.SynchronizedLazyImpl;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.internal.ContextScope;
import kotlinx.coroutines.scheduling.DefaultScheduler;
import kotlinx.coroutines.sync.MutexImpl;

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
    public final AppContainer$skills$2$2 providers;

    /**
     * Simplified 専用のストレージ。Lazy に生成する。
     */
    public final SynchronizedLazyImpl storage$delegate;
    public final SynchronizedLazyImpl repository$delegate;
    public final MetadataRepo originals;
    public final SynchronizedLazyImpl checks$delegate;
    public final MenuHostHelper simplifiedProvider;

    /**
     * Only builds lazy holders and the originals store. Nothing reads providers or creates storage
     * until a delegate is first read. getClass() makes a null context or scope throw
     * NullPointerException here; scope is checked but never stored.
     */
    public SimplifiedContainer(Context context, ContextScope scope, AppContainer$skills$2$2 providers) {
        context.getClass();
        scope.getClass();
        this.context = context;
        this.providers = providers;
        SimplifiedContainer$$ExternalSyntheticLambda0 lambda = new SimplifiedContainer$$ExternalSyntheticLambda0(this,
                (byte) 0);
        storage$delegate = new SynchronizedLazyImpl(lambda);
        SimplifiedContainer$$ExternalSyntheticLambda0 lambda1 = new SimplifiedContainer$$ExternalSyntheticLambda0(this,
                (byte) 1);
        repository$delegate = new SynchronizedLazyImpl(lambda1);
        SimplifiedContainer$$ExternalSyntheticLambda0 lambda2 = new SimplifiedContainer$$ExternalSyntheticLambda0(this,
                (byte) 2);
        DefaultScheduler scheduler = Dispatchers.Default;
        scheduler.getClass();
        // 原本ストア: 書籍の取得関数・ディスパッチャ・排他ロック・直近分の保持
        MetadataRepo repo = new MetadataRepo(0);
        // Function id 2 reads providers.get().books each time it runs, so providers is not touched
        // while the container is being built.
        repo.mMetadataList = lambda2;
        repo.mEmojiCharArray = scheduler;
        repo.mRootNode = new MutexImpl();
        repo.mTypeface = new DeviceChecks$recent$1(8, 0.75F, true, (byte) 1);
        originals = repo;
        SimplifiedContainer$$ExternalSyntheticLambda0 lambda3 = new SimplifiedContainer$$ExternalSyntheticLambda0(this,
                (byte) 3);
        // originals is assigned above, so the id 3 function always finds it once checks is first
        // read.
        checks$delegate = new SynchronizedLazyImpl(lambda3);
        SimplifiedContainer$$ExternalSyntheticLambda0 lambda4 = new SimplifiedContainer$$ExternalSyntheticLambda0(this,
                (byte) 4);
        // Id 4 returns the value held by checks$delegate, so simplifiedProvider and checks share
        // one DeviceChecks instance.
        simplifiedProvider = new MenuHostHelper(lambda4, (byte) 29);
    }
}
