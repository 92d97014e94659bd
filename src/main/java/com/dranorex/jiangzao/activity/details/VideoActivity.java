/*
 * Plays one video whose address comes in the "id" extra. A MediaController supplies the play,
 * pause and seek controls, and playback starts as soon as the screen is built.
 */
package com.dranorex.jiangzao.activity.details;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dranorex.jiangzao.R;
import com.dranorex.jiangzao.common.base.BaseActivity;

/**
 * 视频播放
 */
public class VideoActivity extends BaseActivity {

    private VideoView vv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.ac_video);
        initialise();
    }

    @Override
    public void initialise() {
        setTitle("视频");
        setBt_leftImg(R.drawable.back_black);
        setBt_leftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vv = (VideoView) findViewById(R.id.vv_video);
        // The controller is attached before the URI is set and playback starts, so the controls
        // are available from the first frame.
        vv.setMediaController(new MediaController(this));
        //视频地址
        String path = getIntent().getStringExtra("id");
        // The "id" extra is parsed as a full URI and used directly as the video source.
        vv.setVideoURI(Uri.parse(path));
        vv.start();
    }
}
