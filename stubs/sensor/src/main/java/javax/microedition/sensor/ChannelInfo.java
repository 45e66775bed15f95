/*
 * Stand-in for the JSR-256 sensor API's ChannelInfo (javax.microedition.sensor): only getName,
 * the member AccelerationProvider calls.
 */
package javax.microedition.sensor;

public interface ChannelInfo {

    /** The channel's name, e.g. "axis_x". */
    String getName();
}
