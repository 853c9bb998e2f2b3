/*
 * Enables this app's boot-completed broadcast receivers and records that in SharePreferencesDB
 * under one boolean key. A call with onlyFirst returns early once that key is set, while a call
 * with false repeats the enabling every time.
 */
package com.zalrorix.android.service.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.zalrorix.android.base.db.SharePreferencesDB;

/**
 * 安装开机自启动服务：启用本应用中接收开机广播的组件
 */
public class InstallServiceHelper {
	private static final String IS_INSTALL_SERVICE = "isInstallService";
	private Context context;

	public InstallServiceHelper(Context context) {
		this.context = context;
	}

	/**
	 * @param onlyFirst true 只在第一次安装（启动时调用），false 总是重新启用（用户登录后调用）
	 */
	public void installService(boolean onlyFirst) {
		SharePreferencesDB db = SharePreferencesDB.newInstance(context);
		// The stored flag from an earlier run skips the work only when onlyFirst is true; with
		// false the receivers are always re-enabled.
		if (onlyFirst && db.getBooleanValue(IS_INSTALL_SERVICE)) {
			return;
		}
		PackageManager pm = context.getPackageManager();
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName());
		// GET_DISABLED_COMPONENTS makes the query also return receivers that are currently
		// disabled, which are the ones that need enabling; DONT_KILL_APP keeps the running process
		// alive while the state changes.
		for (ResolveInfo info : pm.queryBroadcastReceivers(boot, PackageManager.GET_DISABLED_COMPONENTS)) {
			pm.setComponentEnabledSetting(new ComponentName(info.activityInfo.packageName, info.activityInfo.name),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		}
		// The flag is written even when no receiver matched the boot intent.
		db.saveValue(IS_INSTALL_SERVICE, true);
	}
}
