/*
 * Two path helpers: one tests whether text parses as a java.net.URL, the other appends the
 * platform file separator when missing.
 */
package com.ge.predix.mobile.util;

import com.ge.predix.mobile.logging.PredixSDKLogger;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class URLUtil {

    public static boolean isValidURI(String uriStr) {
        boolean isValid = true;
        try {
            // Only whether parsing throws matters; the URL object is discarded.
            new URL(uriStr);
        } catch (MalformedURLException e) {
            isValid = false;
        }
        return isValid;
    }

    public static String addSeperatorAtTheEnd(String path) {
        // Callers must pass a non-empty path, since charAt(-1) throws.
        char lastChar = path.charAt(path.length() - 1);
        if (lastChar != File.separatorChar) {
            PredixSDKLogger.trace("URLUtil: ", "Adding separator at the end of path as it was missing.");
            // On Unix, "a/b" becomes "a/b/", while "a/b/" is returned unchanged.
            path = path + File.separator;
        }

        return path;
    }

}
