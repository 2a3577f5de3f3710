/*
 * Builds a screen, hosted as a Fragment, that previews up to nine status files as round thumbnails
 * and opens a tapped one in a video or image viewer. onCreateView inflates the layout, looks up
 * the slot views, creates the two file lists and wires click handlers. As its last step it starts
 * a FilesHelper on AppUtils.statusesDir with this fragment as listener. Loaded files reach
 * showFiles through onFilesReady, which keeps .jpg and .mp4 names, appends them to displayFiles
 * and allFiles in the same order, and reveals one slot per entry. Click handlers and onResume read
 * back by slot index, so slot n maps to entry n-1 of the lists.
 */
package com.melsanor.statusdownloader.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.adshandler.AHandler;

import butterknife.ButterKnife;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.apputils.AppUtils;
import com.melsanor.statusdownloader.helper.FilesHelper;
import com.melsanor.statusdownloader.helper.MediaPreferences;
import com.melsanor.statusdownloader.listener.HelperListener;
import com.melsanor.statusdownloader.video.VideoActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as a HelperListener so the loader started in onCreateView can hand its file list back
 * through onFilesReady. The slot views and both lists are assigned in onCreateView, so showFiles
 * and onResume depend on that method having run first.
 */
public class MainActivity extends Fragment implements HelperListener {

    /**
     * Built from the host activity in onCreateView; nothing else in this class reads it.
     */
    public MediaPreferences preferences;
    //ads
    public AHandler adHandler;
    public LinearLayout mLinear;
    public ImageView removeads;
    /**
     * Nine round image slots. Slot n shows entry n-1 of displayFiles and, when tapped, opens entry
     * n-1 of allFiles.
     */
    public CircleImageView main_circular1, main_circular2, main_circular3,
            main_circular4, main_circular5, main_circular6, main_circular7, main_circular8, main_circular9;
    /**
     * Containers behind each round slot. showFiles makes container n visible together with slot n;
     * onResume does not touch them.
     */
    public RelativeLayout lin_bg_1, lin_bg_2, lin_bg_3, lin_bg_4, lin_bg_5, lin_bg_6, lin_bg_7, lin_bg_8, lin_bg_9;
    public TextView tv_viewAll, tv_no_status;
    /**
     * Per-slot overlays that showFiles makes VISIBLE when the slot holds an .mp4 file and
     * INVISIBLE otherwise.
     */
    public LinearLayout video_bg1, video_bg2, video_bg3, video_bg4, video_bg5, video_bg6, video_bg7, video_bg8, video_bg9;
    /**
     * Files drawn in the slots. showFiles appends each accepted file here and to allFiles at the
     * same step, so both lists hold the same entries at the same indexes.
     */
    public ArrayList<File> displayFiles;
    /**
     * Same entries as displayFiles, read by the click handlers, by onResume and through
     * getAllFiles.
     */
    public ArrayList<File> allFiles;
    public ImageView setting;

    /**
     * Static accessor that hands back the fragment's own list object, so a caller sees any files
     * showFiles appends afterwards. The raw ArrayList type drops the File element type for the
     * caller.
     */
    public static ArrayList getAllFiles(MainActivity fragment){
        return fragment.allFiles;
    }

    /**
     * Listener callback for the loader; it passes the list straight to showFiles without filtering
     * or copying.
     */
    @Override
    public void onFilesReady(ArrayList<File> files) {
        showFiles(files);
    }

    /**
     * Filters the given files into displayFiles and allFiles, then fills slots 1 to 9 in order,
     * one guarded block per slot. Each block runs only when displayFiles has more entries than
     * that slot's zero-based index. The lists are appended to, not cleared, so any earlier entries
     * stay at the front.
     */
    public void showFiles(ArrayList<File> files) {

        // A null or empty argument leaves both lists and every slot as they were.
        if (files != null && files.size() > 0) {

            // Keeps the input order, so input position decides which slot a file lands in among
            // the kept files.
            for (int i = 0; i < files.size(); i++) {

                // The suffix test is case sensitive: "a.jpg" is kept but "a.JPG" or "a.png" is
                // skipped, and skipped files do not take up a slot.
                if (files.get(i).getAbsoluteFile().getName().endsWith(".jpg")) {
                    displayFiles.add(files.get(i));
                    allFiles.add(files.get(i));
                }
                // No name ends in both ".jpg" and ".mp4", so each file is appended at most once
                // per call. Example: inputs [x.mp4, y.txt, z.jpg] give lists [x.mp4, z.jpg].
                if (files.get(i).getAbsoluteFile().getName().endsWith(".mp4")) {
                    displayFiles.add(files.get(i));
                    allFiles.add(files.get(i));
                }

            }

            // Slot 1 uses index 0. Each later block repeats these steps with the index one higher
            // and the size bound raised by one.
            if (displayFiles != null && displayFiles.size() > 0) {
                main_circular1.setVisibility(View.VISIBLE);
                lin_bg_1.setVisibility(View.VISIBLE);
//                for first image
                if (displayFiles.get(0).getAbsoluteFile().getName().endsWith(".mp4")) {
                    // For a video, the overlay is shown and a frame taken from the file stands in
                    // as the round background, since the foreground image is loaded separately
                    // below.
                    video_bg1.setVisibility(View.VISIBLE);
                    // ThumbnailUtils decodes a frame from the file at this path; MINI_KIND asks
                    // for the smaller of the platform thumbnail sizes.
                    Bitmap bMap = ThumbnailUtils.createVideoThumbnail(
                            displayFiles.get(0).getAbsolutePath(),
                            MediaStore.Images.Thumbnails.MINI_KIND);

                    // Wraps the frame bitmap with the fragment's resources so it can be drawn at
                    // screen density.
                    RoundedBitmapDrawable dr =
                            RoundedBitmapDrawableFactory.create(getResources(), bMap);
                    // setCircular rounds the drawable to a circle so the background matches the
                    // round image view.
                    dr.setCircular(true);

                    // The background sits behind whatever Picasso later draws into the view's
                    // foreground.
                    main_circular1.setBackgroundDrawable(dr);

                } else {
                    // INVISIBLE hides the overlay but keeps its layout space, so the slot does not
                    // shift between image and video entries.
                    video_bg1.setVisibility(View.INVISIBLE);
                }

                // Picasso loads the file asynchronously and sets it as the view's image when done;
                // this runs for images and videos alike.
                Picasso.get()
                        .load(displayFiles.get(0).getAbsoluteFile())
                        .into(main_circular1);

            }
            // Slot 2, index 1. Example: with three kept files this block and the slot 3 block run,
            // and the blocks for slots 4 to 9 are skipped.
            if (displayFiles != null && displayFiles.size() > 1) {

                main_circular2.setVisibility(View.VISIBLE);
                lin_bg_2.setVisibility(View.VISIBLE);

//                for second Image
                if (displayFiles.get(1).getAbsoluteFile().getName().endsWith(".mp4")) {
                    video_bg2.setVisibility(View.VISIBLE);
                    Bitmap bMap = ThumbnailUtils.createVideoThumbnail(
                            displayFiles.get(1).getAbsolutePath(),
                            MediaStore.Images.Thumbnails.MINI_KIND);

                    RoundedBitmapDrawable dr =
                            RoundedBitmapDrawableFactory.create(getResources(), bMap);
                    dr.setCircular(true);
                    main_circular2.setBackgroundDrawable(dr);

                } else {
                    video_bg2.setVisibility(View.INVISIBLE);
                }
                Picasso.get()
                        .load(displayFiles.get(1).getAbsoluteFile())
                        .into(main_circular2);


            }

            // Slot 3, index 2; needs at least three kept files.
            if (displayFiles != null && displayFiles.size() > 2) {

                main_circular3.setVisibility(View.VISIBLE);
                lin_bg_3.setVisibility(View.VISIBLE);

//                for third Image
                if (displayFiles.get(2).getAbsoluteFile().getName().endsWith(".mp4")) {
                    video_bg3.setVisibility(View.VISIBLE);

                    Bitmap bMap = ThumbnailUtils.createVideoThumbnail(
                            displayFiles.get(2).getAbsolutePath(),
                            MediaStore.Images.Thumbnails.MINI_KIND);

                    RoundedBitmapDrawable dr =
                            RoundedBitmapDrawableFactory.create(getResources(), bMap);
                    dr.setCircular(true);

                    main_circular3.setBackgroundDrawable(dr);

                } else {
                    video_bg3.setVisibility(View.INVISIBLE);
                }
                Picasso.get()
                        .load(displayFiles.get(2).getAbsoluteFile())
                        .into(main_circular3);


            }


            // Slot 4, index 3; needs at least four kept files.
            if (displayFiles != null && displayFiles.size() > 3) {

                main_circular4.setVisibility(View.VISIBLE);
                lin_bg_4.setVisibility(View.VISIBLE);

//                for forth Image
                if (displayFiles.get(3).getAbsoluteFile().getName().endsWith(".mp4")) {
                    video_bg4.setVisibility(View.VISIBLE);
                    Bitmap bMap = ThumbnailUtils.createVideoThumbnail(
                            displayFiles.get(3).getAbsolutePath(),
                            MediaStore.Images.Thumbnails.MINI_KIND);

                    RoundedBitmapDrawable dr =
                            RoundedBitmapDrawableFactory.create(getResources(), bMap);
                    dr.setCircular(true);

                    main_circular4.setBackgroundDrawable(dr);

                } else {
                    video_bg4.setVisibility(View.INVISIBLE);
                }

                Picasso.get()
                        .load(displayFiles.get(3).getAbsoluteFile())
                        .into(main_circular4);


            }
            // Slot 5, index 4; needs at least five kept files.
            if (displayFiles != null && displayFiles.size() > 4) {

                main_circular5.setVisibility(View.VISIBLE);
                lin_bg_5.setVisibility(View.VISIBLE);

//                for fifth Image
                if (displayFiles.get(4).getAbsoluteFile().getName().endsWith(".mp4")) {
                    video_bg5.setVisibility(View.VISIBLE);
                    Bitmap bMap = ThumbnailUtils.createVideoThumbnail(
                            displayFiles.get(4).getAbsolutePath(),
                            MediaStore.Images.Thumbnails.MINI_KIND);

                    RoundedBitmapDrawable dr =
                            RoundedBitmapDrawableFactory.create(getResources(), bMap);
                    dr.setCircular(true);

                    main_circular5.setBackgroundDrawable(dr);

                } else {
                    video_bg5.setVisibility(View.INVISIBLE);
                }

                Picasso.get()
                        .load(displayFiles.get(4).getAbsoluteFile())
                        .into(main_circular5);
            }


            // Slot 6, index 5; needs at least six kept files.
            if (displayFiles != null && displayFiles.size() > 5) {

                main_circular6.setVisibility(View.VISIBLE);
                lin_bg_6.setVisibility(View.VISIBLE);

//                for sixth Image
                if (displayFiles.get(5).getAbsoluteFile().getName().endsWith(".mp4")) {
                    video_bg6.setVisibility(View.VISIBLE);
                    Bitmap bMap = ThumbnailUtils.createVideoThumbnail(
                            displayFiles.get(5).getAbsolutePath(),
                            MediaStore.Images.Thumbnails.MINI_KIND);

                    RoundedBitmapDrawable dr =
                            RoundedBitmapDrawableFactory.create(getResources(), bMap);
                    dr.setCircular(true);

                    main_circular6.setBackgroundDrawable(dr);

                } else {
                    video_bg6.setVisibility(View.INVISIBLE);
                }

                Picasso.get()
                        .load(displayFiles.get(5).getAbsoluteFile())
                        .into(main_circular6);

            } else {
                tv_no_status.setVisibility(View.VISIBLE);
            }
            // Slot 7, index 6; needs at least seven kept files.
            if (displayFiles != null && displayFiles.size() > 6) {

                main_circular7.setVisibility(View.VISIBLE);
                lin_bg_7.setVisibility(View.VISIBLE);

//                for seventh Image
                if (displayFiles.get(6).getAbsoluteFile().getName().endsWith(".mp4")) {
                    video_bg7.setVisibility(View.VISIBLE);
                    Bitmap bMap = ThumbnailUtils.createVideoThumbnail(
                            displayFiles.get(6).getAbsolutePath(),
                            MediaStore.Images.Thumbnails.MINI_KIND);

                    RoundedBitmapDrawable dr =
                            RoundedBitmapDrawableFactory.create(getResources(), bMap);
                    dr.setCircular(true);

                    main_circular7.setBackgroundDrawable(dr);

                } else {
                    video_bg7.setVisibility(View.INVISIBLE);
                }

                Picasso.get()
                        .load(displayFiles.get(6).getAbsoluteFile())
                        .into(main_circular7);

            } else {
                tv_no_status.setVisibility(View.VISIBLE);
            }
            // Slot 8, index 7; needs at least eight kept files.
            if (displayFiles != null && displayFiles.size() > 7) {

                main_circular8.setVisibility(View.VISIBLE);
                lin_bg_8.setVisibility(View.VISIBLE);

//                for eighth Image
                if (displayFiles.get(7).getAbsoluteFile().getName().endsWith(".mp4")) {
                    video_bg8.setVisibility(View.VISIBLE);
                    Bitmap bMap = ThumbnailUtils.createVideoThumbnail(
                            displayFiles.get(7).getAbsolutePath(),
                            MediaStore.Images.Thumbnails.MINI_KIND);

                    RoundedBitmapDrawable dr =
                            RoundedBitmapDrawableFactory.create(getResources(), bMap);
                    dr.setCircular(true);

                    main_circular8.setBackgroundDrawable(dr);

                } else {
                    video_bg8.setVisibility(View.INVISIBLE);
                }

                Picasso.get()
                        .load(displayFiles.get(7).getAbsoluteFile())
                        .into(main_circular8);

            } else {
                tv_no_status.setVisibility(View.VISIBLE);
            }
            // Slot 9, index 8, the last slot. Kept files beyond the ninth are stored in both lists
            // but get no slot here.
            if (displayFiles != null && displayFiles.size() > 8) {

                main_circular9.setVisibility(View.VISIBLE);
                lin_bg_9.setVisibility(View.VISIBLE);

//                for ninth Image
                if (displayFiles.get(8).getAbsoluteFile().getName().endsWith(".mp4")) {
                    video_bg9.setVisibility(View.VISIBLE);
                    Bitmap bMap = ThumbnailUtils.createVideoThumbnail(
                            displayFiles.get(8).getAbsolutePath(),
                            MediaStore.Images.Thumbnails.MINI_KIND);

                    RoundedBitmapDrawable dr =
                            RoundedBitmapDrawableFactory.create(getResources(), bMap);
                    dr.setCircular(true);

                    main_circular9.setBackgroundDrawable(dr);

                } else {
                    video_bg9.setVisibility(View.INVISIBLE);
                }

                Picasso.get()
                        .load(displayFiles.get(8).getAbsoluteFile())
                        .into(main_circular9);

            } else {
                tv_no_status.setVisibility(View.VISIBLE);
            }
        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view itself and the framework
        // attaches it to the container.
        View view = inflater.inflate(R.layout.activity_main, container, false);
        ButterKnife.bind(this, view);


        // Keeps the shared AHandler instance in a field; the View all handler below fetches the
        // instance again rather than reading this field.
        adHandler = AHandler.getInstance();

        // The toolbar gets the app name in white and becomes the host's action bar. The cast on
        // the next statement requires the host activity to be an AppCompatActivity, otherwise a
        // ClassCastException is thrown.
        Toolbar toolbar = view.findViewById(R.id.toolbar_main);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(Color.WHITE);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // The overlays and containers must be looked up before the loader runs, because showFiles
        // changes their visibility.
        video_bg1 = view.findViewById(R.id.video_bg1);
        video_bg2 = view.findViewById(R.id.video_bg2);
        video_bg3 = view.findViewById(R.id.video_bg3);
        video_bg4 = view.findViewById(R.id.video_bg4);
        video_bg5 = view.findViewById(R.id.video_bg5);
        video_bg6 = view.findViewById(R.id.video_bg6);
        video_bg7 = view.findViewById(R.id.video_bg7);
        video_bg8 = view.findViewById(R.id.video_bg8);
        video_bg9 = view.findViewById(R.id.video_bg9);


        lin_bg_1 = view.findViewById(R.id.lin_bg_1);
        lin_bg_2 = view.findViewById(R.id.lin_bg_2);
        lin_bg_3 = view.findViewById(R.id.lin_bg_3);
        lin_bg_4 = view.findViewById(R.id.lin_bg_4);
        lin_bg_5 = view.findViewById(R.id.lin_bg_5);
        lin_bg_6 = view.findViewById(R.id.lin_bg_6);
        lin_bg_7 = view.findViewById(R.id.lin_bg_7);
        lin_bg_8 = view.findViewById(R.id.lin_bg_8);
        lin_bg_9 = view.findViewById(R.id.lin_bg_9);
        // Fresh lists are created on every onCreateView, before the loader starts, because
        // showFiles appends to them and onResume reads their sizes.
        displayFiles = new ArrayList<File>();
        allFiles = new ArrayList<File>();


        preferences = new MediaPreferences(getActivity());


        tv_viewAll = view.findViewById(R.id.tv_viewAll);
        // View all opens StoryViewActivity first, then asks AHandler for a full-screen ad over the
        // current activity.
        tv_viewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), StoryViewActivity.class);
                startActivity(intent);

                AHandler.getInstance().showFullAds(getActivity(), false);


            }
        });

        main_circular1 = view.findViewById(R.id.main_circular1);
        // Slot 1 handler. It reads index 0 of allFiles, which showFiles filled in step with
        // displayFiles, so it opens the file drawn in this slot.
        main_circular1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // System.out output ends up in the platform log.
                System.out.println("my log on click 1");
                // opening image in preview
                if (allFiles.get(0).getAbsolutePath().endsWith(".mp4")) {

                    // Videos go to VideoActivity, with the path under "video" and the modification
                    // time, in milliseconds as a decimal string, under "timedate".
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    // Uri.parse followed by toString gives back the same path text, so the extra
                    // carries the plain path.
                    intent.putExtra("video", Uri.parse(allFiles.get(0).getAbsolutePath()).toString());
                    intent.putExtra("timedate",String.valueOf(allFiles.get(0).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    // The modification time in milliseconds is held as a float and sent below as a
                    // float extra.
                    float videoDateTime = allFiles.get(0).getAbsoluteFile().lastModified();

                    // Images go to StoryShowCaseActivity, with the same path under both "imageuri"
                    // and "imageuri_new". Only this slot also adds "videodate_time".
                    Intent intent = new Intent(getActivity(), StoryShowCaseActivity.class);
                    intent.putExtra("imageuri", Uri.parse(allFiles.get(0).getAbsolutePath()).toString());
                    intent.putExtra("imageuri_new", Uri.parse(allFiles.get(0).getAbsolutePath()).toString());
                    intent.putExtra("videodate_time",videoDateTime);
                    startActivity(intent);
                }

            }
        });

        main_circular2 = view.findViewById(R.id.main_circular2);
        // Slot 2 handler for index 1. Same routing as slot 1, without the "videodate_time" extra.
        main_circular2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("my log on click 2");
                // opening image in preview
                if (allFiles.get(1).getAbsolutePath().endsWith(".mp4")) {

                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video", Uri.parse(allFiles.get(1).getAbsolutePath()).toString());
                    intent.putExtra("timedate",String.valueOf(allFiles.get(1).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoryShowCaseActivity.class);
                    intent.putExtra("imageuri", Uri.parse(allFiles.get(1).getAbsolutePath()).toString());
                    intent.putExtra("imageuri_new", Uri.parse(allFiles.get(1).getAbsolutePath()).toString());
                    startActivity(intent);
                }

            }
        });

        main_circular3 = view.findViewById(R.id.main_circular3);
        // Slot 3 handler for index 2. Same routing, with the two image extras put in the opposite
        // order, which does not change the intent.
        main_circular3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("my log on click 3");
                if (allFiles.get(2).getAbsolutePath().endsWith(".mp4")) {

                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video", Uri.parse(allFiles.get(2).getAbsolutePath()).toString());
                    intent.putExtra("timedate",String.valueOf(allFiles.get(2).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoryShowCaseActivity.class);
                    intent.putExtra("imageuri_new", Uri.parse(allFiles.get(2).getAbsolutePath()).toString());
                    intent.putExtra("imageuri", Uri.parse(allFiles.get(2).getAbsolutePath()).toString());
                    startActivity(intent);
                }
            }
        });

        main_circular4 = view.findViewById(R.id.main_circular4);
        // Slot 4 handler for index 3.
        main_circular4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("my log on click 4");
                // opening image in preview
                if (allFiles.get(3).getAbsolutePath().endsWith(".mp4")) {

                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video", Uri.parse(allFiles.get(3).getAbsolutePath()).toString());
                    intent.putExtra("timedate",String.valueOf(allFiles.get(3).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoryShowCaseActivity.class);
                    intent.putExtra("imageuri_new", Uri.parse(allFiles.get(3).getAbsolutePath()).toString());
                    intent.putExtra("imageuri", Uri.parse(allFiles.get(3).getAbsolutePath()).toString());
                    startActivity(intent);
                }
            }
        });
        main_circular5 = view.findViewById(R.id.main_circular5);
        // Slot 5 handler for index 4.
        main_circular5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("my log on click 5");
                // opening image in preview
                if (allFiles.get(4).getAbsolutePath().endsWith(".mp4")) {

                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video", Uri.parse(allFiles.get(4).getAbsolutePath()).toString());
                    intent.putExtra("timedate",String.valueOf(allFiles.get(4).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoryShowCaseActivity.class);
                    intent.putExtra("imageuri_new", Uri.parse(allFiles.get(4).getAbsolutePath()).toString());
                    intent.putExtra("imageuri", Uri.parse(allFiles.get(4).getAbsolutePath()).toString());
                    startActivity(intent);
                }
            }
        });
        main_circular6 = view.findViewById(R.id.main_circular6);
        // Slot 6 handler for index 5.
        main_circular6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("my log on click 6");
                // opening image in preview
                if (allFiles.get(5).getAbsolutePath().endsWith(".mp4")) {

                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video", Uri.parse(allFiles.get(5).getAbsolutePath()).toString());
                    intent.putExtra("timedate",String.valueOf(allFiles.get(5).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoryShowCaseActivity.class);
                    intent.putExtra("imageuri_new", Uri.parse(allFiles.get(5).getAbsolutePath()).toString());
                    intent.putExtra("imageuri", Uri.parse(allFiles.get(5).getAbsolutePath()).toString());
                    startActivity(intent);
                }
            }
        });

        main_circular7 = view.findViewById(R.id.main_circular7);
        // Slot 7 handler for index 6.
        main_circular7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("my log on click 6");
                // opening image in preview
                if (allFiles.get(6).getAbsolutePath().endsWith(".mp4")) {

                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video", Uri.parse(allFiles.get(6).getAbsolutePath()).toString());
                    intent.putExtra("timedate",String.valueOf(allFiles.get(6).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoryShowCaseActivity.class);
                    intent.putExtra("imageuri_new", Uri.parse(allFiles.get(6).getAbsolutePath()).toString());
                    intent.putExtra("imageuri", Uri.parse(allFiles.get(6).getAbsolutePath()).toString());
                    startActivity(intent);
                }
            }
        });
        main_circular8 = view.findViewById(R.id.main_circular8);
        // Slot 8 handler for index 7.
        main_circular8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("my log on click 6");
                // opening image in preview
                if (allFiles.get(7).getAbsolutePath().endsWith(".mp4")) {

                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video", Uri.parse(allFiles.get(7).getAbsolutePath()).toString());
                    intent.putExtra("timedate",String.valueOf(allFiles.get(7).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoryShowCaseActivity.class);
                    intent.putExtra("imageuri_new", Uri.parse(allFiles.get(7).getAbsolutePath()).toString());
                    intent.putExtra("imageuri", Uri.parse(allFiles.get(7).getAbsolutePath()).toString());
                    startActivity(intent);
                }
            }
        });
        main_circular9 = view.findViewById(R.id.main_circular9);
        // Slot 9 handler for index 8, the last entry reachable by tapping.
        main_circular9.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("my log on click 6");
                // opening image in preview
                if (allFiles.get(8).getAbsolutePath().endsWith(".mp4")) {

                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video", Uri.parse(allFiles.get(8).getAbsolutePath()).toString());
                    intent.putExtra("timedate",String.valueOf(allFiles.get(8).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoryShowCaseActivity.class);
                    intent.putExtra("imageuri_new", Uri.parse(allFiles.get(8).getAbsolutePath()).toString());
                    intent.putExtra("imageuri", Uri.parse(allFiles.get(8).getAbsolutePath()).toString());
                    startActivity(intent);
                }
            }
        });

        // Results arrive through onFilesReady, as in the twin StoryFragmentV2.
        new FilesHelper(this, AppUtils.statusesDir).loadFiles();

        // The returned view is the one the slot fields were looked up in; the loader runs against
        // those same views.
        return view;
    }


   /**
    * Redraws slots 1 to 6 from allFiles on each resume. It sets visibility and images again but
    * leaves the containers and video overlays as showFiles set them.
    */
   @Override
    public void onResume() {
          super.onResume();

          // Prints both list sizes to standard output.
          System.out.println("my list size in onresume "+displayFiles.size()+" "+allFiles.size());
       // If allFiles is still empty, every block below is skipped and the slots keep their current
       // state.
       if (allFiles != null && allFiles.size() > 0) {

          main_circular1.setVisibility(View.VISIBLE);

          // The video test reads the name from allFiles, while the thumbnail path comes from
          // displayFiles. Both lists hold the same file at this index because showFiles appends to
          // them together.
          if (allFiles.get(0).getAbsoluteFile().getName().endsWith(".mp4")) {

                // Decodes the video frame again on each resume instead of reusing the earlier
                // drawable.
                Bitmap bMap = ThumbnailUtils.createVideoThumbnail(
                        displayFiles.get(0).getAbsolutePath(),
                        MediaStore.Images.Thumbnails.MINI_KIND);

                RoundedBitmapDrawable dr =
                        RoundedBitmapDrawableFactory.create(getResources(), bMap);
                dr.setCircular(true);

                main_circular1.setBackgroundDrawable(dr);

            }

            // Starts a new asynchronous Picasso load into the slot; it runs whether or not the
            // entry is a video.
            Picasso.get()
                    .load(allFiles.get(0).getAbsoluteFile())
                    .into(main_circular1);
        }
        // Slot 2 from index 1; needs at least two entries.
        if (allFiles != null && allFiles.size() > 1) {

            main_circular2.setVisibility(View.VISIBLE);
            if (allFiles.get(1).getAbsoluteFile().getName().endsWith(".mp4")) {
                Bitmap bMap = ThumbnailUtils.createVideoThumbnail(
                        displayFiles.get(1).getAbsolutePath(),
                        MediaStore.Images.Thumbnails.MINI_KIND);

                RoundedBitmapDrawable dr =
                        RoundedBitmapDrawableFactory.create(getResources(), bMap);
                dr.setCircular(true);
                main_circular2.setBackgroundDrawable(dr);

            }
            Picasso.get()
                    .load(allFiles.get(1).getAbsoluteFile())
                    .into(main_circular2);


        }

        // Slot 3 from index 2; needs at least three entries.
        if (allFiles != null && allFiles.size() > 2) {

            main_circular3.setVisibility(View.VISIBLE);
            if (allFiles.get(2).getAbsoluteFile().getName().endsWith(".mp4")) {

                Bitmap bMap = ThumbnailUtils.createVideoThumbnail(
                        displayFiles.get(2).getAbsolutePath(),
                        MediaStore.Images.Thumbnails.MINI_KIND);

                RoundedBitmapDrawable dr =
                        RoundedBitmapDrawableFactory.create(getResources(), bMap);
                dr.setCircular(true);

                main_circular3.setBackgroundDrawable(dr);

            }
            Picasso.get()
                    .load(allFiles.get(2).getAbsoluteFile())
                    .into(main_circular3);


        }


        // Slot 4 from index 3; needs at least four entries.
        if (allFiles != null && allFiles.size() > 3) {

            main_circular4.setVisibility(View.VISIBLE);


            if (allFiles.get(3).getAbsoluteFile().getName().endsWith(".mp4")) {

                Bitmap bMap = ThumbnailUtils.createVideoThumbnail(
                        displayFiles.get(3).getAbsolutePath(),
                        MediaStore.Images.Thumbnails.MINI_KIND);

                RoundedBitmapDrawable dr =
                        RoundedBitmapDrawableFactory.create(getResources(), bMap);
                dr.setCircular(true);
                main_circular4.setBackgroundDrawable(dr);

            }

            Picasso.get()
                    .load(allFiles.get(3).getAbsoluteFile())
                    .into(main_circular4);


        }
        // Slot 5 from index 4; needs at least five entries.
        if (allFiles != null && allFiles.size() > 4) {

            main_circular5.setVisibility(View.VISIBLE);


            if (allFiles.get(4).getAbsoluteFile().getName().endsWith(".mp4")) {

                Bitmap bMap = ThumbnailUtils.createVideoThumbnail(
                        displayFiles.get(4).getAbsolutePath(),
                        MediaStore.Images.Thumbnails.MINI_KIND);

                RoundedBitmapDrawable dr =
                        RoundedBitmapDrawableFactory.create(getResources(), bMap);
                dr.setCircular(true);

                main_circular5.setBackgroundDrawable(dr);

            }


            Picasso.get()
                    .load(allFiles.get(4).getAbsoluteFile())
                    .into(main_circular5);
        }


        // Slot 6 from index 5, the last slot redrawn here. Slots 7 to 9 keep whatever showFiles
        // last drew. Example: with eight entries, slots 1 to 6 reload and slots 7 and 8 are left
        // untouched.
        if (allFiles != null && allFiles.size() > 5) {

            main_circular6.setVisibility(View.VISIBLE);

            if (allFiles.get(5).getAbsoluteFile().getName().endsWith(".mp4")) {

                Bitmap bMap = ThumbnailUtils.createVideoThumbnail(
                        displayFiles.get(5).getAbsolutePath(),
                        MediaStore.Images.Thumbnails.MINI_KIND);

                RoundedBitmapDrawable dr =
                        RoundedBitmapDrawableFactory.create(getResources(), bMap);
                dr.setCircular(true);

                main_circular6.setBackgroundDrawable(dr);

            }

            Picasso.get()
                    .load(allFiles.get(5).getAbsoluteFile())
                    .into(main_circular6);

        }

    }
}
