/*
 * Shares one cached thread pool through getInstance. The pool reuses idle threads and creates new
 * ones on demand.
 */
package app.browser;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background executor for network work. */
public final class TaskExecutor {
    public static final ExecutorService instance = Executors.newCachedThreadPool();

    public static ExecutorService getInstance() {
        return instance;
    }
}
