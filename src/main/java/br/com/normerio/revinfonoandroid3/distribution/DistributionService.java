/*
 * Client of the distribution server whose base URL comes from SettingsService. getPreviewImage
 * builds the preview address from the folio id, the orientation and the width, reads the whole
 * response body into memory over HttpURLConnection, and disconnects whether or not the read
 * succeeds. As an AuthenticationProvider, logout clears the stored auth token.
 */
package br.com.normerio.revinfonoandroid3.distribution;

import android.net.Uri;

import br.com.normerio.revinfonoandroid3.auth.AuthenticationProvider;
import br.com.normerio.revinfonoandroid3.configuration.SettingsService;
import br.com.normerio.revinfonoandroid3.model.Orientation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Client of the content-distribution server. */
@Singleton
public class DistributionService implements AuthenticationProvider {

    private final SettingsService _settingsService;

    @Inject
    public DistributionService(SettingsService settingsService) {
        _settingsService = settingsService;
    }

    @Override
    public void logout() {
        _settingsService.clearAuthToken();
    }

    /**
     * Fetches a folio's cover: {@code GET <server>/previews/<folioId>-portrait.png?width=N} (or
     * {@code -landscape.png}). Throws when the server does not answer 200.
     */
    public byte[] getPreviewImage(String folioId, Orientation orientation, int width) throws IOException {
        // Folio id abc, PORTRAIT and width 300 give <server>/previews/abc-portrait.png?width=300;
        // Uri.encode escapes characters such as / or spaces in the id, and Locale.US keeps the
        // lowercasing the same whatever the device locale.
        String address = _settingsService.getServerUrl() + "/previews/" + Uri.encode(folioId) + "-"
                + orientation.name().toLowerCase(Locale.US) + ".png?width=" + width;
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            // getResponseCode sends the request, and any status other than 200 becomes an
            // IOException that names the address.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + address);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int count;
                // Copies 8 KB at a time until the end of the stream, so the returned array holds
                // the whole image.
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                return out.toByteArray();
            } finally {
                // The stream is closed before the connection is disconnected, and both also happen
                // when an exception is thrown.
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
