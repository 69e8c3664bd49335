/*
 * Small integer helpers for cyclic index and arithmetic steps. Each wraps one Java int operation
 * and keeps its overflow, sign and divide-by-zero behavior.
 */
package com.dralatec.traceback.integrations.admob;

public final class IndexMath {
    public static int previousIndex(int currentIndex, int itemCount) {
        // Wraps around the start. For current 0 and count 5, (0+5-1)%5 gives 4. A count of zero
        // throws ArithmeticException.
        return (currentIndex + itemCount - 1) % itemCount;
    }

    public static int multiplyAdd(int value, int increment, int multiplier) {
        // For value 3, increment 1 and multiplier 4, the result is 13. Overflow wraps modulo 2^32.
        return (value * multiplier) + increment;
    }

    public static int remainder(int dividend, int divisor) {
        // The result takes the dividend's sign, so -7 % 3 gives -1.
        return dividend % divisor;
    }

    public static int quotient(int dividend, int divisor) {
        // Truncates toward zero, so -7 / 3 gives -2.
        return dividend / divisor;
    }
}
