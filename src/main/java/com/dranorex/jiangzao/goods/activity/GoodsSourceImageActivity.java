/*
 * Builds a shareable poster for one goods source taken from the starting intent: a shop-name line,
 * material images, title, subtitle, price and a QR code made from the details URL. onCreate
 * switches to fullscreen, inflates the layout, binds the views, then fills them from the intent
 * extras. A context menu registered on ll_view offers item ids 0, 1 and 2, which
 * onContextItemSelected maps to saving a bitmap of sv_view to the gallery or sharing it through
 * the Umeng share API to a WeChat friend or to WeChat Moments. A single listener reports each
 * share's success or failure as a toast.
 */
package com.dranorex.jiangzao.goods.activity;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;
import com.dranorex.jiangzao.common.utils.BMStrUtil;
import com.dranorex.jiangzao.common.utils.ImageHelper;
import com.dranorex.jiangzao.common.utils.ImageUtils;
import com.dranorex.jiangzao.common.utils.PermissionUtils;
import com.dranorex.jiangzao.common.utils.ToastUitl;
import com.dranorex.jiangzao.common.zxing.QrCodeUtils;
import com.dranorex.jiangzao.goods.entity.Source;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;

/**
 * 海报
 */
public class GoodsSourceImageActivity extends BaseActivity {
    private TextView tv_user_name, tv_goods_title, tv_goods_title2, tv_goods_price;
    private ScrollView sv_view;
    private LinearLayout ll_view, ll_images;
    private ImageView iv_goods_qrcode;
    private PermissionUtils permissionUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView, so it is already in
        // place when the content view is inflated.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fg_goods_source_image);
        initView();
        setData();
    }

    @Override
    public void initialise() {

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // These ids are the ones the context menu listener in setData adds (0 save, 1 WeChat
        // friend, 2 Moments); any other id is passed to the superclass, and the three handled ids
        // return true.
        switch (item.getItemId()) {
            case 0:
                // The snapshot is saved only when permissionSet reports false for the storage
                // permission; when it reports true, nothing is saved and the item still counts as
                // handled.
                if (!permissionUtils.permissionSet(PermissionUtils.PERMISSION_STORAGE)) {
                    Bitmap bitmap = ImageUtils.getScrollViewBitmap(sv_view);
                    // The gallery file name is the current time in milliseconds as a string, so
                    // saves made in different milliseconds get different names.
                    ImageUtils.saveBmp2Gallery(bitmap, "" + System.currentTimeMillis());
                }
                break;
            case 1:
                shareWechat();
                break;
            case 2:
                shareCricle();
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    private void initView() {
        sv_view = (ScrollView) findViewById(R.id.sv_view);
        ll_view = (LinearLayout) findViewById(R.id.ll_view);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        ll_images = (LinearLayout) findViewById(R.id.ll_images);
        tv_goods_title = (TextView) findViewById(R.id.tv_goods_title);
        tv_goods_title2 = (TextView) findViewById(R.id.tv_goods_title2);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        iv_goods_qrcode = (ImageView) findViewById(R.id.iv_goods_qrcode);
    }

    /**
     * permissionUtils is created before the null check on the source, so it exists for
     * onContextItemSelected and onRequestPermissionsResult even when no source was passed.
     */
    private void setData() {
        permissionUtils = new PermissionUtils(this);
        // The flag sets how many material images go on the poster: "qrCode" adds only the first,
        // "longImage" adds every one in list order, and any other value adds none.
        String flag = getIntent().getStringExtra("flag");
        Source goodsSource = (Source) getIntent().getSerializableExtra("goodsSource");
        // With no source in the intent, the views stay unfilled and no context menu is registered,
        // so nothing can be saved or shared.
        if (goodsSource != null) {
            // The member's nickname is used only when the member exists and the nickname is
            // non-empty; otherwise a fixed shop name is shown.
            if (goodsSource.getMember() != null && !BMStrUtil.isEmpty(goodsSource.getMember().getNickName())) {
                tv_user_name.setText("@" + goodsSource.getMember().getNickName() + "的小店");
            } else
                tv_user_name.setText("@好物集的小店");

            List<Source.MaterialListBean> imagesList = goodsSource.getMaterialList();
            if (imagesList != null && imagesList.size() > 0) {
                if (flag.equals("qrCode")) {
                    addImageView(imagesList.get(0));
                } else if (flag.equals("longImage")) {
                    for (int i = 0; i < imagesList.size(); i++) {
                        addImageView(imagesList.get(i));
                    }
                }
            }
            tv_goods_title.setText(goodsSource.getEcGoods().getGoodsName());
            tv_goods_title2.setText(goodsSource.getEcGoods().getGoodsSecondaryName());
            tv_goods_price.setText("¥" + BMStrUtil.getFormatDouble(goodsSource.getPromotionPrice()));
            // The QR code encodes the source's details URL, so scanning the poster leads to that
            // URL.
            Bitmap qrBitmap = QrCodeUtils.createBarcode(goodsSource.getDetailsUrl());
            iv_goods_qrcode.setImageBitmap(qrBitmap);
            // The ids added here must stay in step with the switch in onContextItemSelected.
            ll_view.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    menu.add(0, 0, 0, "保存");
                    menu.add(0, 1, 0, "发送给微信好友");
                    menu.add(0, 2, 0, "分享到微信朋友圈");
                }
            });
        }
    }

    /**
     * Each image fills the width, wraps its height and keeps its aspect ratio through
     * adjustViewBounds, with a 10-pixel top margin (setMargins takes pixels), and is appended to
     * ll_images in call order.
     */
    private void addImageView(Source.MaterialListBean imageObj) {
        ImageView imageView = new ImageView(this);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);//设置图片的填充方式
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 10, 0, 0);
        imageView.setLayoutParams(params);
        ImageHelper.ImageLoader(this, imageObj.getImgPath(), imageView);
        ll_images.addView(imageView);
    }

    /**
     * The bitmap is taken at share time, so it holds whatever sv_view has drawn at that moment.
     */
    private void shareWechat() {
        Bitmap bitmap = ImageUtils.getScrollViewBitmap(sv_view);
        UMImage image = new UMImage(this, bitmap);
        new ShareAction(this)
                .withText("hello")
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(umShareListener)
                .withMedia(image)
                .share();
    }

    /**
     * Same as shareWechat except that the target platform is WeChat Moments.
     */
    private void shareCricle() {
        Bitmap bitmap = ImageUtils.getScrollViewBitmap(sv_view);
        UMImage image = new UMImage(this, bitmap);
        new ShareAction(this)
                .withText("hello")
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener)
                .withMedia(image)
                .share();
    }

    /**
     * Only onResult and onError give feedback; onStart and onCancel do nothing, and onError logs
     * the throwable's message only when one is supplied.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {
        }

        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            ToastUitl.showShort("分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
            ToastUitl.showShort("分享失败啦");
            if (throwable != null) {
                Log.d("throw", "throw:" + throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia) {
        }
    };

    /**
     * The request code is not checked, so any permission result delivered to this activity is
     * treated as the storage request, and a denial opens the missing-permission dialog.
     */
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked.
        boolean storageAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (!storageAccepted)
            permissionUtils.showMissingPermissionDialog();
    }
}
