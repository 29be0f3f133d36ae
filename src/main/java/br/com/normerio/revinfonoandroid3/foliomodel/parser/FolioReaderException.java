package br.com.normerio.revinfonoandroid3.foliomodel.parser;

/**
 * A folio manifest that cannot be read or does not describe a folio.
 */
public class FolioReaderException extends Exception {

    public FolioReaderException(String message) {
        super(message);
    }

    public FolioReaderException(String message, Throwable cause) {
        super(message, cause);
    }
}
