/*
 * Stand-in for a JSR-256 SensorConnection to a device accelerometer: a thread samples
 * Accelerometer's acceleration every SAMPLE_MILLIS and hands each bufferSize samples to the
 * listener, one Data per axis.
 */
package local.javame.sensor;

import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;

class AccelerometerConnection implements SensorConnection, Runnable {

    static final long SAMPLE_MILLIS = 40;
    private static final String[] AXES = { "axis_x", "axis_y", "axis_z" };

    private DataListener listener;
    private int bufferSize;
    private Thread thread;

    public synchronized void setDataListener(DataListener listener, int bufferSize) {
        if (bufferSize < 1) {
            throw new IllegalArgumentException("bufferSize " + bufferSize);
        }
        this.listener = listener;
        this.bufferSize = bufferSize;
        if (thread == null) {
            thread = new Thread(this, "accelerometer");
            thread.setDaemon(true);
            thread.start();
        }
    }

    public synchronized void removeDataListener() {
        listener = null;
        thread = null;
    }

    public void close() {
        removeDataListener();
    }

    public void run() {
        while (true) {
            DataListener current;
            double[][] samples;
            synchronized (this) {
                if (thread != Thread.currentThread()) {
                    return;
                }
                current = listener;
                samples = new double[AXES.length][bufferSize];
            }
            for (int i = 0; i < samples[0].length; i++) {
                if (i > 0 && !pause()) {
                    return;
                }
                double[] a = Accelerometer.getAcceleration();
                for (int axis = 0; axis < AXES.length; axis++) {
                    samples[axis][i] = a[axis];
                }
            }
            Data[] data = new Data[AXES.length];
            for (int axis = 0; axis < AXES.length; axis++) {
                data[axis] = new AxisData(AXES[axis], samples[axis]);
            }
            // The isDataLost flag is always false in this stub, while a real JSR-256 connection
            // can pass true when samples were dropped before reaching the listener.
            current.dataReceived(this, data, false);
            if (!pause()) {
                return;
            }
        }
    }

    private boolean pause() {
        try {
            Thread.sleep(SAMPLE_MILLIS);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }
}
