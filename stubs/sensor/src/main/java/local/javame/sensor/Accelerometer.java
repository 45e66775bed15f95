/*
 * Stand-in for a device accelerometer behind the JSR-256 sensor API: MicroEmulator has none. It is
 * plugged into MicroEmulator's Connector (ImplFactory, scheme "sensor"). The acceleration it
 * reports, in m/s^2 as "x,y,z", comes from the system property sensor.acceleration (default
 * 0,0,0) or from setAcceleration.
 */
package local.javame.sensor;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.sensor.SensorInfo;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorAdapter;

public class Accelerometer extends ConnectorAdapter implements SensorInfo {

    public static final String QUANTITY = "acceleration";
    public static final String CONTEXT_TYPE = "user";
    public static final String PROPERTY = "sensor.acceleration";
    private static final String SCHEME = "sensor";
    private static final String URL = SCHEME + ":" + QUANTITY + ";contextType=" + CONTEXT_TYPE;

    private static final Accelerometer INSTANCE = new Accelerometer();
    private static double[] acceleration = parse(System.getProperty(PROPERTY, "0,0,0"));

    static {
        ImplFactory.registerGCF(SCHEME, INSTANCE);
    }

    private Accelerometer() {
    }

    /** The accelerometer's SensorInfo; loading this class plugs it into the Connector. */
    public static SensorInfo getInfo() {
        return INSTANCE;
    }

    /** Sets the acceleration the next samples report. */
    public static synchronized void setAcceleration(double x, double y, double z) {
        acceleration = new double[] { x, y, z };
    }

    static synchronized double[] getAcceleration() {
        return acceleration;
    }

    private static double[] parse(String value) {
        String[] parts = value.split(",");
        if (parts.length != 3) {
            throw new IllegalArgumentException(PROPERTY + " needs x,y,z: " + value);
        }
        double[] ret = new double[3];
        for (int i = 0; i < 3; i++) {
            ret[i] = Double.parseDouble(parts[i].trim());
        }
        return ret;
    }

    public String getUrl() {
        return URL;
    }

    public Connection open(String name, int mode, boolean timeouts) throws IOException {
        if (!name.startsWith(SCHEME + ":" + QUANTITY)) {
            throw new ConnectionNotFoundException(name);
        }
        return new AccelerometerConnection();
    }
}
