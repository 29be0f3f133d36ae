package br.com.normerio.revinfonoandroid3.signal.collection;

import br.com.normerio.revinfonoandroid3.signal.SignalFactory;

import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

/**
 * The library's map of folios, read and changed from several threads.
 */
public class SignalingHashMap<K, V> extends ConcurrentHashMap<K, V> {

    // Listed in ApplicationModule's staticInjections, which needs one static @Inject field.
    @Inject static SignalFactory _signalFactory;
}
