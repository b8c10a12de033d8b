// The feature containers of AppContainer, left out of the build until the features compile: these
// members go back into AppContainer (beside skills and providers) as the feature issues bring
// LibraryContainer, SimplifiedContainer and ScenariosContainer in; all three are back there now.
package app.gula

class AppContainerFeatures {
}
