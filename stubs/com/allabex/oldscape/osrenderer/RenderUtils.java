/*
 * Stand-in for the game's native renderer (not part of this project). It only answers whether the
 * renderer is on and whether it follows rotation, passes a relayout request on to the client, and
 * shows a model component as a grey box (it draws no 3-D model).
 */
package com.allabex.oldscape.osrenderer;

import unnamed.ProjectedModel;
import unnamed.Rasterizer;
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

    /** Fills the model component's box in grey on graphics. */
    public static void drawModel(ProjectedModel model, Rasterizer graphics, int x, int y, int width, int height) {
        graphics.fillRect(x, y, width, height, 0x808080, 0);
    }
}
