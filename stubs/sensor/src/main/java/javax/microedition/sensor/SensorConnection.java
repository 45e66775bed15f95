/*
 * Stand-in for the JSR-256 sensor API's SensorConnection (javax.microedition.sensor): only the
 * members AccelerationProvider calls.
 */
package javax.microedition.sensor;

import javax.microedition.io.Connection;

public interface SensorConnection extends Connection {

    /** Starts delivering data to the listener, bufferSize samples per channel at a time. */
    void setDataListener(DataListener listener, int bufferSize);

    /** Stops delivering data. */
    void removeDataListener();
}
