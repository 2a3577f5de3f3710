/*
 * Shows the .jpg and .mp4 files found in AppUtils.statusesDir as a row of up to nine circular
 * previews, and each preview opens a viewer when tapped. onCreateView looks up the views, adds the
 * ad banner and sets the click listeners, then asks FilesHelper to load the directory; the list
 * comes back through onFilesReady, which hands it to showFiles. showFiles copies the matching
 * files into displayedFiles and allFiles in the same order and fills slots one to nine, marking
 * video slots with an overlay and a circular video thumbnail. onResume repaints slots one to six
 * from the same lists, and each click listener reads allFiles at its slot index, so index i names
 * the same file everywhere. Every tap, including the view-all link, asks AHandler for a
 * full-screen ad before starting the next activity.
 */
package com.melsanor.statusdownloader.v2.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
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
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import app.adshandler.AHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.activity.StoryShowCaseActivity;
import com.melsanor.statusdownloader.activity.StoryViewActivity;
import com.melsanor.statusdownloader.apputils.AppUtils;
import com.melsanor.statusdownloader.helper.FilesHelper;
import com.melsanor.statusdownloader.helper.HelperClass;
import com.melsanor.statusdownloader.helper.MediaPreferences;
import com.melsanor.statusdownloader.listener.HelperListener;
import com.melsanor.statusdownloader.video.VideoActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as the HelperListener that FilesHelper reports to, so the file list enters this fragment
 * only through onFilesReady; all view and list state lives in the public fields below.
 */
public class StoryFragmentV2 extends Fragment implements HelperListener {

    /*Bindings*/
    @BindView(R.id.main_circular1)
    public CircleImageView main_circular1;
    /**
     * Circles one to six are filled by ButterKnife.bind in onCreateView, so they can only be used
     * after that call; slot N shows the file at index N-1.
     */
    @BindView(R.id.main_circular2)
    public CircleImageView main_circular2;
    @BindView(R.id.main_circular3)
    public CircleImageView main_circular3;
    @BindView(R.id.main_circular4)
    public CircleImageView main_circular4;
    @BindView(R.id.main_circular5)
    public CircleImageView main_circular5;
    @BindView(R.id.main_circular6)
    public CircleImageView main_circular6;

    /*Fields*/
    public MediaPreferences mediaPreferences;
    /**
     * Files with a .jpg or .mp4 name, in the order FilesHelper delivered them; showFiles and
     * onResume use it to render slots and to pick the video thumbnail path.
     */
    public ArrayList<File> displayedFiles;
    /**
     * Holds the same files in the same order as displayedFiles, because showFiles adds to both
     * lists together; the click listeners and onResume use it to decide which file a slot stands
     * for.
     */
    public ArrayList<File> allFiles;
    /**
     * Made visible by showFiles when fewer than six, seven, eight or nine files were found (see
     * the else branches for slots six to nine).
     */
    public TextView tv_no_status;
    public LinearLayout mLinear;
    public CircleImageView main_circular9;
    public CircleImageView main_circular8;
    public TextView tv_viewAll;
    public CircleImageView main_circular7;
    /**
     * Container around each circle; showFiles makes container N visible only when file N-1 exists.
     */
    public RelativeLayout lin_bg_1;
    public RelativeLayout lin_bg_2;
    public RelativeLayout lin_bg_3;
    public RelativeLayout lin_bg_4;
    public RelativeLayout lin_bg_5;
    public RelativeLayout lin_bg_6;
    /**
     * Overlay that marks a slot as a video; showFiles shows it for .mp4 files and sets it
     * INVISIBLE for images.
     */
    public LinearLayout video_bg6;
    public LinearLayout video_bg5;
    public LinearLayout video_bg4;
    public LinearLayout video_bg3;
    public LinearLayout video_bg2;
    public LinearLayout video_bg1;
    public RelativeLayout lin_bg_9;
    public RelativeLayout lin_bg_8;
    public RelativeLayout lin_bg_7;
    public LinearLayout video_bg9;
    public LinearLayout video_bg8;
    public LinearLayout video_bg7;
    /**
     * Shared AHandler instance used before launching StoryViewActivity; the circle listeners call
     * AHandler.getInstance() directly instead.
     */
    public AHandler adHandler;
    public ImageView removeads;
    public LinearLayout adsbanner;
    public ImageView setting;


    /**
     * Callback from the FilesHelper started in onCreateView; a null list is ignored, so the slots
     * keep whatever they showed before.
     */
    @Override
    public void onFilesReady(ArrayList<File> filesList) {
        if (filesList != null) {
            showFiles(filesList);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_main, container, false);

        // Must run before any use of main_circular1 to main_circular6, since those fields stay
        // null until ButterKnife binds them to this view.
        ButterKnife.bind(this, view);
        // Kept in a field so the view-all listener can reuse the instance.
        adHandler = AHandler.getInstance();
        // Asks HelperClass for an ad view built with the host activity and appends it to the
        // banner container.
        adsbanner.addView(HelperClass.getInstance().getAdView(getActivity()));
        // Overlays one to nine, looked up by id so that showFiles can toggle them per slot.
        video_bg1 = view.findViewById(R.id.video_bg1);
        video_bg2 = view.findViewById(R.id.video_bg2);
        video_bg3 = view.findViewById(R.id.video_bg3);
        video_bg4 = view.findViewById(R.id.video_bg4);
        video_bg5 = view.findViewById(R.id.video_bg5);
        video_bg6 = view.findViewById(R.id.video_bg6);
        video_bg7 = view.findViewById(R.id.video_bg7);
        video_bg8 = view.findViewById(R.id.video_bg8);
        video_bg9 = view.findViewById(R.id.video_bg9);

        // Containers one to nine, looked up by id; showFiles makes them visible as files fill the
        // slots.
        lin_bg_1 = view.findViewById(R.id.lin_bg_1);
        lin_bg_2 = view.findViewById(R.id.lin_bg_2);
        lin_bg_3 = view.findViewById(R.id.lin_bg_3);
        lin_bg_4 = view.findViewById(R.id.lin_bg_4);
        lin_bg_5 = view.findViewById(R.id.lin_bg_5);
        lin_bg_6 = view.findViewById(R.id.lin_bg_6);
        lin_bg_7 = view.findViewById(R.id.lin_bg_7);
        lin_bg_8 = view.findViewById(R.id.lin_bg_8);
        lin_bg_9 = view.findViewById(R.id.lin_bg_9);

        // New lists are created each time the view is created, and this must happen before
        // loadFiles below, because the results are appended to these lists.
        displayedFiles = new ArrayList<>();
        allFiles = new ArrayList<>();

        // Built with the host activity; the methods shown here read nothing from it.
        mediaPreferences = new MediaPreferences(getActivity());

        tv_viewAll = view.findViewById(R.id.tv_viewAll);

        // Opens StoryViewActivity with no extras, so that screen gets no file list from this
        // fragment.
        tv_viewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad request comes first; the second argument is passed as false here and in
                // every circle listener.
                adHandler.showFullAds(getActivity(), false);
                Intent intent = new Intent(getActivity(), StoryViewActivity.class);
                startActivity(intent);
            }
        });

        // Results arrive through onFilesReady
        try {
            // Any exception from building the helper or loading is swallowed, which leaves both
            // lists empty and no slot filled.
            new FilesHelper(this, AppUtils.statusesDir).loadFiles();
        } catch (Exception e) {
        }


        /*Click Listeners*/
        main_circular1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every circle listener follows the same order: request the full-screen ad, log,
                // then start a viewer for allFiles at the slot index.
                AHandler.getInstance().showFullAds(getActivity(), false);
                System.out.println("my log on click 1");
                // Precondition: allFiles must hold at least one entry, otherwise get(0) throws
                // IndexOutOfBoundsException. The suffix test is case-sensitive, so only a path
                // ending exactly in ".mp4" takes the video branch.
                if (allFiles.get(0).getAbsolutePath().endsWith(".mp4")) {
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video", Uri.parse(allFiles.get(0).getAbsolutePath()).toString());
                    // lastModified is in milliseconds since the epoch and is sent as its decimal
                    // string, for example "1700000000000".
                    intent.putExtra("timedate", String.valueOf(allFiles.get(0).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    // The cast to float rounds the timestamp: a value between 2^40 and 2^41
                    // milliseconds has a float step of 2^17 = 131072 ms, so the time is kept only
                    // to about two minutes.
                    float date = (float) allFiles.get(0).getAbsoluteFile().lastModified();
                    Intent intent = new Intent(getActivity(), StoryShowCaseActivity.class);
                    intent.putExtra("imageuri", Uri.parse(allFiles.get(0).getAbsolutePath()).toString());
                    // Both image keys receive the same path string.
                    intent.putExtra("imageuri_new", Uri.parse(allFiles.get(0).getAbsolutePath()).toString());
                    // Only slot one sends this float extra; the image branches for slots two to
                    // nine send just the two path keys.
                    intent.putExtra("videodate_time", date);
                    startActivity(intent);
                }
            }
        });
        main_circular2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AHandler.getInstance().showFullAds(getActivity(), false);
                System.out.println("my log on click 2");
                // Same as slot one but for index 1, so allFiles needs at least two entries when
                // this runs.
                if (allFiles.get(1).getAbsolutePath().endsWith(".mp4")) {
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video", Uri.parse(allFiles.get(1).getAbsolutePath()).toString());
                    intent.putExtra("timedate", String.valueOf(allFiles.get(1).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoryShowCaseActivity.class);
                    intent.putExtra("imageuri", Uri.parse(allFiles.get(1).getAbsolutePath()).toString());
                    intent.putExtra("imageuri_new", Uri.parse(allFiles.get(1).getAbsolutePath()).toString());
                    startActivity(intent);
                }
            }
        });

        main_circular3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AHandler.getInstance().showFullAds(getActivity(), false);
                System.out.println("my log on click 3");
                // Slot three reads index 2; the two image keys are put in the opposite order from
                // slot two, which gives the same extras.
                if (allFiles.get(2).getAbsolutePath().endsWith(".mp4")) {
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video", Uri.parse(allFiles.get(2).getAbsolutePath()).toString());
                    intent.putExtra("timedate", String.valueOf(allFiles.get(2).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoryShowCaseActivity.class);
                    intent.putExtra("imageuri_new", Uri.parse(allFiles.get(2).getAbsolutePath()).toString());
                    intent.putExtra("imageuri", Uri.parse(allFiles.get(2).getAbsolutePath()).toString());
                    startActivity(intent);
                }
            }
        });
        main_circular4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AHandler.getInstance().showFullAds(getActivity(), false);
                System.out.println("my log on click 4");
                // Slot four reads index 3 and needs at least four entries in allFiles.
                if (allFiles.get(3).getAbsolutePath().endsWith(".mp4")) {
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video", Uri.parse(allFiles.get(3).getAbsolutePath()).toString());
                    intent.putExtra("timedate", String.valueOf(allFiles.get(3).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoryShowCaseActivity.class);
                    intent.putExtra("imageuri_new", Uri.parse(allFiles.get(3).getAbsolutePath()).toString());
                    intent.putExtra("imageuri", Uri.parse(allFiles.get(3).getAbsolutePath()).toString());
                    startActivity(intent);
                }
            }
        });

        main_circular5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AHandler.getInstance().showFullAds(getActivity(), false);
                System.out.println("my log on click 5");
                // Slot five reads index 4 and needs at least five entries in allFiles.
                if (allFiles.get(4).getAbsolutePath().endsWith(".mp4")) {
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video", Uri.parse(allFiles.get(4).getAbsolutePath()).toString());
                    intent.putExtra("timedate", String.valueOf(allFiles.get(4).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoryShowCaseActivity.class);
                    intent.putExtra("imageuri_new", Uri.parse(allFiles.get(4).getAbsolutePath()).toString());
                    intent.putExtra("imageuri", Uri.parse(allFiles.get(4).getAbsolutePath()).toString());
                    startActivity(intent);
                }
            }
        });

        main_circular6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AHandler.getInstance().showFullAds(getActivity(), false);
                System.out.println("my log on click 6");
                // Slot six reads index 5 and needs at least six entries in allFiles.
                if (allFiles.get(5).getAbsolutePath().endsWith(".mp4")) {
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video", Uri.parse(allFiles.get(5).getAbsolutePath()).toString());
                    intent.putExtra("timedate", String.valueOf(allFiles.get(5).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoryShowCaseActivity.class);
                    intent.putExtra("imageuri_new", Uri.parse(allFiles.get(5).getAbsolutePath()).toString());
                    intent.putExtra("imageuri", Uri.parse(allFiles.get(5).getAbsolutePath()).toString());
                    startActivity(intent);
                }
            }
        });
        // Circles seven to nine are not among the ButterKnife bindings in this class and only
        // showFiles fills them; onResume stops at slot six.
        main_circular7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AHandler.getInstance().showFullAds(getActivity(), false);
                // Slots seven to nine print the same text as slot six, so the log line does not
                // tell these four slots apart.
                System.out.println("my log on click 6");
                // Slot seven reads index 6 and needs at least seven entries in allFiles.
                if (allFiles.get(6).getAbsolutePath().endsWith(".mp4")) {
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video", Uri.parse(allFiles.get(6).getAbsolutePath()).toString());
                    intent.putExtra("timedate", String.valueOf(allFiles.get(6).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoryShowCaseActivity.class);
                    intent.putExtra("imageuri_new", Uri.parse(allFiles.get(6).getAbsolutePath()).toString());
                    intent.putExtra("imageuri", Uri.parse(allFiles.get(6).getAbsolutePath()).toString());
                    startActivity(intent);
                }

            }
        });
        main_circular8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AHandler.getInstance().showFullAds(getActivity(), false);
                System.out.println("my log on click 6");
                // Slot eight reads index 7 and needs at least eight entries in allFiles.
                if (allFiles.get(7).getAbsolutePath().endsWith(".mp4")) {
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video", Uri.parse(allFiles.get(7).getAbsolutePath()).toString());
                    intent.putExtra("timedate", String.valueOf(allFiles.get(7).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoryShowCaseActivity.class);
                    intent.putExtra("imageuri_new", Uri.parse(allFiles.get(7).getAbsolutePath()).toString());
                    intent.putExtra("imageuri", Uri.parse(allFiles.get(7).getAbsolutePath()).toString());
                    startActivity(intent);
                }

            }
        });
        main_circular9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AHandler.getInstance().showFullAds(getActivity(), false);
                System.out.println("my log on click 6");
                // Slot nine reads index 8, the last index any listener reads; files past the ninth
                // can be held in the lists but are never opened from this screen.
                if (allFiles.get(8).getAbsolutePath().endsWith(".mp4")) {
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("video", Uri.parse(allFiles.get(8).getAbsolutePath()).toString());
                    intent.putExtra("timedate", String.valueOf(allFiles.get(8).getAbsoluteFile().lastModified()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), StoryShowCaseActivity.class);
                    intent.putExtra("imageuri_new", Uri.parse(allFiles.get(8).getAbsolutePath()).toString());
                    intent.putExtra("imageuri", Uri.parse(allFiles.get(8).getAbsolutePath()).toString());
                    startActivity(intent);
                }

            }
        });


        // The listeners capture this fragment and read the lists only when tapped, so they see any
        // files added after this return.
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads displayedFiles.size() before the null check on the next line, so it relies on
        // onCreateView having created both lists.
        System.out.println("my list size in onresume " + displayedFiles.size() + " " + allFiles.size());
        // Repaints slots one to six on every resume; the containers and video overlays are left as
        // showFiles set them.
        if (allFiles != null && allFiles.size() > 0) {
            main_circular1.setVisibility(View.VISIBLE);
            // The video test uses allFiles, but the thumbnail path comes from displayedFiles at
            // the same index; both lists name the same file because showFiles fills them together.
            if (allFiles.get(0).getAbsoluteFile().getName().endsWith(".mp4")) {
                // MINI_KIND asks ThumbnailUtils for a small frame from the video file at that
                // path.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(displayedFiles.get(0).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                bitmapDrawable.setCircular(true);
                // The round thumbnail goes into the background, behind whatever Picasso then loads
                // into the image.
                main_circular1.setBackgroundDrawable(bitmapDrawable);
            }
            // Picasso loads the file itself into the circle on every resume, for images and videos
            // alike.
            Picasso.get().load(allFiles.get(0).getAbsoluteFile()).into(main_circular1);
        }
        // Slots two to six repeat the slot-one steps for indices 1 to 5, each only when allFiles
        // holds more than that index.
        if (allFiles != null && allFiles.size() > 1) {
            main_circular2.setVisibility(View.VISIBLE);
            if (allFiles.get(1).getAbsoluteFile().getName().endsWith(".mp4")) {
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(displayedFiles.get(1).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);

                RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                bitmapDrawable.setCircular(true);
                main_circular2.setBackgroundDrawable(bitmapDrawable);
            }
            Picasso.get().load(allFiles.get(1).getAbsoluteFile()).into(main_circular2);
        }
        if (allFiles != null && allFiles.size() > 2) {
            main_circular3.setVisibility(View.VISIBLE);
            if (allFiles.get(2).getAbsoluteFile().getName().endsWith(".mp4")) {
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(displayedFiles.get(2).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);

                RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                bitmapDrawable.setCircular(true);
                main_circular3.setBackgroundDrawable(bitmapDrawable);
            }
            Picasso.get().load(allFiles.get(2).getAbsoluteFile()).into(main_circular3);
        }
        if (allFiles != null && allFiles.size() > 3) {
            main_circular4.setVisibility(View.VISIBLE);
            if (allFiles.get(3).getAbsoluteFile().getName().endsWith(".mp4")) {
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(displayedFiles.get(3).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);

                RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                bitmapDrawable.setCircular(true);
                main_circular4.setBackgroundDrawable(bitmapDrawable);
            }
            Picasso.get().load(allFiles.get(3).getAbsoluteFile()).into(main_circular4);
        }
        if (allFiles != null && allFiles.size() > 4) {
            main_circular5.setVisibility(View.VISIBLE);
            if (allFiles.get(4).getAbsoluteFile().getName().endsWith(".mp4")) {
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(displayedFiles.get(4).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);

                RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                bitmapDrawable.setCircular(true);
                main_circular5.setBackgroundDrawable(bitmapDrawable);
            }
            Picasso.get().load(allFiles.get(4).getAbsoluteFile()).into(main_circular5);
        }
        if (allFiles != null && allFiles.size() > 5) {
            main_circular6.setVisibility(View.VISIBLE);
            if (allFiles.get(5).getAbsoluteFile().getName().endsWith(".mp4")) {
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(displayedFiles.get(5).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);

                RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                bitmapDrawable.setCircular(true);
                main_circular6.setBackgroundDrawable(bitmapDrawable);
            }
            Picasso.get().load(allFiles.get(5).getAbsoluteFile()).into(main_circular6);
        }
    }

    /**
     * Appends to the existing lists without clearing them, so a second call adds its files after
     * the earlier ones, and slot N then still shows the Nth file ever added.
     */
    public void showFiles(ArrayList<File> filesList) {
        // A null or empty list changes nothing, including tv_no_status.
        if (filesList != null && filesList.size() > 0) {
            for (int i = 0; i < filesList.size(); i++) {
                // Keeps names ending exactly in ".jpg"; the test is case-sensitive, so "photo.JPG"
                // is dropped.
                if (filesList.get(i).getAbsoluteFile().getName().endsWith(".jpg")) {
                    displayedFiles.add(filesList.get(i));
                    allFiles.add(filesList.get(i));
                }
                // Keeps names ending exactly in ".mp4". No name can end in both suffixes, so each
                // file is added at most once per call, and every other file is skipped.
                if (filesList.get(i).getAbsoluteFile().getName().endsWith(".mp4")) {
                    displayedFiles.add(filesList.get(i));
                    allFiles.add(filesList.get(i));
                }
            }

            // Slot one: show the circle and its container, then mark it as a video or an image
            // from the file name.
            if (displayedFiles != null && displayedFiles.size() > 0) {
                main_circular1.setVisibility(View.VISIBLE);
                lin_bg_1.setVisibility(View.VISIBLE);
                if (displayedFiles.get(0).getAbsoluteFile().getName().endsWith(".mp4")) {
                    // For a video, show the overlay and set a circular frame from the video as the
                    // circle background.
                    video_bg1.setVisibility(View.VISIBLE);
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(displayedFiles.get(0).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);

                    RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                    bitmapDrawable.setCircular(true);
                    main_circular1.setBackgroundDrawable(bitmapDrawable);
                }else{
                    // INVISIBLE hides the overlay but keeps its layout space, so the images and
                    // videos in the row stay the same size.
                    video_bg1.setVisibility(View.INVISIBLE);
                }
                // Picasso loads the file into the circle for both kinds; for a video, the
                // thumbnail set above remains as the background.
                Picasso.get().load(displayedFiles.get(0).getAbsoluteFile()).into(main_circular1);
            }
            // Slots two to five repeat the slot-one steps for indices 1 to 4, each only when the
            // list has more than that index.
            if (displayedFiles != null && displayedFiles.size() > 1) {
                main_circular2.setVisibility(View.VISIBLE);
                lin_bg_2.setVisibility(View.VISIBLE);
                if (displayedFiles.get(1).getAbsoluteFile().getName().endsWith(".mp4")) {
                    video_bg2.setVisibility(View.VISIBLE);
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(displayedFiles.get(1).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);

                    RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                    bitmapDrawable.setCircular(true);
                    main_circular2.setBackgroundDrawable(bitmapDrawable);
                }else{
                    video_bg2.setVisibility(View.INVISIBLE);
                }
                Picasso.get().load(displayedFiles.get(1).getAbsoluteFile()).into(main_circular2);
            }
            if (displayedFiles != null && displayedFiles.size() > 2) {
                main_circular3.setVisibility(View.VISIBLE);
                lin_bg_3.setVisibility(View.VISIBLE);
                if (displayedFiles.get(2).getAbsoluteFile().getName().endsWith(".mp4")) {
                    video_bg3.setVisibility(View.VISIBLE);
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(displayedFiles.get(2).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);

                    RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                    bitmapDrawable.setCircular(true);
                    main_circular3.setBackgroundDrawable(bitmapDrawable);
                }else{
                    video_bg3.setVisibility(View.INVISIBLE);
                }

                Picasso.get().load(displayedFiles.get(2).getAbsoluteFile()).into(main_circular3);
            }
            if (displayedFiles != null && displayedFiles.size() > 3) {
                main_circular4.setVisibility(View.VISIBLE);
                lin_bg_4.setVisibility(View.VISIBLE);
                if (displayedFiles.get(3).getAbsoluteFile().getName().endsWith(".mp4")) {
                    video_bg4.setVisibility(View.VISIBLE);
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(displayedFiles.get(3).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);

                    RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                    bitmapDrawable.setCircular(true);
                    main_circular4.setBackgroundDrawable(bitmapDrawable);
                }else{
                    video_bg4.setVisibility(View.INVISIBLE);
                }
                Picasso.get().load(displayedFiles.get(3).getAbsoluteFile()).into(main_circular4);
            }
            if (displayedFiles != null && displayedFiles.size() > 4) {
                main_circular5.setVisibility(View.VISIBLE);
                lin_bg_5.setVisibility(View.VISIBLE);
                if (displayedFiles.get(4).getAbsoluteFile().getName().endsWith(".mp4")) {
                    video_bg5.setVisibility(View.VISIBLE);
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(displayedFiles.get(4).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);

                    RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                    bitmapDrawable.setCircular(true);
                    main_circular5.setBackgroundDrawable(bitmapDrawable);
                }else{
                    video_bg5.setVisibility(View.INVISIBLE);
                }
                Picasso.get().load(displayedFiles.get(4).getAbsoluteFile()).into(main_circular5);
            }
            // From slot six on, each check has an else branch that makes tv_no_status visible when
            // the list is too short for that slot.
            if (displayedFiles != null && displayedFiles.size() > 5) {
                main_circular6.setVisibility(View.VISIBLE);
                lin_bg_6.setVisibility(View.VISIBLE);
                if (displayedFiles.get(5).getAbsoluteFile().getName().endsWith(".mp4")) {
                    video_bg6.setVisibility(View.VISIBLE);
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(displayedFiles.get(5).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);

                    RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                    bitmapDrawable.setCircular(true);
                    main_circular6.setBackgroundDrawable(bitmapDrawable);
                }else{
                    video_bg6.setVisibility(View.INVISIBLE);
                }
                Picasso.get().load(displayedFiles.get(5).getAbsoluteFile()).into(main_circular6);
            } else {
                tv_no_status.setVisibility(View.VISIBLE);
            }
            // Example: with four files, slots one to four are filled, slot five is skipped without
            // an else, and the else branches of slots six, seven and eight each set tv_no_status
            // visible.
            if (displayedFiles != null && displayedFiles.size() > 6) {
                main_circular7.setVisibility(View.VISIBLE);
                lin_bg_7.setVisibility(View.VISIBLE);
                if (displayedFiles.get(6).getAbsoluteFile().getName().endsWith(".mp4")) {
                    video_bg7.setVisibility(View.VISIBLE);
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(displayedFiles.get(6).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);

                    RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                    bitmapDrawable.setCircular(true);
                    main_circular7.setBackgroundDrawable(bitmapDrawable);
                }else{
                    video_bg7.setVisibility(View.INVISIBLE);
                }
                Picasso.get().load(displayedFiles.get(6).getAbsoluteFile()).into(main_circular7);
            } else {
                tv_no_status.setVisibility(View.VISIBLE);
            }
            if (displayedFiles != null && displayedFiles.size() > 7) {
                main_circular8.setVisibility(View.VISIBLE);
                lin_bg_8.setVisibility(View.VISIBLE);
                if (displayedFiles.get(7).getAbsoluteFile().getName().endsWith(".mp4")) {
                    video_bg8.setVisibility(View.VISIBLE);
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(displayedFiles.get(7).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);

                    RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                    bitmapDrawable.setCircular(true);
                    main_circular8.setBackgroundDrawable(bitmapDrawable);
                }else{
                    video_bg8.setVisibility(View.INVISIBLE);
                }
                Picasso.get().load(displayedFiles.get(7).getAbsoluteFile()).into(main_circular8);
            } else {
                tv_no_status.setVisibility(View.VISIBLE);
            }
            // Slot nine is the last one filled; files from index 9 on stay in the lists but get no
            // slot here.
            if (displayedFiles != null && displayedFiles.size() > 8) {
                main_circular9.setVisibility(View.VISIBLE);
                lin_bg_9.setVisibility(View.VISIBLE);
                if (displayedFiles.get(8).getAbsoluteFile().getName().endsWith(".mp4")) {
                    video_bg9.setVisibility(View.VISIBLE);
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(displayedFiles.get(8).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);

                    RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                    bitmapDrawable.setCircular(true);
                    main_circular9.setBackgroundDrawable(bitmapDrawable);
                }else{
                    video_bg9.setVisibility(View.INVISIBLE);
                }
                Picasso.get().load(displayedFiles.get(8).getAbsoluteFile()).into(main_circular9);
            } else {
                tv_no_status.setVisibility(View.VISIBLE);
            }
        }
    }
}
