/*
 * Holds one Jackson ObjectMapper for the app and reads a stream into a given JavaType with it.
 */
package com.veltaren.android.client.helper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;

/**
 * One shared Jackson mapper; properties the models do not declare are skipped.
 */
public class JsonUtil {
    private static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static ObjectMapper getMapper() {
        return mapper;
    }

    /**
     * Parse errors arrive as IOException subclasses.
     */
    public static Object parseJson(InputStream in, JavaType type) throws IOException {
        return mapper.readValue(in, type);
    }
}
