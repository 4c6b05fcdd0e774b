/*
 * Orientation listener that, on each sensor callback, reads the display's current rotation. When
 * the rotation differs from the last recorded one, it records it and requests a relayout if both
 * RenderUtils checks pass. The window manager is fetched lazily from the host's activity and
 * cached, and callbacks are skipped while the host has no activity. The orientation angle argument
 * is never read. The lettered variants repeat these steps with other constants and no exception
 * wrapping, sharing lastRotation and windowManager with onOrientationChanged.
 */
package com.allabex.oldscape.android;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.allabex.oldscape.osrenderer.RenderUtils;

import unnamed.ExceptionWrapper;

class OrientationWatcher extends OrientationEventListener {
    final ScreenHost screenHost;
    /**
     * Holds the rotation multiplied by a constant, not the plain rotation. It is compared only
     * after multiplying by a second constant, so any code reading or writing it must use the same
     * pair of constants as the method it pairs with.
     */
    int lastRotation;
    /**
     * Null until the first callback that finds an activity. After that it is reused.
     */
    WindowManager windowManager;

    OrientationWatcher(ScreenHost screenHost, Context context, int rate) {
        super(context, rate);
        this.screenHost = screenHost;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        try {
            // Without an activity there is no window manager to query, so the callback does
            // nothing and the recorded rotation stays unchanged.
            if (screenHost.activity == null) {
                return;
            }
            // Fetched only once; later callbacks keep this instance even if the host's activity
            // changes.
            if (windowManager == null) {
                windowManager = screenHost.activity.getWindowManager();
            }
            // Display.getRotation returns a Surface rotation constant from 0 to 3, one for each
            // quarter turn.
            int rotation = windowManager.getDefaultDisplay().getRotation();
            // Only a change of rotation acts; repeated callbacks at the same rotation do nothing.
            // lastRotation starts at 0, and 0 times any constant is 0, so a first callback at
            // rotation 0 counts as no change.
            if (lastRotation * 149493401 != rotation) {
                lastRotation = rotation * -78717527;
                // The new rotation is already recorded whether or not a relayout is requested. If
                // isEnabled returns false, shouldRotate is not called.
                if (RenderUtils.isEnabled(-769651633) && RenderUtils.shouldRotate(
                        2033902261)) {
                    RenderUtils.requestRelayout(1444151550);
                }

            }
        } catch (RuntimeException e) {
            // A RuntimeException, for example from the display query, is rethrown wrapped with a
            // label naming the method.
            throw ExceptionWrapper.wrap(e, "com/allabex/oldscape/android/ad.onOrientationChanged(" + ')');
        }
    }

    public void onOrientationChangedA(int orientation) {
        if (screenHost.activity == null) {
            return;
        }
        if (windowManager == null) {
            windowManager = screenHost.activity.getWindowManager();
        }
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // Reads and writes the shared lastRotation with a different pair of constants from
        // onOrientationChanged.
        if (lastRotation * 1162647225 != rotation) {
            lastRotation = rotation * -1177509405;
            if (RenderUtils.isEnabled(-769651633) && RenderUtils.shouldRotate(
                    1940234687)) {
                RenderUtils.requestRelayout(1444151550);
            }

        }
    }

    public void onOrientationChangedB(int orientation) {
        if (screenHost.activity == null) {
            return;
        }
        if (windowManager == null) {
            windowManager = screenHost.activity.getWindowManager();
        }
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // Uses the same constants as onOrientationChanged, differing only in the argument passed
        // to shouldRotate.
        if (lastRotation * 149493401 != rotation) {
            lastRotation = rotation * -78717527;
            if (RenderUtils.isEnabled(-769651633) && RenderUtils.shouldRotate(
                    1939800330)) {
                RenderUtils.requestRelayout(1444151550);
            }

        }
    }

    public void onOrientationChangedC(int orientation) {
        if (screenHost.activity == null) {
            return;
        }
        if (windowManager == null) {
            windowManager = screenHost.activity.getWindowManager();
        }
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // Reads and writes the shared lastRotation with its own pair of constants, unlike
        // onOrientationChanged, B and D.
        if (lastRotation * -596970765 != rotation) {
            lastRotation = rotation * -385472455;
            if (RenderUtils.isEnabled(-769651633) && RenderUtils.shouldRotate(
                    1980046915)) {
                RenderUtils.requestRelayout(1444151550);
            }

        }
    }

    public void onOrientationChangedD(int orientation) {
        if (screenHost.activity == null) {
            return;
        }
        if (windowManager == null) {
            windowManager = screenHost.activity.getWindowManager();
        }
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // Same constants as onOrientationChanged and B; only the shouldRotate argument differs.
        if (lastRotation * 149493401 != rotation) {
            lastRotation = rotation * -78717527;
            if (RenderUtils.isEnabled(-769651633) && RenderUtils.shouldRotate(
                    2115181926)) {
                RenderUtils.requestRelayout(1444151550);
            }

        }
    }
}
