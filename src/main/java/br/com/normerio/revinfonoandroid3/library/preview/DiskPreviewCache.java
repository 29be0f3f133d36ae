/*
 * Stores preview bitmaps on disk as PNG files with random UUID names in one folder, and records
 * each file in a database row keyed by folio id, orientation, width and height. A read looks up
 * the row and decodes its file at the requested size. A write compresses the bitmap, then replaces
 * any old row. A trim deletes the rows of folios no longer kept and hands their files to a
 * background executor for deletion. RecordManager wraps the ORMLite DAO for these rows.
 */
package br.com.normerio.revinfonoandroid3.library.preview;

import android.graphics.Bitmap;

import br.com.normerio.revinfonoandroid3.debug.log.DpsLog;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revinfonoandroid3.image.BitmapFactory;
import br.com.normerio.revinfonoandroid3.image.RefCountedBitmap;
import br.com.normerio.revinfonoandroid3.model.Folio;
import br.com.normerio.revinfonoandroid3.persistence.ApplicationOpenHelper;
import br.com.normerio.revinfonoandroid3.utils.FileUtils;
import br.com.normerio.revinfonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revinfonoandroid3.utils.factories.StreamFactory;

import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps previews as PNG files in one folder, with a {@link FolioPreviewRecord} row for each.
 */
public class DiskPreviewCache implements PreviewCache {

    private final File _directory;
    private final RecordManager _recordManager;
    private final FileUtils _fileUtils;
    private final StreamFactory _streamFactory;
    private final BitmapFactory _bitmapFactory;
    private final BackgroundExecutor _executor;

    public DiskPreviewCache(File directory, RecordManager recordManager, FileUtils fileUtils, StreamFactory streamFactory,
                            BitmapFactory bitmapFactory, BackgroundExecutor executor) {
        _directory = directory;
        _recordManager = recordManager;
        _fileUtils = fileUtils;
        _streamFactory = streamFactory;
        _bitmapFactory = bitmapFactory;
        _executor = executor;
    }

    @Override
    public RefCountedBitmap getPreview(PreviewDescriptor descriptor) {
        try {
            // With no matching row, null is returned without touching the disk.
            FolioPreviewRecord record = _recordManager.find(descriptor);
            if (record == null) {
                return null;
            }
            // Null when the file was trimmed away meanwhile.
            Bitmap bitmap = _bitmapFactory.decodeFile(record.cachedImageFile, descriptor.dimensions.width,
                    descriptor.dimensions.height);
            // Each hit wraps a freshly decoded bitmap, so the cache keeps no reference to what it
            // returns.
            return bitmap != null ? new RefCountedBitmap(bitmap) : null;
        } catch (SQLException ex) {
            // A database error is logged and treated as a miss.
            DpsLog.e(DpsLogCategory.PREVIEW_IMAGES, ex, "Cannot read the cached preview %s", descriptor);
            return null;
        }
    }

    /**
     * Does nothing when the preview is already on disk, which is the case whenever the load that
     * produced it was a disk hit.
     */
    @Override
    public synchronized void cachePreview(RefCountedBitmap bitmap, PreviewDescriptor descriptor) {
        try {
            FolioPreviewRecord record = _recordManager.find(descriptor);
            // A row whose file still exists is kept. A row whose file is gone falls through and is
            // replaced below.
            if (record != null && record.cachedImageFile.exists()) {
                return;
            }
            // A random UUID name keeps a rewrite for the same descriptor from colliding with an
            // older file.
            File file = _fileUtils.createFile(new File(_directory, UUID.randomUUID() + ".png").getPath());
            OutputStream out = _streamFactory.createFileOutputStream(file);
            try {
                // PNG is lossless, so the quality argument 100 does not change the output.
                bitmap.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // Closing in finally releases the stream even when compress throws.
                out.close();
            }
            // The stale row is deleted only after the new file is written, so a write that throws
            // leaves the old row in place.
            if (record != null) {
                _recordManager.delete(record);
            }
            _recordManager.add(descriptor, file);
        } catch (IOException | SQLException ex) {
            // On an error the preview is left uncached and the method returns.
            DpsLog.e(DpsLogCategory.PREVIEW_IMAGES, ex, "Cannot cache the preview %s", descriptor);
        }
    }

    /**
     * Drops the rows at once and deletes their files in the background.
     */
    @Override
    public synchronized void trimCache(List<Folio> folios) {
        Set<String> keptIds = new HashSet<String>();
        for (Folio folio : folios) {
            keptIds.add(folio.getId());
        }
        try {
            // The rows are deleted on the calling thread while the cache's lock is held, so later
            // lookups miss at once; the file deletion can lag behind.
            final List<File> files = _recordManager.deleteOtherFolios(keptIds);
            _executor.execute(new Runnable() {
                @Override
                public void run() {
                    for (File file : files) {
                        file.delete();
                    }
                }
            });
        } catch (SQLException ex) {
            DpsLog.e(DpsLogCategory.PREVIEW_IMAGES, ex, "Cannot trim the preview cache");
        }
    }

    /**
     * Reads and writes the preview rows.
     */
    public static class RecordManager {

        private final ApplicationOpenHelper _helper;

        public RecordManager(ApplicationOpenHelper helper) {
            _helper = helper;
        }

        /**
         * The DAO is fetched from the open helper on each call rather than stored.
         */
        private Dao<FolioPreviewRecord, Integer> getDao() throws SQLException {
            return _helper.getDao(FolioPreviewRecord.class);
        }

        FolioPreviewRecord find(PreviewDescriptor descriptor) throws SQLException {
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("folioId", descriptor.folio.getId());
            values.put("orientation", descriptor.orientation);
            values.put("width", descriptor.dimensions.width);
            values.put("height", descriptor.dimensions.height);
            // All four fields must match; when several rows match, the first one returned is used.
            List<FolioPreviewRecord> records = getDao().queryForFieldValuesArgs(values);
            return records.isEmpty() ? null : records.get(0);
        }

        void add(PreviewDescriptor descriptor, File file) throws SQLException {
            FolioPreviewRecord record = new FolioPreviewRecord();
            record.folioId = descriptor.folio.getId();
            record.orientation = descriptor.orientation;
            record.width = descriptor.dimensions.width;
            record.height = descriptor.dimensions.height;
            record.cachedImageFile = file;
            getDao().create(record);
        }

        void delete(FolioPreviewRecord record) throws SQLException {
            getDao().delete(record);
        }

        /**
         * Deletes the rows of the folios not kept and returns their files.
         */
        List<File> deleteOtherFolios(Set<String> keptFolioIds) throws SQLException {
            List<FolioPreviewRecord> removed = new ArrayList<FolioPreviewRecord>();
            List<File> files = new ArrayList<File>();
            // Loads every row and filters in memory, collecting each removed row's file for the
            // caller to delete.
            for (FolioPreviewRecord record : getDao().queryForAll()) {
                if (!keptFolioIds.contains(record.folioId)) {
                    removed.add(record);
                    files.add(record.cachedImageFile);
                }
            }
            // Skips the batch delete call when nothing is removed.
            if (!removed.isEmpty()) {
                getDao().delete(removed);
            }
            return files;
        }
    }
}
