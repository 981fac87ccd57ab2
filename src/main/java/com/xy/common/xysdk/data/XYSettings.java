package com.xy.common.xysdk.data;

/**
 * The game's settings from the server's init answer.
 */
public class XYSettings {
    /** The minimum player age, "0" or empty when the game has none. */
    public String game_age_notice;
}
