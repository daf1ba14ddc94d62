/*
 * Holds a set of player settings as separate mutable fields. Each setter stores its value as given
 * and each getter returns it, with no validation, shared state or required call order.
 */
package com.aliyun.vodplayerview.widget;

import com.aliyun.vodplayerview.view.more.SpeedValue;

public class AliyunPlayConfigure {
    private int FPS;
    private int PLAY;
    private int PLAY_LOOP;
    private int QUALITY;
    /**
     * Stays null until setSPEED_VALUE is called, so callers of getSPEED_VALUE must handle null.
     */
    private SpeedValue SPEED_VALUE;
    /**
     * All the int fields start at zero; the explicit initializer here gives TAG that same default.
     */
    private int TAG = 0;

    public int getPLAY_LOOP() {
        return PLAY_LOOP;
    }

    public void setPLAY_LOOP(int PLAY_LOOP) {
        this.PLAY_LOOP = PLAY_LOOP;
    }

    public int getTAG() {
        return TAG;
    }

    public void setTAG(int TAG) {
        this.TAG = TAG;
    }

    public int getQUALITY() {
        return QUALITY;
    }

    public void setQUALITY(int QUALITY) {
        this.QUALITY = QUALITY;
    }

    public SpeedValue getSPEED_VALUE() {
        return SPEED_VALUE;
    }

    public void setSPEED_VALUE(SpeedValue SPEED_VALUE) {
        this.SPEED_VALUE = SPEED_VALUE;
    }

    public int getPLAY() {
        return PLAY;
    }

    public void setPLAY(int PLAY) {
        this.PLAY = PLAY;
    }

    public int getFPS() {
        return FPS;
    }

    public void setFPS(int FPS) {
        this.FPS = FPS;
    }
}
