/*
 * Assembles the HTTP layer for the backend API for dependency injection. The base URL comes from
 * an application string resource, and requests go through OkHttp wrapped as a Retrofit transport.
 * Gson parses responses, using custom deserializers for the search, facet, votes and neighborhoods
 * response types. These parts meet in one RestAdapter, which turns the com.tormetra Client
 * interface into a working implementation. Every provider is @Singleton, so each part is built
 * once per graph.
 */
package com.fenrario.happyhours.api;

import com.google.gson.GsonBuilder;
import com.fenrario.happyhours.HappyHoursApplication;
import com.fenrario.happyhours.R;
import com.fenrario.happyhours.di.ForApiClient;
import com.squareup.okhttp.OkHttpClient;
import com.tormetra.android.api.FacetResponse;
import com.tormetra.android.api.FacetResponseDeserializer;
import com.tormetra.android.api.NeighborhoodsResponse;
import com.tormetra.android.api.NeighborhoodsResponseDeserializer;
import com.tormetra.android.api.SearchResultResponse;
import com.tormetra.android.api.SearchResultResponseDeserializer;
import com.tormetra.android.api.VotesResponse;
import com.tormetra.android.api.VotesResponseDeserializer;

import dagger.Provides;

import javax.inject.Singleton;

import retrofit.Endpoint;
import retrofit.Endpoints;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

/**
 * complete=false because HappyHoursApplication comes from another module. library=true so that
 * bindings nothing injects are not errors.
 */
@dagger.Module(
        complete = false,
        library = true
)
public class ApiModule {
    @Provides @Singleton
    Endpoint provideEndpoint(HappyHoursApplication application) {
        // The URL is read once. With @Singleton, the endpoint keeps that value for the life of the
        // graph.
        String apiUrl = application.getResources().getString(R.string.api_endpoint);
        return Endpoints.newFixedEndpoint(apiUrl);
    }

    @Provides @Singleton @ForApiClient
    OkHttpClient provideOkHttpClient() {
        return new OkHttpClient();
    }

    @Provides @Singleton
    Client provideClient(@ForApiClient OkHttpClient client) {
        return new OkClient(client);
    }

    @Provides @Singleton
    SearchResultResponseDeserializer provideSearchResultResponseDeserializer() {
        return new SearchResultResponseDeserializer();
    }

    @Provides @Singleton
    FacetResponseDeserializer provideFacetResponseDeserializer() {
        return new FacetResponseDeserializer();
    }

    @Provides @Singleton
    VotesResponseDeserializer provideVoteResponseDeserializer() {
        return new VotesResponseDeserializer();
    }

    @Provides @Singleton
    NeighborhoodsResponseDeserializer provideNeighborhoodsResponseDeserializer() {
        return new NeighborhoodsResponseDeserializer();
    }

    @Provides @Singleton
    Converter provideConverter(SearchResultResponseDeserializer searchResultResponseDeserializer, FacetResponseDeserializer facetResponseDeserializer,
                               VotesResponseDeserializer votesResponseDeserializer, NeighborhoodsResponseDeserializer neighborhoodsResponseDeserializer) {
        // Gson routes each of the four response types to its own deserializer. Any other type
        // falls back to Gson's default reflective mapping.
        return new GsonConverter(new GsonBuilder()
                .registerTypeAdapter(SearchResultResponse.class, searchResultResponseDeserializer)
                .registerTypeAdapter(FacetResponse.class, facetResponseDeserializer)
                .registerTypeAdapter(VotesResponse.class, votesResponseDeserializer)
                .registerTypeAdapter(NeighborhoodsResponse.class, neighborhoodsResponseDeserializer)
                .create()
        );
    }

    @Provides @Singleton
    RestAdapter provideRestAdapter(Client client, Converter converter, Endpoint endpoint) {
        // LogLevel.FULL makes Retrofit log the headers and bodies of every request and response.
        return new RestAdapter.Builder()
                .setClient(client)
                .setConverter(converter)
                .setEndpoint(endpoint)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
    }

    @Provides @Singleton
    com.tormetra.android.api.Client provideApiClient(RestAdapter restAdapter) {
        // Retrofit builds a proxy that implements the given interface, so
        // com.tormetra.android.api.Client must be an interface of Retrofit-annotated methods. It
        // is written fully qualified because the imported Client is Retrofit's transport type.
        return restAdapter.create(com.tormetra.android.api.Client.class);
    }
}
