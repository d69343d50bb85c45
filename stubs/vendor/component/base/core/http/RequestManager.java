// Stand-in for the ad loader's network library: owns the request dispatcher.
package vendor.component.base.core.http;

import vendor.component.base.core.net.dispatch.Dispatcher;

public class RequestManager {
    private final Dispatcher dispatcher = new Dispatcher();

    public Dispatcher getDispatcher() {
        return dispatcher;
    }
}
