/*
 * An abstract state-changing operation with no progress type, whose subclasses supply doWork.
 */
package br.com.normerio.revinfonoandroid3.library.operation;

/**
 * Refreshes the library's folios.
 */
public abstract class LibraryUpdate extends Operation<Void> {

    protected LibraryUpdate() {
        super(true);
    }
}
