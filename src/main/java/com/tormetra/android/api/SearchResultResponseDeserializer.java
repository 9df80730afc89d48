/*
 * Converts a search API reply in JSON into a SearchResultResponse whose sections carry typed model
 * lists. deserialize reads the status first, and only on STATUS_OK does it read the top-level name
 * and walk the sections array; any other status yields an error response with no sections. Two
 * special section names are handled the same way under every search. Every other section is sent
 * by the top-level search name to one private helper, which turns the section's data array into a
 * list of one model type. The helpers share no state and each builds fresh model objects.
 * deserialize collects the resulting sections into a map keyed by section name, and the search
 * name then picks the element class handed to the response along with that map.
 */
package com.tormetra.android.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.tormetra.android.data.model.Event;
import com.tormetra.android.data.model.FilmReview;
import com.tormetra.android.data.model.HappyHour;
import com.tormetra.android.data.model.Location;
import com.tormetra.android.data.model.OasUrl;
import com.tormetra.android.data.model.OasUrls;
import com.tormetra.android.data.model.Slideshow;
import com.tormetra.android.data.model.Story;
import com.tormetra.android.data.model.Video;
import com.tormetra.android.util.MediaServer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Deserializes the generic search response type; every per-model helper below is private and is
 * reached only through deserialize.
 */
public class SearchResultResponseDeserializer extends ResponseDeserializer<SearchResultResponse> {

    private static final String TAG = SearchResultResponseDeserializer.class.getSimpleName();

    /**
     * Values of the top-level name field, one per search kind. deserialize compares them in exact,
     * case-sensitive String switches, and a name matching none of them makes it throw
     * IllegalStateException instead of returning a response.
     */
    static final String NAME_SEARCH_BEST_OF = "searchBestof";
    static final String NAME_SEARCH_ARTS_ARTICLES = "searchArtsArticles";
    static final String NAME_SEARCH_BARS_CLUBS = "searchBarsClubs";
    static final String NAME_SEARCH_CONCERTS = "searchConcerts";
    static final String NAME_SEARCH_EVENTS = "searchEvents";
    /**
     * The constant name and its wire value differ. Matching uses the value, so a reply named
     * searchMovies is the one read as film reviews.
     */
    static final String NAME_SEARCH_FILM_REVIEWS = "searchMovies";
    static final String NAME_SEARCH_FOOD_ARTICLES = "searchFoodArticles";
    /**
     * The wire value spells the word with a lowercase h, and only that exact spelling selects the
     * happy hour path; a reply spelled any other way falls to the invalid-name branch.
     */
    static final String NAME_SEARCH_HAPPY_HOURS = "searchHappyhour";
    static final String NAME_SEARCH_MUSIC_ARTICLES = "searchMusicArticles";
    static final String NAME_SEARCH_NEWS_ARTICLES = "searchNewsArticles";
    static final String NAME_SEARCH_RESTAURANTS = "searchRestaurants";
    static final String NAME_SEARCH_SLIDESHOWS = "searchSlideshows";
    static final String NAME_SEARCH_VIDEOS = "searchVideos";

    /**
     * Returns a SearchResultResponse built from json; type and context are never read. Nothing is
     * caught here, so every failure leaves this method as an exception: a missing key (Gson's get
     * returns null, giving a NullPointerException on the next call), a value of the wrong JSON
     * kind (Gson throws IllegalStateException or UnsupportedOperationException), and the
     * IllegalStateException thrown below for unknown names.
     */
    @Override
    public SearchResultResponse deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        // The root must be a JSON object; any other kind makes getAsJsonObject throw
        // IllegalStateException before the status is read.
        JsonObject jsonObject = json.getAsJsonObject();
        SearchResultResponse response;

        // status is required and must be numeric. A missing key ends in a NullPointerException
        // before any other field is read.
        int status = jsonObject.get("status").getAsInt();
        Timber.d("status: " + status);
        switch (status) {
            case STATUS_OK:
                // name and sections are read only for an OK status, so error replies may leave
                // them out without failing.
                String name = jsonObject.get("name").getAsString();
                Timber.d("name: " + name);
                // sections must be an array, and each element must be an object with a string name
                // plus the three integer paging values read below.
                JsonArray jsonArray = jsonObject.get("sections").getAsJsonArray();
                int total;
                int offset;
                int perPage;
                ResponseSection<?> responseSection;
                // Keyed by each section's own name. If two sections share a name, put keeps only
                // the later one, so the map can hold fewer entries than the array has elements.
                Map<String, ResponseSection<?>> sectionsMap = new HashMap<>();

                Iterator<JsonElement> jsonElementIterator = jsonArray.iterator();
                JsonObject jsonObjectSection;

                // Sections are handled in array order. An exception in any one of them ends the
                // whole call, and the sections parsed before it are discarded with the local map.
                while (jsonElementIterator.hasNext()) {
                    String sectionName;

                    jsonObjectSection = jsonElementIterator.next().getAsJsonObject();
                    sectionName = jsonObjectSection.get("name").getAsString();
                    Timber.d("section name: " + sectionName);
                    // Every section, including the two special kinds, must carry integer total,
                    // offset and perPage values. They are copied into its ResponseSection
                    // unchanged.
                    total = jsonObjectSection.get("total").getAsInt();
                    offset = jsonObjectSection.get("offset").getAsInt();
                    perPage = jsonObjectSection.get("perPage").getAsInt();

                    // These two section names are matched before the search name is looked at.
                    // They are therefore accepted under any top-level name, even one that matches
                    // no constant.
                    switch (sectionName) {
                        case "YieldMo":
                            // The data array is reduced to a fixed-order array of four strings
                            // taken from its first element. Each branch then builds a
                            // ResponseSection from the section name, its payload and the three
                            // paging numbers, and stores it under the section name.
                            String[] yieldMoIds = deserializeYieldMo(jsonObjectSection.get("data").getAsJsonArray());
                            responseSection = new ResponseSection<>(sectionName, yieldMoIds, total, offset, perPage);
                            sectionsMap.put(sectionName, responseSection);
                            break;
                        case "oas":
                            OasUrls oasUrls = null;
                            JsonElement jsonElement = jsonObjectSection.get("data");
                            // Unlike every other section, this one tolerates absent, JSON null or
                            // non-object data. The section is then stored with a null OasUrls
                            // payload instead of failing the reply.
                            if (null != jsonElement && !jsonElement.isJsonNull() && jsonElement.isJsonObject()) {
                                oasUrls = deserializeOasUrls(jsonObjectSection.get("data").getAsJsonObject());
                            }
                            responseSection = new ResponseSection<>(sectionName, oasUrls, total, offset, perPage);
                            sectionsMap.put(sectionName, responseSection);
                            break;
                        default:
                            // Ordinary sections are typed by the top-level search name. All
                            // ordinary sections in one reply are therefore parsed into the same
                            // model type, though event searches use two helpers depending on the
                            // section name.
                            switch (name) {
                                case NAME_SEARCH_BEST_OF:
                                case NAME_SEARCH_VIDEOS:
                                    // Best-of and video searches share the video helper and later
                                    // the Video class, so their sections are parsed identically.
                                    List<Video> videos = deserializeVideos(jsonObjectSection.get("data").getAsJsonArray());
                                    responseSection = new ResponseSection<>(sectionName, videos, total, offset, perPage);
                                    sectionsMap.put(sectionName, responseSection);
                                    break;
                                case NAME_SEARCH_BARS_CLUBS:
                                case NAME_SEARCH_RESTAURANTS:
                                    List<Location> locations;
                                    // Location searches accept only the featuredLocations and
                                    // searchResults section names, both read by
                                    // deserializeLocations. Any other section name throws and
                                    // aborts the whole reply.
                                    if (sectionName.equals("featuredLocations")) {
                                        locations = deserializeLocations(jsonObjectSection.get("data").getAsJsonArray());
                                    } else if (sectionName.equals("searchResults")) {
                                        locations = deserializeLocations(jsonObjectSection.get("data").getAsJsonArray());
                                    } else {
                                        throw new IllegalStateException("section name " + sectionName + " is not valid");
                                    }
                                    responseSection = new ResponseSection<>(sectionName, locations, total, offset, perPage);
                                    sectionsMap.put(sectionName, responseSection);
                                    break;
                                case NAME_SEARCH_SLIDESHOWS:
                                    List<Slideshow> slideshows = deserializeSlideshows(jsonObjectSection.get("data").getAsJsonArray());
                                    responseSection = new ResponseSection<>(sectionName, slideshows, total, offset, perPage);
                                    sectionsMap.put(sectionName, responseSection);
                                    break;
                                case NAME_SEARCH_CONCERTS:
                                case NAME_SEARCH_EVENTS:
                                    List<Event> events;
                                    // Featured event sections use a differently shaped element,
                                    // with capitalized keys, a nested Location object and Time
                                    // entries, so they go through deserializeFeaturedEvents.
                                    // searchResults uses the lower-case layout read by
                                    // deserializeEvents; any other section name throws.
                                    if (sectionName.equals("featuredEvents")) {
                                        events = deserializeFeaturedEvents(jsonObjectSection.get("data").getAsJsonArray());
                                    } else if (sectionName.equals("searchResults")) {
                                        events = deserializeEvents(jsonObjectSection.get("data").getAsJsonArray());
                                    } else {
                                        throw new IllegalStateException("section name " + sectionName + " is not valid");
                                    }
                                    responseSection = new ResponseSection<>(sectionName, events, total, offset, perPage);
                                    sectionsMap.put(sectionName, responseSection);
                                    break;
                                case NAME_SEARCH_HAPPY_HOURS:
                                    List<HappyHour> happyHours;
                                    // Three section names are accepted for happy hours.
                                    // featuredVenueList is passed as a raw element because its
                                    // data may be a single object instead of an array, which the
                                    // JsonElement overload at the end of the class wraps in a
                                    // one-element array.
                                    if (sectionName.equals("featuredVenues")) {
                                        happyHours = deserializeHappyHours(jsonObjectSection.get("data").getAsJsonArray());
                                    } else if (sectionName.equals("featuredVenueList")) {
                                        happyHours = deserializeHappyHours(jsonObjectSection.get("data"));
                                    } else if (sectionName.equals("searchResults")) {
                                        happyHours = deserializeHappyHours(jsonObjectSection.get("data").getAsJsonArray());
                                    } else {
                                        throw new IllegalStateException("section name " + sectionName + " is not valid");
                                    }
                                    responseSection = new ResponseSection<>(sectionName, happyHours, total, offset, perPage);
                                    sectionsMap.put(sectionName, responseSection);
                                    break;
                                case NAME_SEARCH_ARTS_ARTICLES:
                                case NAME_SEARCH_FOOD_ARTICLES:
                                case NAME_SEARCH_MUSIC_ARTICLES:
                                case NAME_SEARCH_NEWS_ARTICLES:
                                    // The four article searches differ only in name. All of them
                                    // parse their sections with deserializeStories and are later
                                    // paired with the Story class.
                                    List<Story> stories = deserializeStories(jsonObjectSection.get("data").getAsJsonArray());
                                    responseSection = new ResponseSection<>(sectionName, stories, total, offset, perPage);
                                    sectionsMap.put(sectionName, responseSection);
                                    break;
                                case NAME_SEARCH_FILM_REVIEWS:
                                    List<FilmReview> filmReviews = deserializeFilmReviews(jsonObjectSection.get("data").getAsJsonArray());
                                    responseSection = new ResponseSection<>(sectionName, filmReviews, total, offset, perPage);
                                    sectionsMap.put(sectionName, responseSection);
                                    break;
                                default:
                                    // Reached on the first ordinary section when the search name
                                    // matches no constant. A reply holding only the two special
                                    // sections skips this and fails later in the second switch
                                    // instead.
                                    throw new IllegalStateException("name is invalid");
                            }
                    }

                }

                // An OK reply with an empty sections array is rejected here rather than producing
                // a response with no sections.
                if (sectionsMap.isEmpty()) {
                    throw new IllegalStateException("sectionsMap is clear");
                }

                // Repeats the grouping of the first name switch to pick the element class passed
                // with the map. When a search name is added, both switches need the new case,
                // because a name missing here throws even after all its sections were parsed.
                switch (name) {
                    case NAME_SEARCH_BARS_CLUBS:
                    case NAME_SEARCH_RESTAURANTS:
                        response = new SearchResultResponse<>(Response.Status.OK, sectionsMap, Location.class);
                        break;
                    case NAME_SEARCH_CONCERTS:
                    case NAME_SEARCH_EVENTS:
                        response = new SearchResultResponse<>(Response.Status.OK, sectionsMap, Event.class);
                        break;
                    case NAME_SEARCH_ARTS_ARTICLES:
                    case NAME_SEARCH_FOOD_ARTICLES:
                    case NAME_SEARCH_MUSIC_ARTICLES:
                    case NAME_SEARCH_NEWS_ARTICLES:
                        response = new SearchResultResponse<>(Response.Status.OK, sectionsMap, Story.class);
                        break;
                    case NAME_SEARCH_FILM_REVIEWS:
                        response = new SearchResultResponse<>(Response.Status.OK, sectionsMap, FilmReview.class);
                        break;
                    case NAME_SEARCH_SLIDESHOWS:
                        response = new SearchResultResponse<>(Response.Status.OK, sectionsMap, Slideshow.class);
                        break;
                    case NAME_SEARCH_BEST_OF:
                    case NAME_SEARCH_VIDEOS:
                        response = new SearchResultResponse<>(Response.Status.OK, sectionsMap, Video.class);
                        break;
                    case NAME_SEARCH_HAPPY_HOURS:
                        response = new SearchResultResponse<>(Response.Status.OK, sectionsMap, HappyHour.class);
                        break;
                    default:
                        throw new IllegalStateException("name is invalid");
                }
                break;
            default:
                // Any status other than STATUS_OK gives an error response without reading name or
                // sections.
                response = new SearchResultResponse<>(Response.Status.ERROR);
                break;
        }

        return response;
    }

    /**
     * Builds one Story per element of the data array. objid, blog, webtitle, date, description and
     * link are required keys, and each element is logged through Timber before its Story is added.
     */
    private List<Story> deserializeStories(JsonArray jsonArray) {
        List<Story> stories = new ArrayList<>();

        for (JsonElement jsonElement : jsonArray) {
            JsonObject jsonObjectStory = jsonElement.getAsJsonObject();
            // A new TypeToken is made for every element; it captures List<String>, so Gson hands
            // back plain strings rather than generic JSON values.
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            // Gson maps the images array to a list of strings as sent. When the key is missing the
            // element is null and fromJson returns null, so the Story then gets a null list rather
            // than an empty one.
            List<String> images = new Gson().fromJson(jsonObjectStory.get("images"), listType);
            Timber.d("story json: " + jsonObjectStory);
            // For author, has is checked before get, so an absent key and a JSON null both become
            // a null author instead of throwing; every other argument is read directly and must be
            // present.
            stories.add(new Story(jsonObjectStory.get("objid").getAsInt(),
                    jsonObjectStory.get("blog").getAsString(),
                    jsonObjectStory.get("webtitle").getAsString(),
                    !jsonObjectStory.has("author") || jsonObjectStory.get("author").isJsonNull() ? null : jsonObjectStory.get("author").getAsString(),
                    jsonObjectStory.get("date").getAsString(),
                    jsonObjectStory.get("description").getAsString(),
                    jsonObjectStory.get("link").getAsString(),
                    images));
        }

        return stories;
    }

    /**
     * Builds one Event per element in the lower-case layout used by searchResults sections. Keys
     * such as img, dates, date, locationname, distance and the location fields must be present
     * even when their value is JSON null, because get on a missing key returns null and the next
     * call throws. Only link and genre may be left out entirely.
     */
    private List<Event> deserializeEvents(JsonArray jsonArray) {
        List<Event> events = new ArrayList<>();

        for (JsonElement jsonElement : jsonArray) {
            JsonObject jsonObjectEvent = jsonElement.getAsJsonObject();
            List<String> images = new ArrayList<>();
            // A JSON null img yields a null image. A string is handed to
            // MediaServer.buildUrlFromFilename together with 62, and that result replaces the raw
            // filename.
            String imageUrl = jsonObjectEvent.get("img").isJsonNull() ? null : jsonObjectEvent.get("img").getAsString();
            if (null != imageUrl && images.isEmpty()) {
                imageUrl = MediaServer.buildUrlFromFilename(imageUrl, 62);
            }
            // images always ends up with exactly one entry, which is null when img was JSON null.
            // The same value is passed again as the separate image argument of the Event.
            images.add(imageUrl);
            Timber.d("event json: " + jsonObjectEvent);
            // dates stays an empty string when both dates and date are JSON null.
            String dates = "";
            // A dates array wins over a single date value. Each entry is trimmed and the entries
            // are joined with a comma and space, so the entries " Fri " and "Sat" become "Fri,
            // Sat". Entries must be primitives, because getAsString throws on an object or array.
            if (!jsonObjectEvent.get("dates").isJsonNull()) {
                JsonArray jsonArrayDates = jsonObjectEvent.get("dates").getAsJsonArray();
                for (int i = 0; i < jsonArrayDates.size(); i++) {
                    String date = jsonArrayDates.get(i).getAsString().trim();
                    dates += i == 0 ? date : ", " + date;
                }
            } else if (!jsonObjectEvent.get("date").isJsonNull()) {
                dates = jsonObjectEvent.get("date").getAsString();
                // find looks for a year, month and day joined by hyphens anywhere in the string,
                // allowing one- or two-digit month and day. Only when such a part exists is a
                // reformat attempted, so free text such as a weekday range is kept exactly as
                // sent.
                Pattern p = Pattern.compile("((19|20)\\d{2})-([1-9]|0[1-9]|1[0-2])-(0[1-9]|[1-9]|[12][0-9]|3[01])");
                Matcher matcher = p.matcher(dates);
                if (matcher.find()) {
                    // Parsing starts at the beginning of the string and needs the full yyyy-MM-dd
                    // HH:mm:ss shape, so a value holding only a date, or with the date later in
                    // the text, throws ParseException. On success the value is rewritten as the
                    // full month name, day and year followed by a 12-hour time with an AM or PM
                    // marker, using US month names.
                    SimpleDateFormat format_in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    try {
                        Date date = format_in.parse(dates);
                        SimpleDateFormat format_out = new SimpleDateFormat("MMMM d, yyyy h:mm aa", Locale.US);
                        dates = format_out.format(date);
                    } catch (ParseException e) {
                        Timber.d("SimpleDateFormat.format() failed", e);
                    }
                }

            }

            String locationString = "";
            // locationname must be an array. Its names are trimmed and joined the same way as
            // dates, giving an empty string for an empty array.
            JsonArray jsonArrayLocationNames = jsonObjectEvent.get("locationname").getAsJsonArray();
            int locationNamesSize = jsonArrayLocationNames.size();
            for (int i = 0; i < locationNamesSize; i++) {
                String locationName = jsonArrayLocationNames.get(i).getAsString().trim();
                locationString += i == 0 ? locationName : ", " + locationName;
            }
            JsonElement jsonElementDistance = jsonObjectEvent.get("distance");
            String distance;
            // distance may be an object whose miles value is used, which must then be present, or
            // a primitive read as a string. The result is always text here, unlike the numeric
            // distance in deserializeHappyHours.
            if (jsonElementDistance.isJsonObject()) {
                JsonObject jsonObjectDistance = jsonElementDistance.getAsJsonObject();
                distance = jsonObjectDistance.get("miles").getAsString();
            } else {
                distance = jsonElementDistance.getAsString();
            }

            JsonElement jsonElementGenre = jsonObjectEvent.get("genre");
            JsonElement jsonElementUrl = jsonObjectEvent.get("link");
            String url = null;
            // link is optional: an absent key or JSON null leaves url null.
            if (jsonElementUrl != null && !jsonElementUrl.isJsonNull()) {
                url = jsonElementUrl.getAsString();
            }

            Timber.d("distance: " + distance);
            // name, title and description turn the literal text "null" into an empty string, while
            // the address fields, price and the Phone value of the nested location object are
            // passed as sent and must be present. genre is optional, and the featured flag is
            // always false for this layout.
            events.add(new Event(
                    jsonObjectEvent.get("objid").getAsInt(),
                    jsonObjectEvent.get("name").getAsString().equals("null") ? "" : jsonObjectEvent.get("name").getAsString(),
                    jsonObjectEvent.get("title").getAsString().equals("null") ? "" : jsonObjectEvent.get("title").getAsString(),
                    dates,
                    jsonObjectEvent.get("description").getAsString().equals("null") ? "" : jsonObjectEvent.get("description").getAsString(),
                    locationString,
                    jsonObjectEvent.get("locationaddress").getAsString(),
                    jsonObjectEvent.get("locationcity").getAsString(),
                    jsonObjectEvent.get("locationstate").getAsString(),
                    jsonObjectEvent.get("locationzip").getAsString(),
                    jsonObjectEvent.get("location").getAsJsonObject().get("Phone").getAsString(),
                    jsonObjectEvent.get("eventprice").getAsString(),
                    url,
                    jsonElementGenre != null && !jsonElementGenre.isJsonNull() ? jsonElementGenre.getAsString() : null,
                    false,
                    images,
                    imageUrl,
                    distance));
        }

        return events;
    }

    /**
     * Builds one Event per element in the capitalized layout of featuredEvents sections. Title
     * fills both the name and title arguments, the location fields come from the nested Location
     * object, genre is always null, and the featured flag is computed from two markers instead of
     * being fixed.
     */
    private List<Event> deserializeFeaturedEvents(JsonArray jsonArray) {
        List<Event> events = new ArrayList<>();

        for (JsonElement jsonElement : jsonArray) {
            JsonObject jsonObjectEvent = jsonElement.getAsJsonObject();
            List<String> images = new ArrayList<>();
            JsonElement jsonElementCapsuleImage = jsonObjectEvent.get("CapsuleImage");
            JsonElement jsonElementRetailImage = jsonObjectEvent.get("RetailImage");
            String image;
            // CapsuleImage is preferred. RetailImage is used only when CapsuleImage is absent,
            // JSON null or empty, and the chosen filename goes to MediaServer.buildUrlFromFilename
            // with 62. When both are unusable, image stays null.
            if (jsonElementCapsuleImage != null && !jsonElementCapsuleImage.isJsonNull() && !jsonElementCapsuleImage.getAsString().isEmpty()) {
                image = MediaServer.buildUrlFromFilename(jsonElementCapsuleImage.getAsString(), 62);
            } else if (jsonElementRetailImage != null && !jsonElementRetailImage.isJsonNull() && !jsonElementRetailImage.getAsString().isEmpty()) {
                image = MediaServer.buildUrlFromFilename(jsonElementRetailImage.getAsString(), 62);
            } else {
                image = null;
            }
            String imageUrl;
            // imageUrl equals image except that an empty result becomes null. images still
            // receives image itself, so it always holds one entry, which may be null.
            imageUrl = null == image || image.isEmpty() ? null : image;
            images.add(image);
            Timber.d("event json: " + jsonObjectEvent);
            String dates = "";
            // Time is required and must be an array of objects that each carry display. Each
            // display text is trimmed and the texts are joined with a comma and space, so two
            // entries give "first, second".
            JsonArray jsonArrayTime = jsonObjectEvent.get("Time").getAsJsonArray();
            for (int i = 0; i < jsonArrayTime.size(); i++) {
                dates += i == 0 ? jsonArrayTime.get(i).getAsJsonObject().get("display").getAsString().trim() : ", " + jsonArrayTime.get(i).getAsJsonObject().get("display").getAsString().trim();
            }
            boolean featured;
            // featured is true only when FeaturedToday and FeaturedConcert are both non-null and
            // both equal 1; a 1 in just one of them gives false. Both keys must be present, since
            // get on a missing key returns null and isJsonNull would then throw.
            featured = !jsonObjectEvent.get("FeaturedToday").isJsonNull() && jsonObjectEvent.get("FeaturedToday").getAsInt() == 1 && !jsonObjectEvent.get("FeaturedConcert").isJsonNull() && jsonObjectEvent.get("FeaturedConcert").getAsInt() == 1;

            JsonElement jsonElementDistance = jsonObjectEvent.get("Distance");
            String distance;
            // Distance is optional here: a missing key gives null, an object gives its miles value
            // as text, and any primitive is read as a string.
            if (jsonElementDistance == null) {
                distance = null;
            } else if (jsonElementDistance.isJsonObject()) {
                JsonObject jsonObjectDistance = jsonElementDistance.getAsJsonObject();
                distance = jsonObjectDistance.get("miles").getAsString();
            } else {
                distance = jsonElementDistance.getAsString();
            }

            JsonElement jsonElementUrl = jsonObjectEvent.get("URL");
            String url = null;
            if (jsonElementUrl != null && !jsonElementUrl.isJsonNull()) {
                url = jsonElementUrl.getAsString();
            }

            // Location is required and must be an object holding Name, Address, City, State,
            // ZipCode and Phone; Price and CapsuleDescription are required on the event itself.
            JsonObject locationJsonObject = jsonObjectEvent.get("Location").getAsJsonObject();
            // CapsuleDescription is compared after lower-casing, so "null", "NULL" or "Null" all
            // become an empty description, whereas the lower-case layout in deserializeEvents
            // matches only the exact lowercase word.
            events.add(new Event(
                    jsonObjectEvent.get("objid").getAsInt(),
                    jsonObjectEvent.get("Title").getAsString(),
                    jsonObjectEvent.get("Title").getAsString(),
                    dates,
                    jsonObjectEvent.get("CapsuleDescription").getAsString().toLowerCase().equals("null") ? "" : jsonObjectEvent.get("CapsuleDescription").getAsString(),
                    locationJsonObject.get("Name").getAsString(),
                    locationJsonObject.get("Address").getAsString(),
                    locationJsonObject.get("City").getAsString(),
                    locationJsonObject.get("State").getAsString(),
                    locationJsonObject.get("ZipCode").getAsString(),
                    locationJsonObject.get("Phone").getAsString(),
                    jsonObjectEvent.get("Price").getAsString(),
                    url,
                    null,
                    featured,
                    images,
                    imageUrl,
                    distance));
        }

        return events;
    }

    /**
     * Builds one Location per element for bar, club and restaurant searches. Title falls back to
     * an empty string, and image, price, cuisine, link and distance fall back to null. objid,
     * description, address, city, state, zip, phone, website and three boolean flags are required.
     */
    private List<Location> deserializeLocations(JsonArray jsonArray) {
        List<Location> locations = new ArrayList<>();

        for (JsonElement jsonElement : jsonArray) {
            JsonObject jsonObjectLocation = jsonElement.getAsJsonObject();
            JsonElement jsonElementTitle = jsonObjectLocation.get("title");
            String title;
            // A missing or JSON null title, or the literal text "null", becomes an empty string.
            // The same three-way check recurs for text fields in the slideshow, film review, video
            // and happy hour helpers.
            if (null == jsonElementTitle || jsonElementTitle.isJsonNull() || jsonElementTitle.getAsString().equals("null")) {
                title = "";
            } else {
                title = jsonElementTitle.getAsString();
            }

            JsonElement jsonElementImg = jsonObjectLocation.get("img");
            String img;
            if (null == jsonElementImg || jsonElementImg.isJsonNull()) {
                img = null;
            } else {
                img = jsonElementImg.getAsString();
            }

            JsonElement jsonElementThumbsrc = jsonObjectLocation.get("thumbsrc");
            String thumbsrc;
            if (null == jsonElementThumbsrc || jsonElementThumbsrc.isJsonNull()) {
                thumbsrc = null;
            } else {
                thumbsrc = jsonElementThumbsrc.getAsString();
            }

            String thumb;
            // img is preferred over thumbsrc, and empty strings are skipped. The chosen filename
            // goes to MediaServer.buildUrlFromFilename with 62, and the resulting thumb is both
            // the single entry of images and the separate thumbnail argument.
            if (null != img && !img.isEmpty()) {
                thumb = MediaServer.buildUrlFromFilename(img, 62);
            } else if (null != thumbsrc && !thumbsrc.isEmpty()) {
                thumb = MediaServer.buildUrlFromFilename(thumbsrc, 62);
            } else {
                thumb = null;
            }

            List<String> images = new ArrayList<>();
            images.add(thumb);

            JsonElement jsonElementPrice = jsonObjectLocation.get("price");
            String price;
            // Reading price into a TreeSet removes duplicates and sorts the strings before
            // joining, so the entries "$$", "$" and "$$" become "$, $$". An empty array joins to
            // an empty string, and a non-array price, including a single string, gives null.
            if (jsonElementPrice != null && jsonElementPrice.isJsonArray()) {
                Type listType = new TypeToken<TreeSet<String>>() {
                }.getType();

                Set<String> prices = new Gson().fromJson(jsonElementPrice, listType);
                price = TextUtils.join(", ", prices);
            } else {
                price = null;
            }

            JsonElement jsonElementCuisine = jsonObjectLocation.get("cuisine");
            String cuisine;
            if (jsonElementCuisine != null && jsonElementCuisine.isJsonArray()) {
                JsonArray jsonElementCuisineArray = jsonElementCuisine.getAsJsonArray();
                // Cuisine is kept only when the array is non-empty and its first entry is a
                // non-empty string; an empty first entry drops the whole list even if later
                // entries have text.
                if (jsonElementCuisineArray.size() > 0 && !jsonElementCuisineArray.get(0).getAsString().isEmpty()) {
                    cuisine = TextUtils.join(", ", jsonElementCuisine.getAsJsonArray());
                    // TextUtils.join uses each JsonElement's toString, which keeps the JSON quote
                    // marks, so the strings Thai and Sushi first join as two quoted words.
                    // Stripping every double quote character leaves Thai, Sushi, and it also
                    // removes any quote that was part of a value.
                    cuisine = cuisine.replaceAll("\"", "");
                } else {
                    cuisine = null;
                }
            } else {
                cuisine = null;
            }

            JsonElement jsonElementUrl = jsonObjectLocation.get("link");
            String url = null;
            if (jsonElementUrl != null && !jsonElementUrl.isJsonNull()) {
                url = jsonElementUrl.getAsString();
            }

            Timber.d("location json: " + jsonObjectLocation);
            JsonElement jsonElementDistance = jsonObjectLocation.get("distance");
            String distance = null;
            // distance follows the same rules as in deserializeFeaturedEvents: a missing key gives
            // null, an object gives its miles value as text, and a primitive is read as a string.
            if (null == jsonElementDistance) {
                distance = null;
            } else if (jsonElementDistance.isJsonObject()) {
                JsonObject jsonObjectDistance = jsonElementDistance.getAsJsonObject();
                distance = jsonObjectDistance.get("miles").getAsString();
            } else {
                distance = jsonElementDistance.getAsString();
            }
            Timber.d("distance: " + distance);

            // criticspick, recommended and hasBestOf are read with getAsBoolean and must be
            // present; the fixed false fills the remaining flag. A description holding the literal
            // text "null" becomes empty, as it does for events.
            locations.add(new Location(jsonObjectLocation.get("objid").getAsInt(),
                    title,
                    jsonObjectLocation.get("description").getAsString().equals("null") ? "" : jsonObjectLocation.get("description").getAsString(),
                    jsonObjectLocation.get("address").getAsString(),
                    jsonObjectLocation.get("city").getAsString(),
                    jsonObjectLocation.get("state").getAsString(),
                    jsonObjectLocation.get("zip").getAsString(),
                    jsonObjectLocation.get("phone").getAsString(),
                    price,
                    url,
                    jsonObjectLocation.get("website").getAsString(),
                    cuisine,
                    jsonObjectLocation.get("criticspick").getAsBoolean(),
                    jsonObjectLocation.get("recommended").getAsBoolean(),
                    false,
                    jsonObjectLocation.get("hasBestOf").getAsBoolean(),
                    images,
                    thumb,
                    distance));
        }

        return locations;
    }

    /**
     * Builds one Slideshow per element. Title and description fall back to empty strings, and
     * pubdate, category and link fall back to null. The filename, captions and credits arrays
     * become lists, and objid is the only required key.
     */
    private List<Slideshow> deserializeSlideshows(JsonArray jsonArray) {
        List<Slideshow> slideshows = new ArrayList<>();

        for (JsonElement jsonElement : jsonArray) {
            JsonObject jsonObjectSlideShow = jsonElement.getAsJsonObject();
            Timber.d("slideshow json: " + jsonObjectSlideShow);

            JsonElement jsonElementTitle = jsonObjectSlideShow.get("title");
            String title;
            if (null == jsonElementTitle || jsonElementTitle.isJsonNull() || jsonElementTitle.getAsString().equals("null")) {
                title = "";
            } else {
                title = jsonElementTitle.getAsString();
            }

            JsonElement jsonElementPubdate = jsonObjectSlideShow.get("pubdate");
            String pubDate;
            if (null == jsonElementPubdate || jsonElementPubdate.isJsonNull()) {
                pubDate = null;
            } else {
                pubDate = jsonElementPubdate.getAsString();
            }

            JsonElement jsonElementDescription = jsonObjectSlideShow.get("description");
            String description;
            if (null == jsonElementDescription || jsonElementDescription.isJsonNull() || jsonElementDescription.getAsString().equals("null")) {
                description = "";
            } else {
                description = jsonElementDescription.getAsString();
            }

            JsonElement jsonElementCategory = jsonObjectSlideShow.get("category");
            String category;
            if (null == jsonElementCategory || jsonElementCategory.isJsonNull()) {
                category = null;
            } else {
                category = jsonElementCategory.getAsString();
            }

            JsonElement jsonElementUrl = jsonObjectSlideShow.get("link");
            String url;
            if (null == jsonElementUrl || jsonElementUrl.isJsonNull()) {
                url = null;
            } else {
                url = jsonElementUrl.getAsString();
            }

            List<String> images = null;
            Gson gson;
            String thumb;
            gson = new Gson();
            // Each filename is replaced in place with the result of
            // MediaServer.buildUrlFromFilename with 0, so images holds the built values in the
            // order sent. A missing or non-array filename leaves both images and thumb null.
            JsonElement jsonElementImages = jsonObjectSlideShow.get("filename");
            if (null != jsonElementImages && jsonElementImages.isJsonArray()) {
                Type listType = new TypeToken<ArrayList<String>>() {
                }.getType();
                images = gson.fromJson(jsonElementImages, listType);
                for (int i = 0; i < images.size(); i++) {
                    images.set(i, MediaServer.buildUrlFromFilename(images.get(i), 0));
                }
                // The thumbnail reads the first filename from the JSON array rather than from
                // images, whose entries were already overwritten, and builds it with 62 instead of
                // 0. A filename array is expected to hold at least one entry, since get(0) on an
                // empty array throws.
                thumb = MediaServer.buildUrlFromFilename(jsonElementImages.getAsJsonArray().get(0).getAsString(), 62);
            } else {
                thumb = null;
            }

            // One list type and one Gson instance serve both captions and credits. Each becomes
            // null unless its key holds an array, and both lists are stored as sent, with no URL
            // building.
            Type listType = new TypeToken<ArrayList<String>>() {
            }.getType();
            List<String> captions;
            JsonElement jsonElementCaptions = jsonObjectSlideShow.get("captions");
            if (null != jsonElementCaptions && jsonElementCaptions.isJsonArray()) {
                captions = gson.fromJson(jsonElementCaptions, listType);
            } else {
                captions = null;
            }

            List<String> credits;
            JsonElement jsonElementCredits = jsonObjectSlideShow.get("credits");
            if (null != jsonElementCredits && jsonElementCredits.isJsonArray()) {
                credits = gson.fromJson(jsonElementCredits, listType);
            } else {
                credits = null;
            }

            slideshows.add(new Slideshow(jsonObjectSlideShow.get("objid").getAsInt(),
                    title,
                    pubDate,
                    description,
                    category,
                    url,
                    images,
                    captions,
                    credits,
                    thumb));
        }
        return slideshows;
    }

    /**
     * Builds one FilmReview per element. Only objid is required; every other field has a fallback,
     * mostly null, with title becoming an empty string and the two flags becoming false.
     */
    private List<FilmReview> deserializeFilmReviews(JsonArray jsonArray) {
        List<FilmReview> filmReviews = new ArrayList<>();

        for (JsonElement jsonElement : jsonArray) {
            JsonObject filmReviewJsonObject = jsonElement.getAsJsonObject();

            JsonElement jsonElementTitle = filmReviewJsonObject.get("title");
            String title;
            if (null == jsonElementTitle || jsonElementTitle.isJsonNull() || jsonElementTitle.getAsString().equals("null")) {
                title = "";
            } else {
                title = jsonElementTitle.getAsString();
            }

            JsonElement jsonElementDescription = filmReviewJsonObject.get("description");
            String description;
            // Unlike title, a missing description stays null, and a description holding the
            // literal text "null" is kept as is; capsule behaves the same way.
            if (null == jsonElementDescription || jsonElementDescription.isJsonNull()) {
                description = null;
            } else {
                description = jsonElementDescription.getAsString();
            }

            JsonElement jsonElementCapsule = filmReviewJsonObject.get("capsule");
            String capsule;
            if (null == jsonElementCapsule || jsonElementCapsule.isJsonNull()) {
                capsule = null;
            } else {
                capsule = jsonElementCapsule.getAsString();
            }

            Type listType;
            Gson gson;
            // One Gson and one list type are made per element and shared by the four list fields
            // read below.
            gson = new Gson();
            listType = new TypeToken<ArrayList<String>>() {
            }.getType();

            String cast;
            List<String> castListString;
            JsonElement jsonElementCast = filmReviewJsonObject.get("cast");
            // cast, director, writer and genre are each read as a list of strings and joined with
            // a comma and space, so the entries A and B become "A, B". Gson has already removed
            // the JSON quote marks, so no quote stripping follows here. A missing or non-array
            // value gives null.
            if (null != jsonElementCast && jsonElementCast.isJsonArray()) {
                castListString = gson.fromJson(jsonElementCast, listType);
                cast = TextUtils.join(", ", castListString);
            } else {
                cast = null;
            }

            String director;
            List<String> directorListString;
            JsonElement jsonElementDirector = filmReviewJsonObject.get("director");
            if (null != jsonElementDirector && jsonElementDirector.isJsonArray()) {
                directorListString = gson.fromJson(jsonElementDirector, listType);
                director = TextUtils.join(", ", directorListString);
            } else {
                director = null;
            }

            String writer;
            List<String> writerListString;
            JsonElement jsonElementWriter = filmReviewJsonObject.get("writer");
            if (null != jsonElementWriter && jsonElementWriter.isJsonArray()) {
                writerListString = gson.fromJson(jsonElementWriter, listType);
                writer = TextUtils.join(", ", writerListString);
            } else {
                writer = null;
            }

            String genre;
            List<String> genreListString;
            JsonElement jsonElementGenre = filmReviewJsonObject.get("genre");
            if (null != jsonElementGenre && jsonElementGenre.isJsonArray()) {
                genreListString = gson.fromJson(jsonElementGenre, listType);
                genre = TextUtils.join(", ", genreListString);
            } else {
                genre = null;
            }

            boolean hasTrailer;
            JsonElement jsonElementHastrailer = filmReviewJsonObject.get("hastrailer");
            if (null == jsonElementHastrailer || jsonElementHastrailer.isJsonNull()) {
                hasTrailer = false;
            } else {
                // hastrailer is compared as text, so both the JSON boolean true and the string
                // "true" count, while 1 or "True" give false.
                hasTrailer = jsonElementHastrailer.getAsString().equals("true");
            }

            String rating;
            JsonElement jsonElementRating = filmReviewJsonObject.get("rating");
            if (null == jsonElementRating || jsonElementRating.isJsonNull()) {
                rating = null;
            } else {
                rating = jsonElementRating.getAsString();
            }

            String releaseDate;
            JsonElement jsonElementRdate = filmReviewJsonObject.get("rdate");
            if (null == jsonElementRdate || jsonElementRdate.isJsonNull()) {
                releaseDate = null;
            } else {
                releaseDate = jsonElementRdate.getAsString();
            }

            String runTime;
            JsonElement jsonElementRunningTime = filmReviewJsonObject.get("runningtime");
            if (null == jsonElementRunningTime || jsonElementRunningTime.isJsonNull()) {
                runTime = null;
            } else {
                // The unit is appended to whatever text arrives, so 105 becomes "105 minutes".
                runTime = jsonElementRunningTime.getAsString() + " minutes";
            }

            List<String> images;
            JsonElement jsonElementImage = filmReviewJsonObject.get("img");
            images = new ArrayList<>();
            // img is added as sent, without passing through MediaServer, so images is either empty
            // or holds that one value.
            if (null != jsonElementImage && !jsonElementImage.isJsonNull()) {
                String thumb = jsonElementImage.getAsString();
                images.add(thumb);
            }

            String url;
            JsonElement jsonElementUrl = filmReviewJsonObject.get("link");
            if (null == jsonElementUrl || jsonElementUrl.isJsonNull()) {
                url = null;
            } else {
                url = jsonElementUrl.getAsString();
            }

            String trailerUrl;
            JsonElement jsonElementTrailerLink = filmReviewJsonObject.get("trailerlink");
            if (null == jsonElementTrailerLink || jsonElementTrailerLink.isJsonNull()) {
                trailerUrl = null;
            } else {
                trailerUrl = jsonElementTrailerLink.getAsString();
            }

            String showTimesUrl;
            JsonElement jsonElementShowtimeslink = filmReviewJsonObject.get("showtimeslink");
            if (null == jsonElementShowtimeslink || jsonElementShowtimeslink.isJsonNull()) {
                showTimesUrl = null;
            } else {
                showTimesUrl = jsonElementShowtimeslink.getAsString();
            }

            String reviewer;
            JsonElement jsonElementReviewer = filmReviewJsonObject.get("reviewer");
            if (null == jsonElementReviewer || jsonElementReviewer.isJsonNull()) {
                reviewer = null;
            } else {
                reviewer = jsonElementReviewer.getAsString();
            }

            String advisory;
            JsonElement jsonElementAdvisory = filmReviewJsonObject.get("advisory");
            if (null == jsonElementAdvisory || jsonElementAdvisory.isJsonNull()) {
                advisory = null;
            } else {
                advisory = jsonElementAdvisory.getAsString();
            }

            boolean criticsPick;
            JsonElement jsonElementCriticspick = filmReviewJsonObject.get("criticspick");
            if (null == jsonElementCriticspick || jsonElementCriticspick.isJsonNull()) {
                criticsPick = false;
            } else {
                // criticspick counts only when it reads as the integer 1; 0 or any other number
                // gives false, and a missing or JSON null value also gives false.
                criticsPick = jsonElementCriticspick.getAsInt() == 1;
            }

            FilmReview filmReview = new FilmReview(filmReviewJsonObject.get("objid").getAsInt(),
                    title,
                    description,
                    capsule,
                    cast,
                    director,
                    writer,
                    genre,
                    hasTrailer,
                    rating,
                    releaseDate,
                    runTime,
                    images,
                    url,
                    trailerUrl,
                    showTimesUrl,
                    reviewer,
                    advisory,
                    criticsPick);
            filmReviews.add(filmReview);
        }
        return filmReviews;
    }

    /**
     * Builds one Video per element from capitalized keys plus a lower-case filename array. ObjId
     * is the only required key; title and description fall back to empty strings and the other
     * text fields to null.
     */
    private List<Video> deserializeVideos(JsonArray jsonArray) {
        List<Video> videos = new ArrayList<>();

        for (JsonElement jsonElement : jsonArray) {
            JsonObject jsonObjectVideo = jsonElement.getAsJsonObject();
            Timber.d("video json: " + jsonObjectVideo);

            JsonElement jsonElementTitle = jsonObjectVideo.get("Title");
            String title;
            if (null == jsonElementTitle || jsonElementTitle.isJsonNull() || jsonElementTitle.getAsString().equals("null")) {
                title = "";
            } else {
                title = jsonElementTitle.getAsString();
            }

            JsonElement jsonElementPubdate = jsonObjectVideo.get("PublishDate");
            String pubDate;
            if (null == jsonElementPubdate || jsonElementPubdate.isJsonNull()) {
                pubDate = null;
            } else {
                pubDate = jsonElementPubdate.getAsString();
            }

            JsonElement jsonElementDescription = jsonObjectVideo.get("Description");
            String description;
            if (null == jsonElementDescription || jsonElementDescription.isJsonNull() || jsonElementDescription.getAsString().equals("null")) {
                description = "";
            } else {
                description = jsonElementDescription.getAsString();
            }

            JsonElement jsonElementByLine = jsonObjectVideo.get("ByLine");
            String byLine;
            if (null == jsonElementByLine || jsonElementByLine.isJsonNull()) {
                byLine = null;
            } else {
                byLine = jsonElementByLine.getAsString();
            }

            JsonElement jsonElementLink = jsonObjectVideo.get("Link");
            String url;
            if (null == jsonElementLink || jsonElementLink.isJsonNull()) {
                url = null;
            } else {
                url = jsonElementLink.getAsString();
            }

            List<String> categories;
            String categoriesString;
            Gson gson;
            String thumb;
            gson = new Gson();
            Type listType = new TypeToken<ArrayList<String>>() {
            }.getType();
            JsonElement jsonElementCategories = jsonObjectVideo.get("Category");
            // Category is used only when it is an array. The list itself is passed on together
            // with its comma-and-space joined form, and both are null otherwise.
            if (null == jsonElementCategories || !jsonElementCategories.isJsonArray()) {
                categories = null;
            } else {
                categories = gson.fromJson(jsonElementCategories, listType);
            }
            if (null != categories) {
                categoriesString = TextUtils.join(", ", categories);
                // Double quote characters are removed from the joined text, including any that
                // appear inside a category name.
                categoriesString = categoriesString.replaceAll("\"", "");
            } else {
                categoriesString = null;
            }

            List<String> images = null;
            JsonElement jsonElementImages = jsonObjectVideo.get("filename");
            // Each filename entry is rebuilt through MediaServer.buildUrlFromFilename with 0, and
            // thumb is then built with 62 from the first entry of images. As in the slideshow
            // helper, a filename array is expected to hold at least one entry, since get(0) on an
            // empty list throws.
            if (null != jsonElementImages && jsonElementImages.isJsonArray()) {
                Type listType2 = new TypeToken<ArrayList<String>>() {
                }.getType();
                images = gson.fromJson(jsonElementImages, listType2);
                for (int i = 0; i < images.size(); i++) {
                    images.set(i, MediaServer.buildUrlFromFilename(images.get(i), 0));
                }
                thumb = MediaServer.buildUrlFromFilename(images.get(0), 62);
            } else {
                thumb = null;
            }

            String ooyalaId;
            JsonElement jsonElementOoyalaId = jsonObjectVideo.get("OoyalaId");
            if (null == jsonElementOoyalaId || jsonElementOoyalaId.isJsonNull()) {
                ooyalaId = null;
            } else {
                ooyalaId = jsonElementOoyalaId.getAsString();
            }

            String videoEmbed;
            JsonElement jsonElementVideoEmbed = jsonObjectVideo.get("VideoEmbed");
            if (null == jsonElementVideoEmbed || jsonElementVideoEmbed.isJsonNull()) {
                videoEmbed = null;
            } else {
                videoEmbed = jsonElementVideoEmbed.getAsString();
            }

            // The id key is ObjId here, not objid as in the other helpers; a missing key throws.
            videos.add(new Video(jsonObjectVideo.get("ObjId").getAsInt(),
                    title,
                    pubDate,
                    description,
                    byLine,
                    url,
                    categories,
                    categoriesString,
                    images,
                    thumb,
                    ooyalaId,
                    videoEmbed));
        }
        return videos;
    }

    /**
     * Builds one HappyHour per element. Every text field falls back to an empty string rather than
     * null, lists fall back to empty lists and numbers to 0, so infogroup_id is the only required
     * key.
     */
    private List<HappyHour> deserializeHappyHours(JsonArray jsonArray) {
        List<HappyHour> happyHours = new ArrayList<>();

        for (JsonElement jsonElement : jsonArray) {
            JsonObject jsonObjectHappyHour = jsonElement.getAsJsonObject();
            Timber.d("happy hour json: " + jsonObjectHappyHour);

            JsonElement jsonElementUniqueId = jsonObjectHappyHour.get("uniqueid");
            String uniqueId;
            // Missing, JSON null and the literal text "null" all become an empty string. The same
            // three-way check is repeated for each text field below.
            if (null == jsonElementUniqueId || jsonElementUniqueId.isJsonNull() || jsonElementUniqueId.getAsString().equals("null")) {
                uniqueId = "";
            } else {
                uniqueId = jsonElementUniqueId.getAsString();
            }

            JsonElement jsonElementTitle = jsonObjectHappyHour.get("name");
            String title;
            if (null == jsonElementTitle || jsonElementTitle.isJsonNull() || jsonElementTitle.getAsString().equals("null")) {
                title = "";
            } else {
                title = jsonElementTitle.getAsString();
            }

            JsonElement jsonElementDescription = jsonObjectHappyHour.get("description");
            String description;
            if (null == jsonElementDescription || jsonElementDescription.isJsonNull() || jsonElementDescription.getAsString().equals("null")) {
                description = "";
            } else {
                // description and company_description are trimmed; the other text fields are kept
                // exactly as sent.
                description = jsonElementDescription.getAsString().trim();
            }

            JsonElement jsonElementCompanyDescription = jsonObjectHappyHour.get("company_description");
            String companyDescription;
            if (null == jsonElementCompanyDescription || jsonElementCompanyDescription.isJsonNull() || jsonElementCompanyDescription.getAsString().equals("null")) {
                companyDescription = "";
            } else {
                companyDescription = jsonElementCompanyDescription.getAsString().trim();
            }

            List<String> happyHourDays;
            JsonElement jsonElementDays = jsonObjectHappyHour.get("days");
            happyHourDays = new ArrayList<>();
            // days and images start as empty lists and are replaced only when the key holds an
            // array. Gson keeps the strings as sent, so images are stored without any URL
            // building.
            if (null != jsonElementDays && !jsonElementDays.isJsonNull() && jsonElementDays.isJsonArray()) {
                Type listType = new TypeToken<List<String>>() {
                }.getType();
                happyHourDays = new Gson().fromJson(jsonElementDays, listType);
            }


            String startTime;
            JsonElement jsonElementStartTime = jsonObjectHappyHour.get("start_time");
            if (null == jsonElementStartTime || jsonElementStartTime.isJsonNull() || jsonElementStartTime.getAsString().equals("null")) {
                startTime = "";
            } else {
                startTime = jsonElementStartTime.getAsString();
            }

            String endTime;
            JsonElement jsonElementEndTime = jsonObjectHappyHour.get("end_time");
            if (null == jsonElementEndTime || jsonElementEndTime.isJsonNull() || jsonElementEndTime.getAsString().equals("null")) {
                endTime = "";
            } else {
                endTime = jsonElementEndTime.getAsString();
            }

            List<String> images;
            JsonElement jsonElementFilename = jsonObjectHappyHour.get("images");
            images = new ArrayList<>();
            if (null != jsonElementFilename && !jsonElementFilename.isJsonNull() && jsonElementFilename.isJsonArray()) {
                Type listType = new TypeToken<List<String>>() {
                }.getType();
                images = new Gson().fromJson(jsonElementFilename, listType);
            }

            String address;
            JsonElement jsonElementAddress = jsonObjectHappyHour.get("street");
            if (null == jsonElementAddress || jsonElementAddress.isJsonNull() || jsonElementAddress.getAsString().equals("null")) {
                address = "";
            } else {
                address = jsonElementAddress.getAsString();
            }

            String city;
            JsonElement jsonElementCity = jsonObjectHappyHour.get("city");
            if (null == jsonElementCity || jsonElementCity.isJsonNull() || jsonElementCity.getAsString().equals("null")) {
                city = "";
            } else {
                city = jsonElementCity.getAsString();
            }

            String state;
            JsonElement jsonElementState = jsonObjectHappyHour.get("state");
            if (null == jsonElementState || jsonElementState.isJsonNull() || jsonElementState.getAsString().equals("null")) {
                state = "";
            } else {
                state = jsonElementState.getAsString();
            }

            String stateLabel;
            JsonElement jsonElementStateLabel = jsonObjectHappyHour.get("state_label");
            if (null == jsonElementStateLabel || jsonElementStateLabel.isJsonNull() || jsonElementStateLabel.getAsString().equals("null")) {
                stateLabel = "";
            } else {
                stateLabel = jsonElementStateLabel.getAsString();
            }

            String zipCode;
            JsonElement jsonElementZipCode = jsonObjectHappyHour.get("zip");
            if (null == jsonElementZipCode || jsonElementZipCode.isJsonNull() || jsonElementZipCode.getAsString().equals("null")) {
                zipCode = "";
            } else {
                zipCode = jsonElementZipCode.getAsString();
            }

            String phone;
            JsonElement jsonElementPhone = jsonObjectHappyHour.get("phone");
            if (null == jsonElementPhone || jsonElementPhone.isJsonNull() || jsonElementPhone.getAsString().equals("null")) {
                phone = "";
            } else {
                phone = jsonElementPhone.getAsString();
            }

            String url;
            JsonElement jsonElementWebsite = jsonObjectHappyHour.get("website");
            if (null == jsonElementWebsite || jsonElementWebsite.isJsonNull() || jsonElementWebsite.getAsString().equals("null")) {
                url = "";
            } else {
                url = jsonElementWebsite.getAsString();
            }

            double latitude;
            JsonElement jsonElementLatitude = jsonObjectHappyHour.get("latitude");
            // latitude and longitude default to 0 for missing, JSON null or "null" values.
            // Otherwise getAsDouble parses a number or a numeric string, and any other text throws
            // NumberFormatException.
            if (null == jsonElementLatitude || jsonElementLatitude.isJsonNull() || jsonElementLatitude.getAsString().equals("null")) {
                latitude = 0;
            } else {
                latitude = jsonElementLatitude.getAsDouble();
            }

            double longitude;
            JsonElement jsonElementLongitude = jsonObjectHappyHour.get("longitude");
            if (null == jsonElementLongitude || jsonElementLongitude.isJsonNull() || jsonElementLongitude.getAsString().equals("null")) {
                longitude = 0;
            } else {
                longitude = jsonElementLongitude.getAsDouble();
            }

            double distance;
            JsonElement jsonElementDistance = jsonObjectHappyHour.get("distance");
            // Only an object carrying miles is used. A missing key or a bare number both give 0,
            // unlike the other helpers, which read a primitive distance as text.
            if (null == jsonElementDistance || !jsonElementDistance.isJsonObject()) {
                distance = 0;
            } else {
                JsonObject jsonObjectDistance = jsonElementDistance.getAsJsonObject();
                distance = jsonObjectDistance.get("miles").getAsDouble();
            }

            // Every non-digit is stripped before parsing, so "ab12-34" becomes 1234. A value with
            // no digits leaves an empty string and Integer.valueOf throws NumberFormatException,
            // as does one whose digits exceed the int range.
            int id = Integer.valueOf(jsonObjectHappyHour.get("infogroup_id").getAsString().replaceAll("\\D+", ""));
            happyHours.add(new HappyHour(id,
                    uniqueId,
                    title,
                    description,
                    companyDescription,
                    happyHourDays,
                    startTime,
                    endTime,
                    images,
                    address,
                    city,
                    state,
                    stateLabel,
                    zipCode,
                    phone,
                    url,
                    latitude,
                    longitude,
                    distance));
        }
        return happyHours;
    }

    /**
     * Accepts a section's data in either shape. An array is parsed directly, and a single object
     * is wrapped so the array overload handles both. Any other kind, including JSON null, returns
     * null and the section then holds a null list; a missing data key passes null here and throws
     * on the first call.
     */
    private List<HappyHour> deserializeHappyHours(JsonElement jsonElement) {
        List<HappyHour> happyHours = null;

        if (jsonElement.isJsonArray()) {
            JsonArray happyHourJsonArray = jsonElement.getAsJsonArray();
            happyHours = deserializeHappyHours(happyHourJsonArray);
        } else if (jsonElement.isJsonObject()) {
            JsonObject happyHourJsonObject = jsonElement.getAsJsonObject();
            JsonArray happyHourJsonArray = new JsonArray();
            // The wrapper array is new and holds only this object, so the array overload sees a
            // one-element input and returns a one-element list.
            happyHourJsonArray.add(happyHourJsonObject);
            happyHours = deserializeHappyHours(happyHourJsonArray);
        }

        return happyHours;
    }

    /**
     * Reads the sponsorship and list objects, each reduced to its oas_url string, and the details
     * and clickToCall objects, each turned into a map from key to that entry's oas_url. All four
     * keys are required, and every details and clickToCall entry must be an object with oas_url.
     */
    private OasUrls deserializeOasUrls(JsonObject jsonObject) {
        OasUrl sponsorshipUrl = new OasUrl(jsonObject.get("sponsorship").getAsJsonObject().get("oas_url").getAsString());
        OasUrl listUrl = new OasUrl(jsonObject.get("list").getAsJsonObject().get("oas_url").getAsString());
        Map<String, String> detailsUrls = new HashMap<>();
        JsonObject detailsJsonObject = jsonObject.get("details").getAsJsonObject();
        // Each entry of details is logged and stored under its JSON key; JSON object keys are
        // unique, so no entry overwrites another, and the HashMap keeps no key order.
        for (Map.Entry<String, JsonElement> entry : detailsJsonObject.entrySet()) {
            JsonObject entryJsonObject = entry.getValue().getAsJsonObject();
            detailsUrls.put(entry.getKey(), entryJsonObject.get("oas_url").getAsString());
            Timber.d("entryJsonObject: " + entryJsonObject);
            Timber.d("entry key: " + entry.getKey());
        }
        Map<String, String> clickToCallUrls = new HashMap<>();
        JsonObject clickToCallJsonObject = jsonObject.get("clickToCall").getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : clickToCallJsonObject.entrySet()) {
            JsonObject entryJsonObject = entry.getValue().getAsJsonObject();
            clickToCallUrls.put(entry.getKey(), entryJsonObject.get("oas_url").getAsString());
            Timber.d("entryJsonObject: " + entryJsonObject);
            Timber.d("entry key: " + entry.getKey());
        }

        return new OasUrls(sponsorshipUrl, listUrl, detailsUrls, clickToCallUrls);
    }

    /**
     * Reads only the first element of the data array, which must exist, and returns its article,
     * listing, sectionfront and slideshow strings in that fixed order. The returned array carries
     * no labels, so position is the only way to tell the four apart; extra elements in data are
     * ignored.
     */
    private String[] deserializeYieldMo(JsonArray jsonArray) {
        JsonObject jsonObject = jsonArray.get(0).getAsJsonObject();
        return new String[]{
                jsonObject.get("article").getAsString(),
                jsonObject.get("listing").getAsString(),
                jsonObject.get("sectionfront").getAsString(),
                jsonObject.get("slideshow").getAsString()
        };
    }
}
