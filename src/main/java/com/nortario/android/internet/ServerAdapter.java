/*
 * Declares an empty public class with no fields or methods.
 */
package com.nortario.android.internet;

public class ServerAdapter {
}
