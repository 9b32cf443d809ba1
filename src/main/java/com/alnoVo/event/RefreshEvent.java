package com.alnoVo.event;

/**
 * Posted after the quick-launch game list was edited, so the quick-launch screen reloads it.
 */
public class RefreshEvent {
}
