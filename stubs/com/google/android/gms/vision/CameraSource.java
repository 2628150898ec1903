/*
 * Opens the camera of the chosen facing on start, sets the preview size, NV21 format and focus,
 * and feeds frames to the detector until release; unlike the library, it sets no rotation.
 */
package com.google.android.gms.vision;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.android.gms.common.images.Size;

import java.io.IOException;

/**
 * Stand-in (play-services-vision's CameraSource, not served): the device's camera
 * (android.hardware.Camera) shows its preview on the surface and hands each preview frame (NV21)
 * to the detector.
 */
public class CameraSource {
    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;

    private final Detector<?> detector;
    private int facing;
    private int requestWidth;
    private int requestHeight;
    private boolean autoFocus;
    /** The device's camera while the preview runs (null before start and after release). */
    public Camera camera;
    private Size previewSize;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    /**
     * Opens the camera of the facing asked for and starts its preview on holder; frames go to the
     * detector until release.
     */
    public CameraSource start(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return this;
        }
        int id = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == (facing == CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_BACK
                    : Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                id = i;
                break;
            }
        }
        if (id == -1) {
            throw new IOException("no camera");
        }
        camera = Camera.open(id);
        Camera.Parameters params = camera.getParameters();
        Camera.Size best = null;
        for (Camera.Size size : params.getSupportedPreviewSizes()) {
            if (best == null || Math.abs(size.width * size.height - requestWidth * requestHeight)
                    < Math.abs(best.width * best.height - requestWidth * requestHeight)) {
                best = size;
            }
        }
        if (best != null) {
            params.setPreviewSize(best.width, best.height);
        }
        params.setPreviewFormat(ImageFormat.NV21);
        if (autoFocus && params.getSupportedFocusModes() != null
                && params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(params);
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewSize = size == null ? null : new Size(size.width, size.height);
        camera.setPreviewDisplay(holder);
        // Each frame goes straight to the detector on the camera's callback thread, whereas the
        // library hands frames to a worker thread that keeps only the newest, so here a slow
        // detect delays the next callback.
        camera.setPreviewCallback((data, cam) -> {
            Size frameSize = previewSize;
            if (data != null && frameSize != null) {
                detector.receiveFrame(new Frame.Builder().setImageData(data, frameSize.getWidth(),
                        frameSize.getHeight()).build());
            }
        });
        camera.startPreview();
        return this;
    }

    public void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public static class Builder {
        private final CameraSource source;

        public Builder(Context context, Detector<?> detector) {
            source = new CameraSource(detector);
        }

        public Builder setFacing(int facing) {
            source.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            source.requestWidth = width;
            source.requestHeight = height;
            return this;
        }

        public Builder setAutoFocusEnabled(boolean enabled) {
            source.autoFocus = enabled;
            return this;
        }

        public CameraSource build() {
            return source;
        }
    }
}
