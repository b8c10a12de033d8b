package app.gula

import android.app.Application

/** The process's application: holds the one [AppContainer] and records crashes from the start. */
class GulaApplication : Application() {
    lateinit var container: AppContainer
        private set

    override fun onCreate() {
        super.onCreate()
        container = AppContainer(this)
        container.crashReports.install("Gula crash report")
    }
}
