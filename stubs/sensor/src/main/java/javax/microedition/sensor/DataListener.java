/*
 * Stand-in for the JSR-256 sensor API's DataListener (javax.microedition.sensor).
 */
package javax.microedition.sensor;

public interface DataListener {

    /** One Data per channel of the sensor. */
    void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost);
}
