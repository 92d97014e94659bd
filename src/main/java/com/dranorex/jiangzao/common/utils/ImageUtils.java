/*
 * Renders a ScrollView's whole content, including the part scrolled out of view, into a bitmap.
 * Bitmaps are written as JPEG into DCIM/Camera on external storage, the media scanner is asked to
 * index the file, and a toast reports success or failure.
 */
package com.dranorex.jiangzao.common.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.ScrollView;

import com.dranorex.jiangzao.common.application.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：长图截取与保存到相册
 */
public class ImageUtils {

    /**
     * 截取ScrollView的全部内容（包括屏幕外的部分）
     */
    public static Bitmap getScrollViewBitmap(ScrollView scrollView) {
        // Height is summed over the children because the ScrollView's own height covers only the
        // visible part.
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White fill first, because JPEG has no alpha and transparent pixels would otherwise not
        // come out white.
        canvas.drawColor(Color.WHITE);
        // draw() renders the full-height child into the taller bitmap.
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * 保存到相册目录 DCIM/Camera，并通知系统扫描
     */
    public static void saveBmp2Gallery(Bitmap bmp, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Creates DCIM/Camera when it is missing; an existing folder is left as it is.
        dir.mkdirs();
        // A file with the same name is overwritten.
        File file = new File(dir, fileName + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUitl.showShort("保存失败");
            // This return still runs the finally block, so the stream is closed before leaving.
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a successful write; the scan request is sent through the application
        // context.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        BaseApplication.getInstance().sendBroadcast(intent);
        ToastUitl.showShort("图片已保存到相册");
    }
}
