// Stand-in for Fabric Loader: starts every mod whose fabric.mod.json is on the classpath as a new game
// does, its own classes loaded afresh, then runs every main and then every client entrypoint.
package net.fabricmc.loader;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.Event;

public final class Loader {
    public static void start() throws Exception {
        // Fabric Loader starts once per process; this stub can start again, and it first drops
        // every event listener and client receiver.
        Event.clearAll();
        ClientPlayNetworking.RECEIVERS.clear();
        ClassLoader game = Loader.class.getClassLoader();
        List<JsonObject> entrypoints = new ArrayList<>();
        List<ClassLoader> loaders = new ArrayList<>();
        for (URL url : Collections.list(game.getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject points = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                // The mod's own classes are those under the top package of its entrypoints
                Set<String> own = new HashSet<>();
                // Fabric Loader knows a mod's classes from its jar; here they are the names under
                // each entrypoint's first package segment, e.g. lanlero.X gives lanlero., and that
                // mod's own loader loads them afresh.
                points.entrySet().forEach(kind -> kind.getValue().getAsJsonArray().forEach(name -> own.add(name.getAsString().replaceAll("\\..*", "."))));
                entrypoints.add(points);
                loaders.add(new URLClassLoader(new URL[] {new URL(url, ".")}, game) {
                    @Override
                    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                        if (own.stream().noneMatch(name::startsWith)) return super.loadClass(name, resolve);
                        synchronized (getClassLoadingLock(name)) {
                            Class<?> loaded = findLoadedClass(name);
                            return loaded != null ? loaded : findClass(name);
                        }
                    }
                });
            }
        }
        for (String kind : List.of("main", "client")) {
            for (int i = 0; i < loaders.size(); i++) {
                JsonArray names = entrypoints.get(i).getAsJsonArray(kind);
                for (JsonElement name : names == null ? new JsonArray() : names) {
                    Object entrypoint = loaders.get(i).loadClass(name.getAsString()).getConstructor().newInstance();
                    if (entrypoint instanceof ModInitializer mod) mod.onInitialize();
                    else ((ClientModInitializer) entrypoint).onInitializeClient();
                }
            }
        }
    }
}
