/*
 * Fetches a preview's bytes from the distribution service by folio id, orientation and width, then
 * decodes them at the descriptor's width and height.
 */
package br.com.normerio.revinfonoandroid3.library.preview;

import android.graphics.Bitmap;

import br.com.normerio.revinfonoandroid3.distribution.DistributionService;
import br.com.normerio.revinfonoandroid3.image.BitmapFactory;
import br.com.normerio.revinfonoandroid3.image.RefCountedBitmap;

import java.io.IOException;

/**
 * Downloads previews from the distribution server.
 */
public class RemotePreviewProvider implements PreviewProvider {

    private final DistributionService _distributionService;
    private final BitmapFactory _bitmapFactory;

    public RemotePreviewProvider(DistributionService distributionService, BitmapFactory bitmapFactory) {
        _distributionService = distributionService;
        _bitmapFactory = bitmapFactory;
    }

    @Override
    public RefCountedBitmap loadPreview(PreviewDescriptor descriptor) throws IOException {
        // Only the width goes to the server; the height is used only when decoding.
        byte[] data = _distributionService.getPreviewImage(descriptor.folio.getId(), descriptor.orientation,
                descriptor.dimensions.width);
        Bitmap bitmap = _bitmapFactory.decodeByteArray(data, descriptor.dimensions.width, descriptor.dimensions.height);
        // A null decode result gives null rather than a wrapper, so the caller has no reference to
        // release.
        return bitmap != null ? new RefCountedBitmap(bitmap) : null;
    }
}
