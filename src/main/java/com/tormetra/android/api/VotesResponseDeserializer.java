/*
 * Turns a JSON vote reply into a VotesResponse. A non-OK status yields an ERROR response holding
 * the message text. An OK status yields counts when the message field is an object, and a plain
 * message when it is not.
 */
package com.tormetra.android.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import timber.log.Timber;

public class VotesResponseDeserializer extends ResponseDeserializer<VotesResponse> {
    private static final String TAG = VotesResponseDeserializer.class.getSimpleName();

    private static final String FIELD_YES = "yes";
    private static final String FIELD_NO = "no";
    private static final String FIELD_VOTE = "vote";
    private static final String FIELD_MESSAGE = "message";

    @Override
    public VotesResponse deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject responseObject = element.getAsJsonObject();

        int status = responseObject.get("status").getAsInt();
        Timber.d("status: " + status);

        // a status of 1 means success
        if (status != STATUS_OK) {
            // On failure the message field must be a string, and its text becomes the error
            // message.
            return new VotesResponse(Response.Status.ERROR, responseObject.get(FIELD_MESSAGE).getAsString());
        }

        JsonElement messageElement = responseObject.get(FIELD_MESSAGE);

        // An object message carries the tallies, e.g. {"yes": 4, "no": 1, "vote": true} gives up
        // 4, down 1 and isUpvote true.
        if (messageElement.isJsonObject()) {
            JsonObject message = messageElement.getAsJsonObject();

            JsonElement voteElement = message.get(FIELD_VOTE);
            Boolean isUpvote = null;
            // The vote key must be present. A JSON null leaves isUpvote null, so callers see three
            // states: true, false or null.
            if (!voteElement.isJsonNull()) {
                isUpvote = voteElement.getAsBoolean();
            }

            int upCount = message.get(FIELD_YES).getAsInt();
            int downCount = message.get(FIELD_NO).getAsInt();

            return new VotesResponse(Response.Status.OK, upCount, downCount, isUpvote);
        } else {
            return new VotesResponse(Response.Status.OK, messageElement.getAsString());
        }
    }
}
