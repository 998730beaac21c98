/*
 * An empty CoordinatorLayout behavior: it overrides nothing, so every callback keeps the base
 * class defaults.
 */
package com.daltelin.adapter;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class AvatarImageBehavior extends CoordinatorLayout.Behavior {
}
