/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.obrevex.live.thirdpart.multiplatform;

public class MultiPlatformPush {
}
