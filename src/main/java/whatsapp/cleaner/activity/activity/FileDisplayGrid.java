/*
 * Shows one file category in two tabs, Received and Sent, and runs a multi-select mode over
 * whichever tab is current. Selection changes arrive as sticky SimpleEvents on the EventBus.
 * onEvent reads the event id, sets selectionMode and the toolbar title, and calls
 * invalidateOptionsMenu so that onCreateOptionsMenu inflates the action menu only while selecting.
 * Toolbar actions (share, delete, select or clear all, home) and the back key then act on the
 * current page's adapter, found through the pager's current index in ViewPagerAdapter. The
 * activity listens to the bus only between onStart and onStop.
 */
package whatsapp.cleaner.activity.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.helper.HelperClass;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import whatsapp.cleaner.activity.base.BaseActivity;
import whatsapp.cleaner.activity.fragment.ReceivedFragments;
import whatsapp.cleaner.activity.fragment.SendFragments;
import whatsapp.cleaner.activity.helper.MessageEvent;
import whatsapp.cleaner.activity.helper.SimpleEvent;

public class FileDisplayGrid extends BaseActivity {
    /**
     * True after the select-all item has selected every item on the current page, so the next
     * press of that item clears the selection instead. Reset to false in onCreate and whenever a
     * 9999 event enters selection mode.
     */
    public boolean allSelected;

    public ViewPager viewPager;
    public LinearLayout banner;
    public TabLayout tabLayout;


    /**
     * Decides whether onCreateOptionsMenu inflates the action menu, and whether back or home
     * leaves selection mode instead of closing the screen.
     */
    public boolean selectionMode = false;
    /**
     * The menu last passed to onCreateOptionsMenu, kept so the select-all handler can change an
     * item's icon.
     */
    public Menu menu;
    /**
     * The "name" extra from the launching intent; it is passed to both fragments and picks the
     * toolbar title.
     */
    public String categoryName;
    public ViewPagerAdapter viewPagerAdapter;
    public Toolbar toolbar;

    /**
     * Leaves selection on the visible page by clearing that page's adapter selection, then
     * restores the category title. For example "Video" becomes "Videos", and "doc" in any case
     * becomes "Documents". Used by the back key and by the 8888 event.
     */
    public void updateToolbarTitle() {
        // The page is found by the pager's current index, so only the visible tab is cleared; the
        // other tab keeps whatever it had selected.
        Fragment currentFragment = viewPagerAdapter.getItem(viewPager.getCurrentItem());

        Log.d("FileDisplaySingle", "Test onBackPressed///" + currentFragment);
        if (currentFragment instanceof SendFragments) {
            Log.i("check<<>>2222", "onBackPressed: ");
            ((SendFragments) currentFragment).adapter.clearSelection();
        } else if (currentFragment instanceof ReceivedFragments) {
            ((ReceivedFragments) currentFragment).adapter.clearSelection();
        }

        if (categoryName.equalsIgnoreCase("Doc")) {
            toolbar.setTitle("Documents");
        }
        else if (categoryName.equalsIgnoreCase("Gif")) {
            toolbar.setTitle("GIFs");
        }
        else {
            Log.i("check<<>>333", "onBackPressed: ");
            toolbar.setTitle(categoryName+"s");
        }


    }


    /**
     * Must run after categoryName is set, because any fragment created here is built from it.
     */
    public final void setupViewPager(ViewPager viewPager) {
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Page 0 is "Received" and page 1 is "Sent". setCurrentItem(0) in onCreate therefore opens
        // on Received. A recreated screen already has both pages back in the fragment manager, under
        // the pager's tags, and the pager shows those; so the list holds them rather than new ones.
        Fragment received = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
        Fragment sent = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
        viewPagerAdapter.addFragment(received != null ? received : ReceivedFragments.newInstance(categoryName), "Received");
        viewPagerAdapter.addFragment(sent != null ? sent : SendFragments.newInstance(categoryName), "Sent");
        // With only two pages, a limit of 2 keeps both fragments and their adapters alive, so
        // getItem hands back a live fragment for either tab.
        viewPager.setOffscreenPageLimit(2);
        // The adapter has to be set before setCurrentItem and setupWithViewPager in onCreate,
        // which read its pages and titles.
        viewPager.setAdapter(viewPagerAdapter);


    }

    @Override
    public void onBackPressed() {
        // In selection mode the back key only leaves that mode; the activity closes on the next
        // press.
        if (selectionMode) {
            Log.i("check<<>>", "onBackPressed: ");
            selectionMode = false;

            // The flag is cleared first so that the rebuilt menu from onCreateOptionsMenu is empty
            // and the action items disappear.
            invalidateOptionsMenu();
            updateToolbarTitle();

        } else {
            Log.i("check<<>>11", "onBackPressed: ");
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cleaner_main_viepager);

        // The banner is filled before the intent is read, so it is added even when the method
        // returns early below.
        banner = findViewById(R.id.banner);
        banner.addView(HelperClass.getInstance().getAdView(FileDisplayGrid.this));

        allSelected = false;

        if (getIntent() == null) {
            return;
        }
        // From here on categoryName must be non-null, because the title code below and in other
        // methods calls equalsIgnoreCase on it; the launching intent has to carry a "name" extra.
        categoryName = getIntent().getStringExtra("name");
        toolbar =  findViewById(R.id.toolbar);
        if (categoryName.equalsIgnoreCase("Doc")) {
            toolbar.setTitle("Documents");
        }
        else if (categoryName.equalsIgnoreCase("Gif")) {
            toolbar.setTitle("GIFs");
        }
        else {
            toolbar.setTitle(categoryName+"s");
            Log.i("image>>>", "onCreate: "+toolbar.getTitle());
        }

        toolbar.setTitleTextColor(getResources().getColor(app.pnd.adshandler.R.color.black));
        // Making the toolbar the action bar routes its up button to onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        getSupportActionBar().setHomeButtonEnabled(true);


        viewPager =  findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        viewPager.setCurrentItem(0);

        // Page changes alone never touch selectionMode or the title; those follow only events and
        // menu actions.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
        // Tab labels come from getPageTitle, so they read "Received" and "Sent" in the order the
        // pages were added.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.menu = menu;
        // Returning true with an empty menu leaves the action bar with no items outside selection
        // mode.
        if (selectionMode) {
            getMenuInflater().inflate(R.menu.whats_cleaner_menu, menu);
        }

        return true;
    }
    /**
     * Pages are fixed by the order of addFragment calls. getItem returns the stored instance
     * rather than creating one, so the fragments the activity casts and drives are the ones the
     * pager shows.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragmentList = new ArrayList<>();
        public final List<String> titleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        /**
         * Appends to both lists together so that index i always has a fragment and its title.
         */
        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            titleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }
    /**
     * sticky = true makes the register call in onStart deliver the latest posted SimpleEvent at
     * once. MAIN_ORDERED queues each delivery on the main thread, so the view work here runs on
     * the UI thread, and a post made inside this method is handled only after it returns.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent(SimpleEvent event) {
        System.out.println("in here onevent second 001 " + event.getId());
        Log.d("FileDisplayGrid", "Test onEventcheckk..." + event.getId());

        // Id 9999 enters selection mode and shows the current page's count; for example, three
        // selected files give "Selected (3)".
        if (event.getId() == 9999) {

            // update toolbar
            Fragment currentFragment = viewPagerAdapter.getItem(viewPager.getCurrentItem());
            if (currentFragment instanceof SendFragments) {
                toolbar.setTitle("Selected (" + ((SendFragments) currentFragment).adapter.selectedFiles.size() + ")");
            } else if (currentFragment instanceof ReceivedFragments) {
                Log.i("check<<>>3332222", "onBackPressed: title");
                toolbar.setTitle("Selected (" + ((ReceivedFragments) currentFragment).adapter.selectedFiles.size() + ")");
            }
            System.out.println("in here onevent second 002 " + event.getId());
            selectionMode = true;
            allSelected = false;
            invalidateOptionsMenu();
            // The id is changed on the event object itself. While it is still the stored sticky
            // event, a later delivery on onStart matches no branch and does not reopen selection
            // mode.
            event.setId(100);
        }
        else if (event.getId() == 8888) {
            // Id 8888 leaves selection mode, clears the current page's selection and calls
            // startFetch on that page, all before the title is restored.
            System.out.println("in here onevent second 003 " + event.getId());
            selectionMode = false;

            invalidateOptionsMenu();


            Fragment currentFragment = viewPagerAdapter.getItem(viewPager.getCurrentItem());
            if (currentFragment instanceof SendFragments) {
                System.out.println("in here onevent second 004 " + event.getId());
                ((SendFragments) currentFragment).adapter.clearSelection();
                ((SendFragments) currentFragment).startFetch();
            } else if (currentFragment instanceof ReceivedFragments) {
                System.out.println("in here onevent second 005 " + event.getId());
                ((ReceivedFragments) currentFragment).adapter.clearSelection();
                ((ReceivedFragments) currentFragment).startFetch();
            }
            System.out.println("in here onevent second 006 " + event.getId());
            updateToolbarTitle();

        }
        else if (event.getId() == 9001) {
            // The new sticky 8888 event is queued under MAIN_ORDERED, so the startFetch below runs
            // first. The 8888 handler then clears the selection and calls startFetch again.
            EventBus.getDefault().postSticky(new SimpleEvent(8888L));

            // update fragment
            Fragment currentFragment = viewPagerAdapter.getItem(viewPager.getCurrentItem());
            if (currentFragment instanceof SendFragments) {
                ((SendFragments) currentFragment).startFetch();
            } else if (currentFragment instanceof ReceivedFragments) {
                ((ReceivedFragments) currentFragment).startFetch();
            }
        }
        else if (event.getId() == 3545) {
            // Id 3545 only refreshes the count in the title; selectionMode and the menu stay as
            // they are.
            Fragment currentFragment = viewPagerAdapter.getItem(viewPager.getCurrentItem());
            if (currentFragment instanceof SendFragments) {
                toolbar.setTitle("Selected (" + ((SendFragments) currentFragment).adapter.selectedFiles.size() + ")");
            } else if (currentFragment instanceof ReceivedFragments) {
                toolbar.setTitle("Selected (" + ((ReceivedFragments) currentFragment).adapter.selectedFiles.size() + ")");
            }
            event.setId(100);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int itemId = menuItem.getItemId();
        // Looked up once and captured as final, so the delete dialog's Yes button acts on the page
        // that was current when the item was tapped, even if the tab changes while the dialog is
        // open.
        final Fragment currentFragment = viewPagerAdapter.getItem(viewPager.getCurrentItem());

        // The checks below are independent ifs, and every path ends in
        // super.onOptionsItemSelected, whose result is returned.
        if (itemId == R.id.share) {
            Fragment mListFragment = viewPagerAdapter.getItem(viewPager.getCurrentItem());
            if (mListFragment instanceof SendFragments) {
                ((SendFragments) mListFragment).adapter.shareSelected();
            } else if (mListFragment instanceof ReceivedFragments) {
                ((ReceivedFragments) mListFragment).adapter.shareSelected();
            }
        }

        // Files are deleted only on Yes; No just dismisses the dialog and leaves the selection as
        // it was.
        if (itemId == R.id.delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FileDisplayGrid.this);

            builder.setTitle("Delete Images ");
            builder.setMessage("Are you sure want to delete file ?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (currentFragment instanceof SendFragments) {

                        ((SendFragments) currentFragment).adapter.deleteSelectedWithScan();

                    } else if (currentFragment instanceof ReceivedFragments) {


                        ((ReceivedFragments) currentFragment).adapter.deleteSelectedWithScan();
                    }

                }
            });


            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });



            //Creating dialog box
            builder.create().show();

        }
        if (itemId == android.R.id.home) {


            // Home mirrors the back key: in selection mode it clears the current page and restores
            // the title, otherwise it finishes the activity.
            if (selectionMode) {
                selectionMode = false;

                invalidateOptionsMenu();
                Fragment selectedFragment = viewPagerAdapter.getItem(viewPager.getCurrentItem());
                if (selectedFragment instanceof SendFragments) {
                    ((SendFragments) selectedFragment).adapter.clearSelection();
                } else if (selectedFragment instanceof ReceivedFragments) {
                    ((ReceivedFragments) selectedFragment).adapter.clearSelection();

                }

                if (categoryName.equalsIgnoreCase("Doc")) {
                    toolbar.setTitle("Documents");
                }
                else if (categoryName.equalsIgnoreCase("Gif")) {
                    toolbar.setTitle("GIFs");
                }
                else {
                    toolbar.setTitle(categoryName+"s");
                }

            } else {
                finish();
            }
        }

        // Toggles between selecting every item and cancelling the selection, with allSelected
        // recording which of the two ran last.
        if (itemId == R.id.deselected_all) {


            if (allSelected) {


                // Uses the menu saved by onCreateOptionsMenu and switches its first item's icon to
                // the unchecked state.
                menu.getItem(0).setIcon(ContextCompat.getDrawable(FileDisplayGrid.this, R.drawable.uncheck_white_filled));


                if (currentFragment instanceof SendFragments) {
                    ((SendFragments) currentFragment).adapter.cancelSelection();
                    // Selection mode ends as soon as the page's selection is cancelled, so the
                    // rebuilt menu drops the action items.
                    selectionMode = false;
                    invalidateOptionsMenu();

                } else if (currentFragment instanceof ReceivedFragments) {


                    ((ReceivedFragments) currentFragment).adapter.cancelSelection();
                    selectionMode = false;
                    invalidateOptionsMenu();


                }
                allSelected=false;
                // Same titles as in onCreate: "Doc" becomes "Documents", "Gif" becomes "GIFs",
                // "Status" stays as it is, and any other name gets an "s" appended.
                if (categoryName.equalsIgnoreCase("Doc")) {
                    toolbar.setTitle("Documents");
                }
                else if (categoryName.equalsIgnoreCase("Gif")) {
                    toolbar.setTitle("GIFs");
                }
                else if (categoryName.equalsIgnoreCase("Status")) {
                    toolbar.setTitle(categoryName);
                }
                else{
                    toolbar.setTitle(categoryName+"s");
                }


            } else {

                // The icon switches to the checked state before selectAll runs on the current
                // page.
                menu.getItem(0).setIcon(ContextCompat.getDrawable(FileDisplayGrid.this, R.drawable.check_white_filled));

                if (currentFragment instanceof SendFragments) {

                    ((SendFragments) currentFragment).adapter.selectAll();
                    // After selectAll every item is selected, so the count is the adapter's full
                    // item count rather than selectedFiles.
                    toolbar.setTitle("Selected (" + ((SendFragments) currentFragment).adapter.getItemCount() + ")");


                } else if (currentFragment instanceof ReceivedFragments) {
                    Log.i("check<<>>3331111", "onBackPressed: title");
                    ((ReceivedFragments) currentFragment).adapter.selectAll();
                    toolbar.setTitle("Selected (" + ((ReceivedFragments) currentFragment).adapter.getItemCount() + ")");


                }
                Log.i("image>>>1111", "onCreate: "+toolbar.getTitle());
                // Set only on this branch, so the next press of the same item takes the clearing
                // branch above.
                allSelected = true;
            }

        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Because onEvent is sticky, registering here at once delivers any SimpleEvent still held
        // on the bus.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with register in onStart, so no events reach the activity while it is stopped and
        // the bus no longer holds a reference to it.
        EventBus.getDefault().unregister(this);

        // Only a sticky MessageEvent is removed here; a sticky SimpleEvent stays on the bus and is
        // delivered again at the next onStart.
        MessageEvent stickyEvent = EventBus.getDefault().getStickyEvent(MessageEvent.class);
        if (stickyEvent != null) {
            // "Consume" the sticky event
            EventBus.getDefault()
                    .removeStickyEvent(stickyEvent);
        }
    }


}
