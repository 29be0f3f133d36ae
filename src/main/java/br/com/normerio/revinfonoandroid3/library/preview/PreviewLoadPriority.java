package br.com.normerio.revinfonoandroid3.library.preview;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The urgency of a preview load. A greater priority is more urgent: first by reason, then, for the
 * same reason, the one asked for earlier.
 */
public class PreviewLoadPriority implements Comparable<PreviewLoadPriority> {

    /**
     * Most urgent first.
     */
    public enum LoadReason {
        /** The user is looking at the preview now. */
        ON_SCREEN,
        MEMORY_PRE_CACHE,
        DISK_PRE_CACHE
    }

    private static final AtomicLong _nextOrder = new AtomicLong();

    public final LoadReason reason;
    private final long _order;

    private PreviewLoadPriority(LoadReason reason) {
        this.reason = reason;
        _order = _nextOrder.getAndIncrement();
    }

    @Override
    public int compareTo(PreviewLoadPriority other) {
        if (reason != other.reason) {
            return other.reason.compareTo(reason);
        }
        return Long.compare(other._order, _order);
    }

    /**
     * Hands out priorities for one reason, each one less urgent than the one before.
     */
    public static class PreviewLoadPriorityGenerator {
        private final LoadReason _reason;

        public PreviewLoadPriorityGenerator(LoadReason reason) {
            _reason = reason;
        }

        public PreviewLoadPriority nextPriority() {
            return new PreviewLoadPriority(_reason);
        }
    }
}
