package com.dranorex.jiangzao;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dranorex.jiangzao.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: MainActivity against the shop stand-in, its first screen drawn to target/screenshots/main.png.
 * Run with mvn -B test -Dtest=StartScreenshot (not part of the test run).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenshot extends ShopTestBase {

    @Test
    public void startAndDrawFirstScreen() throws Exception {
        MainActivity activity = startMain();
        // Lay out at the bitmap's size first, or the decor view has no size to draw.
        layout(activity, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        activity.getWindow().getDecorView().draw(new Canvas(bitmap));
        File out = new File("target/screenshots/main.png");
        out.getParentFile().mkdirs();
        FileOutputStream stream = new FileOutputStream(out);
        // PNG is lossless, so the quality 100 is ignored; false means no image was written.
        assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        stream.close();
    }
}
