/*
 * Parses a JSON payload into a ResponseObject as soon as it is constructed, and records failure in
 * a flag instead of throwing. The mapper and factory are static and created lazily, so all
 * instances share them.
 */
package cz.elvodor.dotmania.parser;

import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class EntitiesParser {

    private static ObjectMapper objectMapper;
    private static JsonFactory jsonFactory;
    private final String json;
    private ResponseObject responseObject = null;
    private boolean parsingFailed;

    public EntitiesParser(String json) {
        this.json = json;
        parse();
    }

    /**
     * Constructs the object mapper and json factory instances.
     */
    private void init() {
        if (objectMapper == null) {
            objectMapper = new ObjectMapper();
        }

        if (jsonFactory == null) {
            jsonFactory = new JsonFactory();
        }
    }

    public void parse() {
        // init has to run first, because the static mapper and factory stay null until the first
        // parse.
        init();

        try {
            // A null payload, such as a push message without a "data" entry, counts as a failure.
            if (json == null) {
                responseObject = null;
                parsingFailed = true;
                return;
            }

            JsonParser jp = jsonFactory.createParser(json);

            if (jp == null) {
                parsingFailed = true;
                return;
            }

            responseObject = objectMapper.readValue(jp, ResponseObject.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            // The raw payload is logged alongside the stack trace.
            Log.e("EntitiesParser", json);
            parsingFailed = true;
        } catch (IOException e) {
            e.printStackTrace();
            parsingFailed = true;
        }
    }

    /**
     * Returns null when parsing failed, so check isParsingFailed first.
     */
    public ResponseObject getResponseObject() {
        return responseObject;
    }

    public boolean isParsingFailed() {
        return parsingFailed;
    }
}
