package cz.elvodor.dotmania.parser;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * A static wrapper around the Jackson library, so that no other class has to create its objects.
 */
public class Parser {

    private static ObjectMapper objectMapper;
    private static JsonFactory jsonFactory;

    /**
     * Creates the shared object mapper and JSON factory on first use.
     */
    private static void initialize() {
        // Both objects are created together, so checking objectMapper alone is enough to cover
        // jsonFactory.
        if (objectMapper == null) {
            objectMapper = new ObjectMapper();
            jsonFactory = new JsonFactory();
        }
    }

    /**
     * Deserializes JSON data into an object of the given type.
     * @param data JSON string to parse
     * @param type Type of parsed object
     * @return Parsed object, or null when parsing fails
     */
    public static <T> T parse(String data, Class<T> type) {
        Object response = null;
        initialize();

        try {
            JsonParser jp = jsonFactory.createParser(data);
            response = objectMapper.readValue(jp, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Casting null yields null, so a failed parse returns null instead of throwing.
        return type.cast(response);
    }

    /**
     * The overload is chosen at compile time. Arguments with the static type Jsonable use their
     * own writeJson instead of Jackson.
     */
    public static String writeJson(Jsonable object) {
        return object.writeJson();
    }

    /**
     * Returns null when serialization fails.
     */
    public static String writeJson(Object object) {
        initialize();

        try {
            return objectMapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public interface Jsonable {
        String writeJson();
    }

    private Parser() {
        super();
    }
}
