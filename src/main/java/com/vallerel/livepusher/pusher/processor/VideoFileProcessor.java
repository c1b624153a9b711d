/*
 * Uses a media file as the push source. startPreview has the reader decode the file and wraps each
 * audio chunk and each video texture as live frames for the listener. Video frames are also drawn
 * on the view. stopPreview halts renderer and reader, and changeFile stops, swaps the path and
 * starts again. Push rotation is ignored and there is no camera.
 */
package com.vallerel.livepusher.pusher.processor;

import android.content.Context;
import android.util.Log;

import com.tencent.live2.V2TXLiveDef;
import com.vallerel.constants.Rotation;
import com.vallerel.livepusher.camera.XqmLiveCamera;
import com.vallerel.livepusher.render.CustomFrameRender;
import com.vallerel.livepusher.render.MediaFileSyncReader;
import com.vallerel.livepusher.struct.VideoFrameGenerator;

public class VideoFileProcessor extends BaseCustomPushProcessor implements PushMediaProcessor {

    private MediaFileSyncReader mediaFileSyncReader;
    private CustomFrameRender customFrameRender;
    private String filePath;

    public VideoFileProcessor(Context context, String filePath) {
        super(context);
        this.filePath = filePath;
        mediaFileSyncReader = new MediaFileSyncReader(context, true);
        customFrameRender = new CustomFrameRender();
    }

    @Override
    public void startPreview() {

        // The pts argument is not copied into the audio frame, and the video callback's timestamp
        // is not used either.
        mediaFileSyncReader.start(filePath, (data, sampleRate, channels, pts) -> {
            V2TXLiveDef.V2TXLiveAudioFrame v2TXLiveAudioFrame = new V2TXLiveDef.V2TXLiveAudioFrame();
            v2TXLiveAudioFrame.data = data;
            v2TXLiveAudioFrame.sampleRate = sampleRate;
            v2TXLiveAudioFrame.channel = channels;

            Log.i(TAG, "sampleRate:" + v2TXLiveAudioFrame.sampleRate + ",channel: " + v2TXLiveAudioFrame.channel);
            if (frameProcessingListener != null) {
                frameProcessingListener.onProcessAudioFrame(v2TXLiveAudioFrame);
            }
        }, (eglContext, textureId, width, height, timestamp) -> {
            V2TXLiveDef.V2TXLiveVideoFrame v2TXLiveVideoFrame = VideoFrameGenerator.INSTANCE.generate(eglContext, textureId, width, height);
            // Frames go to the listener and then the renderer with no renderView check.
            if (frameProcessingListener != null) {
                frameProcessingListener.onProcessVideoFrame(v2TXLiveVideoFrame);
            }
            customFrameRender.update(v2TXLiveVideoFrame);
        });
        // getRenderView builds the SurfaceView if none exists, so the renderer draws into the same
        // view the caller receives.
        customFrameRender.start(getRenderView());
    }


    @Override
    public void stopPreview() {
        customFrameRender.stop();
        mediaFileSyncReader.stop();
    }

    @Override
    public void setPreviewRotation(V2TXLiveDef.V2TXLiveRotation rotate) {
        customFrameRender.setRotation(rotate);
    }

    @Override
    public void setPushRotation(Rotation rotate) {

    }

    @Override
    public void release() {
        // Reader and renderer are nulled after stopping, and startPreview and changeFile use both,
        // so no preview can run after release.
        super.release();
        stopPreview();
        customFrameRender = null;
        mediaFileSyncReader = null;
    }

    @Override
    public <T extends XqmLiveCamera> T getCamera() {
        return null;
    }

    public void changeFile(String filePath) {
        stopPreview();
        this.filePath = filePath;
        startPreview();
    }

}
