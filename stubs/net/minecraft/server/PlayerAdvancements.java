// Stand-in for Minecraft 1.20.1 (the host): a player's advancement progress; a finished one is announced in chat.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;

public class PlayerAdvancements {
    private final MinecraftServer server;
    private final String playerName;
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(MinecraftServer server, String playerName) {
        this.server = server;
        this.playerName = playerName;
    }

    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, AdvancementProgress::new);
    }

    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress done = m_135996_(advancement);
        boolean wasDone = done.m_8193_();
        if (!done.grantProgress(criterion)) return false;
        // Every finished advancement is announced here, unlike Minecraft, which checks the
        // display's announce_to_chat flag and the announceAdvancements game rule.
        if (!wasDone && done.m_8193_()) {
            Component line = Component.literal(playerName + " has made the advancement [" + advancement.getTitle() + "]");
            server.m_6846_().m_11314_().forEach(p -> p.m_5661_(line, false));
        }
        return true;
    }
}
