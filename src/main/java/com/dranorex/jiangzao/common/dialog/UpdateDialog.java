/*
 * Asks the server for the newest app version and compares it with the installed versionCode; when
 * the server's is newer, it shows an update dialog that is either optional or forced. An optional
 * update starts DownloadService in the background and closes the dialog. A forced update binds to
 * the service, keeps the dialog open and shows progress, which travels through conn, the service
 * callback and mHandler. httpCheckUpdate must run first, because it sets the context and
 * downloadUrl that showdialog and mHandler use.
 */
package com.dranorex.jiangzao.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.service.DownloadService;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.Contants;
import com.dranorex.jiangzao.common.utils.HttpHelper;
import com.dranorex.jiangzao.common.utils.PermissionUtils;
import com.dranorex.jiangzao.common.utils.ToastUitl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDialog {
	private TextView tvTitle;
	private TextView tvContent;
	private TextView tvOk;
	private TextView tvCancle;
	private TextView tv_progres;
	private ProgressBar pb_down;
	private LinearLayout ll_progress;
	private AlertDialog dialog;
	private Activity context;
	private String downloadUrl;
	private PermissionUtils permissionUtils;

	/**
	 * Both getters return null until showdialog has run.
	 */
	public TextView getBtnOk() {
		return tvOk;
	}

	public AlertDialog getDialog() {
		return dialog;
	}


	/**
	 *
	 * @param context
	 * @param fromFlag，区分从哪个入口进来，为了弹出相应的toast
	 */
	public void httpCheckUpdate(final Activity context, final String fromFlag) {
		this.context = context;
		Map<String,String> map = new HashMap<>();
		map.put("appType", Contants.APP_TYPE);
		HttpHelper.postHttp(context,"https://www.shop.example/spring/em/api/getAppVersion", map, new HttpHelper.Callback() {
			@Override
			public void onResponse(String json) {
				try {
					Log.i("version",json);
					JSONObject verObj = new JSONObject(json).getJSONObject("appVersion");
					downloadUrl = verObj.getString("downloadAddress");
					int newVersionCode = verObj.getInt("versionCode");
					int minVersionCode = verObj.getInt("minVersionCode");
					String tipText = verObj.getString("tipsMessage");
					// The value is not used, but a missing or non-boolean ifForceUpdate still
					// throws, and the whole response is dropped.
					verObj.getBoolean("ifForceUpdate");
					// 获取当前app版本
					int versionCode = 9999;
					// If the package lookup fails, versionCode stays 9999, and an update is
					// offered only when the server's code is above that.
					try {
						PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
								context.getPackageName(), 0);
						versionCode = packageInfo.versionCode;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					// For example, a server code of 12 with 10 installed and a minimum of 9 gives
					// an optional update; a minimum of 11 makes it forced, because 10 is below it.
					// An equal or older server code only shows a toast, and only when fromFlag is
					// "setting".
					if (newVersionCode > versionCode) {
						if (versionCode>=minVersionCode) {
							showdialog(context, tipText, "取消", "更新", false);
						} else {
							showdialog(context, tipText, "取消", "更新", true);
						}
					} else {
						if ("setting".equals(fromFlag)) {
							ToastUitl.showShort("已是最新版本");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError() {

			}
		});
	}
	
	public void showdialog(final Activity context, String content, String cancel, String ok, final boolean ifForceUpdate) {
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_update);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
		
		tvTitle = (TextView) window.findViewById(R.id.tv_two_dialog_title);
		tvTitle.setText("版本更新");
		tvContent = (TextView) window.findViewById(R.id.tv_two_dialog_content);
		tvContent.setText(content);
		tvCancle = (TextView) window.findViewById(R.id.tv_two_dialog_cancle);

		pb_down = (ProgressBar) window.findViewById(R.id.pb_down);
		tv_progres = (TextView)window.findViewById(R.id.tv_progres);
		ll_progress = (LinearLayout)window.findViewById(R.id.ll_progress);

		// In the forced case the left button becomes an exit that clears the app's notifications
		// and ends the process. Together with setCancelable(false), this leaves only exit or
		// download.
		if (!ifForceUpdate) {
			tvCancle.setText(cancel);
			tvCancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
		} else {
			tvCancle.setText("退出");
			tvCancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
					mNotificationManager.cancelAll();

					System.exit(0);
				}
			});
		}

		tvOk = (TextView) window.findViewById(R.id.tv_two_dialog_ok);
		// With an empty download address the update button is hidden, leaving only cancel or exit.
		if (BMStrUtil.isEmpty(downloadUrl)) {
			tvOk.setVisibility(View.GONE);
		}
		tvOk.setText(ok);
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				permissionUtils = new PermissionUtils(context);
				// The download starts only when permissionSet returns false for the storage
				// permission; otherwise the click does nothing more.
				if(!permissionUtils.permissionSet(PermissionUtils.PERMISSION_STORAGE)){
					if (ifForceUpdate) {
						ll_progress.setVisibility(View.VISIBLE);
						//强制更新，绑定服务并在弹窗中显示进度
						Intent intent = new Intent(context, DownloadService.class);
						intent.putExtra("url", downloadUrl);
						context.bindService(intent, conn, Context.BIND_AUTO_CREATE);//绑定服务
					} else {
						//不用强制更新，用service后台下载
						Intent intent = new Intent(context, DownloadService.class);
						intent.putExtra("url", downloadUrl);
						// The service is started rather than bound, so no progress reaches this
						// dialog, which closes right away.
						context.startService(intent);
						ToastUitl.showShort("开始后台下载，请稍后");
						dialog.cancel();
					}
				}
			}
		});
	}

	/**
	 * Used only on the forced path. It gives the service a callback that packs each state and
	 * progress pair into a Message for mHandler, so the view updates are done by mHandler and not
	 * inside the callback.
	 */
	ServiceConnection conn = new ServiceConnection() {// activity与service通讯
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			DownloadService.MBinder binder = (DownloadService.MBinder) service;
			DownloadService myService = binder.getService();
			myService.setCallback(new DownloadService.Callback() {
				@Override
				public void onDataChange(int state, int progress) {
					Message msg = new Message();
					msg.what = state;
					msg.arg1 = progress;
					mHandler.sendMessage(msg);
				}
			});
		}
	};

	// 处理下载状态：0完成，1进度，2取消，3失败，4结束
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A Handler built with no arguments is tied to the looper of the thread that creates
			// this object, so that thread must be the main thread for the view updates to be
			// allowed.
			switch (msg.what) {
				case 0:
					ToastUitl.showShort("下载完毕");
					break;
				case 1:
					int rate = msg.arg1;
					// Values above 100 are ignored. For example, 42 sets the bar to 42 and the
					// label to "42%".
					if(rate<=100){
						pb_down.setProgress(rate);
						tv_progres.setText(rate+"%");
					}
					break;
				case 2:
					ToastUitl.showShort("取消下载");
					break;
				case 3:
					ToastUitl.showShort("下载失败");
					break;
				case 4:
					// Unbinds using the Activity saved by httpCheckUpdate.
					context.unbindService(conn);
					break;
				default:
					break;
			}
		}
	};
}
