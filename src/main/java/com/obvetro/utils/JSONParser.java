package com.obvetro.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class JSONParser {

	/**
	 * Fetches the URL with an HTTP GET and returns its body as a JSON object. A failed request,
	 * an error status or a body that is no JSON object throws.
	 */
	public JSONObject getJSONFromUrl(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("GET");
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					body.write(buffer, 0, read);
				}
				return new JSONObject(body.toString("UTF-8"));
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
