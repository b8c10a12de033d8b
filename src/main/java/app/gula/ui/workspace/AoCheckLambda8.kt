package app.gula.ui.workspace

import app.gula.engine.structured.OrientationCheck.Sphere

// Reports the sphere's name with true for variant 0 and false otherwise.
class AoCheckLambda8(val callback: (String, Boolean) -> Unit, val sphere: Sphere, val classId: Byte) : () -> Unit {

    /**
     * sphere.name is read on each call, not when the lambda is built.
     */
    override fun invoke() {
        when (classId.toInt()) {
            0 -> {
                callback(sphere.name, true)
            }
            else -> {
                callback(sphere.name, false)
            }
        }
    }
}
