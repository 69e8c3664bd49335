/*
 * Static integer helpers for wrapping an index and for multiply-add, division and remainder.
 */
package com.dralatec.traceback.integrations.vungle;

public final class IndexMath {

    public static int previousIndex(int index, int size) {
        // For example, index 0 with size 4 gives 3. size must be positive.
        return (index + size - 1) % size;
    }

    public static int multiplyAdd(int value, int offset, int a) {
        return (value * a) + offset;
    }


    public static int divide(int i , int j) {
        // A j of zero throws ArithmeticException.
        return i/j;
    }

    public static int modulo(int i, int d) {
        // The sign of the result follows i, so -5 % 4 is -1.
        return i%d;
    }

}
