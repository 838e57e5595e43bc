/*
 * Stand-in for the Egret native runtime's player interface (an engine, not rebuilt here): only
 * the JS callback type that the shell registers.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
