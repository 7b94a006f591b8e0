/*
 * Ties a camera preview to a SurfaceView's lifecycle and records MP4 segments with MediaRecorder
 * under an IDLE, RECORDING and PAUSE status. The surface callback opens the camera when the
 * surface is created and releases it when the surface is destroyed. Starting a recording, resuming
 * it and switching cameras while recording each create a new timestamped file, add its path to
 * segmentPaths and build a fresh recorder on the open camera. Stopping finishes the recorder and
 * turns the segment list into lastVideoPath. prepareRecorder unlocks the camera for the recorder
 * and releaseCamera locks it back before release, so the camera must be open before recording
 * starts.
 */
package com.cyneno.common.video;

import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyneno.common.Logger;
import com.cyneno.common.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoRecordHelper implements MediaRecorder.OnErrorListener {
    /**
     * RECORDING means a recorder is writing a segment; PAUSE follows pauseRecording, which
     * releases the recorder; stopRecording always returns to IDLE.
     */
    public static enum RECORD_STATUE {
        IDLE, RECORDING, PAUSE
    }

    private File videoFile = null;
    /**
     * Size passed to MediaRecorder.setVideoSize; the preview size is chosen separately, near
     * 640x480, in configureCamera.
     */
    private int videoWidth = 640, videoHeight = 480;
    private Camera camera;
    /**
     * Starts true so the first surfaceCreated opens the camera. releaseCamera sets it false;
     * surfaceDestroyed sets it true again so a recreated surface reopens the camera, while after
     * release() the surface callbacks do nothing.
     */
    private boolean cameraReady = true;
    private MediaRecorder recorder;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private int cameraFacing = 1; // 1 for front, 0 for back
    private RECORD_STATUE recordStatus = RECORD_STATUE.IDLE;
    /**
     * Set only by mergeSegments and never cleared, so it keeps the previous result until a later
     * stop has segments.
     */
    private String lastVideoPath = null;
    /**
     * One absolute path per createOutputFile call, cleared only by startRecording, so pause/resume
     * and camera switches add to the same session.
     */
    private List<String> segmentPaths = new ArrayList<String>();

    private List<Size> previewSizes;
    private ErrorListener errorListener;

    public VideoRecordHelper(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        surfaceHolder = this.surfaceView.getHolder();
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(new SurfaceCallback());
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // cameraReady is false after releaseCamera, including after release() and after a
            // failed Camera.open inside openCamera, so this callback then opens nothing.
            if (cameraReady == false) {
                return;
            }
            try {
                // An IOException from setPreviewDisplay is only printed, which leaves the surface
                // without a preview.
                openCamera();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (cameraReady == false) {
                return;
            }
            // releaseCamera clears cameraReady, so it is set back to true to let the next
            // surfaceCreated reopen the camera.
            releaseCamera();
            cameraReady = true;
        }
    }

    /**
     * Any open camera is released first, which lets switchCamera reopen with the new facing. The
     * camera is then configured, rotated, bound to the holder and started as a preview, in that
     * order.
     */
    private synchronized void openCamera() throws IOException {
        if (camera != null) {
            releaseCamera();
        }
        try {
            camera = Camera.open(getCameraId());
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
        }
        if (camera == null) {
            return;
        }
        configureCamera();
        // Rotates the preview 90 degrees for portrait display.
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(surfaceHolder);
        camera.startPreview();
        cameraReady = true;
    }

    /**
     * Two passes. The first keeps only sizes whose width/height ratio is within 0.1 of the target
     * and picks the smallest height difference. If none match, the second pass picks the smallest
     * height difference among all sizes; a strict < keeps the first size on ties. For 640x480 with
     * 1280x720, 800x600 and 640x480 offered, 1280x720 is skipped for its ratio and 640x480 wins
     * with difference 0; with only 1280x720 and 1920x1080, the second pass picks 1280x720 (240
     * against 600).
     */
    private Size chooseOptimalSize(List<Size> choices, int width, int height) {
        double desireRatio = (double) width / height;
        Size optimalSize = null;
        if (choices == null)
            return null;

        double tapRatio = Double.MAX_VALUE;
        double minTap = Double.MAX_VALUE;
        // lookup the most ratio-matchable resolution
        for (Size size : choices) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - desireRatio) > 0.1d)
                continue;
            if (Math.abs(size.height - height) < tapRatio) {
                tapRatio = Math.abs(size.height - height);
                optimalSize = size;
            }
        }

        if (optimalSize == null) {
            // if no ratio-matchable, choose the most tap-matchable
            for (Size size : choices) {
                if (Math.abs(size.height - height) < minTap) {
                    minTap = Math.abs(size.height - height);
                    optimalSize = size;
                }
            }
        }
        return optimalSize;
    }

    /**
     * The facing value itself is returned as the id passed to Camera.open: back always, front only
     * when the device reports more than one camera, otherwise back.
     */
    private int getCameraId() {
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            return cameraFacing;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        if (Camera.getNumberOfCameras() > 1) {
            return cameraFacing;
        }
        return Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    private void configureCamera() {
        if (camera == null) {
            return;
        }
        Camera.Parameters cameraParams = camera.getParameters();
        previewSizes = camera.getParameters().getSupportedPreviewSizes();
        if (previewSizes != null) {
            Size previewSize = chooseOptimalSize(previewSizes, 640, 480);
            // The chosen size goes into cameraParams and takes effect only at the setParameters
            // call below.
            cameraParams.setPreviewSize(previewSize.width, previewSize.height);
        }
        cameraParams.set("orientation", "portrait");

        List<String> focusModes = cameraParams.getSupportedFocusModes();
        // Continuous video focus is set only when the device lists it, otherwise the default focus
        // mode stays.
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            // 持续对焦
            cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        camera.setParameters(cameraParams);
    }

    /**
     * lock reclaims the camera from the unlock done in prepareRecorder before release. cameraReady
     * is cleared even when no camera is open.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.lock();
            camera.release();
            camera = null;
        }
        cameraReady = false;
    }

    /**
     * Files are named by the current time in milliseconds, and the path is added to segmentPaths
     * before the recorder is prepared, so a failed start still leaves the path in the list.
     */
    private void createOutputFile() {
        File dirFile = new File(StoragePaths.RECORD_DIR);
        if (dirFile.exists() == false) {
            dirFile.mkdirs();
        }
        try {
            videoFile = new File(dirFile, System.currentTimeMillis() + ".mp4");
            segmentPaths.add(videoFile.getAbsolutePath());
            Logger.logDebug("Path:", videoFile.getAbsolutePath());
        } catch (Exception ee) {
        }
    }

    /**
     * A new recorder is built on each call. It takes the camera and the camera is unlocked for its
     * use, then sources, output format, encoders, size and output file are set before prepare, the
     * order MediaRecorder requires.
     */
    private void prepareRecorder() throws IOException {
        recorder = new MediaRecorder();
        recorder.reset();
        if (camera != null) {
            recorder.setCamera(camera);
            camera.unlock();
        }
        recorder.setOnErrorListener(this);
        recorder.setPreviewDisplay(surfaceHolder.getSurface());
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

        recorder.setVideoSize(videoWidth, videoHeight);
        // 1 * 1024 * 1024 gives 1,048,576 bits per second.
        recorder.setVideoEncodingBitRate(1 * 1024 * 1024);

        // 后摄像头
        if (cameraFacing == CameraInfo.CAMERA_FACING_BACK) {
            recorder.setOrientationHint(90);
            // 前摄像头
        } else {
            recorder.setOrientationHint(270);
        }

        recorder.setOutputFile(videoFile.getAbsolutePath());
        // A prepare failure throws IOException to the caller; start failures below go to onError
        // with what and extra of -1 and do not propagate, so callers still set RECORDING.
        recorder.prepare();
        try {
            recorder.start();
        } catch (IllegalStateException e) {
            // IllegalStateException is caught before RuntimeException, its supertype, as Java
            // requires for these catch blocks.
            onError(recorder, -1, -1);
            e.printStackTrace();
        } catch (RuntimeException ex) {
            onError(recorder, -1, -1);
            ex.printStackTrace();
        } catch (Exception e) {
            onError(recorder, -1, -1);
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless the camera is ready and the device has at least two cameras. While
     * recording, the current segment is closed, the facing flips, the camera reopens and a new
     * segment starts; a paused recording stays paused with the new camera.
     */
    public void switchCamera() {
        if (cameraReady == false) {
            return;
        }
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        RECORD_STATUE backupStatus = recordStatus;
        if (backupStatus == RECORD_STATUE.RECORDING) {
            pauseRecording();
        }
        if (cameraFacing == CameraInfo.CAMERA_FACING_BACK) {
            cameraFacing = CameraInfo.CAMERA_FACING_FRONT;
        } else {
            cameraFacing = CameraInfo.CAMERA_FACING_BACK;
        }

        try {
            openCamera();
            if (backupStatus == RECORD_STATUE.RECORDING) {
                resumeRecording();
            }
        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * Only from IDLE. The segment list is cleared for a new session; on an IOException the status
     * stays IDLE.
     */
    public void startRecording() {
        if (recordStatus != RECORD_STATUE.IDLE) {
            return;
        }
        segmentPaths.clear();
        createOutputFile();
        try {
            prepareRecorder();
            recordStatus = RECORD_STATUE.RECORDING;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stopping first turns any segments into lastVideoPath, then the recorder and the camera are
     * freed.
     */
    public void release() {
        stopRecording();
        releaseRecorder();
        releaseCamera();
        cameraReady = false;
    }

    public void stopRecording() {
        if (recorder != null) {
            // The error listener and preview are detached before stop, so a failure in stop is
            // only printed and does not reach onError.
            recorder.setOnErrorListener(null);
            recorder.setPreviewDisplay(null);
            try {
                recorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            releaseRecorder();
        }
        recordStatus = RECORD_STATUE.IDLE;
        // Runs from any status, so stopping while paused skips the recorder and goes straight to
        // the merge.
        mergeSegments();
    }

    /**
     * No segments leaves lastVideoPath as it was; one segment becomes the output path directly.
     * Two or more give a new timestamped path, which is passed to VideoMerger.merge and recorded,
     * and an IOException leaves lastVideoPath unchanged.
     */
    private void mergeSegments() {
        if (segmentPaths.size() == 0) {
            return;
        }
        if (segmentPaths.size() == 1) {
            lastVideoPath = segmentPaths.get(0);
            return;
        }
        File dirFile = new File(StoragePaths.RECORD_DIR);
        if (dirFile.exists() == false) {
            dirFile.mkdirs();
        }
        try {
            videoFile = new File(dirFile, System.currentTimeMillis() + ".mp4");
            VideoMerger.merge(segmentPaths, videoFile.getAbsolutePath());
            lastVideoPath = videoFile.getAbsolutePath();
        } catch (IOException e) {
        }
    }

    /**
     * Without a recorder this does nothing and the status is unchanged; the finished segment's
     * path stays in segmentPaths.
     */
    public void pauseRecording() {
        if (recorder != null) {
            recorder.setOnErrorListener(null);
            recorder.setPreviewDisplay(null);
            try {
                recorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            releaseRecorder();
            recordStatus = RECORD_STATUE.PAUSE;
        }
    }

    /**
     * There is no status check, so each call adds a new segment. Exceptions are swallowed and the
     * status keeps its previous value.
     */
    public void resumeRecording() {
        try {
            createOutputFile();
            prepareRecorder();
            recordStatus = RECORD_STATUE.RECORDING;
        } catch (Exception ex) {
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.setOnErrorListener(null);
            try {
                recorder.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared even if release throws, so later calls see no recorder.
        recorder = null;
    }

    public String getOutputPath() {
        return lastVideoPath;
    }

    public RECORD_STATUE getRecordStatus() {
        return recordStatus;
    }

    public static interface ErrorListener {
        public void onRecordError(int what, int extra);
    }

    @Override
    public void onError(MediaRecorder mediaRecorder, int what, int extra) {
        // With no recorder the listener is only notified. Otherwise the recorder is reset, and the
        // finally block notifies the listener even when reset throws.
        if (mediaRecorder == null) {
            if (errorListener != null) {
                errorListener.onRecordError(what, extra);
            }
            return;
        }
        try {
            mediaRecorder.reset();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (errorListener != null) {
                errorListener.onRecordError(what, extra);
            }
        }
    }

}
