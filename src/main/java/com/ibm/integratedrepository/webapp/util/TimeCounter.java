/*
 * Measures wall-clock milliseconds from construction. The start time is read once, when the field
 * is initialised.
 */
package com.ibm.integratedrepository.webapp.util;

/**
 * 経過時間を計測するクラスです。
 * インスタンスを生成した時点から計測を開始します。
 */
public class TimeCounter {

    /** 計測開始時刻(エポックミリ秒) */
    private final long startTime = System.currentTimeMillis();

    /**
     * 計測開始時刻を取得します。
     * @return 計測開始時刻(エポックミリ秒)
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * 計測開始からの経過時間を取得します。
     * @return 経過時間(ミリ秒)
     */
    public long getElapsedTime() {
        // Each call reads the clock again, so repeated calls measure from the same fixed start.
        return System.currentTimeMillis() - startTime;
    }
}
