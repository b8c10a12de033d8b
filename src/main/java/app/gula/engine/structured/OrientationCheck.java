/*
 * Holds the read-only list of the four orientation spheres in a fixed order, and the class cannot
 * be instantiated.
 */
package app.gula.engine.structured;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Person, place, time and purpose, each with the question asked for it.
 */
public abstract class OrientationCheck {

    /**
     * Each name is the lower-case form of its title.
     */
    public static final List<OrientationCheck$Sphere> SPHERES = CollectionsKt.listOf(
        new OrientationCheck$Sphere("person", "Person", "Who are you?"),
        new OrientationCheck$Sphere("place", "Place", "Where are we right now?"),
        new OrientationCheck$Sphere("time", "Time", "Roughly what time is it?"),
        new OrientationCheck$Sphere("purpose", "Purpose", "Why are we here?")
    );

    private OrientationCheck() {}
}
