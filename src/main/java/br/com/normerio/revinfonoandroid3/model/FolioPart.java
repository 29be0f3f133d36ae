package br.com.normerio.revinfonoandroid3.model;

import br.com.normerio.revinfonoandroid3.utils.ModificationKey;

/**
 * A part of a folio that is installed on its own (an article).
 */
public interface FolioPart {
    void setInstalled(ModificationKey key, boolean installed);
}
