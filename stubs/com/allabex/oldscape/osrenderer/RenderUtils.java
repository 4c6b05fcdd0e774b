/*
 * Stand-in for the game's native renderer (not part of this project). It only answers whether the
 * renderer is on and whether it follows rotation, and passes a relayout request on to the client.
 */
package com.allabex.oldscape.osrenderer;

import unnamed.client;

public class RenderUtils {
    public static boolean enabled = true;
    public static boolean rotate = true;
    public static int relayoutRequests;

    public static boolean isEnabled(int check) {
        return enabled;
    }

    public static boolean shouldRotate(int check) {
        return rotate;
    }

    public static void requestRelayout(int check) {
        relayoutRequests++;
        if (client.instance != null) {
            client.instance.relayout();
        }
    }
}
