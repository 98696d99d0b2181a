/*
 * Declares an empty public class with no fields or methods.
 */
package com.seldedex;

public class BbReceiver {
}
