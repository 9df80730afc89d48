/*
 * Feeds hand-written JSON through the converter that ApiModule provides, registered with the four
 * response deserializers, and asserts on the models that come out. parse turns single quotes into
 * double quotes so the literals stay readable, then calls fromBody with the target type. search
 * wraps one result in a minimal search envelope and picks the featured or plain results section by
 * the section name. Tests build on these helpers and the shared fixture strings, often changing a
 * single field by string replacement.
 */
package com.fenrario.happyhours.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.reflect.TypeToken;
import com.tormetra.android.api.FacetResponse;
import com.tormetra.android.api.FacetResponseDeserializer;
import com.tormetra.android.api.NeighborhoodsResponse;
import com.tormetra.android.api.NeighborhoodsResponseDeserializer;
import com.tormetra.android.api.SearchResultResponse;
import com.tormetra.android.api.SearchResultResponseDeserializer;
import com.tormetra.android.api.VotesResponse;
import com.tormetra.android.api.VotesResponseDeserializer;
import com.tormetra.android.data.model.Event;
import com.tormetra.android.data.model.FilmReview;
import com.tormetra.android.data.model.HappyHour;
import com.tormetra.android.data.model.Location;
import com.tormetra.android.data.model.Slideshow;
import com.tormetra.android.data.model.Story;
import com.tormetra.android.data.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import retrofit.converter.Converter;
import retrofit.mime.TypedString;

/**
 * The API client's responses parse into their models through ApiModule's converter.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiParsingTest {

    /**
     * The expected image URLs below are this prefix plus the filename, with a width folder such as
     * 62/ for thumbs.
     */
    private static final String MEDIA = "http://localhost:8765/media/";

    /**
     * Built directly from ApiModule's provider method with fresh deserializers, so no injection
     * graph is needed.
     */
    private final Converter mConverter = new ApiModule().provideConverter(new SearchResultResponseDeserializer(),
            new FacetResponseDeserializer(), new VotesResponseDeserializer(), new NeighborhoodsResponseDeserializer());

    @SuppressWarnings("unchecked")
    private <T> T parse(String json, Type type) throws Exception {
        // Every single quote becomes a double quote, apostrophes inside values included, so
        // fixture text must contain none.
        return (T) mConverter.fromBody(new TypedString(json.replace('\'', '"')), type);
    }

    /** A search response of that name with one section of results. */
    private <T> List<T> search(String name, String section, String result, TypeToken<?> type) throws Exception {
        // The envelope has status 1 and one section with total 1, whose only data element is the
        // result; name and section are passed through as given.
        SearchResultResponse<?> response = parse("{'status':1,'name':'" + name + "','sections':[{'name':'" + section
                + "','total':1,'offset':0,'perPage':10,'data':[" + result + "]}]}", type.getType());
        assertTrue(response.isOk());
        // Sections whose name starts with featured come from getFeaturedResultsSection; any other
        // name, such as searchResults, comes from getSearchResultsSection. The cast is unchecked,
        // so a wrong T fails only where the caller uses the element.
        return (List<T>) (section.startsWith("featured") ? response.getFeaturedResultsSection() : response.getSearchResultsSection()).getData();
    }

    /**
     * Shared event fixture with padded location names, a date with a time, no dates list and a
     * 'null' string description. Tests below vary it by replace.
     */
    private static final String EVENT = "{'objid':4,'img':'e.jpg','dates':null,'date':'2015-03-07 19:30:00','locationname':[' Hall A ','Hall B'],"
            + "'distance':{'miles':2.5},'name':'Gig','title':'Gig night','description':'null','locationaddress':'1 Main St',"
            + "'locationcity':'Denver','locationstate':'CO','locationzip':'80202','location':{'Phone':'555'},'eventprice':'$10'}";

    /**
     * Price repeats '$$' so the deduplication can be checked. img is null while thumbsrc is set,
     * so the thumb is expected from thumbsrc.
     */
    private static final String LOCATION = "{'objid':6,'title':'Bar','img':null,'thumbsrc':'t.jpg','price':['$$','$','$$'],"
            + "'cuisine':['Thai','Vegan'],'link':'l','distance':1.5,'description':'Good','address':'2 Main St','city':'Denver',"
            + "'state':'CO','zip':'80202','phone':'555','website':'w','criticspick':true,'recommended':false,'hasBestOf':true}";

    /**
     * The infogroup id carries a prefix and leading zeros, and a later test expects 123 from it.
     * The description is padded so trimming can be checked.
     */
    private static final String HAPPY_HOUR = "{'infogroup_id':'IG-00123','uniqueid':'hh-1','name':'Tap','description':' Drinks: $5 ',"
            + "'days':['mon','tue','wed'],'start_time':'16:00','end_time':'18:30','latitude':39.75,'longitude':-105.0,'distance':{'miles':1.2}}";

    @Test
    public void parsesEverySearchTypeTheClientNames() throws Exception {
        // The stored image is at width 300; the thumb is expected with that width swapped for 360.
        Story story = this.<Story>search("searchNewsArticles", "searchResults", "{'objid':7,'blog':'News','webtitle':'Council votes',"
                + "'author':null,'date':'2015-03-07','description':'d','link':'l','images':['http://blog/photo-thumb-300xauto-12.jpg']}",
                new TypeToken<SearchResultResponse<Story>>() { }).get(0);
        assertEquals("Council votes", story.getTitle());
        assertNull(story.getAuthor());
        assertEquals("http://blog/photo-thumb-360xauto-12.jpg", story.getThumb());

        // Slideshow images are full size under MEDIA, while the thumb is the first file at width
        // 62.
        Slideshow slideshow = this.<Slideshow>search("searchSlideshows", "searchResults", "{'objid':3,'title':'Patios','filename':['a.jpg','b.jpg']}",
                new TypeToken<SearchResultResponse<Slideshow>>() { }).get(0);
        assertEquals(Arrays.asList(MEDIA + "a.jpg", MEDIA + "b.jpg"), slideshow.getImages());
        assertEquals(MEDIA + "62/a.jpg", slideshow.getThumb());

        // Video keys are capitalized as sent, and its categories join with a comma and a space.
        Video video = this.<Video>search("searchVideos", "searchResults", "{'ObjId':9,'Title':'Clip','Category':['Music','Arts'],'filename':['v.jpg']}",
                new TypeToken<SearchResultResponse<Video>>() { }).get(0);
        assertEquals("Music, Arts", video.getCategoriesString());
        assertEquals(Arrays.asList(MEDIA + "v.jpg"), video.getImages());

        // runningtime 112 reads as '112 minutes', and criticspick 1 counts as true, like the
        // boolean hastrailer.
        FilmReview film = this.<FilmReview>search("searchMovies", "searchResults", "{'objid':5,'title':'Film','cast':['A','B'],"
                + "'hastrailer':true,'runningtime':112,'criticspick':1}", new TypeToken<SearchResultResponse<FilmReview>>() { }).get(0);
        assertEquals("A, B", film.getCast());
        assertEquals("112 minutes", film.getRunTime());
        assertTrue(film.hasTrailer() && film.isCriticsPick());

        // Both names parse the same fixture into the same Event: location names are trimmed and
        // joined, and the thumb is at width 62.
        for (String name : new String[]{"searchEvents", "searchConcerts"}) {
            Event event = this.<Event>search(name, "searchResults", EVENT, new TypeToken<SearchResultResponse<Event>>() { }).get(0);
            assertEquals("Gig night", event.getTitle());
            assertEquals("Hall A, Hall B", event.getLocationName());
            assertEquals(MEDIA + "62/e.jpg", event.getThumb());
        }

        // Both location search names give the same model, with the thumb taken from thumbsrc.
        for (String name : new String[]{"searchRestaurants", "searchBarsClubs"}) {
            Location location = this.<Location>search(name, "searchResults", LOCATION, new TypeToken<SearchResultResponse<Location>>() { }).get(0);
            assertEquals("Bar", location.getTitle());
            assertEquals(MEDIA + "62/t.jpg", location.getThumb());
        }

        // Three consecutive days read as the range 'Mon-Wed', the description is trimmed, and
        // distance.miles 1.2 becomes '1.2 miles'.
        HappyHour happyHour = this.<HappyHour>search("searchHappyhour", "searchResults", HAPPY_HOUR,
                new TypeToken<SearchResultResponse<HappyHour>>() { }).get(0);
        assertEquals("Tap", happyHour.getName());
        assertEquals("Drinks: $5", happyHour.getContent());
        assertEquals("Mon-Wed", happyHour.getReadableDays());
        assertEquals("1.2 miles", happyHour.getReadableDistance());
    }

    @Test
    public void optionalFieldsMayBeAbsentOrNullAndEachIsReadFromItsOwnKey() throws Exception {
        // Same story with no author key at all: an absent author gives null, just as an explicit
        // null did above.
        Story story = this.<Story>search("searchNewsArticles", "searchResults", "{'objid':7,'blog':'News','webtitle':'Council votes',"
                + "'date':'2015-03-07','description':'d','link':'l'}", new TypeToken<SearchResultResponse<Story>>() { }).get(0);
        assertNull(story.getAuthor());

        // A null img gives a null thumb, not a media URL.
        Event event = this.<Event>search("searchEvents", "searchResults", EVENT.replace("'img':'e.jpg'", "'img':null"),
                new TypeToken<SearchResultResponse<Event>>() { }).get(0);
        assertNull(event.getThumb());

        // category is read from its own key while pubdate is also present.
        Slideshow slideshow = this.<Slideshow>search("searchSlideshows", "searchResults", "{'objid':3,'title':'Patios',"
                + "'pubdate':'2015-03-07','category':'Food'}", new TypeToken<SearchResultResponse<Slideshow>>() { }).get(0);
        assertEquals("Food", slideshow.getCategory());
    }

    @Test
    public void resultsShareTheirTitleAndLinkShowNoonEndsAndTravelInAParcel() throws Exception {
        // The subject and text a share uses are the title and the link.
        FilmReview film = this.<FilmReview>search("searchMovies", "searchResults", "{'objid':5,'title':'Film','link':'http://film'}",
                new TypeToken<SearchResultResponse<FilmReview>>() { }).get(0);
        assertEquals("Film", film.getSubject());
        assertEquals("http://film", film.getText());

        // An end hour of 12 shows as PM: '12:30' gives 'Ends at 12:30PM'.
        HappyHour happyHour = this.<HappyHour>search("searchHappyhour", "searchResults", HAPPY_HOUR.replace("18:30", "12:30"),
                new TypeToken<SearchResultResponse<HappyHour>>() { }).get(0);
        assertEquals("Ends at 12:30PM", happyHour.getReadableEndTime());

        Video video = this.<Video>search("searchVideos", "searchResults", "{'ObjId':9,'Title':'Clip','Category':['Music','Arts']}",
                new TypeToken<SearchResultResponse<Video>>() { }).get(0);
        // The parcel is rewound before reading; otherwise readParcelable would start at the end of
        // the written data.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(video, 0);
        parcel.setDataPosition(0);
        Video copy = parcel.readParcelable(Video.class.getClassLoader());
        assertEquals("Clip", copy.getTitle());
        assertEquals(Arrays.asList("Music", "Arts"), copy.getCategories());
    }

    @Test
    public void parsesFacetsVotesAndNeighborhoods() throws Exception {
        // Facets are read from the section named citystate, with each name keeping its count.
        FacetResponse facets = parse("{'status':1,'sections':[{'name':'citystate','data':[{'name':'Denver, CO','count':4}]}]}", FacetResponse.class);
        assertEquals("Denver, CO", facets.getCityStates().getData().get(0).getName());
        assertEquals(4, facets.getCityStates().getData().get(0).getCount());

        // A null vote stays null through isUpvote, so 'not voted' is told apart from an explicit
        // false.
        VotesResponse votes = parse("{'status':1,'message':{'yes':2,'no':1,'vote':null}}", VotesResponse.class);
        assertEquals(2, votes.getUpCount());
        assertEquals(1, votes.getDownCount());
        assertNull(votes.isUpvote());
        assertEquals(Boolean.FALSE, this.<VotesResponse>parse("{'status':1,'message':{'yes':0,'no':1,'vote':false}}", VotesResponse.class).isUpvote());

        // The neighborhoods section has no name; its single entry keeps the exact distance.
        NeighborhoodsResponse neighborhoods = parse("{'status':1,'sections':[{'data':[{'id':1,'name':'LoDo','distance':1.06}]}]}",
                NeighborhoodsResponse.class);
        assertEquals("LoDo", neighborhoods.getNeighborhoods().get(0).getName());
        assertEquals(1.06, neighborhoods.getNeighborhoods().get(0).getDistance(), 0);
    }

    @Test
    public void aStatusOtherThanOneIsAnError() throws Exception {
        // Each response type reports a status other than 1 through isOk; 0 and 2 both fail.
        assertFalse(this.<SearchResultResponse<?>>parse("{'status':0}", new TypeToken<SearchResultResponse<HappyHour>>() { }.getType()).isOk());
        assertFalse(this.<FacetResponse>parse("{'status':0}", FacetResponse.class).isOk());
        // On failure a string message is kept as sent, where success carries an object.
        VotesResponse votes = parse("{'status':0,'message':'down'}", VotesResponse.class);
        assertFalse(votes.isOk());
        assertEquals("down", votes.getMessage());
        NeighborhoodsResponse neighborhoods = parse("{'status':2}", NeighborhoodsResponse.class);
        assertFalse(neighborhoods.isOk());
        // A failed neighborhoods response gives an empty list, not null.
        assertTrue(neighborhoods.getNeighborhoods().isEmpty());
    }

    @Test
    public void eventDatesAreJoinedOrReformatted() throws Exception {
        TypeToken<SearchResultResponse<Event>> type = new TypeToken<SearchResultResponse<Event>>() { };
        // '2015-03-07 19:30:00' reformats to 'March 7, 2015 7:30 PM'. A dates list, when present,
        // takes precedence and is trimmed and joined.
        assertEquals("March 7, 2015 7:30 PM", this.<Event>search("searchEvents", "searchResults", EVENT, type).get(0).getDate());
        assertEquals("Fri, Sat", this.<Event>search("searchEvents", "searchResults",
                EVENT.replace("'dates':null", "'dates':[' Fri ','Sat']"), type).get(0).getDate());
        // Without a time the date can't be reformatted and stays as sent.
        assertEquals("2015-03-07", this.<Event>search("searchEvents", "searchResults",
                EVENT.replace("2015-03-07 19:30:00", "2015-03-07"), type).get(0).getDate());

        // Featured concerts use a capitalized schema: Time displays are trimmed and joined, and an
        // empty CapsuleImage falls back to RetailImage. FeaturedToday 1 makes the event featured,
        // and a 'NULL' description becomes empty content.
        Event featured = this.<Event>search("searchConcerts", "featuredEvents", "{'objid':8,'CapsuleImage':'','RetailImage':'r.jpg',"
                + "'Time':[{'display':' Fri 8pm '},{'display':'Sat 9pm'}],'FeaturedToday':1,'FeaturedConcert':1,'Title':'Show',"
                + "'CapsuleDescription':'NULL','Price':'$20','Location':{'Name':'Hall','Address':'a','City':'c','State':'s','ZipCode':'z','Phone':'p'}}",
                type).get(0);
        assertEquals("Fri 8pm, Sat 9pm", featured.getDate());
        assertEquals(MEDIA + "62/r.jpg", featured.getThumb());
        assertTrue(featured.getFeatured());
        assertEquals("", featured.getContent());
    }

    @Test
    public void locationPricesAreDeduplicatedAndCuisinesJoined() throws Exception {
        // In a featured section the same rules hold: ['$$','$','$$'] becomes '$, $$', and a plain
        // numeric distance 1.5 reads as '1.5 miles'.
        Location location = this.<Location>search("searchRestaurants", "featuredLocations", LOCATION,
                new TypeToken<SearchResultResponse<Location>>() { }).get(0);
        assertEquals("$, $$", location.getPrice());
        assertEquals("Thai, Vegan", location.getCuisine());
        assertEquals("1.5 miles", location.getDistance());
    }

    @Test
    public void theFeaturedVenueComesAsOneObjectOrAListAndIdsKeepTheDigits() throws Exception {
        // The same featured-venue section is parsed with data as a bare object and as a
        // one-element array; both must give a one-element list.
        Type type = new TypeToken<SearchResultResponse<HappyHour>>() { }.getType();
        String sections = "{'status':1,'name':'searchHappyhour','sections':[{'name':'featuredVenueList','total':1,'offset':0,'perPage':1,'data':";
        SearchResultResponse<HappyHour> one = parse(sections + HAPPY_HOUR + "}]}", type);
        SearchResultResponse<HappyHour> list = parse(sections + "[" + HAPPY_HOUR + "]}]}", type);

        assertEquals(1, one.getFeaturedVenue().getData().size());
        // getId keeps only the digits of 'IG-00123', which gives 123.
        assertEquals(123, one.getFeaturedVenue().getData().get(0).getId());
        assertEquals("hh-1", list.getFeaturedVenue().getData().get(0).getUniqueId());
    }
}
