/*
 * Stand-in for the JSR-256 sensor API's SensorInfo (javax.microedition.sensor): only getUrl, the
 * member AccelerationProvider calls.
 */
package javax.microedition.sensor;

public interface SensorInfo {

    /** The URL that Connector.open takes to open a SensorConnection to this sensor. */
    String getUrl();
}
