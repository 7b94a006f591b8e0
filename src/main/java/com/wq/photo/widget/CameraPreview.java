/*
 * A SurfaceView that runs a live camera preview, with the surface callbacks controlling the
 * camera's lifetime. Each surfaceChanged opens a camera through getCameraInstance, picks a preview
 * size, binds the camera to this view's holder and starts the preview. surfaceDestroyed stops and
 * frees the camera through releaseCamera. The camera field is shared by these methods and is set
 * to null after a release.
 */
package com.wq.photo.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.List;

/**
 * A basic Camera preview class
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    private Camera camera;

    public static String TAG = CameraPreview.class.getSimpleName();

    public CameraPreview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        holder = getHolder();
        holder.addCallback(this);
        // deprecated setting
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i(TAG, "created");
    }

    private boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Opens camera id 0 when the device reports at least one camera, and otherwise calls
     * Camera.open(). Any exception is logged and swallowed, so the caller gets whatever the field
     * already held, which may be null.
     */
    public Camera getCameraInstance() {
        try {
            if (Camera.getNumberOfCameras() > 0) {
                camera = Camera.open(0);
            } else {
                camera = Camera.open();
            }
            Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // A device at its natural rotation has the preview turned 90 degrees, and ROTATION_270
            // turns it 180. Other rotations keep the camera's default orientation.
            if (display.getRotation() == Surface.ROTATION_0) {
                camera.setDisplayOrientation(90);
            } else if (display.getRotation() == Surface.ROTATION_270) {
                camera.setDisplayOrientation(180);
            }
        } catch (Exception e) {
            Log.e(TAG, "摄像头不可用");
        }
        return camera;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
        Log.e(TAG, "destroy");
    }

    /**
     * Clearing the field makes a second call a no-op. Errors from stopping or releasing the camera
     * are ignored.
     */
    public void releaseCamera() {
        try {
            if (camera != null) {
                camera.stopPreview();
                camera.release();        // release the camera for other applications
                camera = null;
            }
        } catch (Exception e) {}
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        try {
            Log.d(TAG, "surfaceChanged");

            // A camera is opened and sized here only when the package manager reports the camera
            // feature.
            if (hasCamera(getContext())) {
                camera = getCameraInstance();
                if (camera == null) {
                    camera = Camera.open();
                }
                Camera.Parameters params = camera.getParameters();
                List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
                // Supported sizes may be listed from large to small or from small to large, so the
                // two ends are compared. With 1920x1080 first and 176x144 last, 176x144 is kept.
                // With the order reversed, the first entry replaces lastSize, so 176x144 is chosen
                // either way.
                Camera.Size firstSize = previewSizes.get(0);
                Camera.Size lastSize = previewSizes.get(previewSizes.size() - 1);
                // use the narrower of the first and last supported sizes
                if (firstSize.width < lastSize.width) {
                    lastSize = firstSize;
                }

                params.setPreviewSize(lastSize.width, lastSize.height);
                camera.setParameters(params);

                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
            // Whether or not the block above ran, the preview is stopped and started again on this
            // view's own holder on every call.
            if (this.holder.getSurface() == null) {
                // preview surface does not exist
                return;
            }

            // stop preview before making changes
            camera.stopPreview();

            // start preview with new settings
            camera.setPreviewDisplay(this.holder);
            camera.startPreview();

        } catch (Exception e) {
            // An exception from opening, configuring or starting the camera is only logged, and
            // the view is left without a running preview.
            Log.e(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }
}
