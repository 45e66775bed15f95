/*
 * Stand-in for a JSR-256 Data and its ChannelInfo: one axis of the accelerometer with its samples.
 */
package local.javame.sensor;

import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;

class AxisData implements Data, ChannelInfo {

    private final String name;
    private final double[] values;

    AxisData(String name, double[] values) {
        this.name = name;
        this.values = values;
    }

    public ChannelInfo getChannelInfo() {
        return this;
    }

    public double[] getDoubleValues() {
        return values;
    }

    public String getName() {
        return name;
    }
}
