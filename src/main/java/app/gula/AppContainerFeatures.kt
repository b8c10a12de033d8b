// The feature containers of AppContainer, left out of the build until the features compile: these
// members go back into AppContainer (beside skills and providers) as the feature issues bring
// LibraryContainer and SimplifiedContainer in.
package app.gula

class AppContainerFeatures {
    val library by lazy { LibraryContainer(appContext, appScope, ::providers) }
    private val simplified by lazy { SimplifiedContainer(appContext, appScope, ::providers) }
}
