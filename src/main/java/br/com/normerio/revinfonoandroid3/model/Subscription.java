package br.com.normerio.revinfonoandroid3.model;

import br.com.normerio.revinfonoandroid3.signal.SignalFactory;

import javax.inject.Inject;

public class Subscription {

    // Listed in ApplicationModule's staticInjections, which needs one static @Inject field.
    @Inject static SignalFactory _signalFactory;
}
