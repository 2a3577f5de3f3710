/*
 * Drives a storage-cleaner screen that scans for files in many categories, shows a count and size
 * for each, and deletes the categories the user picks. reloadData starts one FetchDataTask per
 * task code, 1 to 15, with this activity as listener. Results come back through onTaskProgress,
 * which updates the header totals and per-row texts, onTaskFinished, which appends the File lists,
 * and onTaskStatus, which hides spinners. A long press enters selection mode, where clicks toggle
 * codes in selectedCategories and their checkboxes. Deletion then runs through CleanerUtils and
 * ends with a full rescan. The per-category lists, counters and selection are shared state, so
 * reloadData must reset them before every scan.
 */
package whatsapp.cleaner.activity.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.adshandler.AHandler;

import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.helper.HelperClass;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import whatsapp.cleaner.activity.FetchDataTask;
import whatsapp.cleaner.activity.base.BaseActivity;
import whatsapp.cleaner.activity.helper.CleanerAppPreference;
import whatsapp.cleaner.activity.helper.CleanerUtils;
import whatsapp.cleaner.activity.helper.MessageEvent;
import whatsapp.cleaner.activity.helper.SimpleEvent;
import whatsapp.cleaner.activity.listener.CleanerHelperListner;
import whatsapp.cleaner.activity.receiver.AlarmManagerBroadCastReceiver;
import whatsapp.cleaner.activity.receiver.BroadCastReceiverTotalSize;

/**
 * Main cleaner screen. It runs one file search per task type, shows counts and sizes per category,
 * and lets the user pick categories to delete. Categories are identified by the same integer
 * task-type codes that are passed to FetchDataTask, except audio, which is selected as 2097152
 * and scanned as 3.
 */
public class MainActivityCleaner extends BaseActivity implements CleanerHelperListner, View.OnClickListener, View.OnLongClickListener {


    public TextView totalFilesText;
    public TextView totalMBText;
    public TextView fileTextMB;
    public DrawerLayout drawerLayout;
    public AlarmManager alarmManager;
    public PendingIntent alarmPendingIntent;
    public RelativeLayout deleteFolderLayout;
    public RelativeLayout deleteFileLayout;
    public CheckBox selectAllCheckbox;
    public TextView selectedCountText;
    /**
     * True from a row's long press until exitSelectionMode. While it is true, row clicks toggle
     * selection instead of opening a viewer, and onTaskProgress skips the per-row texts.
     */
    public boolean selectionMode;
    /**
     * Category codes picked for deletion, kept without duplicates by the contains checks before
     * each add. The codes are those of deleteSelectedFiles, so audio is 2097152 and status is 15.
     * Created in onCreate, which must happen before any click or reload touches it.
     */
    public ArrayList<Integer> selectedCategories;
    /**
     * Files found per category, appended to by onTaskFinished and emptied by resetListsAndColors.
     * All ten lists are created in onCreate before the first reloadData, because the reset calls
     * clear() on each of them.
     */
    public ArrayList<File> statusFiles, imageFiles, videoFiles, audioFiles, voiceFiles, documentFiles, databaseFiles, gifFiles, profileFiles, wallpaperFiles;
    public LinearLayout adsLayout;
    public ImageView backArrow;
    public ImageView backImageStatus;
    public CheckBox statusCheckbox;
    public ImageView backImage;
    public CheckBox imageCheckbox;
    public ImageView backVideo;
    public CheckBox videoCheckbox;
    public ImageView backAudio;
    public CheckBox audioCheckbox;
    public ImageView backVoices;
    public CheckBox voiceCheckbox;
    public ImageView backDocuments;
    /**
     * Used only for the one-time alarm flag in scheduleAlarms. The running scan totals go through
     * the separate preference instance below.
     */
    public CleanerAppPreference appPreference;
    public CheckBox documentsCheckbox;
    public ImageView backDatabase;
    public ProgressBar pbAudio, pbDatabase, pbDocument, pbGIF, pbImage, pbImage_status, pbProfile, pbVideo, pbVoice, pbWallpaper;
    public CheckBox databaseCheckbox;
    public ImageView backGif;
    /**
     * Holds the running file count and byte total across all tasks of one scan. reloadData zeroes
     * both, and onTaskProgress adds each report to them.
     */
    public CleanerAppPreference preference;
    public CheckBox gifCheckbox;
    public RelativeLayout rl_Audio, rl_DataBase, rl_Document, rl_GIF, rl_Image, rl_Profile, rl_Video, rl_Voice, rl_Wallpaper, rl_header, rl_select, rl_status;
    public ImageView backProfile;
    public CheckBox profileCheckbox;
    public TextView tv_AudioDetails, tv_DataBaseDetails, tv_DocumentDetails, tv_GIFDetails, tv_ImageDetails, tv_ImageDetails_status, tv_ProfileDetails, tv_VideoDetails, tv_VoiceDetails, tv_WallpaperDetails;
    public ImageView backWallpaper;
    public CheckBox wallpaperCheckbox;
    public boolean firstLaunch = true;
    /**
     * Overwritten with the byte size of the latest onTaskProgress report, whatever its task code.
     */
    public long lastTaskSize = 0L;
    /**
     * Counts summed over every progress report of a scan. Paired codes add to one counter: 1 and
     * 12 to images, 2 and 11 to video, 3 and 13 to audio, 5 and 14 to documents, 7 and 10 to gifs.
     * reloadData sets them back to zero.
     */
    public int videoCount = 0, imageCount = 0, statusCount = 0, audioCount = 0, voiceCount = 0, documentCount = 0, databaseCount = 0, gifCount = 0, profileCount = 0, wallpaperCount = 0;
    /**
     * Running byte sums exist only for these six categories. Voice, database, profile and
     * wallpaper rows show the size of their latest report instead.
     */
    public long statusSize = 0, imageSize = 0, videoSize = 0, audioSize = 0, documentSize = 0, gifSize = 0;

    /**
     * Grows on every progress report outside selection mode. For categories with a running sum, it
     * adds that sum rather than the new report's size: image reports of 10 and then 20 bytes add
     * 10 and then 30, so totalSize ends at 40.
     */
    public long totalSize = 0L;


    /**
     * Opens the grid viewer with the title in the "name" extra. Audio, Doc, Gif, Image and Video
     * rows use this path.
     */
    public final void openFileGrid(String title) {
        Intent intent = new Intent(MainActivityCleaner.this, FileDisplayGrid.class);
        intent.putExtra("name", title);
        startActivity(intent);
    }

    /**
     * Opens the single-list viewer with the title in the "name" extra. Database, ProfilePic,
     * Voice, WallPaper and Status rows use this path.
     */
    public final void openFileSingle(String title) {
        Intent intent = new Intent(MainActivityCleaner.this, FileDisplaySingle.class);
        intent.putExtra("name", title);
        startActivity(intent);
    }

    /**
     * The stored totals are zeroed first because onTaskProgress adds to whatever they hold.
     * Without this, every rescan would stack on the previous scan's numbers.
     */
    public final void reloadData() {
        this.preference.setTotalCount(0);
        this.preference.setCountPrivMb(0L);
        // Empties the file lists before new results arrive, since onTaskFinished only appends. It
        // also leaves selection mode and drops any selection.
        resetListsAndColors();
        this.videoCount = 0;
        this.imageCount = 0;
        this.statusCount = 0;
        this.audioCount = 0;
        this.voiceCount = 0;
        this.documentCount = 0;
        this.databaseCount = 0;
        this.gifCount = 0;
        this.profileCount = 0;
        this.wallpaperCount = 0;
        this.audioSize = 0;
        this.statusSize = 0;
        this.videoSize = 0;
        this.imageSize = 0;
        this.documentSize = 0;
        this.gifSize = 0;
        this.totalSize = 0;
        // Each search gets its own FetchDataTask, with this activity receiving the progress,
        // finish and status callbacks for its code. Status (15) is started first, then codes 1 to
        // 14. Codes 10 to 14 land in the same lists and counters as 7, 2, 1, 3 and 5.
        new FetchDataTask(this).startSearch(15);
        new FetchDataTask(this).startSearch(1);
        new FetchDataTask(this).startSearch(2);
        new FetchDataTask(this).startSearch(3);
        new FetchDataTask(this).startSearch(4);
        new FetchDataTask(this).startSearch(5);
        new FetchDataTask(this).startSearch(6);
        new FetchDataTask(this).startSearch(7);
        new FetchDataTask(this).startSearch(8);
        new FetchDataTask(this).startSearch(9);
        new FetchDataTask(this).startSearch(10);
        new FetchDataTask(this).startSearch(11);
        new FetchDataTask(this).startSearch(12);
        new FetchDataTask(this).startSearch(13);
        new FetchDataTask(this).startSearch(14);
    }


    /**
     * removeAll with the list itself as argument empties it, so the ten adds below never create
     * duplicates. Audio is added as 2097152, the code deleteSelectedFiles handles, not its scan
     * code 3. Codes 10 to 14 are not added because their files already sit in the lists of 7, 2,
     * 1, 3 and 5.
     */
    public final void selectAllCategories() {
        this.selectedCategories.removeAll(selectedCategories);
        this.selectedCategories.add(1);
        this.selectedCategories.add(15);
        this.selectedCategories.add(2);
        this.selectedCategories.add(2097152);
        this.selectedCategories.add(4);
        this.selectedCategories.add(5);
        this.selectedCategories.add(6);
        this.selectedCategories.add(7);
        this.selectedCategories.add(8);
        this.selectedCategories.add(9);
    }


    /**
     * Deletes every file in each selected category's list, or toasts when that list is empty. It
     * then rescans, and the rescan also clears the selection and leaves selection mode. Example: a
     * selection of [1, 2097152] with three images and no audio deletes the three images and shows
     * the audio toast.
     */
    public final void deleteSelectedFiles() {
        showProgressDialog();

        // Codes without a case, such as 3 or 10 to 14, reach the default branch and delete
        // nothing.
        for (Integer value : selectedCategories) {
            switch (value) {
                case 1:
                    if (this.imageFiles.size() > 0) {
                        CleanerUtils.deleteFiles(this.imageFiles);
                        break;
                    } else {
                        showToast("No image file available for deletion");
                        break;
                    }
                case 2:
                    if (this.videoFiles.size() > 0) {
                        CleanerUtils.deleteFiles(this.videoFiles);
                        break;
                    } else {
                        showToast("No video file available for deletion");
                        break;
                    }
                case 4:
                    if (this.voiceFiles.size() > 0) {
                        CleanerUtils.deleteFiles(this.voiceFiles);
                        break;
                    } else {
                        showToast("No voice file available for deletion");
                        break;
                    }
                case 5:
                    if (this.documentFiles.size() > 0) {
                        CleanerUtils.deleteFiles(this.documentFiles);
                        break;
                    } else {
                        showToast("No doc file available for deletion");
                        break;
                    }
                case 6:
                    if (this.databaseFiles.size() > 0) {
                        CleanerUtils.deleteFiles(this.databaseFiles);
                        break;
                    } else {
                        showToast("No database file available for deletion");
                        break;
                    }
                case 7:
                    if (this.gifFiles.size() > 0) {
                        CleanerUtils.deleteFiles(this.gifFiles);
                        break;
                    } else {
                        showToast("No gif available for deletion");
                        break;
                    }
                case 8:
                    if (this.profileFiles.size() > 0) {
                        CleanerUtils.deleteFiles(this.profileFiles);
                        break;
                    } else {
                        showToast("No profile picture available for deletion");
                        break;
                    }
                case 9:
                    if (this.wallpaperFiles.size() > 0) {
                        CleanerUtils.deleteFiles(this.wallpaperFiles);
                        break;
                    } else {
                        showToast("No wallpaper file available for deletion");
                        break;
                    }
                case 15:
                    if (this.statusFiles.size() > 0) {
                        CleanerUtils.deleteFiles(this.statusFiles);
                        break;
                    } else {
                        showToast("No status file available for deletion");
                        break;
                    }
                case 2097152:
                    if (this.audioFiles.size() > 0) {
                        CleanerUtils.deleteFiles(this.audioFiles);
                        break;
                    } else {
                        showToast("No audio file available for deletion");
                        break;
                    }
                default: {
                    break;
                }
            }
        }

        // reloadData runs only after the loop, so the deleted files leave the lists and the
        // counters start again from zero.
        dismissProgressDialog();
        reloadData();

    }

    /**
     * Swaps the selection bar back to the header, clears the flag and puts the arrow images back.
     * It does not touch selectedCategories or the checkboxes, so callers clear those themselves,
     * as onBackPressed and resetListsAndColors do.
     */
    public final void exitSelectionMode() {
        rl_select.setVisibility(View.GONE);
        rl_header.setVisibility(View.VISIBLE);
        selectionMode = false;
        showBackImages();
    }


    // Hides the progress bar of the category whose search has finished
    @Override
    public void onTaskStatus(int taskType) {
        // Task types that share a category list also share one progress bar: 1 and 12, 2 and 11,
        // 3 and 13, 5 and 14, 7 and 10. Hiding an already hidden bar has no further effect.
        switch (taskType) {
            case 1: {
                pbImage.setVisibility(View.GONE);
                break;
            }
            case 2: {
                pbVideo.setVisibility(View.GONE);
                break;
            }
            case 3: {
                pbAudio.setVisibility(View.GONE);
                break;
            }
            case 4: {
                pbVoice.setVisibility(View.GONE);
                break;
            }
            case 5: {
                pbDocument.setVisibility(View.GONE);
                break;
            }
            case 6: {
                pbDatabase.setVisibility(View.GONE);
                break;
            }
            case 7: {
                pbGIF.setVisibility(View.GONE);
                break;
            }
            case 8: {
                pbProfile.setVisibility(View.GONE);
                break;
            }
            case 9: {
                pbWallpaper.setVisibility(View.GONE);
                break;
            }
            case 10:
                pbGIF.setVisibility(View.GONE);
                break;
            case 11:
                pbVideo.setVisibility(View.GONE);
                break;
            case 12:
                pbImage.setVisibility(View.GONE);
                break;
            case 13:
                pbAudio.setVisibility(View.GONE);
                break;
            case 14:
                pbDocument.setVisibility(View.GONE);
                break;
            // Status has its own bar, and only code 15 hides it.
            case 15:
                pbImage_status.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Unchecks every category box without touching selectedCategories. Pair it with
     * clearSelectedCategories to keep the list and the boxes in step.
     */
    public final void clearCheckboxes() {
        imageCheckbox.setChecked(false);
        statusCheckbox.setChecked(false);
        videoCheckbox.setChecked(false);
        audioCheckbox.setChecked(false);
        voiceCheckbox.setChecked(false);
        documentsCheckbox.setChecked(false);
        databaseCheckbox.setChecked(false);
        gifCheckbox.setChecked(false);
        profileCheckbox.setChecked(false);
        wallpaperCheckbox.setChecked(false);
    }

    /**
     * Normal-mode look: every row shows its arrow image and hides its checkbox. showCheckboxes()
     * does the reverse.
     */
    public final void showBackImages() {
        System.out.println("show1133");
        backImageStatus.setVisibility(View.VISIBLE);
        statusCheckbox.setVisibility(View.GONE);
        backImage.setVisibility(View.VISIBLE);
        imageCheckbox.setVisibility(View.GONE);
        backVideo.setVisibility(View.VISIBLE);
        videoCheckbox.setVisibility(View.GONE);
        backAudio.setVisibility(View.VISIBLE);
        audioCheckbox.setVisibility(View.GONE);
        backVoices.setVisibility(View.VISIBLE);
        voiceCheckbox.setVisibility(View.GONE);
        backDocuments.setVisibility(View.VISIBLE);
        documentsCheckbox.setVisibility(View.GONE);
        backDatabase.setVisibility(View.VISIBLE);
        databaseCheckbox.setVisibility(View.GONE);
        backGif.setVisibility(View.VISIBLE);
        gifCheckbox.setVisibility(View.GONE);
        backProfile.setVisibility(View.VISIBLE);
        profileCheckbox.setVisibility(View.GONE);
        backWallpaper.setVisibility(View.VISIBLE);
        wallpaperCheckbox.setVisibility(View.GONE);
    }

    /**
     * Clears the selection, its boxes and every file list, and returns every row to the plain list
     * background so no selection tint remains.
     */
    public final void resetListsAndColors() {
        // Leaving selection mode first restores the header and arrow images before the data is
        // wiped.
        exitSelectionMode();
        this.selectedCategories.clear();
        // setChecked fires no OnClickListener, so unchecking here does not re-enter onClick and
        // change the list just cleared.
        clearCheckboxes();
        this.statusFiles.clear();
        this.imageFiles.clear();
        this.videoFiles.clear();
        this.audioFiles.clear();
        this.voiceFiles.clear();
        this.documentFiles.clear();
        this.databaseFiles.clear();
        this.gifFiles.clear();
        this.profileFiles.clear();
        this.wallpaperFiles.clear();
        this.rl_status.setBackgroundColor(getResources().getColor(R.color.background_list));
        this.rl_Image.setBackgroundColor(getResources().getColor(R.color.background_list));
        this.rl_Voice.setBackgroundColor(getResources().getColor(R.color.background_list));
        this.rl_Video.setBackgroundColor(getResources().getColor(R.color.background_list));
        this.rl_Audio.setBackgroundColor(getResources().getColor(R.color.background_list));
        this.rl_Document.setBackgroundColor(getResources().getColor(R.color.background_list));
        this.rl_DataBase.setBackgroundColor(getResources().getColor(R.color.background_list));
        this.rl_GIF.setBackgroundColor(getResources().getColor(R.color.background_list));
        this.rl_Profile.setBackgroundColor(getResources().getColor(R.color.background_list));
        this.rl_Wallpaper.setBackgroundColor(getResources().getColor(R.color.background_list));
    }

    /**
     * Schedules the alarms at most once per install: it needs no alarm held by this instance and
     * the stored flag still false, and it sets the flag at the end. Both alarms first fire 60000
     * ms (one minute) after now on the elapsed-realtime clock, which does not wake the device.
     */
    public void scheduleAlarms() {


        if (alarmManager == null && alarmPendingIntent == null && !appPreference.getAutoDownloadLaunch()) {
            Intent intent = new Intent(this, AlarmManagerBroadCastReceiver.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // Request code 0 is shared with the second PendingIntent below. The two stay distinct
            // because their intents name different receiver classes.
            alarmPendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // Repeats every 24*60*60*1000 = 86,400,000 ms, one day, to
            // AlarmManagerBroadCastReceiver.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + 60000, 24 * 60 * 60 * 1000,
                    alarmPendingIntent);
            Intent intent1 = new Intent(this, BroadCastReceiverTotalSize.class);
            intent1.setAction(Intent.ACTION_MAIN);
            intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent1, 0);
            // Fetches the same system service again, so the field still refers to the alarm
            // manager.
            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // Repeats every 7*24*60*60*1000 = 604,800,000 ms, one week, to
            // BroadCastReceiverTotalSize. The product still fits in an int, whose limit is
            // 2,147,483,647.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + 60000, 7 * 24 * 60 * 60 * 1000,
                    pendingIntent);
            // Setting the flag makes later launches skip scheduling, even when alarmManager is
            // null in a new instance.
            appPreference.setAutoDownloadLaunch(true);
        }


    }


    @Override
    public void onBackPressed() {
        // Back in selection mode only drops the selection and its checkboxes and leaves the mode.
        // The activity closes only on a back press outside selection mode. The back arrow set up
        // in onCreate does the same.
        if (selectionMode) {
            System.out.println("stautus11");
            clearSelectedCategories();
            clearCheckboxes();

            exitSelectionMode();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        Log.d("MainActivityCleaner", "Hello onClick fafahfg " + this.selectionMode + "  " + view.getId());
        // Clicks fall into four groups. Checkbox clicks toggle a code by list membership. Row
        // clicks toggle the code and mirror the checkbox in selection mode, or else open a viewer
        // and request a full ad. Select-all fills or empties everything, and delete asks for
        // confirmation. Every path, including a row that opened a viewer, ends by refreshing the
        // selected-count label.
        switch (view.getId()) {
            case R.id.cleaner_audio_checkbox:
                // The checkbox has already toggled itself before onClick runs. Membership is
                // decided by the list's contents, not by isChecked, so the list and the box stay
                // paired only while they start in step.
                if (!this.selectedCategories.contains(2097152)) {
                    this.selectedCategories.add(2097152);
                    break;
                } else {
                    // remove(int) removes by position, so the index is looked up first. Passing
                    // 2097152 directly would be read as an index, not as the value.
                    this.selectedCategories.remove(this.selectedCategories.indexOf(2097152));
                    // An emptied selection leaves selection mode at once; size never drops below
                    // zero, so <= 0 means empty.
                    if (this.selectedCategories.size() <= 0) {
                        exitSelectionMode();
                    }
                    break;
                }
            case R.id.cleaner_status_checkbox:
                if (!this.selectedCategories.contains(15)) {
                    this.selectedCategories.add(15);
                    break;
                } else {
                    this.selectedCategories.remove(this.selectedCategories.indexOf(15));
                    if (this.selectedCategories.size() <= 0) {
                        exitSelectionMode();
                    }
                    break;
                }
            case R.id.cleaner_image_checkbox:
                if (!this.selectedCategories.contains(1)) {
                    this.selectedCategories.add(1);
                    break;
                } else {
                    this.selectedCategories.remove(this.selectedCategories.indexOf(1));
                    if (this.selectedCategories.size() <= 0) {
                        exitSelectionMode();
                    }
                    break;
                }
            case R.id.cleaner_database_checkbox:
                if (!this.selectedCategories.contains(6)) {
                    this.selectedCategories.add(6);
                    break;
                } else {
                    this.selectedCategories.remove(this.selectedCategories.indexOf(6));
                    if (this.selectedCategories.size() <= 0) {
                        exitSelectionMode();
                    }
                    break;
                }
            case R.id.cleaner_documents_checkbox:
                if (!this.selectedCategories.contains(5)) {
                    this.selectedCategories.add(5);
                    break;
                } else {
                    this.selectedCategories.remove(this.selectedCategories.indexOf(5));
                    if (this.selectedCategories.size() <= 0) {
                        exitSelectionMode();
                    }
                    break;
                }
            case R.id.cleaner_gif_checkbox:
                if (!this.selectedCategories.contains(7)) {
                    this.selectedCategories.add(7);
                    break;
                } else {
                    this.selectedCategories.remove(this.selectedCategories.indexOf(7));
                    if (this.selectedCategories.size() <= 0) {
                        exitSelectionMode();
                    }
                    break;
                }
            case R.id.cleaner_profile_checkbox:
                if (!this.selectedCategories.contains(8)) {
                    this.selectedCategories.add(8);
                    break;
                } else {
                    this.selectedCategories.remove(this.selectedCategories.indexOf(8));
                    if (this.selectedCategories.size() <= 0) {
                        exitSelectionMode();
                    }
                    break;
                }
            case R.id.cleaner_video_checkbox:
                if (!this.selectedCategories.contains(2)) {
                    this.selectedCategories.add(2);
                    break;
                } else {
                    this.selectedCategories.remove(this.selectedCategories.indexOf(2));
                    if (this.selectedCategories.size() <= 0) {
                        exitSelectionMode();
                    }
                    break;
                }
            case R.id.cleaner_voice_checkbox:
                if (!this.selectedCategories.contains(4)) {
                    this.selectedCategories.add(4);
                    break;
                } else {
                    this.selectedCategories.remove(this.selectedCategories.indexOf(4));
                    if (this.selectedCategories.size() <= 0) {
                        exitSelectionMode();
                    }
                    break;
                }
            case R.id.cleaner_wallpaper_checkbox:
                if (!this.selectedCategories.contains(9)) {
                    this.selectedCategories.add(9);
                    break;
                } else {
                    this.selectedCategories.remove(this.selectedCategories.indexOf(9));
                    if (this.selectedCategories.size() <= 0) {
                        exitSelectionMode();
                    }
                    break;
                }
            case R.id.rl_Audio:
                // The breaks inside this branch skip the viewer. Only outside selection mode does
                // control fall through to openFileGrid.
                if (this.selectionMode) {
                    if (!this.selectedCategories.contains(2097152)) {
                        this.selectedCategories.add(2097152);
                        this.audioCheckbox.setChecked(true);
                        break;
                    } else {
                        this.audioCheckbox.setChecked(false);
                        // Only deselecting resets the row background; selecting here sets no tint.
                        this.rl_Audio.setBackgroundColor(getResources().getColor(R.color.background_list));
                        this.selectedCategories.remove(this.selectedCategories.indexOf(2097152));
                        if (this.selectedCategories.size() <= 0) {
                            exitSelectionMode();
                        }
                        break;
                    }
                }
                openFileGrid("Audio");
                // The full ad is requested right after the viewer activity is started.
                AHandler.getInstance().showFullAds(this,false);
                break;
            case R.id.rl_DataBase:
                if (this.selectionMode) {
                    if (!this.selectedCategories.contains(6)) {
                        this.selectedCategories.add(6);
                        this.databaseCheckbox.setChecked(true);
                        break;
                    } else {
                        this.databaseCheckbox.setChecked(false);
                        this.rl_DataBase.setBackgroundColor(getResources().getColor(R.color.background_list));
                        this.selectedCategories.remove(this.selectedCategories.indexOf(6));
                        if (this.selectedCategories.size() <= 0) {
                            exitSelectionMode();
                        }
                        break;
                    }
                }
                openFileSingle("Database");
                AHandler.getInstance().showFullAds(this,false);
                break;
            case R.id.rl_Document:
                if (this.selectionMode) {
                    if (!this.selectedCategories.contains(5)) {
                        this.selectedCategories.add(5);
                        this.documentsCheckbox.setChecked(true);
                        break;
                    } else {
                        this.documentsCheckbox.setChecked(false);
                        this.rl_Document.setBackgroundColor(getResources().getColor(R.color.background_list));
                        this.selectedCategories.remove(this.selectedCategories.indexOf(5));
                        if (this.selectedCategories.size() <= 0) {
                            exitSelectionMode();
                        }
                        break;
                    }
                }
                openFileGrid("Doc");
                AHandler.getInstance().showFullAds(this,false);
                break;

            // The GIF row prints a trace line before handling the click the same way as the other
            // rows.
            case R.id.rl_GIF:
                System.out.println("MainActivityCleaner.onClick gif..");
                if (this.selectionMode) {
                    if (!this.selectedCategories.contains(7)) {
                        this.selectedCategories.add(7);
                        this.gifCheckbox.setChecked(true);
                        break;
                    } else {
                        this.gifCheckbox.setChecked(false);
                        this.rl_GIF.setBackgroundColor(getResources().getColor(R.color.background_list));
                        this.selectedCategories.remove(this.selectedCategories.indexOf(7));
                        if (this.selectedCategories.size() <= 0) {
                            exitSelectionMode();
                        }
                        break;
                    }
                }
                openFileGrid("Gif");
                AHandler.getInstance().showFullAds(this,false);
                break;
            case R.id.rl_Image:
                if (this.selectionMode) {
                    if (!this.selectedCategories.contains(1)) {
                        this.selectedCategories.add(1);
                        this.imageCheckbox.setChecked(true);
                        break;
                    } else {
                        this.imageCheckbox.setChecked(false);
                        this.rl_Image.setBackgroundColor(getResources().getColor(R.color.background_list));
                        this.selectedCategories.remove(this.selectedCategories.indexOf(1));
                        if (this.selectedCategories.size() <= 0) {
                            exitSelectionMode();
                        }
                        break;
                    }
                }
                openFileGrid("Image");
                AHandler.getInstance().showFullAds(this,false);
                break;
            case R.id.rl_Profile:
                if (this.selectionMode) {
                    if (!this.selectedCategories.contains(8)) {
                        this.selectedCategories.add(8);
                        this.profileCheckbox.setChecked(true);
                        break;
                    } else {
                        this.profileCheckbox.setChecked(false);
                        this.rl_Profile.setBackgroundColor(getResources().getColor(R.color.background_list));
                        this.selectedCategories.remove(this.selectedCategories.indexOf(8));
                        if (this.selectedCategories.size() <= 0) {
                            exitSelectionMode();
                        }
                        break;
                    }
                }
                openFileSingle("ProfilePic");
                AHandler.getInstance().showFullAds(this,false);
                break;
            case R.id.rl_Video:
                if (this.selectionMode) {
                    if (!this.selectedCategories.contains(2)) {
                        this.selectedCategories.add(2);
                        this.videoCheckbox.setChecked(true);
                        break;
                    } else {
                        this.videoCheckbox.setChecked(false);
                        this.rl_Video.setBackgroundColor(getResources().getColor(R.color.background_list));
                        this.selectedCategories.remove(this.selectedCategories.indexOf(2));
                        if (this.selectedCategories.size() <= 0) {
                            exitSelectionMode();
                        }
                        break;
                    }
                }
                openFileGrid("Video");
                AHandler.getInstance().showFullAds(this,false);
                break;
            case R.id.rl_Voice:
                if (this.selectionMode) {
                    if (!this.selectedCategories.contains(4)) {
                        this.selectedCategories.add(4);
                        this.voiceCheckbox.setChecked(true);
                        break;
                    } else {
                        this.voiceCheckbox.setChecked(false);
                        this.rl_Voice.setBackgroundColor(getResources().getColor(R.color.background_list));
                        this.selectedCategories.remove(this.selectedCategories.indexOf(4));
                        if (this.selectedCategories.size() <= 0) {
                            exitSelectionMode();
                        }
                        break;
                    }
                }
                openFileSingle("Voice");
                AHandler.getInstance().showFullAds(this,false);
                break;
            case R.id.rl_Wallpaper:
                if (this.selectionMode) {
                    if (!this.selectedCategories.contains(9)) {
                        this.selectedCategories.add(9);
                        this.wallpaperCheckbox.setChecked(true);
                        break;
                    } else {
                        this.wallpaperCheckbox.setChecked(false);
                        // The wallpaper row removes its code before resetting the background.
                        // Either order gives the same result, because the two steps are
                        // independent.
                        this.selectedCategories.remove(this.selectedCategories.indexOf(9));
                        this.rl_Wallpaper.setBackgroundColor(getResources().getColor(R.color.background_list));
                        if (this.selectedCategories.size() <= 0) {
                            exitSelectionMode();
                        }
                        break;
                    }
                }
                openFileSingle("WallPaper");
                AHandler.getInstance().showFullAds(this,false);
                break;
            case R.id.rl_status:
                if (this.selectionMode) {
                    if (!this.selectedCategories.contains(15)) {
                        this.selectedCategories.add(15);
                        this.statusCheckbox.setChecked(true);
                        break;
                    } else {
                        this.statusCheckbox.setChecked(false);
                        this.rl_status.setBackgroundColor(getResources().getColor(R.color.background_list));
                        this.selectedCategories.remove(this.selectedCategories.indexOf(15));
                        if (this.selectedCategories.size() <= 0) {
                            exitSelectionMode();
                        }
                        break;
                    }
                }
                openFileSingle("Status");
                AHandler.getInstance().showFullAds(this,false);
                break;
            // The box's new state is already in isChecked. Checking fills both the list and the
            // boxes, while unchecking empties both but leaves selection mode on.
            case R.id.selectall_checkbox:
                if (selectAllCheckbox.isChecked()) {
                    System.out.println("selectall..." + selectAllCheckbox.isChecked());
                    // selectAllCategories fills the list and selectAll checks the boxes; both are
                    // needed to keep them in step.
                    selectAllCategories();
                    selectAll();
                } else {
                    clearSelectedCategories();
                    clearCheckboxes();
                }
                break;
            case R.id.deleteFile:
                // With nothing selected, the click only refreshes the label. Otherwise deletion
                // waits for the dialog's Yes.
                if (selectedCategories.size() >= 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Delete Files ");
                    builder.setMessage("Sure you want to delete files? All files will be deleted permanently from your device");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                            // Runs from the dialog callback after onClick has returned, so the
                            // label set below shows the count from before deletion until the
                            // rescan resets the screen.
                            deleteSelectedFiles();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    break;
                }
                break;
            default:
                break;
        }

        // For example, two selected codes give "2 selected".
        this.selectedCountText.setText(this.selectedCategories.size() + " selected");
        System.out.println("count11...." + this.selectedCategories.size());
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before any findViewById call, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wa_cleaner_activity_main);


        this.backArrow = findViewById(R.id.cleaner_back_arrow);

        // The selection and all file lists are created before reloadData, which clears them and
        // lets callbacks append to them.
        this.selectedCategories = new ArrayList();
        this.statusFiles = new ArrayList();
        this.imageFiles = new ArrayList();
        this.videoFiles = new ArrayList();
        this.voiceFiles = new ArrayList();
        this.documentFiles = new ArrayList();
        this.databaseFiles = new ArrayList();
        this.gifFiles = new ArrayList();
        this.profileFiles = new ArrayList();
        this.wallpaperFiles = new ArrayList();
        this.audioFiles = new ArrayList();
        this.appPreference = new CleanerAppPreference(MainActivityCleaner.this);
        this.drawerLayout = findViewById(R.id.cleaner_drawer_layout);
        this.tv_ImageDetails = findViewById(R.id.tv_ImageDetails);
        this.tv_ImageDetails_status = findViewById(R.id.tv_ImageDetails_status);
        this.tv_VideoDetails = findViewById(R.id.tv_VideoDetails);
        this.tv_AudioDetails = findViewById(R.id.tv_AudioDetails);
        this.tv_VoiceDetails = findViewById(R.id.tv_VoiceDetails);
        this.tv_DocumentDetails = findViewById(R.id.tv_DocumentDetails);
        this.tv_DataBaseDetails = findViewById(R.id.tv_DataBaseDetails);
        this.tv_GIFDetails = findViewById(R.id.tv_GIFDetails);
        this.tv_ProfileDetails = findViewById(R.id.tv_ProfileDetails);
        this.tv_WallpaperDetails = findViewById(R.id.tv_WallpaperDetails);
        this.totalFilesText = findViewById(R.id.totalFiles);
        this.totalMBText = findViewById(R.id.totalMB);
        this.fileTextMB = findViewById(R.id.filetextMB);
        this.rl_Image = findViewById(R.id.rl_Image);
        this.rl_status = findViewById(R.id.rl_status);
        this.rl_Video = findViewById(R.id.rl_Video);
        this.rl_Audio = findViewById(R.id.rl_Audio);
        this.rl_Voice = findViewById(R.id.rl_Voice);
        this.rl_Document = findViewById(R.id.rl_Document);
        this.rl_DataBase = findViewById(R.id.rl_DataBase);
        this.rl_GIF = findViewById(R.id.rl_GIF);
        this.rl_Profile = findViewById(R.id.rl_Profile);
        this.rl_Wallpaper = findViewById(R.id.rl_Wallpaper);
        this.adsLayout = findViewById(R.id.adsLayout);
        this.selectAllCheckbox = findViewById(R.id.selectall_checkbox);
        this.selectedCountText = findViewById(R.id.selected_textview);
        this.deleteFolderLayout = findViewById(R.id.deleteFolder);
        // The folder-delete control starts hidden; only the file-delete control gets a click
        // listener.
        this.deleteFolderLayout.setVisibility(View.GONE);
        // This id is taken from the ads library's R class, not the app's own.
        this.rl_header = findViewById(app.pnd.adshandler.R.id.rl_header);
        this.rl_header.setVisibility(View.VISIBLE);
        this.rl_select = findViewById(R.id.rl_select);
        // The screen starts in normal mode, with the header shown and the selection bar hidden.
        this.rl_select.setVisibility(View.GONE);
        this.deleteFileLayout = findViewById(R.id.deleteFile);
        this.deleteFileLayout.setOnClickListener(this);
        this.backImageStatus = findViewById(R.id.backImage_status);
        this.statusCheckbox = findViewById(R.id.cleaner_status_checkbox);
        this.backImage = findViewById(R.id.backImage);
        this.imageCheckbox = findViewById(R.id.cleaner_image_checkbox);
        this.backVideo = findViewById(R.id.backVideo);
        this.videoCheckbox = findViewById(R.id.cleaner_video_checkbox);
        this.backAudio = findViewById(R.id.backAudio);
        this.audioCheckbox = findViewById(R.id.cleaner_audio_checkbox);
        this.backVoices = findViewById(R.id.backVoices);
        this.voiceCheckbox = findViewById(R.id.cleaner_voice_checkbox);
        this.backDocuments = findViewById(R.id.backDocuments);
        this.documentsCheckbox = findViewById(R.id.cleaner_documents_checkbox);
        this.backDatabase = findViewById(R.id.backDatabase);
        this.databaseCheckbox = findViewById(R.id.cleaner_database_checkbox);
        this.backGif = findViewById(R.id.backGif);
        this.gifCheckbox = findViewById(R.id.cleaner_gif_checkbox);
        this.backProfile = findViewById(R.id.backProfile);
        this.profileCheckbox = findViewById(R.id.cleaner_profile_checkbox);
        this.backWallpaper = findViewById(R.id.backWallpaper);
        this.wallpaperCheckbox = findViewById(R.id.cleaner_wallpaper_checkbox);
        // Rows receive both click and long-click listeners, while checkboxes receive clicks only.
        // A long press is therefore the only way into selection mode.
        this.rl_Image.setOnClickListener(this);
        this.rl_status.setOnClickListener(this);
        this.rl_Video.setOnClickListener(this);
        this.rl_Audio.setOnClickListener(this);
        this.rl_Voice.setOnClickListener(this);
        this.rl_Document.setOnClickListener(this);
        this.rl_DataBase.setOnClickListener(this);
        this.rl_GIF.setOnClickListener(this);
        this.rl_Profile.setOnClickListener(this);
        this.rl_Wallpaper.setOnClickListener(this);
        this.selectAllCheckbox.setOnClickListener(this);
        this.imageCheckbox.setOnClickListener(this);
        this.statusCheckbox.setOnClickListener(this);
        this.videoCheckbox.setOnClickListener(this);
        this.audioCheckbox.setOnClickListener(this);
        this.voiceCheckbox.setOnClickListener(this);
        this.documentsCheckbox.setOnClickListener(this);
        this.databaseCheckbox.setOnClickListener(this);
        this.gifCheckbox.setOnClickListener(this);
        this.profileCheckbox.setOnClickListener(this);
        this.wallpaperCheckbox.setOnClickListener(this);
        this.rl_Image.setOnLongClickListener(this);
        this.rl_status.setOnLongClickListener(this);
        this.rl_Video.setOnLongClickListener(this);
        this.rl_Audio.setOnLongClickListener(this);
        this.rl_Voice.setOnLongClickListener(this);
        this.rl_Document.setOnLongClickListener(this);
        this.rl_DataBase.setOnLongClickListener(this);
        this.rl_GIF.setOnLongClickListener(this);
        this.rl_Profile.setOnLongClickListener(this);
        this.rl_Wallpaper.setOnLongClickListener(this);
        this.pbImage = findViewById(R.id.pbImage);
        this.pbImage_status = findViewById(R.id.pbImage_status);
        this.pbVideo = findViewById(R.id.pbVideo);
        this.pbAudio = findViewById(R.id.pbAudio);
        this.pbVoice = findViewById(R.id.pbVoice);
        this.pbDocument = findViewById(R.id.pbDocument);
        this.pbDatabase = findViewById(R.id.pbDatabase);
        this.pbGIF = findViewById(R.id.pbGIF);
        this.pbProfile = findViewById(R.id.pbProfile);
        this.pbWallpaper = findViewById(R.id.pbWallpaper);
        // Must exist before reloadData below, which writes the totals through it straight away.
        this.preference = new CleanerAppPreference(this);


        // The banner view comes from HelperClass and is placed in the ads container.
        adsLayout.addView(HelperClass.getInstance().getAdView(this));
        // With permission held, scanning and alarm scheduling start now. Otherwise they wait for
        // onRequestPermissionsResult, which acts only on request code 199.
        if (hasStoragePermission()) {
            reloadData();
            scheduleAlarms();
        } else {
            requestPermission();
        }
        // Mirrors onBackPressed, so the toolbar arrow and the system back key behave the same in
        // both modes.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectionMode) {
                    System.out.println("stautus11");
                    clearSelectedCategories();
                    clearCheckboxes();

                    exitSelectionMode();
                } else {
                    finish();
                }
            }
        });
    }


    // Reloads the data when a SimpleEvent with id 8888 is posted
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent(SimpleEvent event) {
        // The subscription is sticky, so an event posted while the screen was stopped is delivered
        // again on the next register in onStart. Resetting the id to 0 marks this instance as
        // handled, and later redeliveries of it no longer trigger a rescan.
        if (event.getId() == 8888) {
            reloadData();
            event.setId(0);
        }

    }

    @Override
    public boolean onLongClick(View view) {

        // Checkboxes appear on every row, not only the pressed one, so the user can extend the
        // selection.
        showCheckboxes();

        switch (view.getId()) {
            case R.id.rl_Audio:
                // Each row case enters selection mode, checks its own box and swaps the header for
                // the selection bar. It then adds its code when the code is absent.
                // setChecked(true) has just run, so in practice only the contains test decides the
                // add, which prevents duplicates.
                this.selectionMode = true;
                this.audioCheckbox.setChecked(true);
                this.rl_select.setVisibility(View.VISIBLE);
                this.rl_header.setVisibility(View.GONE);
                if (!this.selectedCategories.contains(2097152) && this.audioCheckbox.isChecked()) {
                    this.selectedCategories.add(2097152);
                }
                break;
            case R.id.rl_status:
                this.selectionMode = true;
                this.statusCheckbox.setChecked(true);
                this.rl_select.setVisibility(View.VISIBLE);
                this.rl_header.setVisibility(View.GONE);

                if (!this.selectedCategories.contains(15) && this.statusCheckbox.isChecked()) {
                    this.selectedCategories.add(15);
                }
                break;
            case R.id.rl_Image:
                this.selectionMode = true;
                this.imageCheckbox.setChecked(true);
                this.rl_select.setVisibility(View.VISIBLE);
                this.rl_header.setVisibility(View.GONE);
                if (!this.selectedCategories.contains(1) && this.imageCheckbox.isChecked()) {
                    this.selectedCategories.add(1);
                }
                break;
            case R.id.rl_DataBase:
                this.selectionMode = true;
                this.databaseCheckbox.setChecked(true);
                this.rl_select.setVisibility(View.VISIBLE);
                this.rl_header.setVisibility(View.GONE);
                if (!this.selectedCategories.contains(6) && this.databaseCheckbox.isChecked()) {
                    this.selectedCategories.add(6);
                }
                break;
            case R.id.rl_Document:
                this.selectionMode = true;
                this.documentsCheckbox.setChecked(true);
                this.rl_select.setVisibility(View.VISIBLE);
                this.rl_header.setVisibility(View.GONE);
                if (!this.selectedCategories.contains(5) && this.documentsCheckbox.isChecked()) {
                    this.selectedCategories.add(5);
                }
                break;
            case R.id.rl_GIF:
                this.selectionMode = true;
                this.gifCheckbox.setChecked(true);
                this.rl_select.setVisibility(View.VISIBLE);
                this.rl_header.setVisibility(View.GONE);
                if (!this.selectedCategories.contains(7) && this.gifCheckbox.isChecked()) {
                    this.selectedCategories.add(7);
                }
                break;
            case R.id.rl_Profile:
                this.selectionMode = true;
                this.profileCheckbox.setChecked(true);
                this.rl_select.setVisibility(View.VISIBLE);
                this.rl_header.setVisibility(View.GONE);
                if (!this.selectedCategories.contains(8) && this.profileCheckbox.isChecked()) {
                    this.selectedCategories.add(8);
                }
                break;
            case R.id.rl_Video:
                this.selectionMode = true;
                this.videoCheckbox.setChecked(true);
                this.rl_select.setVisibility(View.VISIBLE);
                this.rl_header.setVisibility(View.GONE);
                if (!this.selectedCategories.contains(2) && this.videoCheckbox.isChecked()) {
                    this.selectedCategories.add(2);
                }
                break;
            case R.id.rl_Voice:
                this.selectionMode = true;
                this.voiceCheckbox.setChecked(true);
                this.rl_select.setVisibility(View.VISIBLE);
                this.rl_header.setVisibility(View.GONE);
                if (!this.selectedCategories.contains(4) && this.voiceCheckbox.isChecked()) {
                    this.selectedCategories.add(4);
                }
                break;
            case R.id.rl_Wallpaper:
                this.selectionMode = true;
                this.wallpaperCheckbox.setChecked(true);
                this.rl_select.setVisibility(View.VISIBLE);
                this.rl_header.setVisibility(View.GONE);
                if (!this.selectedCategories.contains(9) && this.wallpaperCheckbox.isChecked()) {
                    this.selectedCategories.add(9);
                }
                break;
            default: {
                break;
            }
        }

        this.selectedCountText.setText(this.selectedCategories.size() + " selected");
        System.out.println("count11...." + this.selectedCategories.size());
        // Returning true consumes the long press, so the row's click handler does not also run and
        // toggle the code straight back off.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button closes the screen, and the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean permissionGranted;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("MainActivity", "Hello onRequestPermissionsResult  hererrrr " + requestCode);
        // Only request code 199 with a non-empty result array is handled; other results are
        // ignored.
        if (requestCode == 199 && grantResults.length > 0) {
            // The decision rests on the second result, which belongs to the write permission in
            // the request built below.
            if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                permissionGranted = false;
            } else {
                permissionGranted = true;
            }
            System.out.println("MainActivityLauncher.askPermission......." + 44);
            // Alarms are scheduled on this granted path, as in onCreate when permission was already
            // held.
            if (permissionGranted) {
                reloadData();


                scheduleAlarms();
            } else {
                // On denial, the dialog's Yes asks again for both permissions with code 199, so
                // the answer returns to this method. No just closes the dialog and leaves the
                // screen unscanned.
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("You Are Not Open The Permission").setMessage("Wait For Your Permission")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                ActivityCompat.requestPermissions(MainActivityCleaner.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 199);
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration covers onStart to onStop only. While stopped, the screen receives no events
        // except sticky ones, which are delivered on the next start.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Removing the sticky MessageEvent keeps it from being delivered again when the screen
        // registers on its next start.
        MessageEvent stickyEvent = EventBus.getDefault().getStickyEvent(MessageEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    @Override
    public void onTaskFinished(ArrayList<File> result, int taskType, String formattedSize) {
        // Each result is appended, so the lists must be cleared before a new search
        // (resetListsAndColors does this) or files would appear twice. Task types 1 and 12 feed
        // images, 2 and 11 video, 3 and 13 audio, 5 and 14 documents, and 7 and 10 gifs.
        switch (taskType) {
            case 1:
                this.imageFiles.addAll(result);
                return;
            case 2:
                this.videoFiles.addAll(result);
                return;
            case 3:
                this.audioFiles.addAll(result);
                return;
            case 4:
                this.voiceFiles.addAll(result);
                return;
            case 5:
                this.documentFiles.addAll(result);
                return;
            case 6:
                this.databaseFiles.addAll(result);
                return;
            case 7:
                this.gifFiles.addAll(result);
                return;
            case 8:
                this.profileFiles.addAll(result);
                return;
            case 9:
                this.wallpaperFiles.addAll(result);
                return;
            case 10:
                this.gifFiles.addAll(result);
                return;
            case 11:
                this.videoFiles.addAll(result);
                return;
            case 12:
                this.imageFiles.addAll(result);
                return;
            case 13:
                this.audioFiles.addAll(result);
                return;
            case 14:
                this.documentFiles.addAll(result);
                return;
            case 15:
                this.statusFiles.addAll(result);
                return;
            // Unknown codes are ignored, and their results are dropped.
            default:
                return;
        }
    }

    public final void clearSelectedCategories() {
        // removeAll with the list itself empties it. Checkboxes are untouched, so callers pair
        // this with clearCheckboxes.
        this.selectedCategories.removeAll(this.selectedCategories);
    }

    /**
     * Only checks the boxes. selectedCategories is filled separately by selectAllCategories.
     */
    public final void selectAll() {
        this.imageCheckbox.setChecked(true);
        this.statusCheckbox.setChecked(true);
        this.videoCheckbox.setChecked(true);
        this.audioCheckbox.setChecked(true);
        this.voiceCheckbox.setChecked(true);
        this.documentsCheckbox.setChecked(true);
        this.databaseCheckbox.setChecked(true);
        this.gifCheckbox.setChecked(true);
        this.profileCheckbox.setChecked(true);
        this.wallpaperCheckbox.setChecked(true);
    }

    /**
     * Selection-mode look: every row hides its arrow image and shows its checkbox, the reverse of
     * showBackImages.
     */
    public final void showCheckboxes() {
        System.out.println("show1122");
        this.backImageStatus.setVisibility(View.GONE);
        this.statusCheckbox.setVisibility(View.VISIBLE);
        this.backImage.setVisibility(View.GONE);
        this.imageCheckbox.setVisibility(View.VISIBLE);
        this.backVideo.setVisibility(View.GONE);
        this.videoCheckbox.setVisibility(View.VISIBLE);
        this.backAudio.setVisibility(View.GONE);
        this.audioCheckbox.setVisibility(View.VISIBLE);
        this.backVoices.setVisibility(View.GONE);
        this.voiceCheckbox.setVisibility(View.VISIBLE);
        this.backDocuments.setVisibility(View.GONE);
        this.documentsCheckbox.setVisibility(View.VISIBLE);
        this.backDatabase.setVisibility(View.GONE);
        this.databaseCheckbox.setVisibility(View.VISIBLE);
        this.backGif.setVisibility(View.GONE);
        this.gifCheckbox.setVisibility(View.VISIBLE);
        this.backProfile.setVisibility(View.GONE);
        this.profileCheckbox.setVisibility(View.VISIBLE);
        this.backWallpaper.setVisibility(View.GONE);
        this.wallpaperCheckbox.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTaskProgress(int taskType, int items, long size) {


        // Totals live in the preference and grow with every report of the scan until reloadData
        // zeroes them. The header therefore shows the sum across all fifteen tasks.
        preference.setTotalCount(preference.getTotalCount() + items);
        preference.setCountPrivMb(preference.getCountPrivMb() + size);
        // The formatted size is split at spaces; the first part fills the number view and the
        // second the unit view. The formatted text needs at least one space, or reading the second
        // part fails.
        String[] sizeFormat = CleanerUtils.formatSize(preference.getCountPrivMb()).split(" ");

        totalMBText.setText(sizeFormat[0]);
        fileTextMB.setText(" " + sizeFormat[1]);
        totalFilesText.setText(getResources().getString(R.string.total_files_count) + String.valueOf(preference.getTotalCount()));
        lastTaskSize = size;
        Log.d("MainActivityCleaner", "Hello onTaskFinished here " + preference.getTotalCount());
        // In selection mode the row counters and texts skip this report, but the header totals
        // above have already taken it in.
        if (!this.selectionMode) {


            switch (taskType) {

                case 1: {
                    Log.d("MainActivityCleaner", "Hello onTaskFinished folder size status001 " + CleanerUtils.formatSize(size));
                    imageSize = imageSize + size;
                    imageCount = imageCount + items;
                    // Adds the running image sum, not this report's size: reports of 10 and 20
                    // bytes add 10 and then 30 to totalSize.
                    totalSize += imageSize;
                    if (imageCount > 0) {
                        this.tv_ImageDetails.setText(imageCount + " files | " + CleanerUtils.formatSize(imageSize));
                    } else {
                        this.tv_ImageDetails.setText("No file");
                    }
                    break;
                }
                // Code 12 feeds the same image counter, sum and label as code 1, so the row shows
                // their combined figures.
                case 12: {
                    Log.d("MainActivityCleaner", "Hello onTaskFinished folder size status002 " + CleanerUtils.formatSize(size));
                    imageSize = imageSize + size;
                    imageCount = imageCount + items;
                    totalSize += imageSize;
                    if (imageCount > 0) {
                        this.tv_ImageDetails.setText(imageCount + " files | " + CleanerUtils.formatSize(imageSize));
                    } else {
                        this.tv_ImageDetails.setText("No file");
                    }
                    break;
                }
                // Status has its own counter, sum and label, which read " Status" instead of "
                // files".
                case 15: {
                    Log.d("MainActivityCleaner", "Hello onTaskFinished folder size status " + CleanerUtils.formatSize(size));
                    this.statusSize = this.statusSize + size;
                    this.statusCount = this.statusCount + items;
                    totalSize += this.statusSize;
                    if (this.statusCount > 0) {
                        this.tv_ImageDetails_status.setText(this.statusCount + " Status | " + CleanerUtils.formatSize(this.statusSize));
                    } else {
                        this.tv_ImageDetails_status.setText("No file");
                    }
                    break;
                }
                case 2: {
                    Log.d("MainActivityCleaner", "Hello onTaskFinished folder size status003 " + CleanerUtils.formatSize(size));
                    this.videoSize = this.videoSize + size;
                    this.videoCount = this.videoCount + items;
                    totalSize += videoSize;
                    if (this.videoCount > 0) {
                        this.tv_VideoDetails.setText(this.videoCount + " files | " + CleanerUtils.formatSize(this.videoSize));
                    } else {
                        this.tv_VideoDetails.setText("No file");
                    }
                    break;
                }
                // Code 11 adds into the same video counter and sum as code 2.
                case 11: {
                    Log.d("MainActivityCleaner", "Hello onTaskFinished folder size status004 " + CleanerUtils.formatSize(size));
                    this.videoSize = this.videoSize + size;
                    this.videoCount = this.videoCount + items;
                    totalSize += videoSize;
                    if (this.videoCount > 0) {
                        this.tv_VideoDetails.setText(this.videoCount + " files | " + CleanerUtils.formatSize(this.videoSize));
                    } else {
                        this.tv_VideoDetails.setText("No file");
                    }
                    break;
                }
                case 3: {
                    Log.d("MainActivityCleaner", "Hello onTaskFinished folder size status005 " + CleanerUtils.formatSize(size));
                    audioSize += size;
                    this.audioCount = this.audioCount + items;
                    totalSize += audioSize;
                    if (this.audioCount > 0) {
                        this.tv_AudioDetails.setText(this.audioCount + " files | " + CleanerUtils.formatSize(this.audioSize));
                    } else {
                        this.tv_AudioDetails.setText("No file");
                    }
                    break;
                }
                // Code 13 adds into the same audio counter and sum as code 3. The audio row thus
                // shows the combined count and size of both scans.
                case 13: {
                    Log.d("MainActivityCleaner", "Hello onTaskFinished folder size status006 " + CleanerUtils.formatSize(size));
                    this.audioSize = this.audioSize + size;
                    this.audioCount = this.audioCount + items;
                    totalSize += this.audioSize;
                    if (this.audioCount > 0) {
                        this.tv_AudioDetails.setText(this.audioCount + " files | " + CleanerUtils.formatSize(this.audioSize));
                    } else {
                        this.tv_AudioDetails.setText("No file");
                    }
                    break;
                }
                case 4: {
                    Log.d("MainActivityCleaner", "Hello onTaskFinished folder size status0011 " + CleanerUtils.formatSize(size));
                    // Voice keeps a running count but no running size. The label shows this
                    // report's size alone: reports of 2 files/1000 bytes and then 3 files/500
                    // bytes show 5 files with the size of 500 bytes.
                    this.voiceCount = this.voiceCount + items;
                    totalSize += size;
                    if (this.voiceCount > 0) {
                        this.tv_VoiceDetails.setText(this.voiceCount + " files | " + CleanerUtils.formatSize(size));
                    } else {
                        this.tv_VoiceDetails.setText("No file");
                    }
                    break;
                }
                case 5: {
                    Log.d("MainActivityCleaner", "Hello onTaskFinished folder size status007 " + CleanerUtils.formatSize(size));
                    this.documentSize = this.documentSize + size;
                    this.documentCount = this.documentCount + items;
                    totalSize += documentSize;
                    if (this.documentCount > 0) {
                        this.tv_DocumentDetails.setText(this.documentCount + " files | " + CleanerUtils.formatSize(this.documentSize));
                    } else {
                        this.tv_DocumentDetails.setText("No file");
                    }
                    break;
                }
                // Code 14 adds into the same document counter and sum as code 5.
                case 14: {
                    Log.d("MainActivityCleaner", "Hello onTaskFinished folder size status008 " + CleanerUtils.formatSize(size));
                    this.documentSize = this.documentSize + size;
                    this.documentCount = this.documentCount + items;
                    totalSize += documentSize;
                    if (this.documentCount > 0) {
                        this.tv_DocumentDetails.setText(this.documentCount + " files | " + CleanerUtils.formatSize(this.documentSize));
                    } else {
                        this.tv_DocumentDetails.setText("No file");
                    }
                    break;
                }
                case 6: {
                    Log.d("MainActivityCleaner", "Hello onTaskFinished folder size status0012 " + CleanerUtils.formatSize(size));
                    // Like voice, the database label combines the running count with this report's
                    // size only.
                    this.databaseCount = this.databaseCount + items;
                    totalSize += size;
                    if (this.databaseCount > 0) {
                        this.tv_DataBaseDetails.setText(this.databaseCount + " files | " + CleanerUtils.formatSize(size));
                    } else {
                        this.tv_DataBaseDetails.setText("No file");
                    }
                    break;
                }
                case 7: {
                    Log.d("MainActivityCleaner", "Hello onTaskFinished folder size status009 " + CleanerUtils.formatSize(size));
                    this.gifSize = this.gifSize + size;
                    this.gifCount = this.gifCount + items;
                    totalSize += gifSize;
                    if (this.gifCount > 0) {
                        this.tv_GIFDetails.setText(this.gifCount + " files | " + CleanerUtils.formatSize(this.gifSize));
                    } else {
                        this.tv_GIFDetails.setText("No file");
                    }
                    break;
                }
                // Code 10 adds into the same gif counter and sum as code 7.
                case 10: {
                    Log.d("MainActivityCleaner", "Hello onTaskFinished folder size status0010 " + CleanerUtils.formatSize(size));
                    this.gifSize = this.gifSize + size;
                    this.gifCount = this.gifCount + items;
                    totalSize += gifSize;
                    if (this.gifCount > 0) {
                        this.tv_GIFDetails.setText(this.gifCount + " files | " + CleanerUtils.formatSize(this.gifSize));
                    } else {
                        this.tv_GIFDetails.setText("No file");
                    }

                    break;
                }
                case 8: {
                    Log.d("MainActivityCleaner", "Hello onTaskFinished folder size status0013 " + CleanerUtils.formatSize(size));
                    // The profile label combines the running count with this report's size only,
                    // and totalSize takes just that increment.
                    this.profileCount = this.profileCount + items;
                    totalSize += size;
                    if (this.profileCount > 0) {
                        this.tv_ProfileDetails.setText(this.profileCount + " files | " + CleanerUtils.formatSize(size));
                    } else {
                        this.tv_ProfileDetails.setText("No file");
                    }
                    break;
                }
                case 9: {
                    Log.d("MainActivityCleaner", "Hello onTaskFinished folder size status0014 " + CleanerUtils.formatSize(size));
                    // The wallpaper label combines the running count with this report's size only,
                    // and totalSize takes just that increment.
                    this.wallpaperCount = this.wallpaperCount + items;
                    totalSize += size;
                    if (this.wallpaperCount > 0) {
                        this.tv_WallpaperDetails.setText(this.wallpaperCount + " files | " + CleanerUtils.formatSize(size));
                    } else {
                        this.tv_WallpaperDetails.setText("No file");
                    }
                    break;
                }


                // Unlisted codes leave the row texts unchanged, though their items and bytes were
                // already added to the header totals.
                default: {
                    break;
                }
            }
        }
    }

}
