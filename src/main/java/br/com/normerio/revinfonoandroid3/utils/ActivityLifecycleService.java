package br.com.normerio.revinfonoandroid3.utils;

import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Tells views that pause and resume with the activity (web views) when the app's activities do.
 */
@Singleton
public class ActivityLifecycleService {

    private final SignalFactory.SignalImpl<Boolean> _resumedSignal;

    @Inject
    public ActivityLifecycleService(SignalFactory signalFactory) {
        _resumedSignal = signalFactory.createSignal();
    }

    /**
     * Dispatches true when an activity resumes, false when it pauses.
     */
    public Signal<Boolean> getResumedSignal() {
        return _resumedSignal;
    }

    void onActivityResumed(boolean resumed) {
        _resumedSignal.dispatch(resumed);
    }
}
