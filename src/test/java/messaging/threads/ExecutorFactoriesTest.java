/*
 * Checks the executor made by ExecutorFactories' default factory. Every task runs on a thread from
 * the given ThreadFactory, one at a time in submission order, and only one thread is created for
 * three tasks.
 */
package messaging.threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.google.firebase.messaging.threads.ThreadPriority;

public class ExecutorFactoriesTest {

    @Test
    public void executorRunsTasksOneAtATimeInOrderOnFactoryThread() throws Exception {
        // The lists are synchronized because the factory and the tasks write from other threads
        // while the test thread reads them.
        List<Thread> made = Collections.synchronizedList(new ArrayList<>());
        List<String> ran = Collections.synchronizedList(new ArrayList<>());
        ExecutorService executor = ExecutorFactories.getFactory().newExecutor(r -> {
            Thread t = new Thread(r, "fcm-worker");
            made.add(t);
            return t;
        }, ThreadPriority.LOW_POWER);

        for (String name : Arrays.asList("a", "b", "c")) {
            executor.execute(() -> ran.add(name + "@" + Thread.currentThread().getName()));
        }
        executor.shutdown();

        // shutdown lets queued tasks finish, and awaitTermination gives false if that takes more
        // than 5 s.
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("a@fcm-worker", "b@fcm-worker", "c@fcm-worker"), ran);
        assertEquals(1, made.size());
        assertFalse(executor instanceof ThreadPoolExecutor);
    }
}
