package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a Realtime Database snapshot of a node of the in-memory JSON tree.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /**
     * One key only; the real SDK splits the path on slashes.
     */
    public DataSnapshot child(String path) {
        return new DataSnapshot(value instanceof Map ? ((Map<?, ?>) value).get(path) : null);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        Collection<?> nodes = value instanceof Map ? ((Map<?, ?>) value).values()
                : value instanceof Collection ? (Collection<?>) value : new ArrayList<>();
        for (Object node : nodes) {
            children.add(new DataSnapshot(node));
        }
        return children;
    }

    /** Answers the node as a String or a Long, or null when the node is absent. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        if (valueType == Long.class && value instanceof Number) {
            return (T) Long.valueOf(((Number) value).longValue());
        }
        // Numbers become text; the real SDK throws instead.
        if (valueType == String.class) {
            return (T) value.toString();
        }
        return valueType.cast(value);
    }
}
