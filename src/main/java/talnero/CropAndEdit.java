/*
 * Runs a photo editor: one picture is shown, padded to a square, as a sticker over a frame whose
 * background is a blurred square crop of it or a flat effect color, and can be brightened,
 * captioned and rotated. The picture comes from a camera file path in the launching intent or from
 * the system image picker, answered in onActivityResult. Each Apply captures the frame into a
 * bitmap, pushes it on the undo list and shows it as the only sticker; undo and redo move those
 * snapshots between two lists. Save writes the frame as a PNG and opens the file viewer.
 */
package talnero;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import app.adshandler.AHandler;
import app.server.v2.DataHubConstant;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.activity.FileViewActivity;
import com.melsanor.statusdownloader.helper.HelperClass;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Almost all of the static get, set, increment and call helpers further down only forward to a
 * field or method of the instance they are given. The listeners pass CropAndEdit.this to them, so
 * they read and write the same state as direct field access.
 */
public class CropAndEdit extends AppCompatActivity {

    /**
     * Press animation shared by every button. Each click starts it on the pressed view and then
     * sets its listener, and the button's action runs in onAnimationEnd. Because there is one
     * Animation object, each click replaces the listener set by the previous one, so the action
     * that runs is the one set most recently.
     */
    public Animation animation;

    public ImageView back_arrow;
    public TextView bgheadertext, edittextcancel, edittextsave;
    public FrameLayout finalLayout;
    public RelativeLayout cross_icon_text, rel_text_main, rotate_bottom, rel_ok_btn, text_edit, mainLayout;
    public ImageView transparentImage, redo, undo, zoomImage;
    public LinearLayout adsbanner;
    /**
     * Becomes true only in openFileViewer. While it is false, onDestroy deletes the files written
     * into cameraDir.
     */
    public Boolean saveDone = false;
    public EditText edittext1;
    public StickerView stickerView;
    public Button saveButton, applyButton;

    public CircleImageView effect1Image;
    public TextView effect2Label, effect3Label, effect4Label, effect5Label, effect6Label;
    public TextView effect7Label, effect8Label, effect9Label, seekcount;
    public LinearLayout effect1Layout, effect2Layout, effect3Layout, effect4Layout;
    public LinearLayout effect5Layout, effect6Layout, effect7Layout, effect8Layout, effect9Layout;

    public ImageView bgImage, brightnessImage, editImage, rotateImage;

    /**
     * drawable is a scratch slot reused for the blurred background, the brightness preview and
     * each snapshot sticker. getPreviewDrawable returns whatever was stored last, so every caller
     * assigns it right before reading it. paddedDrawable holds the square-padded picture added as
     * the first sticker.
     */
    public Drawable paddedDrawable, drawable;
    /**
     * bitmap is the working picture: the decoded photo at load, then the newest frame snapshot
     * after each apply(). appliedBitmap is the brightness base once editMode is not 0.
     * blurredBitmap is the last blurred background.
     */
    public Bitmap blurredBitmap, appliedBitmap, bitmap;
    /**
     * copyBuffer and pixels belong to copyPixels. They are reallocated only when the incoming
     * bitmap's width or height differs from the buffer's.
     */
    public Bitmap copyBuffer;
    public int[] pixels;
    /**
     * Frame position and bounds for the hint animation played on zoomImage. setBlurredBackground
     * sets minIndex 0, maxIndex 3 and stepCount 1.
     */
    public int currentIndex, minIndex, maxIndex, stepCount;

    /**
     * file is the PNG destination chosen by saveCroppedImage. openFileViewer also reads it, so it
     * must be set first.
     */
    public File file;
    /**
     * fileUri is the file URI of the saved PNG; pickedUri is the picker result, turned into a file
     * URI when a DATA path is available.
     */
    public Uri fileUri, pickedUri;
    public String scanPath;

    /**
     * effectsOpen is read once at the end of onCreate. applyEnabled is set false while the text
     * panel is open and true when the panel closes or a text sticker is added.
     */
    public boolean effectsOpen, stickerEnabled, applyEnabled, cropEnabled;
    /**
     * toolMode is 1 for the blurred-background tile and 2 to 9 for the color tiles; brightness
     * changes re-blur the background only while it is at most 1. editMode is 0 before any action,
     * 1 after a text sticker is added and 2 after Apply. rotationSteps counts the quarter turns
     * made since the last apply().
     */
    public int toolMode, editMode, rotationSteps;
    /**
     * Snapshots in the order they were made. The first entry is the square-padded loaded picture.
     * The undo button acts only while more than one entry remains, so that entry stays on the
     * list.
     */
    public ArrayList<Bitmap> undoStack = new ArrayList<>();
    /**
     * Entries taken off the undo list, newest at the end. apply() empties it, because a new
     * snapshot starts a fresh history.
     */
    public ArrayList<Bitmap> redoStack = new ArrayList<>();

    /**
     * Four drawable ids that the hint animation cycles through, filled by setBlurredBackground.
     */
    public int[] thumbSeekIds;
    /**
     * Two separate preference helpers; exitPrefs receives the saved flag in openFileViewer.
     */
    public AppPreference appPrefs, exitPrefs;
    public AHandler adHandler;

    public SeekBar seekbar;
    /**
     * Static reference to the most recently created instance, set in onCreate. openFileViewer
     * finishes the screen through it.
     */
    public static Activity object;
    /**
     * Text form of the MediaStore URI returned for the camera copy written by saveBitmapToGallery.
     */
    public String savedUriString;
    /**
     * Folder written by saveBitmapToGallery. It is assigned only on the camera path and is emptied
     * in onDestroy unless the user saved.
     */
    public File cameraDir;

    /**
     * Sets up the views and listeners, then loads the picture. bindEffectViews runs before any
     * loading, because both loading paths write the blurred thumbnail into effect1Image. On the
     * camera path the picture is ready when onCreate returns. On the picker path it arrives later
     * in onActivityResult.
     */
    @Override
    @SuppressLint({"ResourceType", "NewApi"})
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        object = this;
        saveDone = false;

        Window window = getWindow();

        // Clearing translucency and drawing the system bar backgrounds lets the status bar take
        // the white color set below. The light status bar flag gives it dark icons that stay
        // readable on white.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.App_White));

        // Nothing has been applied yet, so the brightness control may start from the loaded
        // picture.
        editMode = 0;
        setContentView(R.layout.captureimage_launch_layout);
        adHandler = AHandler.getInstance();

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/merienda.ttf");

        bgheadertext = findViewById(R.id.bgheadertext);
        bgheadertext.setTypeface(typeface);

        edittextcancel = findViewById(R.id.edittextcancel);
        edittextcancel.setTypeface(typeface);

        edittextsave = findViewById(R.id.edittextsave);
        edittextsave.setTypeface(typeface);

        finalLayout = findViewById(R.id.finalLayout);
        rotate_bottom = findViewById(R.id.rotate_bottom);
        mainLayout = findViewById(R.id.main);
        saveButton = findViewById(R.id.save_btn);
        saveButton.setTypeface(typeface);
        rel_ok_btn = findViewById(R.id.rel_ok_btn);

        // apply() and saveCroppedImage read finalLayout.getDrawingCache(), so caching is switched
        // on before any capture.
        finalLayout.setDrawingCacheEnabled(true);
        seekbar = findViewById(R.id.seekbar);
        cross_icon_text = findViewById(R.id.cross_icon_text);
        text_edit = findViewById(R.id.text_edit);
        stickerView = findViewById(R.id.stickerView);
        edittext1 = findViewById(R.id.edittext1);
        undo = findViewById(R.id.undo);
        adsbanner = findViewById(R.id.adsbanner);
        undo.setVisibility(View.GONE);
        back_arrow = findViewById(R.id.back_arrow);
        applyButton = findViewById(R.id.apply_btn);

        applyButton.setTypeface(typeface);
        animation = AnimationUtils
                .loadAnimation(getApplicationContext(), R.anim.button_anim);
        // Played on the save button after each Apply, to draw attention to it.
        shakeAnimation = AnimationUtils
                .loadAnimation(getApplicationContext(), R.anim.shakehorizontal);
        effectsLayout = findViewById(R.id.effectslayout);
        effectsLayout.setVisibility(View.GONE);
        seekcount = findViewById(R.id.seekcount);
        appPrefs = new AppPreference(this);
        // Must run before either loading path, since both set the image of effect1Image, which is
        // found here.
        bindEffectViews();
        transparentImage = findViewById(R.id.transimage);
        transparentImage.setVisibility(View.GONE);
        bgImage = findViewById(R.id.image_bg);
        brightnessImage = findViewById(R.id.image_brightness);
        editImage = findViewById(R.id.image_edit_text);
        rotateImage = findViewById(R.id.image_rotate);
        // effectsOpen starts true so that the check at the end of this method opens the effect
        // tiles with the first tile selected.
        effectsOpen = true;
        stickerEnabled = true;
        applyEnabled = true;
        cropEnabled = true;
        exitPrefs = new AppPreference(this);
        redo = findViewById(R.id.redo);
        redo.setVisibility(View.GONE);
        rel_text_main = findViewById(R.id.rel_text_main);
        resetToolIcons();
        adsbanner.addView(HelperClass.getInstance().getAdView(this));
        stickerView.setLocked(false);
        // Stays unclickable until an effect tile, a rotation, a text sticker or the release of the
        // brightness slider makes it clickable.
        applyButton.setClickable(false);
        zoomImage = findViewById(R.id.animationzoom);
        // The hint animation plays on this view. Selecting an effect, applying, rotating, adding
        // text or saving hides it again.
        zoomImage.setVisibility(View.VISIBLE);
        System.out.println("9560...camera");
        try {
            // The caller passes a file path under "imageUri" and a boolean "mycamerabool". A true
            // flag takes the camera path; anything else opens the system picker.
            String imagePath = getIntent().getStringExtra("imageUri");
            Boolean cameraBool = getIntent().getExtras().getBoolean("mycamerabool", false);
            System.out.println("9560...gallery " + cameraBool + " " + imagePath);
            if (cameraBool == true) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at one eighth per side, so a 4000×3000 photo becomes 500×375.
                options.inSampleSize = 8;
                File file = new File(imagePath);
                // The rotation is taken from the file's EXIF orientation tag. If the tag is
                // missing, it defaults to normal.
                android.media.ExifInterface exif = new android.media.ExifInterface(file.getPath());
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                System.out.println("AsyncTaskRunner.doInBackground " + orientation + " 0 ");
                int rotate = 0;
                // Only the three plain rotations are mapped. Normal, missing or mirrored
                // orientations leave rotate at 0, and the picture is kept as decoded.
                switch (orientation) {

                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                }
                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);
                Bitmap scaledBitmap = BitmapFactory.decodeFile(imagePath, options);

                if (scaledBitmap != null) {
                    // The rotation matrix turns the pixels themselves. At 90 degrees the 500×375
                    // example becomes 375×500.
                    bitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
                    // The upright picture is written as a JPEG into cameraDir and registered in
                    // MediaStore. It is then read back through the returned URI, so bitmap ends up
                    // as the decoded saved copy.
                    Uri galleryUri = saveBitmapToGallery(bitmap);
                    loadBitmapFromUri(Uri.parse(String.valueOf(galleryUri)));

                }

            } else {
                // Picking happens in another activity. Request code 1234 is the one
                // onActivityResult matches, and loading continues there, or the screen finishes if
                // the pick is cancelled.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1234);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click starts the shared press animation and registers a listener on it, so
                // finishing waits until the animation ends.
                v.startAnimation(getAnimation(CropAndEdit.this));
                getAnimation(CropAndEdit.this).setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        finish();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(getAnimation(CropAndEdit.this));
                getAnimation(CropAndEdit.this).setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Saving needs a loaded picture; without one only a toast is shown. The
                        // text panel and the hint image are hidden first, so they are not part of
                        // the drawing-cache capture.
                        if (bitmap != null) {
                            rel_text_main.setVisibility(View.GONE);
                            zoomImage.setVisibility(View.GONE);
                            GPUImage gpuImage = new GPUImage(CropAndEdit.this);
                            // Captures finalLayout, writes it as a PNG and opens the viewer. The
                            // icons are reset afterwards.
                            saveCroppedImage();

                            resetToolIcons();
                        } else {
                            Toast.makeText(CropAndEdit.this, "Please Select Image", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        // Apply captures the current frame, resets the panels to the effect tiles and swaps the
        // apply button for the save button.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(getAnimation(CropAndEdit.this));
                getAnimation(CropAndEdit.this).setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rel_text_main.setVisibility(View.GONE);
                        // The snapshot becomes the brightness base for later slider moves, since
                        // editMode turns 2 below.
                        appliedBitmap = apply();
                        zoomImage.setVisibility(View.GONE);
                        seekbar.setVisibility(View.GONE);
                        seekcount.setVisibility(View.GONE);
                        effectsLayout.setVisibility(View.VISIBLE);
                        rel_text_main.setVisibility(View.GONE);
                        bgImage.setBackground(getResources().getDrawable(R.drawable.img_bg));
                        brightnessImage.setBackground(getResources().getDrawable(R.drawable.brightness));
                        editImage.setBackground(getResources().getDrawable(R.drawable.edit));
                        rotateImage.setBackground(getResources().getDrawable(R.drawable.rotate));
                        applyButton
                                .setVisibility(View.GONE);
                        saveButton.setVisibility(View.VISIBLE);
                        saveButton.startAnimation(shakeAnimation);
                        // Mode 2 lets the brightness control start from appliedBitmap instead of
                        // the original picture.
                        editMode = 2;
                        // The undo button is shown only when there is a snapshot besides the
                        // loaded picture. For example, after the first Apply the list holds 2
                        // entries.
                        if (undoStack.size() > 1)
                            undo.setVisibility(View.VISIBLE);
                        // apply() has just emptied the redo list, so this check leaves redo
                        // hidden.
                        if (redoStack.size() > 1)
                            redo.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        // Only switches the panels to the effect tiles. Picking a tile is what changes the
        // background.
        bgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(getAnimation(CropAndEdit.this));
                getAnimation(CropAndEdit.this).setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        getHeaderText(CropAndEdit.this).setText("Background");
                        seekbar.setVisibility(View.GONE);
                        seekcount.setVisibility(View.GONE);
                        effectsLayout.setVisibility(View.VISIBLE);
                        rel_text_main.setVisibility(View.GONE);
                        bgImage.setBackground(getResources().getDrawable(R.drawable.img_bg));
                        brightnessImage.setBackground(getResources().getDrawable(R.drawable.brightness));
                        editImage.setBackground(getResources().getDrawable(R.drawable.edit));
                        rotateImage.setBackground(getResources().getDrawable(R.drawable.rotate));

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        brightnessImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(getAnimation(CropAndEdit.this));
                getAnimation(CropAndEdit.this).setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        getHeaderText(CropAndEdit.this).setText("Brightness");
                        // Brightness is offered only in editMode 0 or 2. After text has been added
                        // (editMode 1), a toast asks the user to press Apply first.
                        if (!(editMode == 0 || editMode == 2))
                            Toast.makeText(CropAndEdit.this, "Please click on apply button", Toast.LENGTH_SHORT).show();
                        else {
                            seekbar.setVisibility(View.VISIBLE);
                            seekcount.setVisibility(View.VISIBLE);
                            effectsLayout.setVisibility(View.GONE);
                            rel_text_main.setVisibility(View.GONE);
                            bgImage.setBackground(getResources().getDrawable(R.drawable.image_bg_inactive));
                            brightnessImage.setBackground(getResources().getDrawable(R.drawable.brightness_active));
                            editImage.setBackground(getResources().getDrawable(R.drawable.edit));
                            rotateImage.setBackground(getResources().getDrawable(R.drawable.rotate));
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });


        // Each tap turns the whole sticker view a further 90 degrees and counts the turn. The
        // picture is not rotated until Apply captures the frame.
        rotate_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(getAnimation(CropAndEdit.this));
                getAnimation(CropAndEdit.this).setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        getHeaderText(CropAndEdit.this).setText("Rotate");
                        seekbar.setVisibility(View.GONE);
                        seekcount.setVisibility(View.GONE);
                        rel_text_main.setVisibility(View.GONE);
                        effectsLayout.setVisibility(View.GONE);
                        rotateImage.setBackground(getResources().getDrawable(R.drawable.rotate_active));
                        bgImage.setBackground(getResources().getDrawable(R.drawable.image_bg_inactive));
                        brightnessImage.setBackground(getResources().getDrawable(R.drawable.brightness));
                        editImage.setBackground(getResources().getDrawable(R.drawable.edit));
                        // Rotation is added, so three taps leave the view at +270 degrees with
                        // rotationSteps 3. apply() later turns it back by rotationSteps % 4
                        // quarter turns.
                        stickerView.setRotation(stickerView.getRotation() + 90f);
                        saveButton.setVisibility(View.GONE);
                        applyButton.setVisibility(View.VISIBLE);
                        applyButton.setClickable(true);
                        rotationSteps++;
                        zoomImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });


        // Confirms the text panel. An empty field only shows a toast; any other text becomes a
        // sticker and makes Apply available.
        rel_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(getAnimation(CropAndEdit.this));

                getAnimation(CropAndEdit.this).setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // getText().toString() never returns null, so in practice only an empty
                        // field is rejected.
                        if (!(getEditText(CropAndEdit.this).getText().toString() != null && !getEditText(CropAndEdit.this).getText().toString().equals(""))) {
                            Toast.makeText(CropAndEdit.this, "Please type atleast one character", Toast.LENGTH_SHORT).show();
                        } else {
                            applyButton.setClickable(true);
                            saveButton.setVisibility(View.GONE);
                            applyButton.setVisibility(View.VISIBLE);
                            zoomImage.setVisibility(View.GONE);
                            // Hides the keyboard and adds a black, centered text sticker on top of
                            // the current picture.
                            addTextSticker(getEditText(CropAndEdit.this).getText().toString());
                            editImage.setBackground(getResources().getDrawable(R.drawable.edit));
                            applyEnabled = true;
                            stickerView.invalidate();
                            // Mode 1 blocks the brightness control until Apply bakes the text into
                            // a snapshot.
                            editMode = 1;
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });


            }
        });

        // The slider runs from 0 to 200 and starts at 100, which is brightness factor 1.0, the
        // unchanged picture.
        seekbar.setMax(200);
        seekbar.setProgress(100);
        // The label shows progress / 2, so it reads 50 at the start and runs from 0 to 100.
        seekcount.setText("50");
        // Each move rebuilds the preview from a fixed base rather than from the last preview, so
        // moving back to 100 restores the base exactly.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Hold the latest brightened picture and the latest brightened background for this
            // listener.
            public Bitmap brightBitmap, brightBlurredBitmap;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Before any apply, the base is the loaded picture. It is unpadded, so the result
                // is padded to a square again to match the sticker added at load. For example, at
                // progress 150 every color channel is multiplied by 1.5.
                if (editMode == 0) {
                    System.out.println("my bitmap not in apply " + appliedBitmap);
                    brightBitmap = adjustBrightness(bitmap, progress / 100.0f, 1.0f);

                    if (brightBitmap != null) {
                        drawable = new BitmapDrawable(getResources(), padToSquare(brightBitmap));
                        // replace receives a DrawableSticker built from the drawable stored on the
                        // line above. That is why drawable is assigned first.
                        getStickerView(CropAndEdit.this).replace(new DrawableSticker(getPreviewDrawable(CropAndEdit.this)));
                        getSeekCountView(CropAndEdit.this).setText("" + (progress / 2));
                        getStickerView(CropAndEdit.this).invalidate();
                    }
                } else {
                    // After an apply, the base is the last snapshot. It already has the frame's
                    // square shape, so it is used without padding. Nothing happens while
                    // appliedBitmap is still null.
                    if (appliedBitmap != null) {
                        System.out.println("my bitmap in apply " + appliedBitmap);
                        brightBitmap = adjustBrightness(appliedBitmap, progress / 100.0f, 1.0f);
                        drawable = new BitmapDrawable(getResources(), brightBitmap);
                        getStickerView(CropAndEdit.this).replace(new DrawableSticker(getPreviewDrawable(CropAndEdit.this)));
                        getSeekCountView(CropAndEdit.this).setText("" + (progress / 2));
                        getStickerView(CropAndEdit.this).invalidate();
                    }
                }
                // Only while the blurred-background tile is active (toolMode at most 1) and a blur
                // already exists is the background re-blurred. The blur uses the center square of
                // the working picture and the same brightness factor, so picture and background
                // change together.
                if (getToolMode(CropAndEdit.this) <= 1 && blurredBitmap != null) {
                    blurredBitmap = blurBitmap(CropAndEdit.this,
                            centerCropSquare(getBitmap(CropAndEdit.this)), 25);
                    brightBlurredBitmap = adjustBrightness(blurredBitmap, progress
                            / 100.0f, 1.0f);
                    drawable = new BitmapDrawable(getResources(),
                            brightBlurredBitmap);
                    getFinalLayout(CropAndEdit.this).setBackground(drawable);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Releasing the slider puts Apply in place of Save. The brightness is kept in the
            // history only after Apply captures it.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                getSaveButton(CropAndEdit.this).setVisibility(View.GONE);
                getApplyButton(CropAndEdit.this).setVisibility(View.VISIBLE);
                getApplyButton(CropAndEdit.this).setClickable(true);
                getStickerView(CropAndEdit.this).invalidate();
            }
        });


        // Undo clears the shown stickers and shows the snapshot below the newest one.
        undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(getAnimation(CropAndEdit.this));
                getAnimation(CropAndEdit.this).setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Needs at least two entries, so the loaded picture is never moved off the
                        // undo list by this button.
                        if (undoStack.size() > 1) {
                            getStickerView(CropAndEdit.this).removeAllStickers();
                            getStickerView(CropAndEdit.this).removeAllViews();
                            undoEdit();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        // Redo shows the most recently undone snapshot again.
        redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(getAnimation(CropAndEdit.this));

                getAnimation(CropAndEdit.this).setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        System.out.println("redo list size here " + redoStack.size());
                        // Stickers are cleared only when there is something to redo; redoEdit
                        // makes the same size check before moving anything.
                        if (redoStack.size() >= 1) {
                            getStickerView(CropAndEdit.this).removeAllStickers();
                        }
                        getStickerView(CropAndEdit.this).removeAllViews();
                        redoEdit();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        // Opens the text panel with an empty field and marks the text tool active. applyEnabled
        // stays false until the panel is confirmed or closed.
        text_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(getAnimation(CropAndEdit.this));
                getAnimation(CropAndEdit.this).setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        getHeaderText(CropAndEdit.this).setText("Text");
                        getTextMainLayout(CropAndEdit.this).setVisibility(View.VISIBLE);
                        getEditText(CropAndEdit.this).setText("");
                        getSeekbar(CropAndEdit.this).setVisibility(View.GONE);
                        getSeekCountView(CropAndEdit.this).setVisibility(View.GONE);
                        getBgImage(CropAndEdit.this).setBackground(getResources().getDrawable(R.drawable.image_bg_inactive));
                        getBrightnessImage(CropAndEdit.this).setBackground(getResources().getDrawable(R.drawable.brightness));
                        getEditImage(CropAndEdit.this).setBackground(getResources().getDrawable(R.drawable.text_active));
                        getRotateImage(CropAndEdit.this).setBackground(getResources().getDrawable(R.drawable.rotate));
                        applyEnabled = false;

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        // Closes the text panel without adding a sticker.
        cross_icon_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editImage.setBackground(getResources().getDrawable(R.drawable.edit));
                applyEnabled = true;
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // If no view has focus, getCurrentFocus() returns null and this call throws.
                    // The catch still hides the panel.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    rel_text_main.setVisibility(View.GONE);
                } catch (Exception e) {
                    rel_text_main.setVisibility(View.GONE);
                }
            }
        });
        // effectsOpen was set true earlier in onCreate. So the screen opens on the effect tiles
        // with the blurred-background tile highlighted and toolMode 1, which lets brightness
        // changes re-blur the background.
        if (effectsOpen) {
            seekbar.setVisibility(View.GONE);
            seekcount.setVisibility(View.GONE);
            effectsLayout.setVisibility(View.VISIBLE);
            rel_text_main.setVisibility(View.GONE);
            bgImage.setBackground(getResources().getDrawable(R.drawable.img_bg));
            brightnessImage.setBackground(getResources().getDrawable(R.drawable.brightness));
            editImage.setBackground(getResources().getDrawable(R.drawable.edit));
            rotateImage.setBackground(getResources().getDrawable(R.drawable.rotate));
            effectsOpen = false;
            toolMode = 1;
            effect1Layout.setBackground(getResources().getDrawable(R.drawable.brightness_button_selection));


        } else {
            resetToolIcons();
            effectsOpen = true;
            seekbar.setVisibility(View.GONE);
            seekcount.setVisibility(View.GONE);
            rel_text_main.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the nine effect tiles and gives each a listener. The tile layouts are looked up after
     * the listeners are set. That order works because the listeners read the layouts only when
     * clicked, after this method has returned.
     */
    public final void bindEffectViews() {
        effect1Image = findViewById(R.id.effects_1);
        // Tile 1 rebuilds a blurred background from the center square of the working picture at
        // radius 25. It highlights itself, clears the other eight tiles and sets toolMode 1.
        effect1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSaveButton(CropAndEdit.this).setVisibility(View.GONE);
                getApplyButton(CropAndEdit.this).setVisibility(View.VISIBLE);
                getApplyButton(CropAndEdit.this).setClickable(true);
                getTransparentImage(CropAndEdit.this).setBackgroundColor(getResources().getColor(R.color.Trans_1));
                // The blur is recomputed from bitmap, which after an apply is the latest snapshot,
                // not the original photo.
                blurredBitmap = blurBitmap(CropAndEdit.this, centerCropSquare(getBitmap(CropAndEdit.this)), 25);
                drawable = new BitmapDrawable(getResources(), blurredBitmap);
                getFinalLayout(CropAndEdit.this).setBackground(getPreviewDrawable(CropAndEdit.this));
                getMainLayout(CropAndEdit.this).setBackgroundColor(getResources().getColor(R.color.colr_black_trans));
                selectEffectLayout(getEffect1Layout(CropAndEdit.this));
                deselectEffectLayouts(getEffect2Layout(CropAndEdit.this), getEffect3Layout(CropAndEdit.this), getEffect4Layout(CropAndEdit.this), getEffect5Layout(CropAndEdit.this), getEffect6Layout(CropAndEdit.this), getEffect7Layout(CropAndEdit.this), getEffect8Layout(CropAndEdit.this), getEffect9Layout(CropAndEdit.this));
                // Mode 1 keeps later brightness moves re-blurring the background.
                toolMode = 1;
            }
        });
        effect2Label = findViewById(R.id.effects_2);
        // Tiles 2 to 9 follow one pattern: a flat color for the transparent image and the frame
        // background, the main layout made fully transparent, the tile highlighted and toolMode
        // set to the tile's number.
        effect2Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSaveButton(CropAndEdit.this).setVisibility(View.GONE);
                getApplyButton(CropAndEdit.this).setVisibility(View.VISIBLE);
                getApplyButton(CropAndEdit.this).setClickable(true);
                getTransparentImage(CropAndEdit.this).setBackgroundColor(getResources().getColor(R.color.effect_2));
                getFinalLayout(CropAndEdit.this).setBackgroundColor(getResources().getColor(R.color.effect_2));
                getMainLayout(CropAndEdit.this).setBackgroundColor(getResources().getColor(R.color.full_trans));
                selectEffectLayout(getEffect2Layout(CropAndEdit.this));
                deselectEffectLayouts(getEffect1Layout(CropAndEdit.this), getEffect3Layout(CropAndEdit.this), getEffect4Layout(CropAndEdit.this), getEffect5Layout(CropAndEdit.this), getEffect6Layout(CropAndEdit.this), getEffect7Layout(CropAndEdit.this), getEffect8Layout(CropAndEdit.this), getEffect9Layout(CropAndEdit.this));
                // Any mode above 1 stops brightness moves from touching the background.
                toolMode = 2;
            }
        });
        effect3Label = findViewById(R.id.effects_3);
        effect3Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSaveButton(CropAndEdit.this).setVisibility(View.GONE);
                getApplyButton(CropAndEdit.this).setVisibility(View.VISIBLE);
                getApplyButton(CropAndEdit.this).setClickable(true);
                getTransparentImage(CropAndEdit.this).setBackgroundColor(getResources().getColor(R.color.effect_3));
                getFinalLayout(CropAndEdit.this).setBackgroundColor(getResources().getColor(R.color.effect_3));
                getMainLayout(CropAndEdit.this).setBackgroundColor(getResources().getColor(R.color.full_trans));
                selectEffectLayout(getEffect3Layout(CropAndEdit.this));
                deselectEffectLayouts(getEffect2Layout(CropAndEdit.this), getEffect1Layout(CropAndEdit.this), getEffect4Layout(CropAndEdit.this), getEffect5Layout(CropAndEdit.this), getEffect6Layout(CropAndEdit.this), getEffect7Layout(CropAndEdit.this), getEffect8Layout(CropAndEdit.this), getEffect9Layout(CropAndEdit.this));
                toolMode = 3;
            }
        });
        effect4Label = findViewById(R.id.effects_4);
        effect4Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSaveButton(CropAndEdit.this).setVisibility(View.GONE);
                getApplyButton(CropAndEdit.this).setVisibility(View.VISIBLE);
                getApplyButton(CropAndEdit.this).setClickable(true);
                getTransparentImage(CropAndEdit.this).setBackgroundColor(getResources().getColor(R.color.effect_4));
                getFinalLayout(CropAndEdit.this).setBackgroundColor(getResources().getColor(R.color.effect_4));
                getMainLayout(CropAndEdit.this).setBackgroundColor(getResources().getColor(R.color.full_trans));
                selectEffectLayout(getEffect4Layout(CropAndEdit.this));
                deselectEffectLayouts(getEffect2Layout(CropAndEdit.this), getEffect3Layout(CropAndEdit.this), getEffect1Layout(CropAndEdit.this), getEffect5Layout(CropAndEdit.this), getEffect6Layout(CropAndEdit.this), getEffect7Layout(CropAndEdit.this), getEffect8Layout(CropAndEdit.this), getEffect9Layout(CropAndEdit.this));
                toolMode = 4;
            }
        });
        effect5Label = findViewById(R.id.effects_5);
        effect5Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSaveButton(CropAndEdit.this).setVisibility(View.GONE);
                getApplyButton(CropAndEdit.this).setVisibility(View.VISIBLE);
                getApplyButton(CropAndEdit.this).setClickable(true);
                getTransparentImage(CropAndEdit.this).setBackgroundColor(getResources().getColor(R.color.effect_5));
                getFinalLayout(CropAndEdit.this).setBackgroundColor(getResources().getColor(R.color.effect_5));
                getMainLayout(CropAndEdit.this).setBackgroundColor(getResources().getColor(R.color.full_trans));
                selectEffectLayout(getEffect5Layout(CropAndEdit.this));
                deselectEffectLayouts(getEffect2Layout(CropAndEdit.this), getEffect3Layout(CropAndEdit.this), getEffect4Layout(CropAndEdit.this), getEffect1Layout(CropAndEdit.this), getEffect6Layout(CropAndEdit.this), getEffect7Layout(CropAndEdit.this), getEffect8Layout(CropAndEdit.this), getEffect9Layout(CropAndEdit.this));
                toolMode = 5;
            }
        });
        effect6Label = findViewById(R.id.effects_6);
        effect6Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSaveButton(CropAndEdit.this).setVisibility(View.GONE);
                getApplyButton(CropAndEdit.this).setVisibility(View.VISIBLE);
                getApplyButton(CropAndEdit.this).setClickable(true);
                getTransparentImage(CropAndEdit.this).setBackgroundColor(getResources().getColor(R.color.effect_6));
                getFinalLayout(CropAndEdit.this).setBackgroundColor(getResources().getColor(R.color.effect_6));
                getMainLayout(CropAndEdit.this).setBackgroundColor(getResources().getColor(R.color.full_trans));
                selectEffectLayout(getEffect6Layout(CropAndEdit.this));
                deselectEffectLayouts(getEffect2Layout(CropAndEdit.this), getEffect3Layout(CropAndEdit.this), getEffect4Layout(CropAndEdit.this), getEffect5Layout(CropAndEdit.this), getEffect1Layout(CropAndEdit.this), getEffect7Layout(CropAndEdit.this), getEffect8Layout(CropAndEdit.this), getEffect9Layout(CropAndEdit.this));
                toolMode = 6;
            }
        });
        effect7Label = findViewById(R.id.effects_7);
        effect7Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSaveButton(CropAndEdit.this).setVisibility(View.GONE);
                getApplyButton(CropAndEdit.this).setVisibility(View.VISIBLE);
                getApplyButton(CropAndEdit.this).setClickable(true);
                getTransparentImage(CropAndEdit.this).setBackgroundColor(getResources().getColor(R.color.effect_7));
                getFinalLayout(CropAndEdit.this).setBackgroundColor(getResources().getColor(R.color.effect_7));
                getMainLayout(CropAndEdit.this).setBackgroundColor(getResources().getColor(R.color.full_trans));
                selectEffectLayout(getEffect7Layout(CropAndEdit.this));
                deselectEffectLayouts(getEffect2Layout(CropAndEdit.this), getEffect3Layout(CropAndEdit.this), getEffect4Layout(CropAndEdit.this), getEffect5Layout(CropAndEdit.this), getEffect6Layout(CropAndEdit.this), getEffect1Layout(CropAndEdit.this), getEffect8Layout(CropAndEdit.this), getEffect9Layout(CropAndEdit.this));
                toolMode = 7;
            }
        });
        effect8Label = findViewById(R.id.effects_8);
        effect8Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSaveButton(CropAndEdit.this).setVisibility(View.GONE);
                getApplyButton(CropAndEdit.this).setVisibility(View.VISIBLE);
                getApplyButton(CropAndEdit.this).setClickable(true);
                getTransparentImage(CropAndEdit.this).setBackgroundColor(getResources().getColor(R.color.effect_8));
                getFinalLayout(CropAndEdit.this).setBackgroundColor(getResources().getColor(R.color.effect_8));
                getMainLayout(CropAndEdit.this).setBackgroundColor(getResources().getColor(R.color.full_trans));
                selectEffectLayout(getEffect8Layout(CropAndEdit.this));
                deselectEffectLayouts(getEffect2Layout(CropAndEdit.this), getEffect3Layout(CropAndEdit.this), getEffect4Layout(CropAndEdit.this), getEffect5Layout(CropAndEdit.this), getEffect6Layout(CropAndEdit.this), getEffect7Layout(CropAndEdit.this), getEffect1Layout(CropAndEdit.this), getEffect9Layout(CropAndEdit.this));
                toolMode = 8;
            }
        });
        effect9Label = findViewById(R.id.effects_9);
        effect9Label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSaveButton(CropAndEdit.this).setVisibility(View.GONE);
                getApplyButton(CropAndEdit.this).setVisibility(View.VISIBLE);
                getApplyButton(CropAndEdit.this).setClickable(true);
                getTransparentImage(CropAndEdit.this).setBackgroundColor(getResources().getColor(R.color.effect_9));
                getFinalLayout(CropAndEdit.this).setBackgroundColor(getResources().getColor(R.color.effect_9));
                getMainLayout(CropAndEdit.this).setBackgroundColor(getResources().getColor(R.color.full_trans));
                selectEffectLayout(getEffect9Layout(CropAndEdit.this));
                deselectEffectLayouts(getEffect2Layout(CropAndEdit.this), getEffect3Layout(CropAndEdit.this), getEffect4Layout(CropAndEdit.this), getEffect5Layout(CropAndEdit.this), getEffect6Layout(CropAndEdit.this), getEffect7Layout(CropAndEdit.this), getEffect8Layout(CropAndEdit.this), getEffect1Layout(CropAndEdit.this));
                toolMode = 9;
            }
        });
        // The tile containers used for highlighting. Both select and deselect read these fields,
        // so they must be set before any tile is clicked.
        effect1Layout = findViewById(R.id.Lineffects_1);
        effect2Layout = findViewById(R.id.Lineffects_2);
        effect3Layout = findViewById(R.id.Lineffects_3);
        effect4Layout = findViewById(R.id.Lineffects_4);
        effect5Layout = findViewById(R.id.Lineffects_5);
        effect6Layout = findViewById(R.id.Lineffects_6);
        effect7Layout = findViewById(R.id.Lineffects_7);
        effect8Layout = findViewById(R.id.Lineffects_8);
        effect9Layout = findViewById(R.id.Lineffects_9);
    }

    /**
     * Shake played on the save button after Apply; loaded in onCreate.
     */
    public Animation shakeAnimation;
    public LinearLayout effectsLayout;

    /**
     * Moves the newest redo entry back onto the undo list and shows it. The panels are reset to
     * the effect tiles first.
     */
    public final void redoEdit() {
        if (redoStack.size() > 0) {
            seekbar.setVisibility(View.GONE);
            seekcount.setVisibility(View.GONE);
            effectsLayout.setVisibility(View.VISIBLE);
            rel_text_main.setVisibility(View.GONE);
            bgImage.setBackground(getResources().getDrawable(R.drawable.img_bg));
            brightnessImage.setBackground(getResources().getDrawable(R.drawable.brightness));
            editImage.setBackground(getResources().getDrawable(R.drawable.edit));
            rotateImage.setBackground(getResources().getDrawable(R.drawable.rotate));

            // The index is taken before the redraw. redrawRedoStickers ends on the last redo
            // entry, which is the one moved to the undo list next. For example, with redo [A, B],
            // B is shown and moved, leaving [A].
            int index = redoStack.size() - 1;
            redrawRedoStickers();
            undoStack.add(redoStack.remove(index));
            if (undoStack.size() > 1)
                undo.setVisibility(View.VISIBLE);
        }
        // Hides redo once nothing is left to redo, including when the list was already empty on
        // entry.
        if (redoStack.size() == 0) {
            redo.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the newest undo entry onto the redo list and redraws the entry left on top. For
     * example, with undo [O, S1, S2], S2 goes to redo and S1 is shown.
     */
    public final void undoEdit() {
        if (undoStack.size() > 0) {
            seekbar.setVisibility(View.GONE);
            seekcount.setVisibility(View.GONE);
            effectsLayout.setVisibility(View.VISIBLE);
            rel_text_main.setVisibility(View.GONE);
            bgImage.setBackground(getResources().getDrawable(R.drawable.img_bg));
            brightnessImage.setBackground(getResources().getDrawable(R.drawable.brightness));
            editImage.setBackground(getResources().getDrawable(R.drawable.edit));
            rotateImage.setBackground(getResources().getDrawable(R.drawable.rotate));

            int index = undoStack.size() - 1;
            // Removing by index and adding to redo keeps both lists in creation order, so redo's
            // last entry is always the most recently undone one.
            redoStack.add(undoStack.remove(index));
            if (redoStack.size() > 0)
                redo.setVisibility(View.VISIBLE);
            // index > 0 means at least one entry is left to show. When the only entry is removed,
            // nothing is redrawn.
            if (index > 0)
                redrawUndoStickers();
        }
    }

    /**
     * Shows the newest undo entry as the only sticker and makes it the brightness base.
     */
    public final void redrawUndoStickers() {
        if (undoStack.size() > 0) {

            // Each pass clears the view and adds one entry. After the loop, only the last entry is
            // shown and appliedBitmap equals it.
            for (Bitmap bitmapTmp : undoStack) {
                getStickerView(this).removeAllStickers();
                drawable = new BitmapDrawable(getResources(), bitmapTmp);
                getStickerView(this).addSticker(
                        new DrawableSticker((drawable)));
                appliedBitmap = bitmapTmp;
            }
            getStickerView(this).invalidate();
        }
        // With just the loaded picture left, there is nothing more to undo, so the button is
        // hidden.
        if (undoStack.size() == 1) {
            undo.setVisibility(View.GONE);
        }
    }

    /**
     * Same redraw as for undo, but over the redo list, leaving its last entry shown and stored in
     * appliedBitmap.
     */
    public final void redrawRedoStickers() {
        if (redoStack.size() > 0) {

            for (Bitmap bitmapTmp : redoStack) {
                getStickerView(this).removeAllStickers();
                drawable = new BitmapDrawable(getResources(), bitmapTmp);
                getStickerView(this).addSticker(
                        new DrawableSticker((drawable)));
                appliedBitmap = bitmapTmp;
            }
            getStickerView(this).invalidate();
        }
    }

    /**
     * Shows the current frame, advances, and re-schedules itself every 250 ms on the main thread.
     * With frames 0 to 3, it shows 0, 1, 2, 3, then the index is 4, past maxIndex. The index is
     * stepped back to 3 and the backward pass starts, so frame 3 is shown twice at the turn.
     */
    public void playAnimationForward() {
        zoomImage.setImageResource(thumbSeekIds[currentIndex]);
        currentIndex++;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the index after it was advanced, so the turn happens once the index has
                // run one past the last frame.
                if (getCurrentIndex(CropAndEdit.this) > getMaxIndex(CropAndEdit.this)) {
                    decrementIndex(CropAndEdit.this);
                    playAnimationBackward();
                } else
                    playAnimationForward();
            }
        }, 250);
    }

    /**
     * Mirror of the forward pass. Frames 3, 2, 1, 0 are shown, then the index is -1, below
     * minIndex, which ends a cycle.
     */
    public void playAnimationBackward() {
        zoomImage.setImageResource(thumbSeekIds[currentIndex]);
        currentIndex--;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The index is brought back to 0 and stepCount is increased. Starting from
                // stepCount 1, the cycle runs twice, forward and back, and the third check
                // (stepCount 3) hides the image.
                if (getCurrentIndex(CropAndEdit.this) < getMinIndex(CropAndEdit.this)) {
                    incrementIndex(CropAndEdit.this);
                    incrementStepCount(CropAndEdit.this);
                    if (getStepCount(CropAndEdit.this) <= 2)
                        playAnimationForward();
                    else {
                        getZoomImage(CropAndEdit.this).setVisibility(View.GONE);
                    }
                } else
                    playAnimationBackward();
            }
        }, 250);
    }

    /**
     * Returns the value from before the increment, like currentIndex++. The animation callers
     * ignore the result.
     */
    public static int incrementIndex(CropAndEdit animationAct) {
        return animationAct.currentIndex++;
    }

    public static int decrementIndex(CropAndEdit animationAct) {
        return animationAct.currentIndex--;
    }

    public static int getMaxIndex(CropAndEdit animationAct) {
        return animationAct.maxIndex;
    }

    public static int getMinIndex(CropAndEdit animationAct) {
        return animationAct.minIndex;

    }

    public static int getStepCount(CropAndEdit animationAct) {
        return animationAct.stepCount;
    }

    public static int incrementStepCount(CropAndEdit animationAct) {
        return animationAct.stepCount++;
    }

    public static ImageView getTransparentImage(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.transparentImage;
    }

    public static RelativeLayout getMainLayout(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.mainLayout;
    }

    public static LinearLayout getEffect1Layout(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.effect1Layout;
    }

    public static void callSaveCroppedImage(CropAndEdit cropAndEditLaunch) {
        cropAndEditLaunch.saveCroppedImage();
    }

    public static LinearLayout getEffect2Layout(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.effect2Layout;
    }

    public static LinearLayout getEffect3Layout(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.effect3Layout;
    }

    public static LinearLayout getEffect4Layout(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.effect4Layout;
    }

    public static LinearLayout getEffect5Layout(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.effect5Layout;
    }

    public static LinearLayout getEffect6Layout(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.effect6Layout;
    }

    public static LinearLayout getEffect7Layout(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.effect7Layout;
    }

    public static LinearLayout getEffect8Layout(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.effect8Layout;
    }

    public static LinearLayout getEffect9Layout(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.effect9Layout;
    }

    public static void callResetToolIcons(CropAndEdit cropAndEditLaunch) {
        cropAndEditLaunch.resetToolIcons();
    }

    public static Bitmap getAppliedBitmap(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.appliedBitmap;
    }

    public static Bitmap callApply(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.apply();
    }

    public static SeekBar getSeekbar(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.seekbar;
    }

    public static TextView getSeekCountView(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.seekcount;
    }

    public static Animation getAnimation(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.animation;
    }

    public static Bitmap getBitmap(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.bitmap;
    }

    public static LinearLayout getEffectsLayout(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.effectsLayout;
    }

    public static ImageView getBgImage(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.bgImage;
    }

    public static ImageView getBrightnessImage(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.brightnessImage;
    }

    public static ImageView getEditImage(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.editImage;
    }

    public static ImageView getRotateImage(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.rotateImage;
    }

    public static Button getApplyButton(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.applyButton;
    }

    public static Button getSaveButton(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.saveButton;
    }

    public static Animation getShakeAnimation(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.shakeAnimation;
    }

    public static int getEditMode(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.editMode;
    }

    public static ImageView getUndoView(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.undo;
    }

    public static RelativeLayout getTextMainLayout(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.rel_text_main;
    }

    public static ImageView getRedoView(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.redo;
    }

    public static TextView getHeaderText(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.bgheadertext;
    }

    public static StickerView getStickerView(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.stickerView;
    }

    /**
     * Returns the count before the increment.
     */
    public static int incrementRotationSteps(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.rotationSteps++;
    }

    public static EditText getEditText(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.edittext1;
    }

    public static Drawable getPreviewDrawable(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.drawable;
    }

    public static int getToolMode(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.toolMode;
    }

    public static Bitmap getBlurredBitmap(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.blurredBitmap;
    }

    public static FrameLayout getFinalLayout(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.finalLayout;
    }

    public static ImageView getZoomImage(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.zoomImage;
    }

    public static void callUndoEdit(CropAndEdit cropAndEditLaunch) {
        cropAndEditLaunch.undoEdit();
    }

    public static void callRedoEdit(CropAndEdit cropAndEditLaunch) {
        cropAndEditLaunch.redoEdit();
    }

    public static int getCurrentIndex(CropAndEdit cropAndEditLaunch) {
        return cropAndEditLaunch.currentIndex;
    }

    /**
     * Stores the mode and returns the same value; the three setters below follow this pattern.
     */
    public static int setEditMode(CropAndEdit cropAndEditLaunch, int editMode) {
        cropAndEditLaunch.editMode = editMode;
        return editMode;
    }

    public static int setToolMode(CropAndEdit cropAndEditLaunch, int toolMode) {
        cropAndEditLaunch.toolMode = toolMode;
        return toolMode;
    }

    public static Bitmap setAppliedBitmap(CropAndEdit cropAndEditLaunch, Bitmap bitmap) {
        cropAndEditLaunch.appliedBitmap = bitmap;
        return bitmap;
    }

    /**
     * Puts the four tool icons back to their idle images, with the background tool shown inactive.
     */
    public final void resetToolIcons() {
        bgImage.setBackground(getResources().getDrawable(R.drawable.image_bg_inactive));
        brightnessImage.setBackground(getResources().getDrawable(R.drawable.brightness));
        editImage.setBackground(getResources().getDrawable(R.drawable.edit));
        rotateImage.setBackground(getResources().getDrawable(R.drawable.rotate));
    }

    /**
     * Captures the frame as it now looks, background included, and makes that capture the new
     * working picture, the newest undo entry and the only sticker. The saved history therefore
     * holds flattened frames, not edit steps.
     */
    public final Bitmap apply() {

        // Renders finalLayout into its cache. Caching was enabled in onCreate, and the cache is
        // destroyed once the bitmap has been made from it.
        finalLayout.buildDrawingCache();
        bitmap = Bitmap.createBitmap(finalLayout.getDrawingCache());
        // Each apply adds one entry, so after n applies the list holds n + 1 entries counting the
        // loaded picture.
        undoStack.add(bitmap);
        // A new edit ends the undone ones: they can no longer be redone on top of it.
        redoStack.clear();
        redo.setVisibility(View.GONE);
        finalLayout.destroyDrawingCache();
        // Stickers, text included, are now part of the snapshot, so they are removed before the
        // snapshot itself is added back as one sticker.
        getStickerView(this).removeAllStickers();
        drawable = new BitmapDrawable(getResources(), bitmap);
        // The captured bitmap already contains the rotation, so turn the view back
        switch (rotationSteps % 4) {
            case 0:
                break;
            case 1:
                stickerView.setRotation(stickerView.getRotation() - 90f);
                break;
            case 2:
                stickerView.setRotation(stickerView.getRotation() - 180f);
                break;
            case 3:
                stickerView.setRotation(stickerView.getRotation() - 270f);
                break;
            case 4:
                stickerView.setRotation(stickerView.getRotation() - 360f);
                break;
        }
        // Counting restarts from the view's restored angle. For example, five rotate taps give
        // +450 degrees and 5 % 4 = 1, so 90 is taken off. The view is left at 360 degrees, which
        // looks the same as 0.
        rotationSteps = 0;
        // The snapshot becomes the only sticker, built from the drawable made from it above.
        stickerView.addSticker(new DrawableSticker((drawable)));
        return bitmap;
    }

    /**
     * Handles only the picker request sent from onCreate. A cancelled pick finishes the screen,
     * since there is nothing to edit.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234) {
            System.out.println("9560....3333" + undoStack.size());
            if (resultCode == Activity.RESULT_OK) {
                // The picked content URI is resolved to a file path through the DATA column; a
                // provider without one is read through the URI itself. The picture is then decoded
                // at half size per side, so 4000×3000 becomes 2000×1500.
                String realPath = getRealPathFromUri(this, data.getData());
                pickedUri = realPath != null ? Uri.fromFile(new File(realPath)) : data.getData();

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Half size per side also halves the memory of each copy made later, such as the
                // rotated bitmap and the padded square.
                options.inSampleSize = 2;

                // Two streams are opened, so that EXIF parsing and bitmap decoding each read from
                // the start of the content. Try-with-resources closes both.
                try (InputStream exifIn = getContentResolver().openInputStream(pickedUri);
                     InputStream in = getContentResolver().openInputStream(pickedUri)) {

                    File file = new File(pickedUri.getPath());
                    ExifInterface exif = new ExifInterface(exifIn);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    System.out.println("9560.onActivityResult " + pickedUri + " " + file + "  " + orientation);
                    int rotate = 0;
                    // Same orientation mapping as the camera path: only the 90, 180 and 270 tags
                    // rotate the picture.
                    switch (orientation) {

                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotate = 90;
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotate = 180;
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotate = 270;
                            break;
                    }
                    System.out.println("9560.onActivityResult " + pickedUri + " " + file + "  " + rotate);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotate);
                    Bitmap scaledBitmap = BitmapFactory.decodeStream(in, null, options);

                    if (scaledBitmap != null) {
                        // The matrix turns the decoded pixels. For example, a 2000×1500 decode
                        // with rotate 90 becomes 1500×2000.
                        bitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
                    }
                } catch (IOException e) {
                    // Read errors and out-of-memory during decoding are only logged. bitmap then
                    // keeps its previous value, which is null on a first pick, and the saving step
                    // below is skipped.
                    System.out.println("AsyncTaskRunner.onPostExecute Error in setting image");
                } catch (OutOfMemoryError e) {
                    System.out.println("AsyncTaskRunner.onPostExecute OOM Error in setting imag");
                }
                GPUImage gpuImage = new GPUImage(this);
                try {
                    if (bitmap != null) {
                        // GPUImage writes a copy into a fixed folder and file name under Pictures.
                        // The editor itself is set up only in the callback.
                        gpuImage.saveToPictures(bitmap, ".WatsApp Dp", "WatsApp Dp.jpg",
                                new GPUImage.OnPictureSavedListener() {
                                    @Override
                                    public void onPictureSaved(Uri uri) {
                                        // The callback reads the field again, so the blurred
                                        // background and first sticker use the rotated picture
                                        // decoded above.
                                        setBlurredBackground(getBitmap(CropAndEdit.this));
                                    }
                                });
                    }
                } catch (NullPointerException e) {
                    // A NullPointerException while starting the save shows a dialog whose OK
                    // button finishes the screen.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(CropAndEdit.this).setTitle(getApplicationContext().getResources().getString(com.github.demono.R.string.app_name))
                            .setMessage(getApplicationContext().getResources().getString(R.string.wrng_msg)).setPositiveButton(getApplicationContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();

                                }
                            }).setCancelable(false);
                    // The later setCancelable(true) overrides the false set in the builder chain,
                    // so the dialog can also be dismissed without finishing.
                    alertDialog.setCancelable(true);
                    alertDialog.show();
                }
            } else {
                // A cancelled or failed pick leaves nothing to edit.
                finish();
            }
        }
    }

    /**
     * Centers the picture on a transparent square whose side is the longer edge. For example,
     * 400×300 gives 400×400 with the picture drawn at (0, 50). The band sizes use integer
     * division, so an odd difference puts the extra pixel on the far side.
     */
    public static Bitmap padToSquare(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int size = Math.max(width, height);
        Bitmap res = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(res);
        canvas.setBitmap(res);
        canvas.drawBitmap(bmp, (size - width) / 2, (size - height) / 2, null);
        return res;
    }

    /**
     * Cuts the largest centered square. Both size and cropHeight reduce to the shorter edge. For
     * example, 400×300 gives 300×300 from x = 50, y = 0, and 300×400 gives 300×300 from x = 0, y =
     * 50.
     */
    public static Bitmap centerCropSquare(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = height > width ? width : height;
        int cropHeight = height > width ? height - (height - width) : height;
        // A negative offset arises on the longer-height side and is clamped to 0, so only the
        // longer dimension is offset.
        int xOffset = (width - height) / 2;
        xOffset = (xOffset < 0) ? 0 : xOffset;
        int yOffset = (height - width) / 2;
        yOffset = (yOffset < 0) ? 0 : yOffset;
        return Bitmap.createBitmap(bitmap, xOffset, yOffset, size,
                cropHeight);
    }

    /**
     * Builds a text sticker from the given string and places it on the sticker view.
     */
    public void addTextSticker(String textString) {
        // The keyboard is hidden before the sticker is built, and the whole sequence shares one
        // try. An exception at any step, such as a null focused view, leaves no sticker added and
        // is ignored.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            TextSticker sticker = new TextSticker(CropAndEdit.this);
            sticker.setText(textString);
            sticker.setTextColor(Color.BLACK);
            sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            sticker.resizeText();
            stickerView.addSticker(sticker);
            rel_text_main.setVisibility(View.GONE);
            stickerView.invalidate();
        } catch (Exception e) {
        }
    }

    /**
     * Sets up the editor for a picked picture. It builds the blurred background, pushes the padded
     * original as the first undo entry, adds it as the first sticker, and starts the hint
     * animation. It does nothing if bitmap is null.
     */
    public final void setBlurredBackground(Bitmap bitmap) {
        if (bitmap != null) {
            blurredBitmap = blurBitmap(CropAndEdit.this,
                    centerCropSquare(bitmap), 25);
            drawable = new BitmapDrawable(getResources(), blurredBitmap);
            finalLayout.setBackground(drawable);
            // This padded original is the bottom of the undo list, which the undo button never
            // removes.
            undoStack.add(padToSquare(bitmap));
            Bitmap roundBlurredBitmap = Bitmap.createBitmap(blurredBitmap.getWidth(), blurredBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Shader shader = new BitmapShader(blurredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Paint paint = new Paint();
            paint.setShader(shader);
            paint.setAntiAlias(true);
            Canvas c = new Canvas(roundBlurredBitmap);
            c.drawCircle(blurredBitmap.getWidth() / 2, blurredBitmap.getHeight() / 2, blurredBitmap.getWidth() / 2, paint);
            // The first effect tile shows the blurred background as its preview.
            effect1Image.setImageBitmap(blurredBitmap);
            paddedDrawable = new BitmapDrawable(getResources(), (padToSquare(bitmap)));
            stickerView.addSticker(new DrawableSticker((paddedDrawable)));
            // Four hint frames; maxIndex becomes 3. With stepCount 1, the animation runs two
            // forward-and-back cycles before hiding.
            thumbSeekIds = new int[4];
            thumbSeekIds[0] = R.drawable.thumbseek80;
            thumbSeekIds[1] = R.drawable.thumbseek100;
            thumbSeekIds[2] = R.drawable.thumbseek120;
            thumbSeekIds[3] = R.drawable.thumbseek140;
            minIndex = 0;
            currentIndex = minIndex;
            maxIndex = thumbSeekIds.length - 1;
            stepCount = 1;
            // The hint animation is played only while DataHubConstant.appLaunchCount is at most 3.
            if (DataHubConstant.appLaunchCount <= 3) {
                playAnimationForward();
            }
        }

    }

    /**
     * Writes the picture as a JPEG into a fixed folder under the public Pictures directory and
     * returns its MediaStore URI.
     */
    public final Uri saveBitmapToGallery(Bitmap bitmap) {

        cameraDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ".Example" + " NoCrop For DP" + "Camera");

        if (!cameraDir.exists()) {
            cameraDir.mkdirs();
        }
        // And a corresponding file.
        File file = new File(cameraDir, "Photo0" + "." + "jpg");
        // The name is fixed, so each camera load replaces the previous file, and the folder keeps
        // one copy.
        if (file.exists()) {
            file.delete();
        }

        // Then we write the stream into the file.
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG at quality 90. A write failure is only printed, and the MediaStore step still
            // runs.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Looks up an existing MediaStore row for this path, or inserts one, and returns that
        // content URI as text.
        savedUriString = String.valueOf(insertImageIntoMediaStore(CropAndEdit.this, file));
        System.out.println("ExternalStorage saveImage" + savedUriString);
        return Uri.parse(savedUriString);
    }

    /**
     * Camera-path counterpart of setBlurredBackground. It reads the picture through MediaStore and
     * sets up the same background, undo entry, tile preview and first sticker, but starts no hint
     * animation.
     */
    public final void loadBitmapFromUri(Uri uri) {

        try {
            // The result replaces bitmap, so the rest of the editor works on the decoded saved
            // JPEG. Any exception is printed, and the editor is then left without a picture.
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
            if (bitmap != null) {
                blurredBitmap = blurBitmap(CropAndEdit.this,
                        centerCropSquare(bitmap), 25);
                drawable = new BitmapDrawable(getResources(), blurredBitmap);
                finalLayout.setBackground(drawable);
                // The padded loaded picture becomes the bottom of the undo list.
                undoStack.add(padToSquare(bitmap));
                Bitmap roundBlurredBitmap = Bitmap.createBitmap(blurredBitmap.getWidth(), blurredBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Shader shader = new BitmapShader(blurredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Paint paint = new Paint();
                paint.setShader(shader);
                paint.setAntiAlias(true);
                Canvas c = new Canvas(roundBlurredBitmap);
                c.drawCircle(blurredBitmap.getWidth() / 2, blurredBitmap.getHeight() / 2, blurredBitmap.getWidth() / 2, paint);
                effect1Image.setImageBitmap(blurredBitmap);
                System.out.println("9560....getcamera " + Build.MANUFACTURER + "  " + stickerView.getRotation());
                paddedDrawable = new BitmapDrawable(getResources(), (padToSquare(bitmap)));
                stickerView.addSticker(new DrawableSticker((paddedDrawable)));
            }
        } catch (Exception e) {
            System.out.println("CropAndEdit.getcamera " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Opens the file viewer for the saved PNG and closes this screen.
     */
    @SuppressLint("WrongConstant")
    public final void openFileViewer(Uri imageUri) {
        saveDone = true;
        // Marks the edit as saved, so onDestroy keeps the camera copy, and passes the flag on to
        // the preferences helper.
        exitPrefs.setImageSaved(saveDone);
        Intent viewerIntent = new Intent(this, FileViewActivity.class);
        viewerIntent.putExtra("picuri", imageUri.toString());
        viewerIntent.putExtra("bucketName", file.getAbsolutePath());
        // The URI comes from FileProvider, so the viewer is given read permission on it.
        viewerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(viewerIntent);
        // Finishes through the static reference, which is the most recently created instance.
        object.finish();
    }

    public static boolean setApplyEnabled(CropAndEdit cropAndEditLaunch, boolean enabled) {
        cropAndEditLaunch.applyEnabled = enabled;
        return enabled;
    }

    public static void applyBlurredBackground(CropAndEdit cropAndEditLaunch, Bitmap bitmap) {
        cropAndEditLaunch.setBlurredBackground(bitmap);
    }

    // Copies the pixels into a reusable ARGB_8888 buffer
    public final Bitmap copyPixels(Bitmap bitmap){
        // n is the pixel count, such as 90000 for a 300×300 bitmap, and sizes the int array.
        final int n = bitmap.getWidth() * bitmap.getHeight();
        // The same buffer is returned on every call, so its contents are overwritten by the next
        // call. blurBitmap uses the result at once.
        if ( copyBuffer == null || copyBuffer.getWidth() != bitmap.getWidth()
                || copyBuffer.getHeight() != bitmap.getHeight() ) {
            copyBuffer = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            pixels = new int[n];
        }
        // The pixels pass through the int array, so any source config is written into the
        // ARGB_8888 buffer.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        copyBuffer.setPixels(pixels, 0, copyBuffer.getWidth(), 0, 0, copyBuffer.getWidth(), copyBuffer.getHeight());
        return copyBuffer;
    }

    public static Drawable setPreviewDrawable(CropAndEdit cropAndEditLaunch, Drawable drawable) {
        cropAndEditLaunch.drawable = drawable;
        return drawable;
    }

    /**
     * Blurs the picture with the RenderScript blur intrinsic at the given radius and returns a new
     * ARGB_8888 bitmap of the same size. The callers here pass 25, the largest radius that
     * intrinsic accepts.
     */
    @SuppressLint("NewApi")
    public Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        try{
            // The intrinsic is created for four 8-bit channels below, so the input is first copied
            // into ARGB_8888. If the copy throws, the original bitmap is used as is.
            bitmap = copyPixels(bitmap);
        }catch(Exception e){e.printStackTrace();}
        Bitmap blurredBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // A RenderScript context is created per call and destroyed after the result has been
        // copied out.
        RenderScript renderScript = RenderScript.create(context);
        Allocation inputAllocation = Allocation
                .createFromBitmap(renderScript, bitmap);
        Allocation outputAllocation = Allocation.createFromBitmap(renderScript,
                blurredBitmap);
        // The U8_4 element matches ARGB_8888, the config of both allocations.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript,
                Element.U8_4(renderScript));
        blurScript.setInput(inputAllocation);
        blurScript.setRadius(radius);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(blurredBitmap);
        renderScript.destroy();
        return blurredBitmap;
    }

    public static Bitmap setBlurredBitmap(CropAndEdit cropAndEditLaunch, Bitmap bitmap) {
        cropAndEditLaunch.blurredBitmap = bitmap;
        return bitmap;
    }

    public static void callSelectEffectLayout(CropAndEdit cropAndEditLaunch, LinearLayout layout) {
        cropAndEditLaunch.selectEffectLayout(layout);
    }

    public static void callDeselectEffectLayouts(CropAndEdit cropAndEditLaunch, LinearLayout layout, LinearLayout layout2, LinearLayout layout3, LinearLayout layout4, LinearLayout layout5, LinearLayout layout6, LinearLayout layout7, LinearLayout layout8) {
        cropAndEditLaunch.deselectEffectLayouts(layout, layout2, layout3, layout4, layout5, layout6, layout7, layout8);
    }

    /**
     * Multiplies each color channel by brightness, adds alpha to it and leaves the alpha channel
     * unchanged. The callers pass alpha 1.0. For example, factor 1.5 turns red 100 into 151, and
     * results above 255 are clamped.
     */
    public static Bitmap adjustBrightness(Bitmap bm,float brightness, float alpha)
    {
        ColorMatrix cm = new ColorMatrix(new float[]
                {
                        brightness, 0, 0, 0, alpha,
                        0, brightness, 0, 0, alpha,
                        0, 0, brightness, 0, alpha,
                        0, 0, 0, 1, 0
                });

        // The result has the same size and config as the input. The input is drawn through the
        // color filter onto it.
        Bitmap ret = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());

        Canvas canvas = new Canvas(ret);

        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(bm, 0, 0, paint);

        return ret;
    }

    /**
     * Reads the DATA column of the first row, or gives null when the provider has no such column
     * or row. The cursor is closed on every path, including when an exception is thrown.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            // A column index of -1, from a missing column or a null cursor, short-circuits before
            // moveToFirst.
            int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            return column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes the camera copy if the user leaves without saving.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("CropAndEdit.onDestroy..." + saveDone);


        // Any exception is swallowed. This includes the picker path, where cameraDir was never
        // assigned, and a null directory listing.
        if (!saveDone) {
            try {
                if (cameraDir.isDirectory()) {
                    String[] children = cameraDir.list();
                    // Only the folder's files are deleted; the folder itself is kept.
                    for (int i = 0; i < children.length; i++) {
                        new File(cameraDir, children[i]).delete();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Each return to the screen unlocks the stickers and redraws them.
     */
    @Override
    public void onResume() {
        super.onResume();
        stickerView.setLocked(false);
        stickerView.invalidate();
    }

    /**
     * Highlights the chosen tile and hides the hint image.
     */
    public final void selectEffectLayout(LinearLayout linearLayout) {
        linearLayout.setBackground(getResources().getDrawable(R.drawable.brightness_button_selection));
        zoomImage.setVisibility(View.GONE);
    }

    /**
     * Gives each of the eight tiles that were not chosen the deselected background.
     */
    public final void deselectEffectLayouts(LinearLayout linearLayout,
                                       LinearLayout linearLayout2, LinearLayout linearLayout3,
                                       LinearLayout linearLayout4, LinearLayout linearLayout5,
                                       LinearLayout linearLayout6, LinearLayout linearLayout7,
                                       LinearLayout linearLayout8) {
        linearLayout.setBackground(getResources().getDrawable(R.drawable.brightness_button_deselection));
        linearLayout2.setBackground(getResources().getDrawable(R.drawable.brightness_button_deselection));
        linearLayout3.setBackground(getResources().getDrawable(R.drawable.brightness_button_deselection));
        linearLayout4.setBackground(getResources().getDrawable(R.drawable.brightness_button_deselection));
        linearLayout5.setBackground(getResources().getDrawable(R.drawable.brightness_button_deselection));
        linearLayout6.setBackground(getResources().getDrawable(R.drawable.brightness_button_deselection));
        linearLayout7.setBackground(getResources().getDrawable(R.drawable.brightness_button_deselection));
        linearLayout8.setBackground(getResources().getDrawable(R.drawable.brightness_button_deselection));
    }

    /**
     * Returns the MediaStore URI for the image file. It reuses the row whose DATA column equals
     * the file's absolute path, or inserts a new row, and returns null when neither a row nor the
     * file exists.
     */
    public static Uri insertImageIntoMediaStore(final Context context, final File imageFile) {

        final String imagePath = imageFile.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{imagePath}, null);
        if (cursor != null && cursor.moveToFirst()) {

            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            final Uri uri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(uri, "" + id);
        } else {
            if (imageFile.exists()) {
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);
                // The new row carries only the file path. The URI returned by the insert is passed
                // back to the caller.
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }

        }
    }

    /**
     * Captures finalLayout and writes it as a PNG under external storage, asks the media scanner
     * to index it, then opens the viewer with a FileProvider URI.
     */
    public final void saveCroppedImage() {
        // The current time in milliseconds makes each save a new file name.
        String filename = System.currentTimeMillis() + ".jpg";
        File sd = Environment.getExternalStorageDirectory();
        File dest = new File(sd, "MelsaNor Status Downloader");
        if (dest.exists()) {
            // Both branches use the same subfolder and create any missing parents. They differ
            // only in creating the top folder first.
            file = new File(dest, "NoCrop For DP" + "/" + filename);
            scanPath = file.getAbsolutePath();
            file.getParentFile().mkdirs();
        } else {
            dest.mkdir();
            file = new File(dest, "NoCrop For DP" + "/" + filename);
            scanPath = file.getAbsolutePath();
            file.getParentFile().mkdirs();
        }
        // The capture comes from the drawing cache enabled in onCreate, so it shows the frame as
        // currently drawn.
        Bitmap snap = Bitmap.createBitmap(this.finalLayout.getDrawingCache());
        String[] permission_all = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // Without read permission, all three permissions are requested and nothing is written in
        // this call.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    permission_all,
                    12345);
        } else {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // Written losslessly, so the saved file matches the captured frame pixel for
                // pixel.
                snap.compress(Bitmap.CompressFormat.PNG, 100, out);
                this.finalLayout.destroyDrawingCache();
                // PNG is a lossless format, the compression factor (100) is ignored
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Scanning runs only after a write attempt, so a skipped write triggers no scan.
            scanSavedFile();
        }

        // The file URI is built even when nothing was written. The check below then decides
        // whether the viewer opens.
        fileUri = Uri.fromFile(file);

        try {
            // Decoding the file serves as a check: if the file is missing or unreadable, the
            // IOException skips opening the viewer. The decoded bitmap itself is discarded.
            MediaStore.Images.Media.getBitmap(this.getContentResolver(), fileUri);
            // The authority is the package name plus ".provider", which has to match a provider
            // declared for the app.
            Uri uri = FileProvider.getUriForFile(CropAndEdit.this,
                    getApplicationContext().getPackageName() + ".provider",
                    file);
            openFileViewer(uri);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the media scanner to index the saved file and only logs the path and URI it reports.
     */
    public final void scanSavedFile() {
        // The null MIME type leaves the scanner to infer the type from the file.
        MediaScannerConnection.scanFile(this, new String[]{scanPath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                        System.out.println("CropAndEdit.onScanCompleted " + uri);
                    }
                });
    }
}
