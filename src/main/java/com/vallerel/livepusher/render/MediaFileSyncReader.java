/*
 * Replays a local media file in real time as a push source. start launches two threads running
 * readTrack, one per track, each with its own extractor and decoder over the same path. Audio is
 * copied out as PCM byte arrays. Video is rendered through a SurfaceTexture and redrawn into a 2D
 * texture before its callback. Both threads pace their output against the shared startTimeMs,
 * which the looping step moves forward so the tracks restart together. stop clears running and
 * joins both threads.
 */
package com.vallerel.livepusher.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.opengl.EGLContext;
import android.os.SystemClock;
import android.view.Surface;

import co.vallerel.common.utils.LogUtils;

import java.nio.ByteBuffer;

/**
 * Plays a local media file in real time as a push source: the audio track is decoded to PCM and
 * the video track to 2D textures, both delivered at their presentation times against one clock.
 * With loop set, the file starts over at its end.
 */
public class MediaFileSyncReader {

    private static final String TAG = "MediaFileSyncReader";
    /**
     * Each dequeue waits at most 10 ms, so the loop re-checks running after every short wait
     * rather than blocking on the decoder.
     */
    private static final long TIMEOUT_US = 10_000;

    public interface AudioFrameCallback {
        void onAudioFrame(byte[] data, int sampleRate, int channels, long timestampMs);
    }

    public interface VideoFrameCallback {
        void onVideoFrame(EGLContext eglContext, int textureId, int width, int height, long timestampMs);
    }

    private final Context context;
    private final boolean loop;
    /**
     * Volatile because start and stop write it on the caller's thread while both reader threads
     * poll it.
     */
    private volatile boolean running;
    private Thread audioThread;
    private Thread videoThread;
    /**
     * Wall-clock time (elapsedRealtime, ms) at which the file position 0 is due; shared by both
     * tracks and moved forward on every loop.
     */
    private volatile long startTimeMs;

    public MediaFileSyncReader(Context context, boolean loop) {
        this.context = context;
        this.loop = loop;
    }

    /**
     * stop runs first, so threads from an earlier start are asked to end before new ones begin. A
     * null path leaves the reader stopped. The clock is set before either thread starts, so both
     * read the same origin.
     */
    public void start(String path, AudioFrameCallback audioCallback, VideoFrameCallback videoCallback) {
        stop();
        if (path == null) return;
        running = true;
        startTimeMs = SystemClock.elapsedRealtime();
        audioThread = new Thread(() -> readTrack(path, "audio/", audioCallback, null), TAG + "-audio");
        videoThread = new Thread(() -> readTrack(path, "video/", null, videoCallback), TAG + "-video");
        audioThread.start();
        videoThread.start();
    }

    /**
     * Waits at most one second for each thread, then drops the references either way.
     */
    public void stop() {
        running = false;
        join(audioThread);
        join(videoThread);
        audioThread = null;
        videoThread = null;
    }

    private static void join(Thread thread) {
        // Skipping the current thread lets stop be called from a callback running on a reader
        // thread, where joining itself would only block until the timeout.
        if (thread == null || thread == Thread.currentThread()) return;
        try {
            thread.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Which callback is non-null selects the path: audio copies bytes out of the decoder, video
     * renders to a surface. Every object created here is released in the finally block.
     */
    private void readTrack(String path, String mimePrefix, AudioFrameCallback audio, VideoFrameCallback video) {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        GlCore gl = null;
        TextureDrawer drawer = null;
        SurfaceTexture surfaceTexture = null;
        Surface surface = null;
        int[] target = null;
        try {
            // content: and file: strings are resolved as URIs through the context; anything else
            // is treated as a filesystem path.
            if (path.startsWith("content:") || path.startsWith("file:")) {
                extractor.setDataSource(context, Uri.parse(path), null);
            } else {
                extractor.setDataSource(path);
            }
            int track = -1;
            MediaFormat format = null;
            // The first track whose MIME type starts with the prefix is used, so a file with two
            // audio tracks plays only the first.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith(mimePrefix)) {
                    track = i;
                    format = f;
                    break;
                }
            }
            // A file without this kind of track ends only this thread; the other track keeps
            // playing.
            if (track < 0) {
                LogUtils.i(TAG, "No " + mimePrefix + " track in " + path);
                return;
            }
            extractor.selectTrack(track);
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            int width = 0;
            int height = 0;
            int oesTexture = 0;
            final Object frameLock = new Object();
            // A one-element array serves as a mutable flag that the frame listener lambda can set;
            // it is always read and written under frameLock.
            final boolean[] frameAvailable = new boolean[1];
            if (video != null) {
                gl = new GlCore(null);
                drawer = new TextureDrawer(true);
                // The decoder draws into a Surface backed by a SurfaceTexture on this OES texture.
                // Each frame is then copied into the plain 2D texture target[0], sized to the
                // video, which is what the callback receives.
                oesTexture = GlCore.createOesTexture();
                surfaceTexture = new SurfaceTexture(oesTexture);
                surfaceTexture.setOnFrameAvailableListener(st -> {
                    synchronized (frameLock) {
                        frameAvailable[0] = true;
                        frameLock.notifyAll();
                    }
                });
                surface = new Surface(surfaceTexture);
                width = format.getInteger(MediaFormat.KEY_WIDTH);
                height = format.getInteger(MediaFormat.KEY_HEIGHT);
                target = GlCore.createTextureTarget(width, height);
            }
            // For audio the surface is null, so decoded data comes back in output buffers instead
            // of being rendered.
            codec.configure(format, surface, null, 0);
            codec.start();
            // Both values are 0 when the track format lacks them; an output-format change below
            // replaces them with what the decoder reports.
            int sampleRate = format.containsKey(MediaFormat.KEY_SAMPLE_RATE) ? format.getInteger(MediaFormat.KEY_SAMPLE_RATE) : 0;
            int channels = format.containsKey(MediaFormat.KEY_CHANNEL_COUNT) ? format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 0;
            float[] texMatrix = new float[16];
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            // The clock origin for this thread's current pass through the file; it changes only at
            // a loop.
            long loopStartMs = startTimeMs;
            while (running) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(in);
                        int size = extractor.readSampleData(buffer, 0);
                        // A negative size means the extractor has no more samples, so an empty
                        // buffer flagged end-of-stream is queued and feeding stops.
                        if (size < 0) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                // INFO_TRY_AGAIN_LATER and other negative codes match neither branch, and the loop
                // simply polls again.
                int out = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat f = codec.getOutputFormat();
                    if (f.containsKey(MediaFormat.KEY_SAMPLE_RATE)) sampleRate = f.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    if (f.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) channels = f.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                } else if (out >= 0) {
                    // For example, a presentation time of 2,500,000 µs becomes 2500 ms, so the
                    // frame is held until loopStartMs + 2500.
                    long ptsMs = info.presentationTimeUs / 1000;
                    waitUntil(loopStartMs + ptsMs);
                    if (audio != null) {
                        if (info.size > 0) {
                            ByteBuffer buffer = codec.getOutputBuffer(out);
                            // The bytes are copied out because the buffer goes back to the decoder
                            // at releaseOutputBuffer. The reported timestamp is the file position,
                            // which starts again at 0 after each loop.
                            byte[] pcm = new byte[info.size];
                            buffer.position(info.offset);
                            buffer.get(pcm);
                            audio.onAudioFrame(pcm, sampleRate, channels, ptsMs);
                        }
                        codec.releaseOutputBuffer(out, false);
                    } else {
                        boolean render = info.size > 0;
                        codec.releaseOutputBuffer(out, render);
                        // Releasing with render true sends the frame to the surface, whose
                        // listener sets the flag. If no frame arrives within awaitFrame's limit,
                        // this frame is dropped without a callback.
                        if (render && awaitFrame(frameLock, frameAvailable)) {
                            gl.makeCurrent();
                            surfaceTexture.updateTexImage();
                            surfaceTexture.getTransformMatrix(texMatrix);
                            drawer.drawInto(target, width, height, oesTexture, texMatrix, 0, 0f);
                            video.onVideoFrame(gl.getContext(), target[0], width, height, ptsMs);
                        }
                    }
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        if (!loop) break;
                        // Both tracks restart together: the first to end moves the clock on by the
                        // played length; each plays out its loop on the clock it started it with.
                        synchronized (this) {
                            // Worked example: both tracks start at 10000. Video ends first at
                            // 40000 and moves the clock to 40000. Audio ends at 40020, finds
                            // startTimeMs no longer equal to its 10000, and adopts 40000, so its
                            // first sample is already due and goes out at once.
                            if (startTimeMs == loopStartMs) startTimeMs = SystemClock.elapsedRealtime();
                            loopStartMs = startTimeMs;
                        }
                        // Seeking to 0 and flushing discards buffers still held by the decoder;
                        // clearing inputDone lets feeding resume from the start.
                        extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                        codec.flush();
                        inputDone = false;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Reading " + mimePrefix + " of " + path + " failed: " + e);
        } finally {
            if (codec != null) {
                try {
                    // stop is guarded because the decoder may have been created but never started
                    // when an earlier step threw.
                    codec.stop();
                } catch (Exception ignored) {
                }
                codec.release();
            }
            extractor.release();
            if (surface != null) surface.release();
            if (surfaceTexture != null) surfaceTexture.release();
            if (gl != null) {
                GlCore.deleteTextureTarget(target);
                if (drawer != null) drawer.release();
                gl.release();
            }
        }
    }

    /**
     * Sleeps until the due time, but at most one second per call. A frame that is already late
     * returns at once, and nothing sleeps after stop.
     */
    private void waitUntil(long dueMs) {
        long wait = dueMs - SystemClock.elapsedRealtime();
        if (wait > 0 && running) {
            SystemClock.sleep(Math.min(wait, 1000));
        }
    }

    /**
     * Waits up to 500 ms in slices of at most 100 ms, ending early on a frame or a stop. The flag
     * is cleared before returning, so the next frame must signal again.
     */
    private boolean awaitFrame(Object lock, boolean[] available) throws InterruptedException {
        synchronized (lock) {
            long until = SystemClock.elapsedRealtime() + 500;
            while (!available[0] && running && SystemClock.elapsedRealtime() < until) {
                lock.wait(100);
            }
            boolean got = available[0];
            available[0] = false;
            return got;
        }
    }
}
