/*
 * Builds the list of apps offered for sharing plain text. Activities that handle ACTION_SEND are
 * kept if their package also handles smsto or mailto links; these go to the front. Packages from a
 * fixed list go to the back. The shared moreItem entry is appended when anything was found.
 */
package com.yy.iheima.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.yy.iheima.BaseActivity;

import java.util.LinkedList;
import java.util.List;

public final class ShareTargets {

	/**
	 * One shared instance with no fields set here, appended to every non-empty result.
	 */
	public static ShareTarget moreItem = new ShareTarget();
	
	/**
	 * Linear scan that matches by package name only, so any activity from that package counts.
	 */
	private static boolean hasPackage(List list, String pkgName){
		for(ResolveInfo info : (List<ResolveInfo>)list){
			if(info.activityInfo.packageName.equals(pkgName))
				return true;
		}
		
		return false;
	}
	
	public static List getShareTargets(BaseActivity activity){
		PackageManager mg = activity.getPackageManager();
		
		// find the SMS and email client
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
		List smsActivities = mg.queryIntentActivities(intent, 0);
		
		intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"));
		List emailActivities = mg.queryIntentActivities(intent, 0);
		
		intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		
		List activities = mg.queryIntentActivities(intent, 0);
		List result = new LinkedList();
		for(ResolveInfo info : (List<ResolveInfo>)activities){
			String pkgName = info.activityInfo.packageName;
			if(hasPackage(smsActivities, pkgName) || hasPackage(emailActivities, pkgName)){
				ShareTarget target = new ShareTarget();
				target.label = info.loadLabel(mg).toString();
				target.packageName = pkgName;
				target.icon = info.loadIcon(mg);
				
				// Inserting at index 0 puts SMS and email apps ahead of the listed packages, in
				// reverse query order.
				result.add(0, target);
			}
			
			// This is not an else branch, so a package passing both checks is added twice.
			if("com.sina.weibo".equals(pkgName) || 
					"com.tencent.mm".equals(pkgName) ||
					"com.xiaomi.channel".equals(pkgName) ||
					"com.tencent.wblog".equals(pkgName) ||
					"com.qzone".equals(pkgName) || 
					"com.renren.mobile.android".equals(pkgName)){
				ShareTarget target = new ShareTarget();
				target.label = info.loadLabel(mg).toString();
				target.packageName = pkgName;
				target.icon = info.loadIcon(mg);
				
				result.add(target);
			}
				
		}
		
		// An empty result stays empty without moreItem, so callers can tell that no share app was
		// found.
		if(!result.isEmpty())
			result.add(moreItem);
		
		return result;
	}
}
