/*
 * Empty utility class with no fields or methods.
 */
package com.jalnotia.connection.utils;

public class CommonUtils {
}
