package app.route;

import com.nokia.maps.routing.RouteListener;

final class CalculationThread extends Thread {

    private final RouteCalculator calculator;
    private final RouteCalculator request;

    CalculationThread(RouteCalculator calculator, RouteCalculator request) {
        this.calculator = calculator;
        this.request = request;
    }

    public final void run() {
        try {
            RouteCalculator.runCalculation(calculator);
            // The listener is read after the calculation, so a cancel, a clear or a newer request
            // during it suppresses the completion callback.
            RouteListener listener = RouteCalculator.getListener(calculator, this);
            if (listener != null) {
                listener.onRequestComplete(request, RouteCalculator.getRoutes(calculator));
                RouteCalculator.clearListener(calculator, this);
            }
        } catch (Throwable e) {
            // Takes the listener before clearing it. If a cancel, a clear or a newer request already
            // took its place, the error is dropped.
            RouteListener listener = RouteCalculator.getListener(calculator, this);
            RouteCalculator.clearListener(calculator, this);
            if (listener != null) {
                listener.onRequestError(request, e);
            }
        }
    }
}
