/*
 * Turns a facet search JSON reply into a FacetResponse for Gson. It reads the numeric status first
 * and returns an error response without sections unless that status equals STATUS_OK. Otherwise it
 * walks every entry of the sections array, turns each data item's name and count into a Facet, and
 * stores the list under the section's name.
 */
package com.tormetra.android.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class FacetResponseDeserializer extends ResponseDeserializer<FacetResponse> {
    private static final String TAG = FacetResponseDeserializer.class.getSimpleName();

    @Override
    public FacetResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject jResponse = json.getAsJsonObject();

        // status field
        int status = jResponse.get(ResponseDeserializer.FIELD_STATUS).getAsInt();
        Timber.d("status: " + status);
        // Any status other than 1, such as 0, stops here, so the sections array is never read for
        // failed replies.
        if (status != ResponseDeserializer.STATUS_OK) {
            return new FacetResponse(Response.Status.ERROR);
        }

        // sections field
        JsonArray sectionsJson = jResponse.get(ResponseDeserializer.FIELD_SECTIONS).getAsJsonArray();
        Iterator<JsonElement> sectionIt = sectionsJson.iterator();
        Map<String, ResponseSection<?>> sectionsMap = new HashMap<String, ResponseSection<?>>();
        while (sectionIt.hasNext()) {
            JsonObject sectionJson = sectionIt.next().getAsJsonObject();
            String sectionName = sectionJson.get(ResponseDeserializer.FIELD_NAME).getAsString();
            Timber.d("section name: " + sectionName);

            List<Facet> facets = new ArrayList<Facet>();
            JsonArray facetsJson = sectionJson.get(ResponseDeserializer.FIELD_DATA).getAsJsonArray();
            Iterator<JsonElement> facetIt = facetsJson.iterator();
            while (facetIt.hasNext()) {
                JsonObject facetJson = facetIt.next().getAsJsonObject();
                // Each facet object needs both a name and a count field; if either is missing, get
                // returns null and the getAs call throws.
                facets.add(new Facet(facetJson.get(ResponseDeserializer.FIELD_NAME).getAsString(),
                        facetJson.get("count").getAsInt()));
            }
            // Facet sections carry no paging data, so total, offset and per-page are all zero.
            ResponseSection<?> facetResponseSection =
                    new ResponseSection<List<Facet>>(sectionName, facets, 0, 0, 0);
            // When two sections share a name only the later one is kept, since put replaces the
            // earlier entry.
            sectionsMap.put(sectionName, facetResponseSection);
        }
        return new FacetResponse(Response.Status.OK, sectionsMap);
    }
}
