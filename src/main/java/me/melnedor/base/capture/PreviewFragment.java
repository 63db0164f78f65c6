/*
 * Shows a live camera preview, takes a picture on request, turns it upright for the current
 * display rotation and crops it to the frame drawn over the preview. It then writes the picture as
 * a JPEG into the public Pictures directory and shows it in a zoomable viewer. The surface
 * callbacks own the Camera: surfaceCreated opens it, surfaceChanged configures it and starts the
 * preview, and surfaceDestroyed stops and releases it, so the other methods check camera for null.
 * The picture callback measures the frame views found in onCreateView to work out its crop, and
 * the save button passes the last written file to the listener from the argument bundle before
 * leaving through the activity's back handling.
 */
package me.melnedor.base.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.zenrezo.culleredo.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import me.melnedor.base.fragments.BaseFragment;

import uk.co.senab.photoview.PhotoView;

public class PreviewFragment extends BaseFragment implements SurfaceHolder.Callback {

    public OnFragmentInteractionListener listener;
    public SurfaceHolder surfaceHolder;
    public SurfaceView cameraSurfaceView;
    public Camera camera;

    /**
     * Set only after startPreview succeeds in surfaceChanged and cleared in surfaceDestroyed;
     * surfaceChanged uses it to stop a running preview before it changes the camera parameters.
     */
    public boolean previewing = false;
    public LinearLayout previewLayout;

    public Camera.Size previewSize;
    public RelativeLayout imageViewerLayout;
    public TextView repeatButton;
    public TextView saveButton;
    public ImageView makePhotoButton;
    /**
     * Each help tap reads this before flipping it: while true, the tap hides the guide and shows
     * the help icon, and the next tap shows the guide with the close icon.
     */
    public boolean helpHidden = true;
    public TextView guideTextButton;
    public TextView guideTextView;
    public String guideMessage;

    public PhotoView photoView;
    public ImageView questionTicketButton;
    public ImageView blackBorder;
    public View cameraBorder;

    /**
     * Cleared before takePicture and set again at the end of the picture callback, so taps while a
     * capture is pending start no second capture.
     */
    public boolean canTakePicture = true;
    /**
     * Last JPEG written by the picture callback, or null before any capture or after a failed
     * write; the save button reports it only when it is non-null.
     */
    public File savedFile = null;

    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback()
    {
        @Override
        public void onPictureTaken(byte[] data, Camera camera)
        {
            Bitmap originalBitmap, croppedBitmap;

            // Maps the display rotation to a clockwise angle for the picture; for example,
            // ROTATION_0 (portrait) gives 90 and ROTATION_90 gives 0.
            int rotation = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            int finalAngle =  0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    finalAngle = 90;
                    break;
                case Surface.ROTATION_90:
                    finalAngle = 0;
                    break;
                case Surface.ROTATION_270:
                    finalAngle = 180;
                    break;
                case Surface.ROTATION_180:
                    finalAngle = 270;
                    break;
            }

            originalBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

            Matrix m = new Matrix();
            m.postRotate(finalAngle);
            // Rotating by 90 or 270 swaps width and height, so a 640x480 capture becomes 480x640,
            // and the ratios below use the rotated size.
            originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), m, true);

            // Scale factors from view pixels to bitmap pixels: a 480x640 bitmap over a 720x960
            // previewLayout gives 0.667 on both axes.
            float widthRatio = (float)originalBitmap.getWidth()/(float)previewLayout.getWidth();
            float heightRatio = (float)originalBitmap.getHeight()/(float)previewLayout.getHeight();

            // The left edge is the black border's width and the top is the frame view's top, and
            // the size is the frame view's size, each scaled by its ratio; with a 60 px border and
            // a ratio of 0.667 the crop starts at x = 40. The rectangle must fit inside the
            // bitmap, or createBitmap throws IllegalArgumentException.
            croppedBitmap = Bitmap.createBitmap(originalBitmap,
                    Math.round(blackBorder.getWidth()*widthRatio),
                    Math.round(cameraBorder.getTop()*heightRatio),
                    Math.round(cameraBorder.getWidth()*widthRatio),
                    Math.round(cameraBorder.getHeight()*heightRatio));

            File imageFile = null;
            try {
                String fileName = "ticket_" + System.currentTimeMillis() + ".jpg";
                imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName);
                FileOutputStream stream = new FileOutputStream(imageFile);
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // A failed open or write leaves imageFile null, so savedFile becomes null below
                // while the cropped image is still shown.
                imageFile = null;
            } catch (IOException e) {
                e.printStackTrace();
                imageFile = null;
            }
            savedFile = imageFile;
            photoView.setImageBitmap(croppedBitmap);
            photoView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViewerLayout.setVisibility(View.VISIBLE);
            previewLayout.setVisibility(View.GONE);
            // takePicture stops the preview, so it is restarted here unless the surface has
            // released the camera in the meantime; the preview keeps running behind the hidden
            // layout until the user repeats.
            canTakePicture = true;
            if (PreviewFragment.this.camera != null)
                PreviewFragment.this.camera.startPreview();
        }
    };

    public PreviewFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the guide text, the campaign id and the listener in the argument bundle that onCreate
     * reads back; the listener travels as a Parcelable.
     */
    public static PreviewFragment newInstance(String saveButtonText, String guideText, long campaign_id, OnFragmentInteractionListener listener) {
        Bundle args = new Bundle();
        args.putLong("campaign_id", campaign_id);
        args.putParcelable("photocallback", listener);
        args.putString("savebuttontext", null);
        args.putString("guidetext", guideText);
        PreviewFragment fragment = new PreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Handles every view that onCreateView registers with this fragment, dispatching on the view
     * id after the base class has seen the click.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.questionTicketButton:
                guideTextView.setVisibility(helpHidden ? View.GONE : View.VISIBLE);
                questionTicketButton.setImageResource(helpHidden ? R.drawable.ic_nav_help : R.drawable.ic_close);
                helpHidden = !helpHidden;
                break;
            case R.id.repeatButton:
                // Only swaps the layouts back; the picture callback has already restarted the
                // preview, and savedFile still holds the file from that capture.
                imageViewerLayout.setVisibility(View.GONE);
                previewLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.saveButton:
                // The activity's back handling runs even when no file was written, so the screen
                // closes without a report.
                if (savedFile != null)
                    listener.onSaveRequested(savedFile);
                getActivity().onBackPressed();
                break;
            case R.id.makePhotoButton:
                // Both guards matter: camera is null before the surface exists or after it is
                // destroyed, and canTakePicture blocks a second takePicture while one is pending.
                if (camera != null && canTakePicture) {
                    canTakePicture = false;
                    camera.takePicture(null, null, pictureCallback);
                }
                break;
            case R.id.previewLayout:
            // A tap on the preview or on the guide itself hides the guide and resets the icon but
            // leaves helpHidden unchanged.
            case R.id.textGuide:
                guideTextView.setVisibility(View.GONE);
                questionTicketButton.setImageResource(R.drawable.ic_nav_help);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an argument bundle, so the fragment must be built through newInstance;
        // getArguments returns null otherwise.
        this.listener = getArguments().getParcelable("photocallback");

        getArguments().getString("savebuttontext");
        guideMessage = getArguments().getString("guidetext");
        getArguments().getLong("campaign_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_camera_preview, container, false);

        // The fullscreen flag and the hidden action bar last until onDestroy, which undoes both;
        // the activity must be an AppCompatActivity with a support action bar.
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ((AppCompatActivity)getActivity())
                .getSupportActionBar()
                .hide();

        cameraSurfaceView = inflatedView.findViewById(R.id.cameraPreviewSurface);
        surfaceHolder = cameraSurfaceView.getHolder();
        surfaceHolder.addCallback(this);

        guideTextButton = inflatedView.findViewById(R.id.textGuide);
        guideTextButton.setOnClickListener(this);

        saveButton = (TextView) inflatedView.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);

        repeatButton = (TextView) inflatedView.findViewById(R.id.repeatButton);
        repeatButton.setOnClickListener(this);

        makePhotoButton = (ImageView) inflatedView.findViewById(R.id.makePhotoButton);
        makePhotoButton.setOnClickListener(this);

        questionTicketButton = (ImageView) inflatedView.findViewById(R.id.questionTicketButton);
        questionTicketButton.setOnClickListener(this);

        photoView = inflatedView.findViewById(R.id.photoView);

        imageViewerLayout = inflatedView.findViewById(R.id.imageViewerRl);
        previewLayout = (LinearLayout) inflatedView.findViewById(R.id.previewLayout);
        previewLayout.setOnClickListener(this);

        blackBorder = (ImageView) inflatedView.findViewById(R.id.blackBorder1);
        cameraBorder = inflatedView.findViewById(R.id.borderCamera);

        // Same view as guideTextButton, so the guide text both shows the message and takes the tap
        // that hides it.
        guideTextView = (TextView) inflatedView.findViewById(R.id.textGuide);

        if (guideMessage != null)
            guideTextView.setText(guideMessage);

        return inflatedView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ((AppCompatActivity)getActivity())
                .getSupportActionBar()
                .show();
    }

    /**
     * Among sizes whose width-to-height ratio is within 0.01 of width/height, returns the one
     * whose height is nearest to height, taking the earliest on ties. If none qualifies, it
     * returns the nearest height among all sizes, and it returns null for a null or empty list.
     * For a 4000x3000 target (ratio 1.333), 1920x1080 is skipped and 1440x1080 beats 640x480.
     */
    public final Camera.Size findBestPreviewSize(List<Camera.Size> sizeList, int width, int height) {
        final double ASPECT_TOLERANCE = 0.01;
        final double targetRatio = (double) width / height;

        if (sizeList == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        double minHDiff = Double.MAX_VALUE;

        for (Camera.Size size : sizeList) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            if (Math.abs(size.height - height) < minHDiff) {
                optimalSize = size;
                minHDiff = Math.abs(size.height - height);
            }
        }

        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizeList) {
                if (Math.abs(size.height - height) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - height);
                }
            }
        }
        return optimalSize;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }

        if (camera != null){
            try {
                // Scan for suitable preview sizes
                Camera.Parameters parameters = camera.getParameters();

                // The target is the picture size, so the preview takes the saved picture's aspect
                // ratio when a size within the tolerance exists.
                previewSize = findBestPreviewSize(
                        parameters.getSupportedPreviewSizes(),
                        parameters.getPictureSize().width,
                        parameters.getPictureSize().height);

                if (previewSize != null)
                    parameters.setPreviewSize(previewSize.width, previewSize.height);
                // setParameters throws a RuntimeException if the device rejects any value, so focus
                // and flash modes are set only when the device lists them. Only IOException is
                // caught below.
                List<String> focusModes = parameters.getSupportedFocusModes();
                if (focusModes != null && focusModes.contains("continuous-picture"))
                    parameters.setFocusMode("continuous-picture");
                List<String> flashModes = parameters.getSupportedFlashModes();
                if (flashModes != null && flashModes.contains("on"))
                    parameters.setFlashMode("on");
                camera.setParameters(parameters);

                Display display = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

                // Only ROTATION_0 and ROTATION_270 set an orientation here; in other rotations the
                // camera keeps its current orientation.
                if(display.getRotation() ==  Surface.ROTATION_0) {
                    camera.setDisplayOrientation(90);
                }

                if(display.getRotation() ==  Surface.ROTATION_270) {
                    camera.setDisplayOrientation(180);
                }

                // The preview starts only after the parameters and the surface are set; an
                // IOException from setPreviewDisplay skips startPreview and leaves previewing
                // false.
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
                previewing = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Opens the first back-facing camera; Camera.open returns null when the device has none,
        // and the null checks elsewhere handle that case.
        camera = Camera.open();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releases the camera so other apps can open it; nulling it afterwards makes shutter taps
        // and the picture callback skip it.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
        }
        camera = null;
        previewing = false;
    }

    public interface OnFragmentInteractionListener extends Serializable, Parcelable
    {
        void onSaveRequested(File imageFile);
    }
}
