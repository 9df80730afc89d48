/*
 * Lists the modules for the injector: one HappyHoursModule bound to the given application.
 */
package com.fenrario.happyhours;

final class Modules {

    static Object[]list(HappyHoursApplication application) {
        return new Object[]{ new HappyHoursModule(application) };
    }

}
