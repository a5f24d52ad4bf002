/*
 * Holds only an empty main method that performs no work.
 */
package cn.com.daltator.opm.util.gen;

public class GenUtils {
    public static void main(String[] args) {
    }
}
