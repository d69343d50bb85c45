/*
 * VideoView that sizes itself to the video's aspect ratio, given through setTempWidth and
 * setTempHeight, and consumes every touch. Until a size other than 1x1 is set, measuring falls
 * back to VideoView's own.
 */
package com.cocos.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
    private int mVideoWidth = 750;
    private int mVideoHeight = 1334;
    private int videoRealW = 1;
    private int videoRealH = 1;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The Integer is unboxed on assignment, so passing null throws.
     */
    public void setTempWidth(Integer width){
        videoRealW = width;
    }

    public void setTempHeight(Integer height){
        videoRealH = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //初始化宽高
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        // Portrait view: keep the width and derive the height, e.g. 1080 wide with a 720x1280
        // video gives 1080*1280/720 = 1920.
        if (height > width) {
            mVideoWidth = width;
            mVideoHeight = (int)(mVideoWidth * ((float)videoRealH / videoRealW));
        } else if (videoRealH > videoRealW) {
            mVideoHeight = height;
            mVideoWidth = (int)(mVideoHeight * ((float)videoRealW / videoRealH));
        } else {
            mVideoHeight = height;
            mVideoWidth = width;
        }

        // 1x1 is the initial value and means no real size is known, so the computed sizes are
        // discarded and VideoView measures itself.
        if (videoRealH == videoRealW && videoRealH == 1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(mVideoWidth, mVideoHeight);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true without calling super, so VideoView's own touch handling never runs.
        return true;
    }
}
