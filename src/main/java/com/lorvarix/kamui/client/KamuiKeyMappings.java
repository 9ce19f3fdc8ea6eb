/*
 * Declares the mod's seven key bindings: each pairs a translation key with a default code and one
 * shared category.
 */
package com.lorvarix.kamui.client;

import net.minecraft.client.KeyMapping;

public class KamuiKeyMappings {

    /**
     * Used by every mapping here, so all seven are grouped under one category name in the controls
     * list.
     */
    public static final String CATEGORY = "key.categories.kamui";

    // 默认按键为 GLFW 键码
    public static final KeyMapping LEFT_ABSORB = new KeyMapping(
            "key.kamui.left_absorb", 90, CATEGORY);
    public static final KeyMapping INTANGIBLE = new KeyMapping(
            "key.kamui.intangible", 88, CATEGORY);
    public static final KeyMapping ENTER_SPACE = new KeyMapping(
            "key.kamui.enter_space", 78, CATEGORY);
    public static final KeyMapping RIGHT_ABSORB = new KeyMapping(
            "key.kamui.right_absorb", 86, CATEGORY);
    public static final KeyMapping PHASING = new KeyMapping(
            "key.kamui.phasing", 74, CATEGORY);
    public static final KeyMapping LAUNCH_ABSORBED = new KeyMapping(
            "key.kamui.launch_absorbed", 85, CATEGORY);
    public static final KeyMapping PEEK_OUTSIDE = new KeyMapping(
            "key.kamui.peek_outside", 72, CATEGORY);
}
