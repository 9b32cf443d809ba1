package com.alnoVo.controller;

/**
 * A list controller whose state changes are reported through ControllerCallback.
 */
public class Controller {

    public enum State {
    }
}
