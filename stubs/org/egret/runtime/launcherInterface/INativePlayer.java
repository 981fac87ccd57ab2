package org.egret.runtime.launcherInterface;

/**
 * Stand-in for the HTML5 engine's player interface (the engine is a host program, not rebuilt):
 * only the JavaScript bridge callback that the app registers.
 */
public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
