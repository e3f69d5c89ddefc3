/*
 * Empty public class with no fields or methods of its own.
 */
package com.zennolor.android.thirdpart;

public class ss {
}
