package com.lorvarix.kamui;

/**
 * Client-side flag indicating whether Kamui phasing is active.
 */
public final class KamuiPhasingFlag {

    /**
     * Volatile because it is read and written from different threads.
     */
    public static volatile boolean clientPhasing = false;

    private KamuiPhasingFlag() {
    }
}
