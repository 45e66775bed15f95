// Stand-in for the maps API's math helpers (the functions CLDC's Math lacks).
package com.nokia.maps.core;

public class MapMath {

    public static double log(double x) {
        return Math.log(x);
    }

    public static double exp(double x) {
        return Math.exp(x);
    }

    public static double atan(double x) {
        return Math.atan(x);
    }

    /**
     * The fractional part brought into [0, 1): 1.25 gives 0.25, -0.25 gives 0.75.
     */
    public static double modulorizeToUnity(double x) {
        return x - Math.floor(x);
    }
}
