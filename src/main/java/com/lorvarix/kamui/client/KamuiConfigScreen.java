/*
 * Edits six numeric Kamui config values and the real-time view toggle. Entries and boxes are
 * parallel lists that are rebuilt together on each init, with typed text carried over, while the
 * toggle lives in realTimePending. Nothing reaches the config until Save, which clamps each parsed
 * value to its entry's range, writes the toggle, saves the COMMON config file and returns to the
 * parent screen. Reset instead writes defaults and saves right away.
 */
package com.lorvarix.kamui.client;

import com.lorvarix.kamui.KamuiConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Mod 自带配置界面（图形化）。数值项用文本框（左侧标签、右侧输入框）并列排布，
 * 实时视界为开关按钮。点击 保存 后才写入配置。
 */
public class KamuiConfigScreen extends Screen {
    private final Screen parent;
    private final List<Entry> entries = new ArrayList<>();
    private final List<EditBox> boxes = new ArrayList<>();

    private Button realTimeButton;
    private boolean realTimePending;   // 实时视界开关的待写值（保存时写入）

    public KamuiConfigScreen(Screen parent) {
        super(Component.m_237115_("kamui.config.title"));
        this.parent = parent;
        // Read once here, not in the init method, so a resize keeps an unsaved flip of the toggle.
        realTimePending = KamuiConfig.REAL_TIME_OUTSIDE_VIEW.get();
    }

    /**
     * One numeric setting: the translation key for its label and box, the config value, and the
     * inclusive clamp bounds used on save.
     */
    private record Entry(String labelKey, ForgeConfigSpec.DoubleValue value, double min, double max) {}

    @Override
    protected void m_7856_() {
        // This method runs again on resize, so both lists are cleared to keep entries and boxes
        // aligned by index; text typed before the resize is put back in the new boxes.
        List<String> typed = boxes.stream().map(EditBox::m_94155_).toList();
        entries.clear();
        boxes.clear();
        entries.add(new Entry("kamui.config.max_power", KamuiConfig.MAX_DOJUTSU_POWER, 100, 100000));
        entries.add(new Entry("kamui.config.regen", KamuiConfig.POWER_REGEN_PER_SECOND, 0, 1000));
        entries.add(new Entry("kamui.config.drop_chance", KamuiConfig.HASHIRAMA_DROP_CHANCE, 0, 1));
        entries.add(new Entry("kamui.config.enter_cost", KamuiConfig.ENTER_SPACE_COST, 0, 1000));
        entries.add(new Entry("kamui.config.regen_mult", KamuiConfig.HASHIRAMA_REGEN_MULTIPLIER, 1, 100));
        entries.add(new Entry("kamui.config.cap_bonus", KamuiConfig.HASHIRAMA_CAP_BONUS, 0, 100000));

        // Boxes start at y 34 and step by 24, and the render method draws labels from y 36 with
        // the same step, so label i sits beside box i.
        int y = 34;
        for (Entry e : entries) {
            EditBox box = new EditBox(this.f_96547_, this.f_96543_ / 2 + 20, y, 170, 18,
                    Component.m_237115_(e.labelKey()));
            // Reuses typed text by index when there is some, otherwise shows the stored value; on
            // first open, typed is empty.
            box.m_94144_(boxes.size() < typed.size() ? typed.get(boxes.size())
                    : String.valueOf(e.value().get()));
            box.m_94199_(16);
            // The filter also allows an empty box and a lone dot; a lone dot fails parsing and is
            // skipped on save.
            box.m_94153_(s -> s.matches("\\d*\\.?\\d*")); // 仅数字与小数点
            this.m_142416_(box);
            boxes.add(box);
            y += 24;
        }

        // 实时视界开关
        // The toggle only changes the pending value; the config is written on save.
        realTimeButton = Button.m_253074_(realTimeLabel(), b -> {
            realTimePending = !realTimePending;
            b.m_93666_(realTimeLabel());
        }).m_252987_(this.f_96543_ / 2 + 20, y, 170, 20).m_253136_();
        this.m_142416_(realTimeButton);
        // After six entries, the toggle sits at y 178 and y becomes 202, so Save and Cancel go 12
        // below that and Reset goes 38 below.
        y += 24;

        this.m_142416_(Button.m_253074_(Component.m_237115_("kamui.config.save"), b -> saveAndClose())
                .m_252987_(this.f_96543_ / 2 - 160, y + 12, 150, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("kamui.config.cancel"), b -> m_7379_())
                .m_252987_(this.f_96543_ / 2 + 10, y + 12, 150, 20).m_253136_());
        // 重置：恢复所有配置项到默认值
        this.m_142416_(Button.m_253074_(Component.m_237115_("kamui.config.reset"), b -> resetAllAndRefresh())
                .m_252987_(this.f_96543_ / 2 - 80, y + 38, 160, 20).m_253136_());
    }

    private Component realTimeLabel() {
        String key = realTimePending ? "kamui.config.realtime_on" : "kamui.config.realtime_off";
        return Component.m_237115_(key);
    }

    private void resetAllAndRefresh() {
        KamuiConfig.resetAll();
        // Re-reads the toggle from config, so an unsaved flip is dropped in favour of the default.
        realTimePending = KamuiConfig.REAL_TIME_OUTSIDE_VIEW.get();
        if (realTimeButton != null) realTimeButton.m_93666_(realTimeLabel());
        // 写回配置文件
        ModConfig cfg = findConfig();
        if (cfg != null) cfg.save();
        // The boxes are refilled from config after the save, which overwrites any typed text.
        for (int i = 0; i < entries.size() && i < boxes.size(); i++)
            boxes.get(i).m_94144_(String.valueOf(entries.get(i).value().get()));
    }

    private void saveAndClose() {
        for (int i = 0; i < entries.size() && i < boxes.size(); i++) {
            Entry e = entries.get(i);
            String text = boxes.get(i).m_94155_().trim();
            // A blank box leaves its value unchanged instead of being read as zero.
            if (text.isEmpty()) continue;
            try {
                double v = Double.parseDouble(text);
                // For example, typing 150 for drop chance, whose range is 0 to 1, saves 1, and
                // typing 50 for max power saves 100.
                v = Math.max(e.min(), Math.min(e.max(), v));
                e.value().set(v);
            } catch (NumberFormatException ignored) {
                // 非法输入：跳过，保留原值
            }
        }
        KamuiConfig.REAL_TIME_OUTSIDE_VIEW.set(realTimePending);
        // 写回配置文件
        ModConfig cfg = findConfig();
        if (cfg != null) cfg.save();
        m_7379_();
    }

    private ModConfig findConfig() {
        // Searches every tracked config set for the kamui COMMON config; if none is found it
        // returns null, and both callers then skip the file write.
        for (Set<ModConfig> set : ConfigTracker.INSTANCE.configSets().values())
            for (ModConfig c : set)
                if (c.getModId().equals("kamui") && c.getType() == ModConfig.Type.COMMON)
                    return c;
        return null;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 12, 0xFFFFFF);
        int y = 36;
        // 数值项标签：右对齐到各自输入框左侧
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            Component label = Component.m_237115_(e.labelKey());
            // Each label is right-aligned to end 20 pixels left of centre, since the boxes start
            // 20 pixels right of centre; Math.max keeps long labels at least 8 pixels from the
            // left edge.
            int labelX = this.f_96543_ / 2 - 20 - this.f_96547_.m_92852_(label);
            graphics.m_280430_(this.f_96547_, label, Math.max(8, labelX), y + 4, 0xE0E0E0);
            y += 24;
        }
        // 实时视界标签
        Component rtLabel = Component.m_237115_("kamui.config.realtime");
        int rtLabelX = this.f_96543_ / 2 - 20 - this.f_96547_.m_92852_(rtLabel);
        graphics.m_280430_(this.f_96547_, rtLabel, Math.max(8, rtLabelX), y + 4, 0xE0E0E0);
        // Called last, so the widgets are drawn over the background and labels.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        // Returns to the screen that opened this one; Cancel also comes here, which discards
        // unsaved edits.
        this.f_96541_.m_91152_(parent);
    }
}
