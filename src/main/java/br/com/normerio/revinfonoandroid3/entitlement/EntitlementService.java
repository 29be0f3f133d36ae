/*
 * Fetches the current user's entitlements from the server URL held by SettingsService, adding the
 * stored auth token as a query parameter when one is set. getEntitlements rejects any status other
 * than 200 and hands a UTF-8 reader over the body to readEntitlements, which turns each line into
 * an Entitlement. Any IOException, from building the URL to reading the body, is wrapped in
 * EntitlementException, and the connection is disconnected in every case. As an
 * AuthenticationProvider, logout clears the stored token.
 */
package br.com.normerio.revinfonoandroid3.entitlement;

import android.net.Uri;

import br.com.normerio.revinfonoandroid3.auth.AuthenticationProvider;
import br.com.normerio.revinfonoandroid3.configuration.SettingsService;
import br.com.normerio.revinfonoandroid3.entitlement.exceptions.EntitlementException;

import com.google.common.base.Strings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Client of the entitlement server. {@code GET <server>/entitlements?token=<token>} answers the
 * user's entitlements as UTF-8 text, one a line:
 * {@code productId<TAB>type<TAB>subscriberId<TAB>subscriberType} (fields may be empty, except the
 * product id); blank lines are skipped.
 */
@Singleton
public class EntitlementService implements AuthenticationProvider {

    private final SettingsService _settingsService;

    @Inject
    public EntitlementService(SettingsService settingsService) {
        _settingsService = settingsService;
    }

    @Override
    public void logout() {
        _settingsService.clearAuthToken();
    }

    public List<Entitlement> getEntitlements() throws EntitlementException {
        String address = _settingsService.getServerUrl() + "/entitlements";
        String token = _settingsService.getAuthToken();
        HttpURLConnection connection = null;
        try {
            // With no token the request goes out without a query; otherwise a token such as a b is
            // sent as ?token=a%20b through Uri.encode.
            URL url = new URL(Strings.isNullOrEmpty(token) ? address : address + "?token=" + Uri.encode(token));
            connection = (HttpURLConnection) url.openConnection();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // EntitlementException is not an IOException, so this one passes the catch below
                // unwrapped, while the finally block still disconnects.
                throw new EntitlementException("HTTP " + code + " from " + address);
            }
            return readEntitlements(new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8")));
        } catch (IOException e) {
            // The message names the address without the token.
            throw new EntitlementException("Cannot get entitlements from " + address, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static List<Entitlement> readEntitlements(BufferedReader reader) throws IOException, EntitlementException {
        List<Entitlement> entitlements = new ArrayList<Entitlement>();
        String line;
        while ((line = reader.readLine()) != null) {
            // Lines holding only whitespace are skipped too, because the check trims first.
            if (line.trim().isEmpty()) {
                continue;
            }
            // The -1 limit keeps trailing empty fields, so a, b and two trailing tabs split into
            // four fields (a, b, empty, empty) instead of two.
            String[] fields = line.split("\t", -1);
            // A bad line fails the whole read rather than being skipped; three fields, or an empty
            // first field, throw here, and fields are kept untrimmed.
            if (fields.length != 4 || fields[0].isEmpty()) {
                throw new EntitlementException("Unreadable entitlement line: " + line);
            }
            Entitlement entitlement = new Entitlement();
            entitlement.productId = fields[0];
            entitlement.type = fields[1];
            entitlement.subscriberId = fields[2];
            entitlement.subscriberType = fields[3];
            entitlements.add(entitlement);
        }
        return entitlements;
    }
}
