/*
 * Hands each runnable to one shared cached thread pool, injected as a singleton.
 */
package br.com.normerio.revinfonoandroid3.utils.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The application's pool for work that must stay off the UI thread.
 */
@Singleton
public class BackgroundExecutor implements Executor {

    /**
     * The cached pool starts a thread when none is idle and reuses idle ones. Its threads are
     * daemons named BackgroundExecutor-1, BackgroundExecutor-2 and so on.
     */
    private final ExecutorService _pool = Executors.newCachedThreadPool(
            ThreadUtils.getNamedThreadFactory("BackgroundExecutor"));

    @Inject
    public BackgroundExecutor() {
    }

    @Override
    public void execute(Runnable runnable) {
        _pool.execute(runnable);
    }
}
