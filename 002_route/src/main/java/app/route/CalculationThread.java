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
        RouteListener listener = null;
        try {
            RouteCalculator.runCalculation(calculator);
            // The listener is read after the calculation, so a cancel during it suppresses the
            // completion callback.
            if (RouteCalculator.getListener(calculator) != null) {
                RouteCalculator.getListener(calculator).onRequestComplete(request, RouteCalculator.getRoutes(calculator));
                RouteCalculator.clearListener(calculator);
            }
        } catch (Throwable e) {
            // Takes the listener before clearing it. If a cancel already cleared it, the error is
            // dropped.
            listener = RouteCalculator.getListener(calculator);
            RouteCalculator.clearListener(calculator);
            if (listener != null) {
                listener.onRequestError(request, e);
            }
        }
    }
}
