package com.yy.iheima.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Static bitmap helpers.
 */
public final class BitmapUtil {
	
	
	/**
	 * scale a bitmap to the size of <code>width*height</code>
	 * @param source the bitmap to scale, may be null
	 * @param width the target width
	 * @param height the target height
	 * @return return the scale bitmap, or null on failure. This method will not recycle the source bitmap.
	 */
	public static Bitmap scaleCrop(Bitmap source, int width, int height){
		Bitmap result = null;
		if(source != null){
			try{
				// createBitmap throws IllegalArgumentException for a width or height <= 0; the
				// catch below turns that into a null result.
				result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(result);
				
				int sw, sh;
				sw = source.getWidth();
				sh = source.getHeight();
				float scale = 0;
				float x = 0, y = 0;
								
				// Cross-multiplying compares the source and target aspect ratios without dividing.
				// The side that sticks out is centred and cropped. Example: 200x100 into 100x100
				// gives scale 1.0 and x = -50, so 50 px are cut from each side.
				if(sw * height > width * sh){
					scale = height / (float)(sh);
					x = (width - scale * sw) * 0.5f;
				}else{
					scale = width / (float)(sw);
					y = (height - scale * sh) * 0.5f;
				}
				
				Matrix matrix = new Matrix();
				matrix.setScale(scale, scale);
				// Rounds the offset to whole pixels before drawing.
				matrix.postTranslate((int)(x + 0.5f), (int)(y + 0.5f));
				
				canvas.drawBitmap(source, matrix, null);
			}catch(IllegalArgumentException e){
				Logger.error("BitmapUtil", "scaleCrop failed because the width or height are <= 0");
				result = null;
			}
		}
		
		return result;
	}
}
