// Stand-in for Minecraft 1.20.1 (the host): an advancement, its criteria and its title.
package net.minecraft.advancements;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final Set<String> criteria;
    private final String title;

    public Advancement(ResourceLocation id, Set<String> criteria, String title) {
        this.id = id;
        this.criteria = criteria;
        this.title = title;
    }

    public ResourceLocation getId() { return id; }
    /**
     * Criterion names only; Minecraft's getCriteria returns a map of criteria.
     */
    public Set<String> getCriteria() { return criteria; }
    public String getTitle() { return title; }
}
