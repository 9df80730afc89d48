/*
 * Converts a neighborhoods JSON reply into a NeighborhoodsResponse for Gson. A status other than
 * STATUS_OK yields an error response with an empty list, so callers can iterate without a null
 * check. Otherwise only the first entry of the sections array is read, and each object in its data
 * array becomes a Neighborhood built from its id, name and distance fields.
 */
package com.tormetra.android.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.tormetra.android.data.model.Neighborhood;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NeighborhoodsResponseDeserializer
        extends ResponseDeserializer<NeighborhoodsResponse> {

    @Override
    public NeighborhoodsResponse deserialize(JsonElement json, Type typeOfT,
                                             JsonDeserializationContext context)
            throws JsonParseException {

        JsonObject responseObject = json.getAsJsonObject();

        int status = responseObject.get(
                ResponseDeserializer.FIELD_STATUS).getAsInt();

        Timber.d("status: " + status);
        if (status != ResponseDeserializer.STATUS_OK) {
            return new NeighborhoodsResponse(Response.Status.ERROR, new ArrayList<Neighborhood>());
        }

        // neighborhoods are read from the first section only
        JsonArray neighborhoodsJsonArray =
                responseObject.get(ResponseDeserializer.FIELD_SECTIONS).getAsJsonArray();
        // An empty sections array makes get(0) throw, so an OK reply must contain at least one
        // section; any later sections are ignored.
        JsonObject neighborhoodsSectionJsonObject = neighborhoodsJsonArray.get(0).getAsJsonObject();
        JsonArray neighborhoodsArray =
                neighborhoodsSectionJsonObject.get(ResponseDeserializer.FIELD_DATA).getAsJsonArray();

        List<Neighborhood> neighborhoods = new ArrayList<Neighborhood>();
        for (JsonElement neighborhoodJsonElement : neighborhoodsArray) {
            JsonObject neighborhoodJsonObject = neighborhoodJsonElement.getAsJsonObject();

            // Each item must have id, name and distance fields; a missing field gives a null
            // element and the getAs call throws.
            Neighborhood neighborhood = new Neighborhood(neighborhoodJsonObject.get("id").getAsInt(),
                                                         neighborhoodJsonObject.get("name").getAsString(),
                                                         neighborhoodJsonObject.get("distance")
                                                                               .getAsDouble());
            neighborhoods.add(neighborhood);
        }

        return new NeighborhoodsResponse(Response.Status.OK, neighborhoods);
    }

}
