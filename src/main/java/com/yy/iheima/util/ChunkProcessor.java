/*
 * Callback contract that takes two ints and a PixelBuffer and returns an int.
 */
package com.yy.iheima.util;

public interface ChunkProcessor {
	public int process(final int w, final int h, final PixelBuffer buf);
}
