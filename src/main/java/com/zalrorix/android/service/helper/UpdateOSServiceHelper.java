package com.zalrorix.android.service.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.zalrorix.android.model.UpdateModel;
import com.zalrorix.android.service.FileTransferService;
import com.zalrorix.android.service.UpdateService;
import com.zalrorix.android.service.impl.FileTransferServiceImpl;
import com.zalrorix.android.service.impl.UpdateServiceImpl;
import com.zalrorix.android.util.AppUtil;
import com.zalrorix.android.util.ResourceUtil;

import java.io.File;

/**
 * 检查版本更新：后台向更新地址查询，有新版本时弹出对话框，确认后下载安装包并打开安装界面
 */
public class UpdateOSServiceHelper {
	/** 本进程是否正在下载安装包 */
	private static volatile boolean downloading = false;

	/**
	 * 启动时的自动检查：只有新版本时才提示
	 */
	public static void checkUpdate(Context context, String appId, String companyId, String packType, String sort) {
		checkUpdate(context, appId, companyId, packType, sort, null);
	}

	/**
	 * 手动检查：updateImplHelper收到查询前后的通知（结果为UpdateModel或ErrorModel），由它提示“已是最新版本”
	 */
	public static void checkUpdate(final Context context, final String appId, final String companyId,
			final String packType, final String sort, final UpdateImplHelper updateImplHelper) {
		if (!downloading) {
			// 清除上次进程遗留的“正在更新”标志
			UpdateServiceHelper.updateIng(context.getApplicationContext(), false);
		}
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				if (updateImplHelper != null) {
					updateImplHelper.onPreExecute();
				}
			}

			@Override
			protected Object doInBackground(Void... params) {
				UpdateService updateService = new UpdateServiceImpl(context.getApplicationContext());
				return updateService.getUpdateModel(appId, companyId, packType, sort);
			}

			@Override
			protected void onPostExecute(Object result) {
				if (updateImplHelper != null) {
					updateImplHelper.onPostExecute(result);
				}
				if (result instanceof UpdateModel && ((UpdateModel) result).isUpdate()) {
					showUpdateDialog(context, (UpdateModel) result);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private static void showUpdateDialog(final Context context, final UpdateModel model) {
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}
		ResourceUtil resourceUtil = ResourceUtil.getInstance(context);
		new AlertDialog.Builder(context)
				.setTitle(resourceUtil.getStringId("update_title"))
				.setMessage(model.getDescribe())
				.setPositiveButton(resourceUtil.getStringId("update_ok"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(context.getApplicationContext(), model.getUrl());
					}
				})
				.setNegativeButton(resourceUtil.getStringId("update_cancel"), null)
				.show();
	}

	/**
	 * 下载安装包，完成后打开系统安装界面
	 */
	private static void download(final Context context, final String url) {
		final ResourceUtil resourceUtil = ResourceUtil.getInstance(context);
		if (downloading) {
			Toast.makeText(context, resourceUtil.getStringId("doing_update"), Toast.LENGTH_SHORT).show();
			return;
		}
		downloading = true;
		UpdateServiceHelper.updateIng(context, true);
		Toast.makeText(context, resourceUtil.getStringId("download_title"), Toast.LENGTH_SHORT).show();
		new AsyncTask<Void, Void, File>() {
			@Override
			protected File doInBackground(Void... params) {
				File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
				File file = new File(dir != null ? dir : context.getCacheDir(), AppUtil.getPackageName(context) + ".apk");
				FileTransferService fileTransferService = new FileTransferServiceImpl(context);
				fileTransferService.downloadFile(url, file);
				file.setReadable(true, false); // 系统安装程序以另一个用户读取安装包
				return file.length() > 0 ? file : null;
			}

			@Override
			protected void onPostExecute(File file) {
				downloading = false;
				UpdateServiceHelper.updateIng(context, false);
				if (file == null) {
					Toast.makeText(context, resourceUtil.getStringId("download_fail"), Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
