/*
 * Exposes each @Provides method of ApiModule to a Dagger 1 object graph as a keyed binding.
 * getBindings registers one nested adapter per method under a string key. When the graph links,
 * each adapter's attach asks the Linker for the bindings its method needs, getDependencies reports
 * those same bindings, and get() calls the module method with values read from them. The bindings
 * form a chain: the application feeds the Endpoint, the qualified OkHttpClient feeds the
 * transport, and the four deserializers feed the Converter. Those three feed the RestAdapter,
 * which feeds the API Client. attach must run before get(), because the dependency fields stay
 * null until then.
 */
package com.fenrario.happyhours.api;

import com.fenrario.happyhours.HappyHoursApplication;
import com.squareup.okhttp.OkHttpClient;
import com.tormetra.android.api.Client;
import com.tormetra.android.api.FacetResponseDeserializer;
import com.tormetra.android.api.NeighborhoodsResponseDeserializer;
import com.tormetra.android.api.SearchResultResponseDeserializer;
import com.tormetra.android.api.VotesResponseDeserializer;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import retrofit.Endpoint;
import retrofit.RestAdapter;
import retrofit.converter.Converter;

/**
 * Dagger adapter that registers the bindings provided by {@link ApiModule}.
 */
public final class ApiModule$$ModuleAdapter extends ModuleAdapter<ApiModule> {
    /**
     * No types are injected through this module, so the list of injectable entry points is empty.
     */
    private static final String[] INJECTS = new String[] {

    };

    /**
     * No classes receive static field injection from this module.
     */
    private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {

    };

    /** This module's direct includes. */
    private static final Class<?>[] INCLUDES = new Class<?>[] {

    };

    public ApiModule$$ModuleAdapter() {
        super(ApiModule.class, INJECTS, STATIC_INJECTIONS,
                false /*overrides*/,
                INCLUDES, false /*complete*/, true /*library*/);
    }

    /**
     * Builds an ApiModule through its no-argument constructor, so ApiModule must keep one.
     */
    @Override
    public ApiModule newModule() {
        return new ApiModule();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void getBindings(BindingsGroup map, ApiModule module) {
        // Each key string here must match, character for character, the key passed to the
        // adapter's super constructor and every requestBinding call for that type. A mismatch
        // leaves the requester with no binding at link time. Unqualified keys are the fully
        // qualified type name.
        map.contributeProvidesBinding("retrofit.Endpoint",
                new ProvideEndpointProvidesAdapter(module));
        // A qualified key puts the annotation before a slash, so this binding only satisfies
        // requests for an OkHttpClient marked @ForApiClient and not a plain OkHttpClient.
        map.contributeProvidesBinding("@com.fenrario.happyhours.di.ForApiClient()/com.squareup.okhttp.OkHttpClient",
                new ProvideOkHttpClientProvidesAdapter(module));
        map.contributeProvidesBinding("retrofit.client.Client",
                new ProvideClientProvidesAdapter(module));
        map.contributeProvidesBinding("com.tormetra.android.api.SearchResultResponseDeserializer",
                new ProvideSearchResultResponseDeserializerProvidesAdapter(module));
        map.contributeProvidesBinding("com.tormetra.android.api.FacetResponseDeserializer",
                new ProvideFacetResponseDeserializerProvidesAdapter(module));
        map.contributeProvidesBinding("com.tormetra.android.api.VotesResponseDeserializer",
                new ProvideVoteResponseDeserializerProvidesAdapter(module));
        map.contributeProvidesBinding("com.tormetra.android.api.NeighborhoodsResponseDeserializer",
                new ProvideNeighborhoodsResponseDeserializerProvidesAdapter(module));
        map.contributeProvidesBinding("retrofit.converter.Converter",
                new ProvideConverterProvidesAdapter(module));
        map.contributeProvidesBinding("retrofit.RestAdapter",
                new ProvideRestAdapterProvidesAdapter(module));
        map.contributeProvidesBinding("com.tormetra.android.api.Client",
                new ProvideApiClientProvidesAdapter(module));
    }

    public static final class ProvideEndpointProvidesAdapter extends ProvidesBinding<Endpoint>
            implements Provider<Endpoint> {
        private Binding<HappyHoursApplication> application;
        private final ApiModule module;

        public ProvideEndpointProvidesAdapter(ApiModule module) {
            // The true argument marks the binding as a singleton to match @Singleton on
            // provideEndpoint, and the last two arguments name the module and method that declare
            // it. Every adapter below follows the same pattern.
            super("retrofit.Endpoint", true, "com.fenrario.happyhours.api.ApiModule", "provideEndpoint");
            this.module = module;
            // Mirrors library=true on the module, so this binding going unused is not reported as
            // an error.
            setLibrary(true);
        }

        @Override public void attach(Linker linker) {
            // HappyHoursApplication is not bound in ApiModule. Because the module is incomplete,
            // the Linker must find it in another module of the same graph or linking fails.
            application = (Binding<HappyHoursApplication>) linker.requestBinding("com.fenrario.happyhours.HappyHoursApplication", ApiModule.class, getClass().getClassLoader());
        }

        /**
         * Reports the application binding so the graph can validate it and link it before this
         * one. It must list exactly the bindings that attach requested.
         */
        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
                getBindings.add(application);
        }

        /**
         * Runs only after linking, so the application binding is set. It reads the application
         * through that binding and passes it to provideEndpoint.
         */
        @Override public Endpoint get() {
            return module.provideEndpoint(application.get());
        }
    }

    /**
     * provideOkHttpClient takes no arguments, so this adapter overrides neither attach nor
     * getDependencies and needs nothing from the Linker.
     */
    public static final class ProvideOkHttpClientProvidesAdapter extends ProvidesBinding<OkHttpClient>
            implements Provider<OkHttpClient> {
        private final ApiModule module;

        public ProvideOkHttpClientProvidesAdapter(ApiModule module) {
            super("@com.fenrario.happyhours.di.ForApiClient()/com.squareup.okhttp.OkHttpClient", true, "com.fenrario.happyhours.api.ApiModule", "provideOkHttpClient");
            this.module = module;
            setLibrary(true);
        }

        @Override public OkHttpClient get() {
            return module.provideOkHttpClient();
        }
    }

    public static final class ProvideClientProvidesAdapter extends ProvidesBinding<retrofit.client.Client>
            implements Provider<retrofit.client.Client> {
        private Binding<OkHttpClient> client;
        private final ApiModule module;

        public ProvideClientProvidesAdapter(ApiModule module) {
            super("retrofit.client.Client", true, "com.fenrario.happyhours.api.ApiModule", "provideClient");
            this.module = module;
            setLibrary(true);
        }

        @Override public void attach(Linker linker) {
            // Requests the qualified key, so it receives the OkHttpClient built by
            // provideOkHttpClient rather than any unqualified OkHttpClient.
            client = (Binding<OkHttpClient>) linker.requestBinding("@com.fenrario.happyhours.di.ForApiClient()/com.squareup.okhttp.OkHttpClient", ApiModule.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
                getBindings.add(client);
        }

        @Override public retrofit.client.Client get() {
            return module.provideClient(client.get());
        }
    }

    /**
     * Like the other three deserializer adapters, this one has no dependencies. Its instance is
     * later passed into provideConverter through ProvideConverterProvidesAdapter.
     */
    public static final class ProvideSearchResultResponseDeserializerProvidesAdapter extends ProvidesBinding<SearchResultResponseDeserializer>
            implements Provider<SearchResultResponseDeserializer> {
        private final ApiModule module;

        public ProvideSearchResultResponseDeserializerProvidesAdapter(ApiModule module) {
            super("com.tormetra.android.api.SearchResultResponseDeserializer", true, "com.fenrario.happyhours.api.ApiModule", "provideSearchResultResponseDeserializer");
            this.module = module;
            setLibrary(true);
        }

        @Override public SearchResultResponseDeserializer get() {
            return module.provideSearchResultResponseDeserializer();
        }
    }

    public static final class ProvideFacetResponseDeserializerProvidesAdapter extends ProvidesBinding<FacetResponseDeserializer>
            implements Provider<FacetResponseDeserializer> {
        private final ApiModule module;

        public ProvideFacetResponseDeserializerProvidesAdapter(ApiModule module) {
            super("com.tormetra.android.api.FacetResponseDeserializer", true, "com.fenrario.happyhours.api.ApiModule", "provideFacetResponseDeserializer");
            this.module = module;
            setLibrary(true);
        }

        @Override public FacetResponseDeserializer get() {
            return module.provideFacetResponseDeserializer();
        }
    }

    /**
     * The adapter and module method say Vote while the bound type and key say
     * VotesResponseDeserializer. Only the key string decides which requests this binding
     * satisfies.
     */
    public static final class ProvideVoteResponseDeserializerProvidesAdapter extends ProvidesBinding<VotesResponseDeserializer>
            implements Provider<VotesResponseDeserializer> {
        private final ApiModule module;

        public ProvideVoteResponseDeserializerProvidesAdapter(ApiModule module) {
            super("com.tormetra.android.api.VotesResponseDeserializer", true, "com.fenrario.happyhours.api.ApiModule", "provideVoteResponseDeserializer");
            this.module = module;
            setLibrary(true);
        }

        @Override public VotesResponseDeserializer get() {
            return module.provideVoteResponseDeserializer();
        }
    }

    public static final class ProvideNeighborhoodsResponseDeserializerProvidesAdapter extends ProvidesBinding<NeighborhoodsResponseDeserializer>
            implements Provider<NeighborhoodsResponseDeserializer> {
        private final ApiModule module;

        public ProvideNeighborhoodsResponseDeserializerProvidesAdapter(ApiModule module) {
            super("com.tormetra.android.api.NeighborhoodsResponseDeserializer", true, "com.fenrario.happyhours.api.ApiModule", "provideNeighborhoodsResponseDeserializer");
            this.module = module;
            setLibrary(true);
        }

        @Override public NeighborhoodsResponseDeserializer get() {
            return module.provideNeighborhoodsResponseDeserializer();
        }
    }

    /**
     * Depends on all four deserializer bindings and hands them to provideConverter, which
     * registers each one with Gson for its response type.
     */
    public static final class ProvideConverterProvidesAdapter extends ProvidesBinding<Converter>
            implements Provider<Converter> {
        private Binding<SearchResultResponseDeserializer> searchResultResponseDeserializer;
        private Binding<FacetResponseDeserializer> facetResponseDeserializer;
        private Binding<VotesResponseDeserializer> votesResponseDeserializer;
        private Binding<NeighborhoodsResponseDeserializer> neighborhoodsResponseDeserializer;
        private final ApiModule module;

        public ProvideConverterProvidesAdapter(ApiModule module) {
            super("retrofit.converter.Converter", true, "com.fenrario.happyhours.api.ApiModule", "provideConverter");
            this.module = module;
            setLibrary(true);
        }

        @Override public void attach(Linker linker) {
            searchResultResponseDeserializer = (Binding<SearchResultResponseDeserializer>) linker.requestBinding("com.tormetra.android.api.SearchResultResponseDeserializer", ApiModule.class, getClass().getClassLoader());
            facetResponseDeserializer = (Binding<FacetResponseDeserializer>) linker.requestBinding("com.tormetra.android.api.FacetResponseDeserializer", ApiModule.class, getClass().getClassLoader());
            votesResponseDeserializer = (Binding<VotesResponseDeserializer>) linker.requestBinding("com.tormetra.android.api.VotesResponseDeserializer", ApiModule.class, getClass().getClassLoader());
            neighborhoodsResponseDeserializer = (Binding<NeighborhoodsResponseDeserializer>) linker.requestBinding("com.tormetra.android.api.NeighborhoodsResponseDeserializer", ApiModule.class, getClass().getClassLoader());
        }

        /**
         * Lists the same four bindings that attach requested. Leaving one out would hide that
         * dependency from the graph's validation.
         */
        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
                getBindings.add(searchResultResponseDeserializer);
                getBindings.add(facetResponseDeserializer);
                getBindings.add(votesResponseDeserializer);
                getBindings.add(neighborhoodsResponseDeserializer);
        }

        @Override public Converter get() {
            // Arguments follow the parameter order of provideConverter. Each parameter has a
            // distinct type, so swapping two would not compile.
            return module.provideConverter(searchResultResponseDeserializer.get(), facetResponseDeserializer.get(), votesResponseDeserializer.get(), neighborhoodsResponseDeserializer.get());
        }
    }

    /**
     * Joins three earlier chains: the transport, the converter and the endpoint.
     */
    public static final class ProvideRestAdapterProvidesAdapter extends ProvidesBinding<RestAdapter>
            implements Provider<RestAdapter> {
        private Binding<retrofit.client.Client> client;
        private Binding<Converter> converter;
        private Binding<Endpoint> endpoint;
        private final ApiModule module;

        public ProvideRestAdapterProvidesAdapter(ApiModule module) {
            super("retrofit.RestAdapter", true, "com.fenrario.happyhours.api.ApiModule", "provideRestAdapter");
            this.module = module;
            setLibrary(true);
        }

        @Override public void attach(Linker linker) {
            // "retrofit.client.Client" is the HTTP transport. It is a different key from
            // "com.tormetra.android.api.Client", which this file imports as Client.
            client = (Binding<retrofit.client.Client>) linker.requestBinding("retrofit.client.Client", ApiModule.class, getClass().getClassLoader());
            converter = (Binding<Converter>) linker.requestBinding("retrofit.converter.Converter", ApiModule.class, getClass().getClassLoader());
            endpoint = (Binding<Endpoint>) linker.requestBinding("retrofit.Endpoint", ApiModule.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
                getBindings.add(client);
                getBindings.add(converter);
                getBindings.add(endpoint);
        }

        @Override public RestAdapter get() {
            // Because those three bindings are singletons, the RestAdapter gets the same
            // transport, converter and endpoint instances as any other consumer of those keys.
            return module.provideRestAdapter(client.get(), converter.get(), endpoint.get());
        }
    }

    /**
     * Client here is the imported com.tormetra.android.api.Client. The Retrofit transport
     * type is always written fully qualified in this file.
     */
    public static final class ProvideApiClientProvidesAdapter extends ProvidesBinding<Client>
            implements Provider<Client> {
        private Binding<RestAdapter> restAdapter;
        private final ApiModule module;

        public ProvideApiClientProvidesAdapter(ApiModule module) {
            super("com.tormetra.android.api.Client", true, "com.fenrario.happyhours.api.ApiModule", "provideApiClient");
            this.module = module;
            setLibrary(true);
        }

        @Override public void attach(Linker linker) {
            // Requesting the RestAdapter completes the chain, so asking the graph for the API
            // Client pulls in every other binding of this module.
            restAdapter = (Binding<RestAdapter>) linker.requestBinding("retrofit.RestAdapter", ApiModule.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
                getBindings.add(restAdapter);
        }

        @Override public Client get() {
            return module.provideApiClient(restAdapter.get());
        }
    }
}
