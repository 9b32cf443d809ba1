package com.alnoVo.event;

/**
 * Posted when a script was added to or removed from the user's scripts; subscribers reload.
 */
public class ScriptRepositoryEvent {
}
