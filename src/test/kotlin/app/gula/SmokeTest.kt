package app.gula

import org.junit.Test

class SmokeTest { @Test fun runs() {} }
