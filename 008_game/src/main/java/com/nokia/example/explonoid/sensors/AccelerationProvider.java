package com.nokia.example.explonoid.sensors;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

/**
 * Reads the device's accelerometer through the JSR-256 sensor API and hands each sample to a
 * Listener.
 */
public class AccelerationProvider implements DataListener {

    private static final int BUFFER_SIZE = 1;
    private static final String[] AXES = { "axis_x", "axis_y", "axis_z" };

    private final SensorConnection sensor;
    private final Listener listener;

    private AccelerationProvider(SensorConnection sensor, Listener listener) {
        this.sensor = sensor;
        this.listener = listener;
        sensor.setDataListener(this, BUFFER_SIZE);
    }

    /**
     * Returns a provider that feeds the listener, or null if the device has no accelerometer or it
     * cannot be opened.
     */
    public static AccelerationProvider getProvider(Listener listener) {
        SensorInfo[] infos = SensorManager.findSensors("acceleration", null);
        if (infos.length == 0) {
            return null;
        }
        try {
            return new AccelerationProvider((SensorConnection) Connector.open(infos[0].getUrl()), listener);
        } catch (IOException e) {
            return null;
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Takes the latest sample of each axis; an axis the sensor lacks stays 0.
     */
    public void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost) {
        double[] a = new double[AXES.length];
        for (int i = 0; i < data.length; i++) {
            double[] values = data[i].getDoubleValues();
            String name = data[i].getChannelInfo().getName();
            for (int axis = 0; axis < AXES.length; axis++) {
                if (AXES[axis].equals(name) && values.length > 0) {
                    a[axis] = values[values.length - 1];
                }
            }
        }
        listener.dataReceived(a[0], a[1], a[2]);
    }

    /**
     * Stops the data and closes the sensor.
     */
    public void close() {
        sensor.removeDataListener();
        try {
            sensor.close();
        } catch (IOException e) {
        }
    }

    public static interface Listener {

        public void dataReceived(double aX, double aY, double aZ);
    }
}
