// The feature containers of AppContainer, left out of the build until the features compile: these
// members go back into AppContainer (beside skills and providers) as the feature issues bring
// SimplifiedContainer and ScenariosContainer in.
package app.gula

class AppContainerFeatures {
    val scenarios by lazy { ScenariosContainer(appContext, appScope, ::providers) }
}
