package messaging.threads;

import com.google.firebase.messaging.threads.ThreadPriority;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

/** Factory for creating thread pools. */
public interface ExecutorFactory {

    /** Returns a new {@link ExecutorService}. */
    ExecutorService newExecutor(ThreadFactory tf, ThreadPriority tp);
}
