/*
 * Stand-in for the JSR-256 sensor API's SensorManager (javax.microedition.sensor), which
 * MicroEmulator lacks. Only findSensors, as AccelerationProvider calls it; the one sensor it knows
 * is the stand-in accelerometer of local.javame.sensor.Accelerometer.
 */
package javax.microedition.sensor;

import local.javame.sensor.Accelerometer;

public final class SensorManager {

    private SensorManager() {
    }

    /**
     * Returns the sensors that measure the quantity in the context type (null: any), or an empty
     * array.
     */
    public static SensorInfo[] findSensors(String quantity, String contextType) {
        if (Accelerometer.QUANTITY.equals(quantity)
                && (contextType == null || Accelerometer.CONTEXT_TYPE.equals(contextType))) {
            return new SensorInfo[] { Accelerometer.getInfo() };
        }
        return new SensorInfo[0];
    }
}
