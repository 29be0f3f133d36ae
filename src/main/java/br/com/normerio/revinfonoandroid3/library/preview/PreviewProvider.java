package br.com.normerio.revinfonoandroid3.library.preview;

import br.com.normerio.revinfonoandroid3.image.RefCountedBitmap;

public interface PreviewProvider {

    /**
     * Loads the preview, or returns null when the data is not an image. The caller owns one
     * reference to the bitmap and must release it.
     */
    RefCountedBitmap loadPreview(PreviewDescriptor descriptor) throws Exception;
}
