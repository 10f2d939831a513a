// Stand-in for the weather web service (GET /feed/weather.ashx, current condition as JSON), served on 127.0.0.1.
package weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Answers the current condition of the place in its own table that lies nearest the asked
 * latitude and longitude.
 */
public class WeatherServer {

	// latitude, longitude, temp_C, weatherCode
	private static final double[][] PLACES = {
			{ 51.5, -0.1, 12, 296 }, // rain
			{ 34.0, -118.2, 27, 113 }, // sun
			{ 60.2, 24.9, -6, 338 }, // snow
			{ 48.9, 2.4, 15, 116 }, // cloud
			{ 1.3, 103.8, 31, 389 }, // thunder
	};

	private final HttpServer server;

	/** Starts serving on 127.0.0.1 at the given port, or at a free one for port 0. */
	public WeatherServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/feed/weather.ashx", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static void answer(HttpExchange exchange) throws IOException {
		if (!"GET".equals(exchange.getRequestMethod())) {
			send(exchange, 405, error("Only GET is served"));
			return;
		}
		double[] location = parseQ(exchange.getRequestURI().getRawQuery());
		if (location == null) {
			send(exchange, 400, error("Parameter q must be LAT,LON"));
			return;
		}
		double[] place = nearest(location[0], location[1]);
		long tempC = Math.round(place[2]);
		long tempF = Math.round(place[2] * 9 / 5 + 32);
		StringBuilder json = new StringBuilder();
		json.append("{\"data\":{\"current_condition\":[{\"temp_C\":\"").append(tempC)
				.append("\",\"temp_F\":\"").append(tempF)
				.append("\",\"weatherCode\":\"").append(Math.round(place[3]))
				.append("\"}],\"request\":[{\"query\":\"")
				.append(String.format(Locale.US, "Lat %.2f and Lon %.2f", location[0], location[1]))
				.append("\",\"type\":\"LatLon\"}]}}");
		send(exchange, 200, json.toString());
	}

	/** Reads q=LAT,LON from the query; null when it is missing, malformed or out of range. */
	private static double[] parseQ(String query) {
		if (query == null) {
			return null;
		}
		for (String pair : query.split("&")) {
			if (pair.startsWith("q=")) {
				String[] parts = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8).split(",");
				if (parts.length != 2) {
					return null;
				}
				try {
					double lat = Double.parseDouble(parts[0].trim());
					double lon = Double.parseDouble(parts[1].trim());
					if (!(Math.abs(lat) <= 90 && Math.abs(lon) <= 180)) {
						return null;
					}
					return new double[] { lat, lon };
				} catch (NumberFormatException e) {
					return null;
				}
			}
		}
		return null;
	}

	/** The table row with the smallest great-circle distance, i.e. the largest cosine of it. */
	private static double[] nearest(double lat, double lon) {
		double[] best = null;
		double bestCos = -2;
		for (double[] place : PLACES) {
			double cos = Math.sin(Math.toRadians(lat)) * Math.sin(Math.toRadians(place[0]))
					+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(place[0]))
					* Math.cos(Math.toRadians(lon - place[1]));
			if (cos > bestCos) {
				bestCos = cos;
				best = place;
			}
		}
		return best;
	}

	private static String error(String message) {
		return "{\"data\":{\"error\":[{\"msg\":\"" + message + "\"}]}}";
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		WeatherServer weatherServer = new WeatherServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Weather server on http://127.0.0.1:" + weatherServer.getPort());
	}
}
