/*
 * Stand-in for the JSR-256 sensor API's Data (javax.microedition.sensor): only the members
 * AccelerationProvider calls.
 */
package javax.microedition.sensor;

public interface Data {

    ChannelInfo getChannelInfo();

    /** The channel's samples, oldest first. */
    double[] getDoubleValues();
}
