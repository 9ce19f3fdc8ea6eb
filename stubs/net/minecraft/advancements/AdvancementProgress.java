// Stand-in for Minecraft 1.20.1 (the host): which criteria of an advancement a player has met.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Advancement advancement;
    private final Set<String> completed = new HashSet<>();

    public AdvancementProgress(Advancement advancement) {
        this.advancement = advancement;
    }

    /**
     * With no criteria this is true, where Minecraft says not done.
     */
    public boolean m_8193_() { return completed.containsAll(advancement.getCriteria()); }

    public boolean grantProgress(String criterion) {
        return advancement.getCriteria().contains(criterion) && completed.add(criterion);
    }
}
