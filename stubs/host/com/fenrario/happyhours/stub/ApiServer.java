// Stand-in for the happy-hours web API, which can't be had here: a small HTTP server on this
// machine that answers the calls the app makes, computed from the venues of stubs/data/venues.json.
package com.fenrario.happyhours.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    /** The port R.string.api_endpoint names. */
    public static final int PORT = 8765;

    private static final double EARTH_RADIUS_MILES = 3958.8;
    private static final double NEIGHBORHOODS_RADIUS_MILES = 50;

    private final JsonObject mData;
    private final String mBaseUrl = "http://localhost:" + PORT;
    /** Per venue id, each device's vote: true for up, false for down. */
    private final Map<String, Map<String, Boolean>> mVotes = new HashMap<>();
    private final List<String> mInaccuracies = new ArrayList<>();
    private final List<String> mRequests = new ArrayList<>();
    private HttpServer mServer;
    private volatile boolean mFailing;

    public ApiServer() {
        mData = new Gson().fromJson(new InputStreamReader(
                ApiServer.class.getResourceAsStream("/venues.json"), StandardCharsets.UTF_8), JsonObject.class);
        for (JsonElement element : mData.getAsJsonArray("venues")) {
            JsonObject venue = element.getAsJsonObject();
            Map<String, Boolean> votes = new HashMap<>();
            if (venue.has("votes")) {
                JsonObject seed = venue.getAsJsonObject("votes");
                for (int i = 0; i < seed.get("yes").getAsInt(); i++) {
                    votes.put("seed-yes-" + i, true);
                }
                for (int i = 0; i < seed.get("no").getAsInt(); i++) {
                    votes.put("seed-no-" + i, false);
                }
            }
            mVotes.put(venue.get("uniqueid").getAsString(), votes);
        }
    }

    public ApiServer start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** While failing, every call answers HTTP 500, as a server that is down. */
    public void setFailing(boolean failing) {
        mFailing = failing;
    }

    /** The paths asked for so far, decoded, oldest first. */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(mRequests);
    }

    public synchronized List<String> getInaccuracies() {
        return new ArrayList<>(mInaccuracies);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
        Object answer;
        synchronized (this) {
            mRequests.add(path);
            if (mFailing) {
                answer = null;
            } else if (path.startsWith("/mobileapi/search/platform:android/type:happyhour/")) {
                answer = searchHappyHours(segments(path));
            } else if (path.equals("/mobileapi/facets/platform:android/type:happyhour/")) {
                answer = facets();
            } else if (path.startsWith("/mobileapi/happyhour/neighborhoods/")) {
                answer = neighborhoods(segments(path));
            } else if (path.startsWith("/mobileapi/happyhour/votes/infogroup_id:")) {
                Map<String, String> segments = segments(path);
                answer = votes(segments.get("infogroup_id"), segments.get("device_id"));
            } else if (path.equals("/mobileapi/happyhour/votes/") && exchange.getRequestMethod().equals("POST")) {
                Map<String, String> parts = multipart(exchange);
                mVotes.get(parts.get("infogroup_id")).put(parts.get("device_id"), parts.get("vote").equals("1"));
                answer = votes(parts.get("infogroup_id"), parts.get("device_id"));
            } else if (path.equals("/mobileapi/happyhour/inaccuracies/") && exchange.getRequestMethod().equals("POST")) {
                Map<String, String> parts = multipart(exchange);
                mInaccuracies.add(parts.get("infogroup_id") + " " + parts.get("device_id"));
                JsonObject ok = new JsonObject();
                ok.addProperty("status", 1);
                answer = ok;
            } else if (path.startsWith("/oas/")) {
                answer = "<html><body>Ad: " + path.substring("/oas/".length()) + "</body></html>";
            } else {
                answer = null;
            }
        }

        byte[] body;
        if (answer == null) {
            body = "{\"status\":0,\"message\":\"error\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(mFailing ? 500 : 404, body.length);
        } else {
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer instanceof String ? "text/html" : "application/json");
            exchange.sendResponseHeaders(200, body.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The key:value segments of a path, e.g. ".../page:2/day:mon" gives page=2, day=mon. */
    private static Map<String, String> segments(String path) {
        Map<String, String> segments = new HashMap<>();
        for (String segment : path.split("/")) {
            int colon = segment.indexOf(':');
            if (colon > 0) {
                segments.put(segment.substring(0, colon), segment.substring(colon + 1));
            }
        }
        return segments;
    }

    /** The parts of a multipart/form-data body, by name. */
    private static Map<String, String> multipart(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        Map<String, String> parts = new HashMap<>();
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : bytes.toString("UTF-8").split(Pattern.quote(boundary))) {
            int bodyStart = part.indexOf("\r\n\r\n");
            Matcher matcher = name.matcher(part);
            if (bodyStart >= 0 && matcher.find() && matcher.start() < bodyStart) {
                String value = part.substring(bodyStart + 4);
                parts.put(matcher.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        }
        return parts;
    }

    private JsonObject searchHappyHours(Map<String, String> query) {
        final double latitude = Double.parseDouble(query.get("lat"));
        final double longitude = Double.parseDouble(query.get("lng"));
        double radius = Double.parseDouble(query.get("radius"));
        String day = query.get("day");
        int time = minutes(query.get("time"));
        String keyword = query.get("keyword").trim().toLowerCase();
        List<String> neighborhoods = query.get("neighborhood").isEmpty()
                ? null : Arrays.asList(query.get("neighborhood").split(","));

        List<JsonObject> results = new ArrayList<>();
        for (JsonElement element : mData.getAsJsonArray("venues")) {
            JsonObject venue = element.getAsJsonObject();
            boolean open = contains(venue.getAsJsonArray("days"), day)
                    && minutes(venue.get("start_time").getAsString()) <= time
                    && time <= minutes(venue.get("end_time").getAsString());
            boolean matches = keyword.isEmpty()
                    || venue.get("name").getAsString().toLowerCase().contains(keyword)
                    || venue.get("description").getAsString().toLowerCase().contains(keyword);
            if (open && matches && miles(latitude, longitude, venue) <= radius
                    && (neighborhoods == null || neighborhoods.contains(venue.get("neighborhood").getAsString()))) {
                results.add(venue);
            }
        }
        Collections.sort(results, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(miles(latitude, longitude, a), miles(latitude, longitude, b));
            }
        });

        // The distances shown are from the device, and only when its position came along.
        Double deviceLatitude = query.containsKey("n_lat") ? Double.parseDouble(query.get("n_lat")) : null;
        Double deviceLongitude = query.containsKey("n_lng") ? Double.parseDouble(query.get("n_lng")) : null;

        int pageSize = mData.get("pageSize").getAsInt();
        int page = Integer.parseInt(query.get("page"));
        int from = Math.min((page - 1) * pageSize, results.size());
        List<JsonObject> pageResults = results.subList(from, Math.min(from + pageSize, results.size()));
        JsonArray data = new JsonArray();
        JsonObject details = new JsonObject();
        JsonObject clickToCall = new JsonObject();
        for (JsonObject venue : pageResults) {
            data.add(venueJson(venue, deviceLatitude, deviceLongitude));
            String uniqueId = venue.get("uniqueid").getAsString();
            details.add(uniqueId, oasUrl("details/" + uniqueId));
            clickToCall.add(uniqueId, oasUrl("click-to-call/" + uniqueId));
        }
        JsonArray featured = new JsonArray();
        for (JsonObject venue : results) {
            if (venue.get("featured").getAsBoolean()) {
                featured.add(venueJson(venue, deviceLatitude, deviceLongitude));
            }
        }
        JsonArray featuredVenue = new JsonArray();
        if (featured.size() > 0) {
            featuredVenue.add(featured.get(0));
        }

        JsonObject oas = new JsonObject();
        oas.add("sponsorship", oasUrl("sponsorship"));
        oas.add("list", oasUrl("list"));
        oas.add("details", details);
        oas.add("clickToCall", clickToCall);
        JsonObject yieldMo = new JsonObject();
        for (String placement : new String[]{"article", "listing", "sectionfront", "slideshow"}) {
            yieldMo.addProperty(placement, "<div class=\"ym\" data-placement=\"" + placement + "\"></div>");
        }
        JsonArray yieldMoData = new JsonArray();
        yieldMoData.add(yieldMo);

        JsonObject response = answer(section("searchResults", results.size(), from, pageSize, data),
                section("featuredVenues", featured.size(), 0, featured.size(), featured),
                section("featuredVenueList", featuredVenue.size(), 0, 1, featuredVenue),
                section("oas", 0, 0, 0, oas),
                section("YieldMo", 0, 0, 0, yieldMoData));
        response.addProperty("name", "searchHappyhour");
        return response;
    }

    private JsonObject facets() {
        Map<String, Integer> counts = new TreeMap<>();
        for (JsonElement element : mData.getAsJsonArray("venues")) {
            JsonObject venue = element.getAsJsonObject();
            String city = venue.get("city").getAsString() + ", " + venue.get("state").getAsString();
            counts.put(city, counts.containsKey(city) ? counts.get(city) + 1 : 1);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, Integer> count : counts.entrySet()) {
            JsonObject facet = new JsonObject();
            facet.addProperty("name", count.getKey());
            facet.addProperty("count", count.getValue());
            data.add(facet);
        }
        JsonObject citystate = new JsonObject();
        citystate.addProperty("name", "citystate");
        citystate.add("data", data);
        return answer(citystate);
    }

    private JsonObject neighborhoods(Map<String, String> query) {
        double latitude = Double.parseDouble(query.get("latitude"));
        double longitude = Double.parseDouble(query.get("longitude"));
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement element : mData.getAsJsonArray("neighborhoods")) {
            JsonObject neighborhood = element.getAsJsonObject();
            double distance = miles(latitude, longitude, neighborhood);
            if (distance <= NEIGHBORHOODS_RADIUS_MILES) {
                JsonObject found = new JsonObject();
                found.add("id", neighborhood.get("id"));
                found.add("name", neighborhood.get("name"));
                found.addProperty("distance", Math.round(distance * 100) / 100.0);
                near.add(found);
            }
        }
        final boolean byName = "name".equals(query.get("orderBy"));
        Collections.sort(near, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return byName ? a.get("name").getAsString().compareTo(b.get("name").getAsString())
                        : Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble());
            }
        });
        JsonArray data = new JsonArray();
        for (JsonObject neighborhood : near) {
            data.add(neighborhood);
        }
        JsonObject section = new JsonObject();
        section.add("data", data);
        return answer(section);
    }

    private JsonObject votes(String venueId, String deviceId) {
        Map<String, Boolean> votes = mVotes.get(venueId);
        if (votes == null) {
            return null;
        }
        int yes = 0;
        for (boolean vote : votes.values()) {
            yes += vote ? 1 : 0;
        }
        JsonObject message = new JsonObject();
        message.addProperty("yes", yes);
        message.addProperty("no", votes.size() - yes);
        message.add("vote", votes.containsKey(deviceId) ? new JsonPrimitive(votes.get(deviceId)) : null);
        JsonObject response = new JsonObject();
        response.addProperty("status", 1);
        response.add("message", message);
        return response;
    }

    /** A venue as the search answers it, with its distance from the device when that is known. */
    private static JsonObject venueJson(JsonObject venue, Double deviceLatitude, Double deviceLongitude) {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, JsonElement> field : venue.entrySet()) {
            if (!field.getKey().equals("votes") && !field.getKey().equals("featured")) {
                json.add(field.getKey(), field.getValue());
            }
        }
        if (deviceLatitude != null) {
            JsonObject distance = new JsonObject();
            distance.addProperty("miles", Math.round(miles(deviceLatitude, deviceLongitude, venue) * 10) / 10.0);
            json.add("distance", distance);
        }
        return json;
    }

    private JsonObject oasUrl(String ad) {
        JsonObject url = new JsonObject();
        url.addProperty("oas_url", mBaseUrl + "/oas/" + ad);
        return url;
    }

    /** A successful answer with these sections. */
    private static JsonObject answer(JsonElement... sections) {
        JsonArray array = new JsonArray();
        for (JsonElement section : sections) {
            array.add(section);
        }
        JsonObject response = new JsonObject();
        response.addProperty("status", 1);
        response.add("sections", array);
        return response;
    }

    private static JsonObject section(String name, int total, int offset, int perPage, JsonElement data) {
        JsonObject section = new JsonObject();
        section.addProperty("name", name);
        section.addProperty("total", total);
        section.addProperty("offset", offset);
        section.addProperty("perPage", perPage);
        section.add("data", data);
        return section;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Minutes after midnight of an "H:mm" time. */
    private static int minutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** Great-circle distance in miles from a point to a place with latitude and longitude. */
    private static double miles(double latitude, double longitude, JsonObject place) {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(place.get("latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(place.get("longitude").getAsDouble() - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_MILES * Math.asin(Math.sqrt(a));
    }
}
