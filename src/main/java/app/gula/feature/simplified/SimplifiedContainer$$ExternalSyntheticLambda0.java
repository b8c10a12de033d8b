/*
 * Supplies every dependency of SimplifiedContainer through one Function0 whose classId picks what
 * invoke builds or returns. Ids 0, 1 and 3 build the storage, repository and checks behind the
 * container's lazies, and id 4 hands back the checks lazy's DeviceChecks. Id 2 and any other id
 * read books from a fresh providers call each time.
 */
package app.gula.feature.simplified;

import app.gula.data.FeatureStorage;
import app.gula.engine.contracts.ContractProviders;
import app.gula.feature.simplified.data.DeviceChecks;
import app.gula.feature.simplified.data.SimplifiedDatabase;
import app.gula.feature.simplified.data.SimplifiedRepository;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

/** [SimplifiedContainer] の各依存を生成する関数。[classId] で生成対象を選ぶ。 */
public final class SimplifiedContainer$$ExternalSyntheticLambda0 implements Function0 {
    /**
     * Fixed at construction; each instance always yields the same kind of object, and only 0 to 4
     * have their own case.
     */
    public final byte classId;
    public final SimplifiedContainer container;

    public SimplifiedContainer$$ExternalSyntheticLambda0(SimplifiedContainer container, byte classId) {
        this.classId = classId;
        this.container = container;
    }

    @Override
    public final Object invoke() {
        switch (classId) {
            case 0:
                return new FeatureStorage(container.context, SimplifiedDatabase.spec);
            case 1:
                // Storage is resolved inside the passed function, not here, so building the
                // repository leaves storage untouched until that function is first called with a
                // Continuation.
                return new SimplifiedRepository(c -> ((FeatureStorage) container.storage$delegate.getValue()).database((Continuation) c));
            case 2:
                return ((ContractProviders) container.providers.invoke()).books;
            case 3:
                // Reading the repository lazy here means creating checks also creates the
                // repository; the id 5 function falls to the default case and reads books.
                return new DeviceChecks((SimplifiedRepository) container.repository$delegate.getValue(),
                        container.originals, new SimplifiedContainer$$ExternalSyntheticLambda0(container, (byte) 5));
            case 4:
                // Returns the cached DeviceChecks, so every call gives the same instance the
                // container's getChecks returns.
                return (DeviceChecks) container.checks$delegate.getValue();
            default:
                return ((ContractProviders) container.providers.invoke()).books;
        }
    }
}
