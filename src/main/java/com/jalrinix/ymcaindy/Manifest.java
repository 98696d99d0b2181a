/*
 * Two string constants naming custom app permissions, nested in a class named permission.
 */
package com.jalrinix.ymcaindy;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.jalrinix.ymcaindy.permission.C2D_MESSAGE";
		public static final String MAPS_RECEIVE = "com.jalrinix.ymcaindy.permission.MAPS_RECEIVE";
	}
}
