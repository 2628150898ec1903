/*
 * Scans a barcode either from the back camera or from an image the user picks, and returns its raw
 * value to the caller with RESULT_OK in the EXTRA_PATH extra. onCreate checks Google Play services
 * and the detector, makes the window translucent and full screen, wires up the views, and starts
 * scanning once permission is held. startScanning attaches a detector processor and, when the
 * surface is created, builds a CameraSource that feeds the same detector. A picked image goes
 * through handleActivityResult to Glide, ImageLoadListener and DecodeRunnable, which also end in
 * handleBarcodes.
 */
package com.mycompany.app.barcode;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.mediarouter.media.WindowHelper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.mycompany.app.R;
import com.mycompany.app.main.MainActivity;
import com.mycompany.app.main.MainApp;
import com.mycompany.app.main.MainConst;
import com.mycompany.app.main.MainUtil;
import com.mycompany.app.pref.PrefPdf;
import com.mycompany.app.pref.PrefSync;
import com.mycompany.app.view.GlideApp;
import com.mycompany.app.view.GlideRequest;
import com.mycompany.app.view.MyButtonImage;
import com.mycompany.app.view.MyCoverView;

public class BarcodeActivity extends MainActivity
{
    public Context appContext;
    public SurfaceView surfaceView;
    public BarcodeFrame barcodeFrame;
    public MyButtonImage actionButton;
    public ImageView previewImage;
    public MyCoverView coverView;

    public BarcodeDetector barcodeDetector;
    public CameraSource cameraSource;

    /**
     * Set once handleBarcodes accepts a value. The camera processor and both image callbacks check
     * it, so nothing further is reported after setResult and finish.
     */
    public boolean resultFound;
    /**
     * Becomes true at the frame's first margin callback. startScanning uses it to decide whether
     * the action button can be shown yet.
     */
    public boolean frameLaidOut;
    /**
     * True while DecodeRunnable runs detect on a picked image. Camera detections are ignored
     * during that time.
     */
    public boolean decoding;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();

        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        if (availability != null)
        {
            int resultCode = availability.isGooglePlayServicesAvailable(this);
            // Resolvable errors show the Play services dialog, and cancelling it finishes the
            // activity. Other errors, or a dialog that could not be made, give a toast with the
            // error string and then finish.
            if (resultCode != ConnectionResult.SUCCESS)
            {
                if (availability.isUserResolvableError(resultCode))
                {
                    Dialog dialog = availability.getErrorDialog(this, resultCode,
                            9000, new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog)
                                {
                                    finish();
                                }
                            });
                    if (dialog != null)
                    {
                        dialog.show();
                        // The activity stays open behind the dialog without a detector ever being
                        // built.
                        return;
                    }
                }
                MainUtil.showToastText(1, this, "Google Play Service Error\n" +
                        availability.getErrorString(resultCode));
                finish();
                return;
            }
        }

        barcodeDetector = new BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.ALL_FORMATS)
                .build();
        // A detector that is not operational cannot decode anything, so the activity closes
        // instead of showing a dead scanner.
        if (!barcodeDetector.isOperational())
        {
            MainUtil.showToast(this, R.string.fail_load_module);
            finish();
            return;
        }

        if (MainConst.isSdkAtLeast28)
        {
            // The config is loaded here only when sync is enabled and ready, the config is not yet
            // loaded, and the launching intent set EXTRA_PREF.
            if (PrefSync.mSyncEnabled && PrefSync.mSyncReady && !MainApp.mConfigLoaded &&
                    getIntent().getBooleanExtra("EXTRA_PREF", false))
            {
                MainApp.loadConfig(appContext, getResources());
            }
        }

        // Full Screen
        Window window = getWindow();
        if (window != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {
                WindowHelper.setEdgeToEdge(window);
                // On API 30 and above the window is drawn edge to edge, and both bars get a
                // translucent black. Each colour is set only when it differs from the current one.
                if (window.getStatusBarColor() != 0x6F000000)
                {
                    window.setStatusBarColor(0x6F000000);
                }
                if (window.getNavigationBarColor() != 0x6F000000)
                {
                    window.setNavigationBarColor(0x6F000000);
                }
            }
            else
            {
                WindowManager.LayoutParams lp = window.getAttributes();
                if (lp != null)
                {
                    // Older versions get the translucent status and navigation flags instead of
                    // bar colours.
                    lp.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
                    window.setAttributes(lp);
                }
            }
        }

        launchForResult(9, null);
        setContentView(R.layout.activity_barcode);
        surfaceView = findViewById(R.id.surface_view);
        barcodeFrame = findViewById(R.id.barcode_frame);
        actionButton = findViewById(R.id.action_button);
        previewImage = findViewById(R.id.preview_image);
        coverView = findViewById(R.id.cover_view);

        // After each size change the frame reports a margin that centres the button in the space
        // below the scan window. The button is shown only once that margin has been applied and
        // the frame is visible.
        barcodeFrame.setListener(new BarcodeFrame.BarcodeListener()
        {
            @Override
            public void onBottomMarginChanged(int margin)
            {
                if (actionButton == null) return;
                frameLaidOut = true;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                        actionButton.getLayoutParams();
                if (params != null)
                {
                    params.bottomMargin = margin;
                    actionButton.requestLayout();
                }
                if (barcodeFrame.getVisibility() == View.VISIBLE)
                {
                    actionButton.setVisibility(View.VISIBLE);
                }
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Request code 9 is the one handleActivityResult accepts.
                MainUtil.startSelect(BarcodeActivity.this, 1, false, 9);
            }
        });

        // When needPermission reports true, scanning starts later from onRequestPermissionsResult
        // instead of here.
        if (!MainUtil.needPermission(this, 28))
        {
            startScanning();
        }
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        if (barcodeFrame != null)
        {
            // Clearing the listener stops a late onSizeChanged from calling into this activity.
            // The null paints make onDraw return early.
            barcodeFrame.listener = null;
            barcodeFrame.maskPaint = null;
            barcodeFrame.framePaint = null;
            barcodeFrame.textLayout = null;
            barcodeFrame = null;
        }
        if (actionButton != null)
        {
            actionButton.release();
            actionButton = null;
        }
        if (coverView != null)
        {
            coverView.release();
            coverView = null;
        }
        surfaceView = null;
        previewImage = null;
        if (barcodeDetector != null)
        {
            barcodeDetector.release();
            barcodeDetector = null;
        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Hiding the surface destroys it. Making it visible again in onResume recreates it, and
        // surfaceCreated then builds a new CameraSource.
        if (cameraSource != null)
        {
            cameraSource.release();
            cameraSource = null;
        }
        if (surfaceView != null && surfaceView.getVisibility() == View.VISIBLE)
        {
            surfaceView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        MainUtil.setWindowMode(getWindow(), PrefPdf.windowMode, PrefPdf.useWindowMode);
        if (surfaceView != null && surfaceView.getVisibility() == View.INVISIBLE)
        {
            surfaceView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                 int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. An empty result, as from a cancelled request, or
        // a denial finishes the activity.
        if (grantResults != null && grantResults.length > 0 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            startScanning();
        }
        else
        {
            finish();
        }
    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled pick is ignored. A result without a uri shows the wrong_path toast instead.
        if (requestCode == 9 && resultCode == RESULT_OK)
        {
            Uri uri = data == null ? null : data.getData();
            if (uri == null)
            {
                MainUtil.showToast(this, R.string.wrong_path);
                return;
            }
            MainUtil.takeUriPermission(appContext, uri);

            if (coverView != null)
            {
                ImageLoadListener listener = new ImageLoadListener(this);
                // The cover stays shown and the preview hidden while Glide loads.
                // ImageLoadListener then either hides the cover or starts the decode.
                coverView.show(false);
                previewImage.setVisibility(View.INVISIBLE);
                GlideApp.with(this).load(uri).listener(listener).into(previewImage);
            }
        }
    }

    public final void startScanning()
    {
        // A visible surface is taken to mean scanning has already started, so the processor and
        // the surface callback are not added twice.
        if (barcodeDetector == null || surfaceView == null ||
                surfaceView.getVisibility() == View.VISIBLE)
        {
            return;
        }

        surfaceView.setVisibility(View.VISIBLE);
        barcodeFrame.setVisibility(View.VISIBLE);
        // If the frame has not reported its margin yet, the button waits for that callback
        // instead.
        if (frameLaidOut)
        {
            actionButton.setVisibility(View.VISIBLE);
        }
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>()
        {
            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections)
            {
                // Frames that arrive after a result is found, or while a picked image is being
                // decoded, are dropped.
                if (resultFound || decoding) return;
                handleBarcodes(BarcodeActivity.this, detections.getDetectedItems());
            }

            @Override
            public void release()
            {
            }
        });

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback()
        {
            @Override
            public void surfaceCreated(SurfaceHolder holder)
            {
                // Skips the setup when a camera already exists or the activity has been torn down.
                if (cameraSource != null || barcodeDetector == null ||
                        surfaceView == null)
                {
                    return;
                }
                try
                {
                    int viewWidth = surfaceView.getWidth();
                    int viewHeight = surfaceView.getHeight();
                    CameraSource.Builder builder = new CameraSource.Builder(
                            BarcodeActivity.this, barcodeDetector);
                    builder.setFacing(CameraSource.CAMERA_FACING_BACK);
                    int tempWidth = viewWidth;
                    int tempHeight = viewHeight;
                    // h w
                    builder.setRequestedPreviewSize(viewHeight, viewWidth);
                    builder.setAutoFocusEnabled(true);
                    cameraSource = builder.build();
                    cameraSource.start(surfaceView.getHolder());
                    // Example: for a 1080x1920 view the request is 1920x1080. A 1280x720 preview
                    // then gives scaleX = 720/1080 ≈ 0.67 and scaleY = 1280/1920 ≈ 0.67, so the
                    // aspect ratio is kept.
                    Size previewSize = cameraSource.getPreviewSize();
                    // With no preview size the camera keeps running, but the surface is not
                    // rescaled.
                    if (previewSize == null) return;

                    // 여기서 이미 가로 세로 값이 뒤집혀서 전달된다.
                    surfaceView.setScaleX((float) previewSize.getHeight() / tempWidth);
                    surfaceView.setScaleY((float) previewSize.getWidth() / tempHeight);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    MainUtil.showToast(BarcodeActivity.this, R.string.camera_error);
                    finish();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                       int height)
            {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder)
            {
                // Releasing the camera here lets the next surfaceCreated build a fresh one. That
                // is why surfaceCreated first checks cameraSource for null.
                if (cameraSource != null)
                {
                    cameraSource.release();
                    cameraSource = null;
                }
            }
        });
    }

    public static void handleBarcodes(BarcodeActivity activity,
                                      SparseArray<Barcode> barcodes)
    {
        // This is called from the detector's thread for camera frames and from the main thread by
        // DecodeRunnable. valueAt(0) takes the first entry in array order, whatever its key.
        if (activity.resultFound || barcodes == null || barcodes.size() == 0) return;
        Barcode barcode = barcodes.valueAt(BarcodeActivity.INITIAL_INDEX);
        if (barcode == null) return;
        String path = barcode.rawValue;
        // An empty raw value is ignored, so a later frame can still supply a result.
        if (TextUtils.isEmpty(path)) return;
        // The flag is set before finish so that frames still arriving are dropped.
        activity.resultFound = true;
        Intent result = new Intent();
        result.putExtra("EXTRA_PATH", path);
        activity.setResult(RESULT_OK, result);
        activity.finish();
    }

    public static final int INITIAL_INDEX = 0;
}
