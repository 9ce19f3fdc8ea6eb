// Stand-in for Minecraft 1.20.1 (the host): the advancements read from data/<ns>/advancements/*.json.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoader;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    public ServerAdvancementManager() {
        ModLoader.listResources("data", "advancements").forEach((id, file) -> {
            try (Reader reader = Files.newBufferedReader(file)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                // The title must be a plain string here; Minecraft also reads it as a JSON text
                // component.
                String title = json.has("display") ? json.getAsJsonObject("display").get("title").getAsString() : id.toString();
                advancements.put(id, new Advancement(id, json.getAsJsonObject("criteria").keySet(), title));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        });
    }

    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }
}
