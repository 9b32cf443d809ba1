/*
 * Empty class with no fields or methods of its own.
 */
package com.alnoVo.placeholder;

public class PlaceholderItem {
}
