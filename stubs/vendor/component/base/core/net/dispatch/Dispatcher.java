// Stand-in for the ad loader's network library: runs requests on a background pool, at most maxRequests at once.
package vendor.component.base.core.net.dispatch;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Dispatcher {
    private final ThreadPoolExecutor pool = new ThreadPoolExecutor(64, 64, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), r -> {
                Thread t = new Thread(r, "dispatcher");
                t.setDaemon(true);
                return t;
            });

    public synchronized void setMaxRequests(int n) {
        if (n > pool.getMaximumPoolSize()) {
            pool.setMaximumPoolSize(n);
            pool.setCorePoolSize(n);
        } else {
            pool.setCorePoolSize(n);
            pool.setMaximumPoolSize(n);
        }
    }

    public void enqueue(Runnable r) {
        pool.execute(r);
    }
}
