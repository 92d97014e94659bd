/*
 * Shows a share sheet on construction with WeChat, WeChat Moments and Sina Weibo entries and a
 * close icon. Each entry builds a Umeng ShareAction with the same caller-supplied web media and
 * listener, differing only in the target platform. Each entry then dismisses the sheet at once, so
 * share results reach the caller only through the listener, after the sheet has closed.
 */
package com.dranorex.jiangzao.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dranorex.jiangzao.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Describe:分享弹窗
 */
public class ShareDialog {

    private AlertDialog dialog;
    private ImageView iv_close;
    private LinearLayout ll_wechat,ll_wecirle,ll_sina;

    /**
     * The caller owns umWeb and umShareListener. All three entries reuse the same two objects, so
     * one listener has to handle results from any of the platforms.
     */
    public ShareDialog(Activity activity, UMWeb umWeb, UMShareListener umShareListener){
        showdialog(activity, umWeb, umShareListener);
    }
    public void showdialog(Activity context, UMWeb umWeb, UMShareListener umShareListener){
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // Back is turned off, but an outside touch or the close icon closes the sheet without
        // sharing and without any listener call.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_share);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);

        ll_wechat = (LinearLayout) window.findViewById(R.id.ll_wechat);
        ll_wecirle =  (LinearLayout) window.findViewById(R.id.ll_wecirle);
        ll_sina =  (LinearLayout) window.findViewById(R.id.ll_sina);
        iv_close =  (ImageView) window.findViewById(R.id.iv_close);


        ll_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is the fixed "hello" for every platform and is sent together with the
                // caller's umWeb media.
                new ShareAction(context).withText("hello")//分享文字
                        .setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                        .setCallback(umShareListener)//回调监听器
                        .withMedia(umWeb)
                        .share();
                dialog.dismiss();
            }
        });
        ll_wecirle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(context).withText("hello")//分享文字
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                        .setCallback(umShareListener)//回调监听器
                        .withMedia(umWeb)
                        .share();
                dialog.dismiss();
            }
        });
        ll_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(context).withText("hello")//分享文字
                        .setPlatform(SHARE_MEDIA.SINA)//传入平台
                        .setCallback(umShareListener)//回调监听器
						.withMedia(umWeb)
                        .share();
                dialog.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
