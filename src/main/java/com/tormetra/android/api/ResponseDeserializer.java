/*
 * Base for the Gson deserializers of API replies, sharing the status code and the JSON field names
 * they read.
 */
package com.tormetra.android.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public abstract class ResponseDeserializer<T> implements JsonDeserializer<T> {
    /**
     * The status value that marks a successful reply; the deserializers treat every other value as
     * an error.
     */
    static final int STATUS_OK = 1;
    static final String FIELD_STATUS = "status",
            FIELD_SECTIONS = "sections",
            FIELD_NAME = "name",
            FIELD_DATA = "data",
            FIELD_TOTAL = "total",
            FIELD_OFFSET = "offset",
            FIELD_PER_PAGE = "perPage";

    @Override
    public abstract T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException;
}
