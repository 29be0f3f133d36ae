/*
 * Holds an article's tiles and overlays, one list of each for every Orientation. The constructor
 * fills both maps for all orientations, so a lookup by any orientation returns a list, never null.
 * Callers such as Article.getTiles receive these mutable lists directly.
 */
package br.com.normerio.revinfonoandroid3.model.vo;

import br.com.normerio.revinfonoandroid3.foliomodel.Overlay;
import br.com.normerio.revinfonoandroid3.foliomodel.Tile;
import br.com.normerio.revinfonoandroid3.model.Orientation;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * An article's content as its own Folio.xml gives it: tiles and overlays per orientation.
 */
public class ArticleDescriptor {
    public final Map<Orientation, List<Tile>> tiles = new EnumMap<Orientation, List<Tile>>(Orientation.class);
    public final Map<Orientation, List<Overlay>> overlays = new EnumMap<Orientation, List<Overlay>>(Orientation.class);

    public ArticleDescriptor() {
        // Filling every orientation here lets readers skip null checks; a new Orientation constant
        // is covered without changes.
        for (Orientation orientation : Orientation.values()) {
            tiles.put(orientation, new ArrayList<Tile>());
            overlays.put(orientation, new ArrayList<Overlay>());
        }
    }
}
