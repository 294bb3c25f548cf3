/*
 * Declares an empty class with no fields or methods.
 */
package com.core.winter;

public class PlaceholderState {
}
