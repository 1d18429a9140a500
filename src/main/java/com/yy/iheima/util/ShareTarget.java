/*
 * Plain holder for a share destination's label, icon and package name.
 */
package com.yy.iheima.util;

import android.graphics.drawable.Drawable;

public final class ShareTarget{
	public String label;
	public Drawable icon;
	public String packageName;
}
