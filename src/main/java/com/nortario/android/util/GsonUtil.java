/*
 * Builds Gson instances that read and write java.util.Date as text in one fixed English-locale
 * pattern, the format used for server data. Each call to getGsonObject makes a new Gson, and each
 * date conversion makes its own SimpleDateFormat. Dates that cannot be read as that pattern stop
 * parsing with a JsonParseException instead of becoming null.
 */
package com.nortario.android.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GsonUtil {
    public static final String SERVER_DATA_FORMAT_STRING = "MMM d, yyyy h:mm:ss a";

    public static Gson getGsonObject(){
        GsonBuilder gson = new GsonBuilder();
        // Writing and reading of Date are registered as two separate adapters for the same type.
        gson.registerTypeAdapter(Date.class, new DateTimeSerializer());
        gson.registerTypeAdapter(Date.class, new DateTimeDeserializer());
        return gson.create();
    }

    private static class DateTimeSerializer implements JsonSerializer<Date> {

        public JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
            // SimpleDateFormat is not thread-safe, so each call builds its own formatter;
            // Locale.ENGLISH keeps month names and AM/PM markers in English whatever the device
            // locale.
            SimpleDateFormat sdf = new SimpleDateFormat(SERVER_DATA_FORMAT_STRING, Locale.ENGLISH);
            return new JsonPrimitive(sdf.format(date));
        }
    }

    private static class DateTimeDeserializer implements JsonDeserializer<Date> {

        public Date deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
            SimpleDateFormat sdf = new SimpleDateFormat(SERVER_DATA_FORMAT_STRING, Locale.ENGLISH);
            try {
                // A non-primitive JSON value, or text that does not match the pattern, ends up
                // here as a JsonParseException.
                return sdf.parse(jsonElement.getAsJsonPrimitive().getAsString());
            } catch (Exception e) {
                e.printStackTrace();
                throw new JsonParseException("Unable to parse date.");
            }
        }
    }
}
