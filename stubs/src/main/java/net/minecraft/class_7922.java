package net.minecraft;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's DefaultedRegistry: values by id, in registration order. */
public class class_7922<T> implements Iterable<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();

    void add(class_2960 id, T value) {
        byId.put(id, value);
        ids.put(value, id);
    }

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    /** Returns the value registered under the id, or null. */
    public T method_10223(class_2960 id) {
        return byId.get(id);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
