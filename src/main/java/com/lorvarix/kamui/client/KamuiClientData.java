/*
 * Holds the client's copy of synced Kamui state and HUD timers as public static fields.
 * KamuiClientHandler reads these to decide which key presses to act on, and each tick it updates
 * the flash, fade and enter-progress values.
 */
package com.lorvarix.kamui.client;

import com.lorvarix.kamui.data.KamuiPlayerState;

/**
 * 客户端缓存的同步数据。
 */
public class KamuiClientData {
    /**
     * Starts at the fixed maximum, so until it is overwritten a reader sees a full value instead
     * of zero.
     */
    public static double power = KamuiPlayerState.MAX_POWER;

    public static boolean intangible;
    public static int intangibleTicksLeft;
    public static boolean phasing;
    public static int phasingTicksLeft;
    public static boolean absorbing;
    public static boolean absorbRight;   // 当前开启吸收的单眼（true=右眼 / false=左眼）

    public static float absorbProgress;
    // 眼睛禁用状态：各眼独立
    public static boolean disabled;
    public static boolean leftEyeDisabled;
    public static boolean rightEyeDisabled;
    public static int absorbedCount;

    public static float enterHoldProgress; // 入驻按住进度 0→1；触发后保持 1
    public static int intangibleFlashTicks;   // 开启无形时的闪烁剩余 ticks
    public static float[] absorbSwirlAngles = new float[3]; // 三层转动角度

    /** 吸收结束后的溶解倒计时剩余 ticks。 */
    public static int absorbFadeTicks;

    /** 卡姆伊空间窥视开关。 */
    public static boolean peekOutside;
    public static long peekTimeOfDay;     // 窥视瞥见的时间
    public static int peekWeather;
    public static double peekX, peekY, peekZ;
    public static int peekMobCount;
    /**
     * The three peek mob arrays are parallel by index, and each has five slots.
     */
    public static String[] peekMobNames = new String[5];
    public static float[] peekMobHealth = new float[5];
    public static int[] peekMobDistance = new int[5];
    public static int peekItemCount;
}
