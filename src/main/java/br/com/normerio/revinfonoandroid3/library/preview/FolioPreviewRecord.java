/*
 * ORMLite table row describing one cached preview: its folio, orientation, width and height, plus
 * a version and the image file. The four identifying columns form a unique combination, so only
 * one row can exist per preview of a given size.
 */
package br.com.normerio.revinfonoandroid3.library.preview;

import br.com.normerio.revinfonoandroid3.model.Orientation;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;

@DatabaseTable
public class FolioPreviewRecord {

    @DatabaseField(generatedId = true)
    protected int _id;

    @DatabaseField(columnName = "width", uniqueCombo = true)
    protected int width = 0;

    @DatabaseField(columnName = "height", uniqueCombo = true)
    protected int height = 0;

    @DatabaseField(columnName = "folioId", uniqueCombo = true)
    protected String folioId = null;

    @DatabaseField(columnName = "orientation", uniqueCombo = true)
    protected Orientation orientation = null;

    @DatabaseField(columnName = "version")
    protected int version = 0;

    /**
     * The File is stored as a serialized Java object rather than as a path string.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    protected File cachedImageFile = null;

    /**
     * No-argument constructor that ORMLite uses to create rows when reading from the table.
     */
    FolioPreviewRecord() {}
}
