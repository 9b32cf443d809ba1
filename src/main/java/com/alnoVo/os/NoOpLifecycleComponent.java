/*
 * Implements ComponentCallbacks with an empty body and adds no behavior of its own.
 */
package com.alnoVo.os;

import com.alnoVo.component.ComponentCallbacks;

public class NoOpLifecycleComponent implements ComponentCallbacks {
}
