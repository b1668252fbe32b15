/*
 * In-memory store of the backend replacement: named collections of JSON objects,
 * loaded from every *.json seed file in one folder (each file an object of collection name -> array).
 */
package com.callanor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {

    private final Map<String, List<JsonObject>> collections = new ConcurrentHashMap<>();

    public Store(String seedDir) {
        File[] files = new File(seedDir).listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) throw new IllegalArgumentException("no seed folder: " + new File(seedDir).getAbsolutePath());
        Arrays.sort(files);
        for (File file : files) {
            try {
                JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
                    List<JsonObject> list = list(entry.getKey());
                    for (JsonElement item : entry.getValue().getAsJsonArray()) {
                        list.add(item.getAsJsonObject());
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The live list of a collection (created empty when unknown). */
    public List<JsonObject> list(String name) {
        return collections.computeIfAbsent(name, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    public List<JsonObject> where(String name, Predicate<JsonObject> filter) {
        synchronized (list(name)) {
            return list(name).stream().filter(filter).collect(Collectors.toList());
        }
    }

    public JsonObject find(String name, long id) {
        List<JsonObject> found = where(name, o -> o.has("id") && o.get("id").getAsLong() == id);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds an object, giving it the next free "id". */
    public synchronized JsonObject add(String name, JsonObject item) {
        long next = 1;
        for (JsonObject o : where(name, o -> o.has("id"))) {
            next = Math.max(next, o.get("id").getAsLong() + 1);
        }
        item.addProperty("id", next);
        list(name).add(item);
        return item;
    }

    /** One page (1-based) of a list. */
    public static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    public static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }
}
