/*
 * Declares an empty class with no fields or methods.
 */
package com.misalin.soundog3;

public class UserCheck {
}
