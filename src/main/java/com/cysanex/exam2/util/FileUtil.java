/*
 * Declares an empty class with no fields or methods.
 */
package com.cysanex.exam2.util;

public class FileUtil {
}
