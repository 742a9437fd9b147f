/*
 * Stand-in for Android-SpinKit (com.github.ybq.android.spinkit), which no registry serves: the
 * loading-animation styles this app asks SpriteFactory for.
 */
package com.github.ybq.android.spinkit;

public enum Style {
    THREE_BOUNCE
}
