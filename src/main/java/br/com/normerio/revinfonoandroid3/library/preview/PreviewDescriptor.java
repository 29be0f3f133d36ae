package br.com.normerio.revinfonoandroid3.library.preview;

import br.com.normerio.revinfonoandroid3.foliomodel.Dimension;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.model.Orientation;

/**
 * Names one preview image: a folio's cover in an orientation at a size. Descriptors with the same
 * folio id, orientation and size are equal, so they share one fulfiller and one cache entry.
 */
public final class PreviewDescriptor {

    public final Folio folio;
    public final Orientation orientation;
    public final Dimension dimensions;

    public PreviewDescriptor(Folio folio, Orientation orientation, Dimension dimensions) {
        this.folio = folio;
        this.orientation = orientation;
        this.dimensions = dimensions;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PreviewDescriptor)) {
            return false;
        }
        PreviewDescriptor other = (PreviewDescriptor) o;
        return folio.getId().equals(other.folio.getId()) && orientation == other.orientation
                && dimensions.width == other.dimensions.width && dimensions.height == other.dimensions.height;
    }

    @Override
    public int hashCode() {
        return ((folio.getId().hashCode() * 31 + orientation.hashCode()) * 31 + dimensions.width) * 31
                + dimensions.height;
    }

    @Override
    public String toString() {
        return String.format("%s %s %dx%d", folio.getId(), orientation, dimensions.width, dimensions.height);
    }
}
