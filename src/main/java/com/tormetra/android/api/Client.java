package com.tormetra.android.api;

import com.tormetra.android.data.model.Event;
import com.tormetra.android.data.model.FilmReview;
import com.tormetra.android.data.model.HappyHour;
import com.tormetra.android.data.model.Location;
import com.tormetra.android.data.model.Slideshow;
import com.tormetra.android.data.model.Story;

import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedString;

import rx.Observable;

public interface Client {
    public static final String PATH_SEARCH_BASE = "/mobileapi/search/platform:android",
            PATH_SEARCH_SLIDESHOWS =
                    PATH_SEARCH_BASE + "/type:images/page:{page}/keyword:{keyword}",
            PATH_SEARCH_FILM_REVIEWS =
                    PATH_SEARCH_BASE + "/type:movies/page:{page}/keyword:{keyword}",
            PATH_SEARCH_NEWS_STORIES =
                    PATH_SEARCH_BASE + "/type:articles/context:News/page:{page}/keyword:{keyword}/",
            PATH_SEARCH_ARTS_STORIES =
                    PATH_SEARCH_BASE + "/type:articles/context:Arts/page:{page}/keyword:{keyword}/",
            PATH_SEARCH_FOOD_STORIES =
                    PATH_SEARCH_BASE + "/type:articles/context:Food/page:{page}/keyword:{keyword}/",
            PATH_SEARCH_MUSIC_STORIES = PATH_SEARCH_BASE
                    + "/type:articles/context:Music/page:{page}/keyword:{keyword}/",
            PATH_HAPPY_HOURS_BASE = "/mobileapi/happyhour",
            PATH_HAPPY_HOURS_VOTES_POST = PATH_HAPPY_HOURS_BASE + "/votes/",
            PATH_HAPPY_HOURS_INACCURACIES_POST = PATH_HAPPY_HOURS_BASE + "/inaccuracies/",
            PATH_HAPPY_HOURS_VOTES =
                    PATH_HAPPY_HOURS_BASE + "/votes/infogroup_id:{infogroup_id}/device_id:{device_id}/",
            PATH_SEARCH_HAPPY_HOURS =
                    PATH_SEARCH_BASE + "/type:happyhour/page:{page}/keyword:{keyword}/lat:{latitude}/lng:{longitude}/n_lat:{nLatitude}/n_lng:{nLongitude}/radius:{radius}/day:{day}/time:{time}/sort:dist/neighborhood:{neighborhood}",
            PATH_SEARCH_HAPPY_HOURS_NO_LOCATION =
                    PATH_SEARCH_BASE + "/type:happyhour/page:{page}/keyword:{keyword}/lat:{latitude}/lng:{longitude}/radius:{radius}/day:{day}/time:{time}/sort:dist/neighborhood:{neighborhood}",
            PATH_HAPPY_HOURS_NEIGHBORHOODS =
                    PATH_HAPPY_HOURS_BASE + "/neighborhoods/platform:android/latitude:{latitude}/longitude:{longitude}/orderBy:{order_by}/",
            PATH_FACETS_BASE = "/mobileapi/facets/platform:android",
            PATH_FACETS_HAPPY_HOURS = PATH_FACETS_BASE + "/type:happyhour/",
            PATH_SEARCH_CALENDAR_EVENTS =
                    PATH_SEARCH_BASE + "/type:events/page:{page}/keyword:{keyword}/sort:{sort}/musicgenre:{genre}/region:{neighborhood}/eventdate:{date}/eventtype:{category}/lat:{latitude}/lng:{longitude}",
            PATH_FACETS_CALENDAR_EVENTS = PATH_FACETS_BASE + "/type:events/",
            PATH_SEARCH_CONCERTS = PATH_SEARCH_BASE
                    + "/type:events/concertcalendar:1/page:{page}/keyword:{keyword}/eventdate:{date}/artist:{artist}/venue:{venue}/lat:{latitude}/lng:{longitude}",
            PATH_FACETS_CONCERTS = PATH_FACETS_BASE + "/type:events/concertcalendar:1/",
            PATH_SEARCH_RESTAURANTS = PATH_SEARCH_BASE
                    + "/type:restaurants/page:{page}/keyword:{keyword}/sort:{sort}/cuisine:{cuisine}/region:{neighborhood}/features:{features}/criticspick:{criticsPick}/bestof:{bestOf}/recommended:{recommended}/lat:{latitude}/lng:{longitude}",
            PATH_FACETS_RESTAURANTS = PATH_FACETS_BASE + "/type:restaurants/",
            PATH_SEARCH_BARS_AND_CLUBS = PATH_SEARCH_BASE
                    + "/type:bars/page:{page}/keyword:{keyword}/sort:{sort}/eventgenre:{genre}/region:{neighborhood}/criticspick:{criticsPick}/bestof:{bestOf}/recommended:{recommended}/lat:{latitude}/lng:{longitude}",
            PATH_FACETS_BARS_AND_CLUBS = PATH_FACETS_BASE + "/type:bars/";

    /**
     * Gets a list of all stories in the {@code News} context.
     *
     * @param page    page number
     * @param keyword keyword
     * @return list of stories
     */
    @GET(PATH_SEARCH_NEWS_STORIES)
    Observable<SearchResultResponse<Story>> newsStories(@Path("page") int page,
                                                        @Path("keyword") String keyword);

    /**
     * Gets a list of all stories in the {@code Arts} context.
     *
     * @param page    page number
     * @param keyword keyword
     * @return list of stories
     */
    @GET(PATH_SEARCH_ARTS_STORIES)
    Observable<SearchResultResponse<Story>> artsStories(@Path("page") int page,
                                                        @Path("keyword") String keyword);

    /**
     * Gets a list of all stories in the {@code Food} context.
     *
     * @param page    page number
     * @param keyword keyword
     * @return list of stories
     */
    @GET(PATH_SEARCH_FOOD_STORIES)
    Observable<SearchResultResponse<Story>> foodStories(@Path("page") int page,
                                                        @Path("keyword") String keyword);

    /**
     * Gets a list of all stories in the {@code Music} context.
     *
     * @param page    page number
     * @param keyword keyword
     * @return list of stories
     */
    @GET(PATH_SEARCH_MUSIC_STORIES)
    Observable<SearchResultResponse<Story>> musicStories(@Path("page") int page,
                                                         @Path("keyword") String keyword);

    /**
     * Gets a list of all slideshows.
     *
     * @param page    page number
     * @param keyword keyword
     * @return list of slideshows
     */
    @GET(PATH_SEARCH_SLIDESHOWS)
    Observable<SearchResultResponse<Slideshow>> slideshows(@Path("page") int page,
                                                           @Path("keyword") String keyword);

    /**
     * Gets a list of all film reviews.
     *
     * @param page    page number
     * @param keyword keyword
     * @return list of film reviews
     */
    @GET(PATH_SEARCH_FILM_REVIEWS)
    Observable<SearchResultResponse<FilmReview>> filmReviews(@Path("page") int page,
                                                             @Path("keyword") String keyword);

    /**
     * Gets a list of all happy hour votes for the given device.
     *
     * @param infogroupId infogroup id
     * @param deviceId    device id
     * @return list of votes for the given device
     */
    @GET(PATH_HAPPY_HOURS_VOTES)
    Observable<com.tormetra.android.api.VotesResponse> votes(
            @Path("infogroup_id")
                    String infogroupId,
            @Path("device_id")
                    String deviceId);

    /**
     * Saves a vote for the given device and happy hour.
     *
     * @param infogroupId infogroup id
     * @param deviceId    device id
     * @param vote        vote value
     * @return votes for the current happy hour
     */
    @Multipart
    @POST(PATH_HAPPY_HOURS_VOTES_POST)
    Observable<com.tormetra.android.api.VotesResponse> saveVote(
            @Part("infogroup_id")
                    TypedString infogroupId,
            @Part("device_id")
                    TypedString deviceId,
            @Part("vote")
                    TypedString vote);

    /**
     * Save an inaccuracy for the given device and happy hour.
     *
     * @param infogroupId infogroup id
     * @param deviceId    device id
     * @return inaccuracies response
     */
    @Multipart
    @POST(PATH_HAPPY_HOURS_INACCURACIES_POST)
    Observable<com.tormetra.android.api.InaccuraciesResponse> saveInaccuracy(
            @Part("infogroup_id")
                    TypedString infogroupId,
            @Part("device_id")
                    TypedString deviceId);

    /**
     * Gets a list of happy hours for the given location.
     *
     * @param page         page number
     * @param keyword      keyword
     * @param latitude     geolocation latitude
     * @param longitude    geolocation longitude
     * @param nLatitude    geolocation latitude
     * @param nLongitude   geolocation longitude
     * @param radius       search radius
     * @param day          day
     * @param time         time
     * @param neighborhood neighborhood
     * @return list of happy hours for the given location
     */
    @GET(PATH_SEARCH_HAPPY_HOURS)
    Observable<SearchResultResponse<HappyHour>> happyHours(@Path("page") int page,
                                                           @Path("keyword") String keyword,
                                                           @Path("latitude") double latitude,
                                                           @Path("longitude") double longitude,
                                                           @Path("nLatitude") double nLatitude,
                                                           @Path("nLongitude") double nLongitude,
                                                           @Path("radius") double radius,
                                                           @Path("day") String day,
                                                           @Path("time") String time,
                                                           @Path("neighborhood") String neighborhood);

    /**
     * Overload for searches without the n_lat/n_lng pair; its path leaves out those two segments
     * entirely. Doubles are written with String.valueOf, so a radius of 3 goes out as "radius:3.0"
     * and an unset latitude as "lat:0.0".
     */
    @GET(PATH_SEARCH_HAPPY_HOURS_NO_LOCATION)
    Observable<SearchResultResponse<HappyHour>> happyHours(@Path("page") int page,
                                                           @Path("keyword") String keyword,
                                                           @Path("latitude") double latitude,
                                                           @Path("longitude") double longitude,
                                                           @Path("radius") double radius,
                                                           @Path("day") String day,
                                                           @Path("time") String time,
                                                           @Path("neighborhood") String neighborhood);

    /**
     * Takes no arguments; the result is a FacetResponse whose sections are keyed by the section
     * name the server sends.
     */
    @GET(PATH_FACETS_HAPPY_HOURS)
    Observable<FacetResponse> happyHoursFacets();

    @GET(PATH_HAPPY_HOURS_NEIGHBORHOODS)
    Observable<NeighborhoodsResponse> neighborhoods(@Path("latitude") double latitude,
                                                    @Path("longitude") double longitude,
                                                    @Path("order_by") String orderBy);

    /**
     * Gets a list of calendar events for the given filters.
     *
     * @param page         page number
     * @param keyword      keyword
     * @param sort         sort order
     * @param genre        genre
     * @param neighborhood neighborhood
     * @param category     category
     * @param date         date
     * @param latitude     latitude
     * @param longitude    longitude
     * @return list of calendar events
     */
    @GET(PATH_SEARCH_CALENDAR_EVENTS)
    Observable<SearchResultResponse<Event>> calendarEvents(@Path("page") int page,
                                                           @Path("keyword") String keyword,
                                                           @Path("sort") String sort,
                                                           @Path("genre") String genre,
                                                           @Path("neighborhood") String neighborhood,
                                                           @Path("category") String category,
                                                           @Path("date") String date,
                                                           @Path("latitude") String latitude,
                                                           @Path("longitude") String longitude);

    /**
     * Facets for the calendar event filters, returned with the same keyed-section layout as the
     * other facet calls.
     */
    @GET(PATH_FACETS_CALENDAR_EVENTS)
    Observable<FacetResponse> calendarEventsFacets();

    /**
     * Arguments bind by name, not position: date is passed after venue but appears before artist
     * in the path. Latitude and longitude are Strings here, unlike happyHours, so an empty string
     * leaves "lat:" blank instead of sending 0.0.
     */
    @GET(PATH_SEARCH_CONCERTS)
    Observable<SearchResultResponse<Event>> concerts(@Path("page") int page,
                                                     @Path("keyword") String keyword,
                                                     @Path("artist") String artist,
                                                     @Path("venue") String venue,
                                                     @Path("date") String date,
                                                     @Path("latitude") String latitude,
                                                     @Path("longitude") String longitude);

    /**
     * Facets for the concert calendar; the path carries the same concertcalendar:1 flag as the
     * concert search.
     */
    @GET(PATH_FACETS_CONCERTS)
    Observable<FacetResponse> concertsFacets();

    /**
     * The int flags are written as decimal text, so criticsPick 1 gives "criticspick:1". The
     * neighborhood argument fills the "region:" segment.
     */
    @GET(PATH_SEARCH_RESTAURANTS)
    Observable<SearchResultResponse<Location>> restaurants(@Path("page") int page,
                                                           @Path("keyword") String keyword,
                                                           @Path("sort") String sort,
                                                           @Path("cuisine") String cuisine,
                                                           @Path("neighborhood") String neighborhood,
                                                           @Path("features") String features,
                                                           @Path("criticsPick") int criticsPick,
                                                           @Path("bestOf") int bestOf,
                                                           @Path("recommended") int recommended,
                                                           @Path("latitude") String latitude,
                                                           @Path("longitude") String longitude);

    /**
     * Facets for restaurant filters such as cuisine, region and features.
     */
    @GET(PATH_FACETS_RESTAURANTS)
    Observable<FacetResponse> restaurantsFacets();

    /**
     * The genre argument fills the "eventgenre:" segment here, whereas calendar events use
     * "musicgenre:".
     */
    @GET(PATH_SEARCH_BARS_AND_CLUBS)
    Observable<SearchResultResponse<Location>> barsAndClubs(@Path("page") int page,
                                                            @Path("keyword") String keyword,
                                                            @Path("sort") String sort,
                                                            @Path("genre") String genre,
                                                            @Path("neighborhood") String neighborhood,
                                                            @Path("criticsPick") int criticsPick,
                                                            @Path("bestOf") int bestOf,
                                                            @Path("recommended") int recommended,
                                                            @Path("latitude") String latitude,
                                                            @Path("longitude") String longitude);

    /**
     * Facets for bar and club filters.
     */
    @GET(PATH_FACETS_BARS_AND_CLUBS)
    Observable<FacetResponse> barsAndClubsFacets();
}
