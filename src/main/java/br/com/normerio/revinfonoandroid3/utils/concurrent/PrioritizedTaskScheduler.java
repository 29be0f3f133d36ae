package br.com.normerio.revinfonoandroid3.utils.concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Runs submitted tasks on an executor, at most a given number at a time. A task's priority is read
 * each time a slot frees up, so it may change while the task waits.
 */
public class PrioritizedTaskScheduler<T extends Comparable<T>> {

    /**
     * The only mode: the waiting task of highest priority starts next, ahead of tasks submitted
     * earlier. Running tasks are never interrupted.
     */
    public enum PreemptionOptions {
        ALLOWED
    }

    public interface Task<T> extends Runnable {
        T getPriority();
    }

    private final Executor _executor;
    private final int _maxConcurrent;
    private final List<Task<T>> _waiting = new ArrayList<Task<T>>();
    private int _running = 0;

    public PrioritizedTaskScheduler(Executor executor, int maxConcurrent, PreemptionOptions preemption) {
        _executor = executor;
        _maxConcurrent = maxConcurrent;
    }

    public synchronized void submit(Task<T> task) {
        _waiting.add(task);
        startWaitingTasks();
    }

    /**
     * Takes a task that has not started off the queue; false when it has already started.
     */
    public synchronized boolean remove(Task<T> task) {
        return _waiting.remove(task);
    }

    private synchronized void startWaitingTasks() {
        while (_running < _maxConcurrent && !_waiting.isEmpty()) {
            final Task<T> task = _waiting.remove(nextTaskIndex());
            _running++;
            _executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.run();
                    } finally {
                        taskFinished();
                    }
                }
            });
        }
    }

    private synchronized void taskFinished() {
        _running--;
        startWaitingTasks();
    }

    private int nextTaskIndex() {
        int next = 0;
        // The earliest of equal priorities wins.
        for (int i = 1; i < _waiting.size(); i++) {
            if (_waiting.get(i).getPriority().compareTo(_waiting.get(next).getPriority()) > 0) {
                next = i;
            }
        }
        return next;
    }
}
