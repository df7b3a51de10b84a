/*
 * Opens an HTTP connection for a URL string; non-HTTP schemes fail at the cast.
 */
package com.xx.download;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClientUtils {
	public static HttpURLConnection openURL(String url) throws IOException {
		return (HttpURLConnection) new URL(url).openConnection();
	}
}
