package com.android.sys.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The one Jackson mapper of the app; unknown JSON properties are skipped.
 */
public class JsonParse {
    private static final JsonParse instance = new JsonParse();
    private final ObjectMapper mapper =
            new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static JsonParse getInstance() {
        return instance;
    }

    public ObjectMapper JsonMapper() {
        return mapper;
    }
}
