/*
 * Plain mutable holder: an int array plus start, end, step and count.
 */
package com.yy.iheima.util;

public final class PixelBuffer {
    public int[] values;
    public int start;
    public int end;
    public int step;
    public int count;
}
