package br.com.normerio.revinfonoandroid3.content;

import br.com.normerio.revinfonoandroid3.content.delegates.IContentLifecycle;

/**
 * A piece of reader content whose readiness can be watched.
 */
public interface IContent {
    IContentLifecycle getLifecycleDelegate();
}
