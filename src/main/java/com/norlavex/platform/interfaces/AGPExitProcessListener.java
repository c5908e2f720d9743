package com.norlavex.platform.interfaces;

/**
 * Answer of the exit dialog: true when the player confirmed leaving the game.
 */
public interface AGPExitProcessListener {
    void onExitProcess(boolean isExit);
}
