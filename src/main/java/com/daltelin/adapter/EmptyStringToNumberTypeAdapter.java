/*
 * A Gson adapter for numbers that may arrive as JSON strings, in which an empty string reads as
 * zero of the chosen type. read consumes a JSON null and returns null. Otherwise it parses the
 * text as a Double, Float, Long or Integer according to type, returns null for any other type, and
 * wraps a NumberFormatException in JsonSyntaxException. write emits the number unchanged.
 */
package com.daltelin.adapter;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class EmptyStringToNumberTypeAdapter<T> extends TypeAdapter<Number> {
    private Class<T> type;

    public EmptyStringToNumberTypeAdapter(Class<T> type) {
        if (!type.getClass().isInstance(Number.class)) {
            throw new IllegalArgumentException("This adapter only works with numbers");
        }
        this.type = type;
    }

    @Override
    public void write(JsonWriter out, Number value) throws IOException {
        out.value(value);
    }

    @Override
    public Number read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }

        try {
            // nextString also accepts a JSON number token and returns its text, so 12 and "12"
            // both read as 12, "" reads as 0, and "abc" throws.
            String stringValue = reader.nextString();
            if (type == Double.class || type == Double.TYPE) {
                return "".equals(stringValue) ? 0d : Double.valueOf(stringValue);
            } else if (type == Float.class || type == Float.TYPE) {
                return "".equals(stringValue) ? 0f : Float.valueOf(stringValue);
            } else if (type == Long.class || type == Long.TYPE) {
                return "".equals(stringValue) ? 0l : Long.valueOf(stringValue);
            } else if (type == Integer.class || type == Integer.TYPE) {
                return "".equals(stringValue) ? 0 : Integer.valueOf(stringValue);
            }
            // Any other type, such as Short, yields null after the value has been consumed.
            return null;
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }
}
