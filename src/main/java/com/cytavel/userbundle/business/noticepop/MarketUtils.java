/*
 * Helpers for sending the user to an app store page. They list the packages that answer a
 * MAIN/DEFAULT intent, narrow a package list to installed ones, and open a market details link.
 */
package com.cytavel.userbundle.business.noticepop;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketUtils {

	// 获取响应 MAIN/DEFAULT 的所有应用包名
	public static ArrayList<String> getLauncherPackageNames(Context ctx) {
		// A null context yields null, but no matching activities yields an empty list, so callers
		// must handle both.
		if (ctx == null) {
			return null;
		}

		ArrayList<String> pkgNames = new ArrayList<String>();
		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		PackageManager pm = ctx.getPackageManager();
		List<ResolveInfo> resolves = pm.queryIntentActivities(intent, 0);
		if (resolves == null || resolves.size() == 0) {
			return pkgNames;
		}

		String pkgName = "";
		// There is one entry per activity, so a package with several matches is added more than
		// once; names whose lookup fails or comes back empty are skipped.
		for (int i = 0, len = resolves.size(); i < len; i++) {
			try {
				pkgName = resolves.get(i).activityInfo.packageName;
			} catch (Exception e) {
				e.printStackTrace();
				pkgName = "";
			}

			if (!TextUtils.isEmpty(pkgName)) {
				pkgNames.add(pkgName);
			}
		}
		return pkgNames;
	}

	public static ArrayList<String> filterInstalledPackages(Context ctx, ArrayList<String> pkgNames) {
		// Returns null, not an empty list, for a missing context or empty input.
		if (ctx == null || pkgNames == null || pkgNames.size() == 0) {
			return null;
		}

		ArrayList<String> installedPkgNames = new ArrayList<String>();
		PackageManager pm = ctx.getPackageManager();
		List<PackageInfo> installedPkgs = pm.getInstalledPackages(0);
		int numInstalledPkgs = installedPkgs.size();
		int numOrig = pkgNames.size();
		// Keeps input order and input duplicates. The inner break stops at the first installed
		// match.
		for (int i = 0; i < numOrig; i++) {
			for (int j = 0; j < numInstalledPkgs; j++) {
				String origItem = pkgNames.get(i);
				String installedPkgName = "";
				try {
					installedPkgName = installedPkgs.get(j).applicationInfo.packageName;
				} catch (Exception e) {
					e.printStackTrace();
					installedPkgName = "";
				}

				if (!TextUtils.isEmpty(installedPkgName) && installedPkgName.equals(origItem)) {
					installedPkgNames.add(installedPkgName);
					break;
				}
			}
		}

		return installedPkgNames;
	}

	/**
	 * 跳转到应用市场详情页
	 *
	 * @param packageName
	 *            被评分的包名
	 * @param installedPkg
	 *            已安装的市场下载应用，为""时由系统自动选择
	 * @param ctx
	 *            上下文
	 */
	public static void openMarketDetail(String packageName, String installedPkg, Context ctx) {
		try {
			if (TextUtils.isEmpty(packageName)) {
				return;
			}

			Uri uri = Uri.parse("market://details?id=" + packageName);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// With a non-empty installedPkg only that app may handle the link; otherwise any app
			// handling market links may.
			if (!TextUtils.isEmpty(installedPkg)) {
				intent.setPackage(installedPkg);
			}
			// Needed because ctx may not be an activity. If no app handles the intent, the
			// exception is caught and only printed.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
