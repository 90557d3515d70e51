/*
 * Holds the process-wide ExecutorFactory, a volatile reference that starts as the default
 * implementation. The default builds a fixed-size pool with an unbounded queue, letting even core
 * threads time out after 60 idle seconds. The pool is wrapped so callers cannot reconfigure it,
 * and newExecutor asks for a pool of one thread.
 */
package messaging.threads;

import com.google.firebase.messaging.threads.ThreadPriority;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorFactories {

    private static final ExecutorFactory defaultFactory = new DefaultExecutorFactory();
    private static volatile ExecutorFactory factory = defaultFactory;

    private static class DefaultExecutorFactory implements ExecutorFactory {

        public ExecutorService createPool(int initialPoolSize, ThreadFactory tf, ThreadPriority tp) {
            ThreadPoolExecutor executor =
                    new ThreadPoolExecutor(
                            initialPoolSize, initialPoolSize, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), tf);
            // Lets idle workers exit after the keep-alive, so an unused executor holds no threads.
            // A new worker starts on the next submitted task.
            executor.allowCoreThreadTimeOut(true);
            return Executors.unconfigurableExecutorService(executor);
        }

        @Override
        public ExecutorService newExecutor(ThreadFactory tf, ThreadPriority tp) {
            return createPool(1, tf, tp);
        }
    }

    public static ExecutorFactory getFactory() {
        return factory;
    }
}
