/*
 * Declares an empty final class with no members.
 */
package com.lordara;

public final class Placeholder1 {
}
