package com.alnoVo.component;

/**
 * Marker for lifecycle components; it declares no methods, so a component may override none.
 */
public interface ComponentCallbacks {
}
