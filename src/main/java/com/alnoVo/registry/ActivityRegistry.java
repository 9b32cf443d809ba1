package com.alnoVo.registry;

import android.util.SparseArray;

/**
 * Maps a virtual-process id to the activity class that serves it.
 */
public class ActivityRegistry extends SparseArray<Object> {
}
