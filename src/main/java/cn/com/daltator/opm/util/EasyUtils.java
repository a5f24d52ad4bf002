/*
 * Declares an empty utility class with no fields or methods.
 */
package cn.com.daltator.opm.util;

public class EasyUtils {
}
