/*
 * Shows the files of one cleaner category (status, wallpaper, voice, profile photo or database) in
 * a three-column grid, where the user can open, share or delete them. onCreate reads the category
 * name from the intent and sets the toolbar title and adapter. startFetch then runs a
 * FetchDataTask, and its result comes back through onTaskFinished into the adapter. Selection mode
 * is state shared by the adapter, the options menu and EventBus SimpleEvent ids. Entering it
 * inflates a menu; back, home, the select-all toggle or the 8888 event leave it and restore the
 * title. The activity listens to EventBus only between onStart and onStop, so sticky events carry
 * changes made while another screen covers it, such as the 9001 refresh that ImagePriview posts
 * after a delete.
 */
package whatsapp.cleaner.activity.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adshandler.AHandler;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.helper.HelperClass;
import com.melsanor.statusdownloader.video.VideoActivity;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import whatsapp.cleaner.activity.FetchDataTask;
import whatsapp.cleaner.activity.adaptor.GridListViewAdaptorSingle;
import whatsapp.cleaner.activity.base.BaseActivity;
import whatsapp.cleaner.activity.helper.MessageEvent;
import whatsapp.cleaner.activity.helper.SimpleEvent;
import whatsapp.cleaner.activity.listener.CleanerHelperListner;

/**
 * Implements both the fetch callbacks and the adapter's item-click listener, so search results and
 * taps on grid cells both come back to this activity.
 */
public class FileDisplaySingle extends BaseActivity
        implements CleanerHelperListner, GridListViewAdaptorSingle.ItemListener {
    public GridListViewAdaptorSingle gridAdapter;
    public String categoryName;
    public Toolbar toolbar;
    public Menu menu;
    /**
     * True only after the select-all menu item selected every file; entering selection mode
     * through the 9999 event resets it, so the next toggle selects all again.
     */
    public boolean allSelected;
    /**
     * Same value as categoryName; startFetch and onItemClick switch on it with exact,
     * case-sensitive matches, while the title checks ignore case.
     */
    public String fileType;
    public LinearLayout adsbanner;
    public TextView emptyText;
    public boolean autoRefresh = true;
    public TextView countText;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cleaner_own_gallary_single);
        adsbanner = findViewById(R.id.cleaner_adsbanner);
        adsbanner.addView(HelperClass.getInstance().getAdView(FileDisplaySingle.this));
        Window window = getWindow();
        // Clearing the translucent flag and enabling system bar backgrounds are both needed for
        // setStatusBarColor to take effect; the bar is painted App_White.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(
                getApplicationContext(), R.color.App_White));
        allSelected = false;
        // With no intent the method returns before the toolbar, list and search are set up.
        if (getIntent() == null) {
            return;
        }
        // A missing "name" extra leaves categoryName null, and the equalsIgnoreCase call below
        // then throws NullPointerException.
        categoryName = getIntent().getStringExtra("name");
        fileType = categoryName;
        toolbar = findViewById(R.id.toolbar);
        // Title rule, repeated wherever selection mode ends: "Database" and "Status" keep the
        // name, "ProfilePic" becomes "Profile Photos", and any other name gets an s, so "Voice"
        // shows "Voices" and "WallPaper" shows "WallPapers".
        if (categoryName.equalsIgnoreCase("Database")) {
            toolbar.setTitle(categoryName);
        } else {
            if(categoryName.equalsIgnoreCase("ProfilePic"))
            {
                toolbar.setTitle("Profile Photos");
            }
            else {
                if (categoryName.equalsIgnoreCase("Status")) {
                    toolbar.setTitle(categoryName);
                } else {
                    toolbar.setTitle(categoryName + "s");
                }
            }
        }
        toolbar.setTitleTextColor(getResources().getColor(app.pnd.adshandler.R.color.black));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        this.emptyText = findViewById(R.id.noCreation);
        this.emptyText.setVisibility(View.GONE);
        this.countText = findViewById(R.id.count);
        RecyclerView filesList = findViewById(R.id.recycler_View);
        // Three columns, scrolling vertically.
        filesList.setLayoutManager(new GridLayoutManager(FileDisplaySingle.this, 3, GridLayoutManager.VERTICAL, false));
        gridAdapter = new GridListViewAdaptorSingle(this, this);
        filesList.setAdapter(gridAdapter);
        // The progress dialog stays up until onTaskFinished dismisses it.
        showProgressDialog();
        startFetch();
    }

    // Starts the search task that matches the chosen category
    public final void startFetch() {
        // Two steps: the name picks a local category number, and that number picks the
        // FetchDataTask search code. For example, "Voice" gives category 1 and search 4, and
        // "Status" gives 4 and 15. The five search codes are the same values onTaskFinished
        // switches on. A name outside the five cases gets -1 and starts no search.
        int category;
        switch (fileType) {
            case "Status":
                category = 4;
                break;
            case "WallPaper":
                category = 3;
                break;
            case "Voice":
                category = 1;
                break;
            case "ProfilePic":
                category = 2;
                break;
            case "Database":
                category = 0;
                break;
            default:
                category = -1;
                break;
        }
        if (category == 0) {
            new FetchDataTask(this, true).startSearch(6);
            return;
        }
        if (category == 1) {
            new FetchDataTask(this, true).startSearch(4);
            return;
        }
        if (category == 2) {
            new FetchDataTask(this, true).startSearch(8);
            return;
        }
        if (category == 3) {
            new FetchDataTask(this, true).startSearch(9);
        } else if (category == 4) {
            new FetchDataTask(this, true).startSearch(15);
        }
    }

    @Override
    public void onTaskFinished(ArrayList<File> allItems, int taskType, String formattedSize) {
        // Dismissed before the switch, so it closes even for a task type that no case handles.
        dismissProgressDialog();
        switch (taskType) {
            case 15:
                // Both branches pass the list, even an empty one, to the adapter with the label
                // that matches the task type; the empty case also shows the no-files text.
                if (allItems.size() > 0) {
                    gridAdapter.updateData(allItems, "Status");
                    return;
                } else {
                    gridAdapter.updateData(allItems, "Status");
                    this.emptyText.setVisibility(View.VISIBLE);
                    return;
                }
            case 4:
                if (allItems.size() > 0) {
                    gridAdapter.updateData(allItems, "Voice");
                    return;
                } else {
                    gridAdapter.updateData(allItems, "Voice");
                    this.emptyText.setVisibility(View.VISIBLE);
                    return;
                }
            case 6:
                if (allItems.size() > 0) {
                    gridAdapter.updateData(allItems, "Database");
                    return;
                } else {
                    gridAdapter.updateData(allItems, "Database");
                    this.emptyText.setVisibility(View.VISIBLE);
                    return;
                }
            case 9:
                if (allItems.size() > 0) {
                    gridAdapter.updateData(allItems, "WallPaper");
                    return;
                } else {
                    gridAdapter.updateData(allItems, "WallPaper");
                    this.emptyText.setVisibility(View.VISIBLE);
                    return;
                }
            case 8:
                if (allItems.size() > 0) {
                    gridAdapter.updateData(allItems, "ProfilePic");
                    return;
                } else {
                    gridAdapter.updateData(allItems, "ProfilePic");
                    this.emptyText.setVisibility(View.VISIBLE);
                    return;
                }

            default:
        }
    }

    /**
     * Progress and status callbacks do nothing; only the finished result updates the screen.
     */
    @Override
    public void onTaskProgress(int taskType, int fileCount, long totalSize) {
    }

    @Override
    public void onTaskStatus(int status) {
    }

    @Override
    public void onBackPressed() {
        // In selection mode, back only leaves selection mode: the flag is cleared, the menu is
        // rebuilt empty, the adapter selection is cleared and the title restored. The screen
        // closes only on a press outside selection mode.
        if (selectionMode) {
            selectionMode = false;
            invalidateOptionsMenu();
            gridAdapter.clearSelection();
            if (categoryName.equalsIgnoreCase("Database")) {
                toolbar.setTitle(categoryName);
            } else {
                if(categoryName.equalsIgnoreCase("ProfilePic"))
                {
                    toolbar.setTitle("Profile Photos");
                }
                else {
                    if (categoryName.equalsIgnoreCase("Status")) {
                        toolbar.setTitle(categoryName);
                    } else {
                        toolbar.setTitle(categoryName + "s");
                    }
                }
            }
            return;
        }
        finish();
    }

    /**
     * Read by onCreateOptionsMenu; every place that changes it calls invalidateOptionsMenu, so the
     * menu is rebuilt to match.
     */
    public boolean selectionMode = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so the select-all branch of onOptionsItemSelected can change the icon of the first
        // item. Outside selection mode nothing is inflated and the toolbar shows no actions; the
        // Database category gets its own menu resource.
        this.menu = menu;
        if (selectionMode) {
            if (categoryName.equalsIgnoreCase("Database")) {
                getMenuInflater().inflate(R.menu.whats_cleaner_database_menu, menu);
            } else {
                getMenuInflater().inflate(R.menu.whats_cleaner_menu, menu);
            }
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Because delivery is sticky, the last posted SimpleEvent is handed over again each time
     * onStart registers. Handled events get id 100, which matches no branch, so a redelivered copy
     * does nothing. The 8888 branch keeps its id, so a sticky cancel repeats on the next
     * registration. MAIN_ORDERED queues delivery on the main thread, where the toolbar and menu
     * are touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, sticky = true)
    public void onEvent(SimpleEvent event) {
        if (event.getId() == 9999) {
            selectionMode = true;
            allSelected = false;
            // The count is the size of the adapter's selectedFiles when the event arrives; one
            // selected file gives "Selected (1)".
            toolbar.setTitle("Selected (" + gridAdapter.selectedFiles.size() + ")");
            invalidateOptionsMenu();
            event.setId(100L);
        } else if (event.getId() == 8888)//cancellallselection
        {
            selectionMode = false;
            invalidateOptionsMenu();
            gridAdapter.clearSelection();
            if (categoryName.equalsIgnoreCase("Database")) {
                toolbar.setTitle(categoryName);
            } else {
                if(categoryName.equalsIgnoreCase("ProfilePic"))
                {
                    toolbar.setTitle("Profile Photos");
                }
                else {
                    if (categoryName.equalsIgnoreCase("Status")) {
                        toolbar.setTitle(categoryName);
                    } else {
                        toolbar.setTitle(categoryName + "s");
                    }
                }
            }
        } else if (event.getId() == 9001) {
            // ImagePriview posts 9001 sticky after it deletes a file. The 8888 posted here
            // replaces the stored sticky SimpleEvent and is queued, so it clears the selection
            // after this handler returns. startFetch reloads the category's list.
            EventBus.getDefault().postSticky(new SimpleEvent(8888L));
            startFetch();
            event.setId(100L);
        } else if (event.getId() == 3545) {
            Log.d("FileDisplaySingle", "Hello onEvent four " + gridAdapter.selectedFiles.size());
            // 3545 only refreshes the count in the title, while selection mode stays on.
            toolbar.setTitle("Selected (" + gridAdapter.selectedFiles.size() + ")");
            event.setId(100L);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The checks below are separate ifs rather than else-ifs; an item id matches at most one
        // of them, and every path ends in the superclass call.
        if (itemId == R.id.share) {
            gridAdapter.shareSelected();
        }
        if (itemId == R.id.delete) {
            // Asks first: Yes runs the deletion and No only dismisses; the dialog text is the same
            // for every category.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Delete Images ");
            alertDialogBuilder.setMessage("Are you sure want to delete file ?");
            alertDialogBuilder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Voice files go through the adapter's recursive delete; every other
                            // category uses deleteSelectedWithScan.
                            if (categoryName.equalsIgnoreCase("Voice")) {
                                gridAdapter.deleteSelectedRecursively();
                            } else {
                                gridAdapter.deleteSelectedWithScan();
                            }
                        }
                    });
            //second btn
            alertDialogBuilder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            // show alert
            alertDialogBuilder.create().show();
        }
        // The home arrow behaves like onBackPressed: it ends selection mode if active, and
        // otherwise closes the screen.
        if (itemId == android.R.id.home) {
            if (selectionMode) {
                selectionMode = false;
                invalidateOptionsMenu();
                gridAdapter.clearSelection();
                if (categoryName.equalsIgnoreCase("Database")) {
                    toolbar.setTitle(categoryName);
                } else {
                    if(categoryName.equalsIgnoreCase("ProfilePic"))
                    {
                        toolbar.setTitle("Profile Photos");
                    }
                    else {
                        if (categoryName.equalsIgnoreCase("Status")) {
                            toolbar.setTitle(categoryName);
                        } else {
                            toolbar.setTitle(categoryName + "s");
                        }
                    }
                }
            } else {
                finish();
            }
        }
        if (itemId == R.id.deselected_all) {
            // Toggle: a second press after select-all cancels the selection and leaves selection
            // mode entirely, restoring the category title.
            if (allSelected) {
                // Item 0 of the menu stored by onCreateOptionsMenu gets the unchecked icon.
                menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.uncheck_white_filled));
                this.gridAdapter.cancelSelection();
                this.allSelected = false;
                this.selectionMode = false;
                invalidateOptionsMenu();
                if (this.categoryName.equalsIgnoreCase("Database")) {
                    this.toolbar.setTitle(this.categoryName);
                } else {
                    if(categoryName.equalsIgnoreCase("ProfilePic"))
                    {
                        toolbar.setTitle("Profile Photos");
                    }
                    else {
                        if (categoryName.equalsIgnoreCase("Status")) {
                            toolbar.setTitle(categoryName);
                        } else {
                            toolbar.setTitle(categoryName + "s");
                        }
                    }
                }
            } else {
                menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.check_white_filled));
                this.gridAdapter.selectAll();
                this.allSelected = true;
                // The title counts every adapter item rather than selectedFiles; 12 files give
                // "Selected (12)".
                this.toolbar.setTitle("Selected (" + this.gridAdapter.getItemCount() + ")");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limit delivery to the time the activity is
        // visible; sticky SimpleEvents posted in between arrive on the next registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Only a sticky MessageEvent is cleared; sticky SimpleEvents stay and are redelivered, so
        // onEvent resets the ids it has handled.
        MessageEvent event = EventBus.getDefault().getStickyEvent(MessageEvent.class);
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    public void onItemClick(File file, int position) {
        Log.d("FileDisplaySingle", "Test onItemClick..." + this.fileType);
        // These category numbers differ from startFetch's: here Voice is 0 and Database is 1. A
        // name outside the switch leaves -1, and the tap does nothing.
        int category = -1;
        switch (this.fileType) {
            case "Status":
                category = 4;
                break;
            case "WallPaper":
                category = 3;
                break;
            case "Voice":
                category = 0;
                break;
            case "ProfilePic":
                category = 2;
                break;
            case "Database":
                category = 1;
                break;
        }
        // Voice and Database files only show a toast, with no ad request.
        if (category == 0) {
            Toast.makeText(this, "Can't open voice files, you can only delete!", Toast.LENGTH_LONG).show();
        } else if (category == 1) {
            Toast.makeText(this, "Can't open database files!", Toast.LENGTH_LONG).show();
        } else if (category == 2) {
            // The filename extra carries the category name that ImagePriview.startFetch switches
            // on, and position becomes its starting index for next and previous.
            Intent intent = new Intent(this, ImagePriview.class);
            intent.putExtra("fileuri", file.getPath());
            intent.putExtra("position", position);
            intent.putExtra("filename", "ProfilePic");
            startActivity(intent);
            AHandler.getInstance().showFullAds(FileDisplaySingle.this, false);
        } else if (category == 3) {
            Intent intent = new Intent(this, ImagePriview.class);
            intent.putExtra("fileuri", file.getPath());
            intent.putExtra("position", position);
            intent.putExtra("filename", "WallPaper");
            startActivity(intent);
            AHandler.getInstance().showFullAds(FileDisplaySingle.this, false);
        } else if (category == 4) {
            // Statuses ending in .mp4 open in VideoActivity, which gets the last-modified time in
            // milliseconds as a string; other statuses open in ImagePriview.
            if (file.getAbsolutePath().endsWith(".mp4")) {
                startActivity(new Intent(this, VideoActivity.class)
                        .putExtra("boolean_videogallery", true)
                        .putExtra("timedate", String.valueOf(file.lastModified()))
                        .putExtra("video", file.getPath()));
            } else {
                Intent intent = new Intent(this, ImagePriview.class);
                intent.putExtra("fileuri", file.getPath());
                intent.putExtra("position", position);
                intent.putExtra("filename", "Status");
                startActivity(intent);
            }
            // The full-screen ad request follows the launch for all three viewer categories.
            AHandler.getInstance().showFullAds(FileDisplaySingle.this, false);
        }
    }
}
