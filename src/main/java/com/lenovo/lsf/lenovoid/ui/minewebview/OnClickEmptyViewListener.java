package com.lenovo.lsf.lenovoid.ui.minewebview;

/**
 * Told when the empty view is tapped.
 */
public interface OnClickEmptyViewListener {
}
