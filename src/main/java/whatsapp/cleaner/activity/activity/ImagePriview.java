/*
 * Displays one image file full screen with Picasso, with share and delete controls for whichever
 * file is currently loaded. onCreate reads the path, starting position, category name and
 * video-gallery flag from the intent and loads the image. startFetch then runs a FetchDataTask for
 * that category. Next and previous are wired up only when onTaskFinished delivers the list; they
 * move counter through it and reload the image. Deleting posts a sticky SimpleEvent 9001, so the
 * grid screen clears its selection and fetches again when it next registers.
 */
package whatsapp.cleaner.activity.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import app.adshandler.AHandler;

import com.allenxuan.xuanyihuang.xuanimageview.XuanImageView;
import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.helper.HelperClass;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import whatsapp.cleaner.activity.FetchDataTask;
import whatsapp.cleaner.activity.base.BaseActivity;
import whatsapp.cleaner.activity.helper.CleanerUtils;
import whatsapp.cleaner.activity.helper.SimpleEvent;
import whatsapp.cleaner.activity.listener.CleanerHelperListner;

/**
 * A full-screen viewer for one image. Once the category's search returns, next and previous step
 * through all its files. Share and delete act on the file shown.
 */
public class ImagePriview extends BaseActivity implements CleanerHelperListner {

    public ImageView privious,next;
    public String fileUri, fileType;
    public ImageView share, delete,touch_imageview;
    public ImageView pri_back;
    public ArrayList<File> files;
    public RelativeLayout del_option;
    /**
     * Index of the shown file in the fetched list; it starts at the intent's position, or 0 when
     * that extra is absent.
     */
    public int counter;
    public XuanImageView image;
    public LinearLayout relative_ads_background;
    /**
     * True hides del_option.
     */
    public boolean isVideoGallery = false;
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");

    public final GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only logs the fling direction: positive velocityX on one side, zero or negative on
            // the other. Returning true consumes the gesture.
            if (velocityX > 0) {

                Log.d("TouchImageView","Hello onFling next swip");
            } else {

                Log.d("TouchImageView","Hello onFling next priv");

            }
            return true;

        }
    });

    @SuppressLint("ResourceType")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_priview);
        image = findViewById(com.facebook.R.id.image);
        this.del_option = findViewById(R.id.del_option);
        share = findViewById(R.id.share);
        delete = findViewById(R.id.delete);
        privious = findViewById(R.id.privious);
        next = findViewById(app.pnd.adshandler.R.id.next);
        touch_imageview = findViewById(R.id.touch_imageview);

        counter = 0;
        this.relative_ads_background = findViewById(R.id.relative_ads_background);
        XuanImageView imageView = new XuanImageView(this);
        imageView.setImageResource(com.facebook.R.id.image);
        image.setDoubleTapScaleRunnableDelay(300);

        Intent intent = getIntent();
        // files is never null before the search returns, but it stays empty until onTaskFinished
        // replaces it.
        if (files == null) {
            files = new ArrayList<>();
        }
        if (intent != null) {
            fileUri = intent.getStringExtra("fileuri");
            Log.i("tag>>>", "onCreate: "+fileUri);
            counter = intent.getIntExtra("position",0);
            // When the key is absent, getBoolean returns false, so del_option stays visible.
            isVideoGallery = intent.getExtras().getBoolean("boolean_videogallery");
            fileType = intent.getStringExtra("filename");
        }

        if ((this.isVideoGallery)) {
            this.del_option.setVisibility(View.GONE);
        } else {
            this.del_option.setVisibility(View.VISIBLE);
        }

        this.relative_ads_background.addView(HelperClass.getInstance().getAdView(this));
        pri_back = findViewById(R.id.pri_back);

            // Share and delete listeners are set only when a path arrived. Both read the fileUri
            // field at click time, so after next or previous they act on the image shown then.
            if(fileUri!=null){
                Picasso.get().load(new File(fileUri)).into(image);

                if (fileUri != null) {
                    Picasso.get().load(new File(fileUri)).into(image);
                }
                pri_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The FileProvider authority is the package name plus ".provider". It must
                        // match a provider declared for this app, or getUriForFile throws
                        // IllegalArgumentException.
                        shareImage(ImagePriview.this, FileProvider.getUriForFile(ImagePriview.this, getPackageName() + ".provider", new File(fileUri)));
                    }
                });
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog(fileUri);
                    }
                });

            }
        // Runs even without a path, so the list is fetched in either case.
        startFetch();
    }

    /**
     * fileType must not be null, because a switch on a null String throws NullPointerException.
     * Each name maps to a local number and then to a search code: "Imagesend" gives 0 and search
     * 12, and "Status" gives 2 and 15. Other names start no search, which leaves next and previous
     * without listeners.
     */
    public void startFetch() {
        int category = -1;
        switch (fileType) {
            case "Status":
                category = 2;
                break;
            case "WallPaper":
                category = 3;
                break;
            case "ProfilePic":
                category = 4;
                break;
            case "Imagesend":
                category = 0;
                break;
            case "Imagereceived":
                category = 1;
                break;
        }
        if (category == 0){
            new FetchDataTask(this, true).startSearch(12);
        return;
        }
        if (category == 1){
            new FetchDataTask(this, true).startSearch(1);
        return;
        }
        if (category == 2){
            new FetchDataTask(this, true).startSearch(15);
        return;
        }
        if (category == 3){
            new FetchDataTask(this, true).startSearch(9);
            return;
        }
        if (category == 4){
            new FetchDataTask(this, true).startSearch(8);
        return;
        }
    }

    @Override
    public void onTaskFinished(final ArrayList<File> allItems, int taskType, String formattedSize) {
        // Replaces the empty list; the listeners below capture allItems itself.
        files=allItems;
        Log.i( "asd>>>>", "onTaskFinished: "+files.size());
        // Listeners are attached only here, so taps before the search finishes do nothing.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last index: with 5 files, a counter of 4 stays put and 2 moves to
                // 3. For an empty list size-1 is -1, so the size check below is what keeps get
                // from running.
                if (counter != (allItems.size()-1))
                {
                    if (allItems != null &&  allItems.size() > 0) {
                        fileUri = allItems.get(++counter).getPath();
                        Picasso.get().load(new File(fileUri)).into(image);
                    }
                }

            }
        });

        privious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at index 0: counter 3 moves to 2, and 0 stays.
                if (counter > 0) {
                    if (allItems != null && allItems.size() > 0) {
                        fileUri = allItems.get(--counter).getPath();
                        Picasso.get().load(new File(fileUri)).into(image);
                    }
                }
            }
        });
    }
    public final void showDeleteDialog(final String path) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.delete_image));
        // set dialog message
        builder.setMessage(getResources().getString(R.string.photo_delete_msg))
                .setPositiveButton(getResources().getString(app.pnd.adshandler.R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // On Yes: an ad request, then CleanerUtils removes the media-store entry
                        // before the file itself is deleted.
                        AHandler.getInstance().showFullAds(ImagePriview.this, false);
                        File file = new File(path);
                        System.out.println("asdf my path is here " + file);
                        boolean removedFromStore = CleanerUtils.deleteFromMediaStore(getContentResolver(), new File(path));
                        System.out.println("asdf my path is here01 " + removedFromStore);
                        boolean deleted = file.delete();
                        // Sticky, because FileDisplaySingle is unregistered while this screen
                        // covers it; it receives the event when onStart registers it again, and
                        // then fetches again.
                        EventBus.getDefault().postSticky(new SimpleEvent(9001L));
                        finish();
                        Toast.makeText(ImagePriview.this, getResources().getString(R.string.image_delete), Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(getResources().getString(app.pnd.adshandler.R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.create().show();
    }
    public static void shareImage(Activity context, Uri imageUri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Download this cool app from https://play.google.com/store/apps/details?id=" + context.getPackageName());
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Grants the receiving app read access to the content URI from FileProvider.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, "Share Image"));

    }
    /**
     * Progress and status are ignored; only the finished list is used.
     */
    @Override
    public void onTaskProgress(int taskType, int fileCount, long totalSize) {

    }

    @Override
    public void onTaskStatus(int status) {

    }
}
