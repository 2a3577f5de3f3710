/*
 * Shows saved media in three swipeable tabs and decides what the back button does based on a
 * selection flag that arrives through EventBus. onCreate wires the toolbar, a three-page
 * ViewPagerAdapter and the TabLayout. The activity registers for events in onStart and unregisters
 * in onStop. A sticky SimpleEvent whose id is NotificationValue.SELECTION_EVENT_ID sets
 * inSelectionMode, and any other id clears it. While the flag is set, onBackPressed hands control
 * to the first tab's OurCreation.exitSelectionMode instead of finishing.
 */
package talnero;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melsanor.statusdownloader.R;
import com.melsanor.statusdownloader.fragment.SavedImageStory;
import com.melsanor.statusdownloader.fragment.VideoFragment;
import com.melsanor.statusdownloader.helper.MediaPreferences;
import com.melsanor.statusdownloader.helper.NotificationValue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** @noinspection deprecation*/
public class GalleryBothActivity
  extends AppCompatActivity
{
  /**
   * Written only by onEvent. It decides whether back leaves selection in the first tab or closes
   * the screen.
   */
  public boolean inSelectionMode = false;
  public MediaPreferences mediaPreferences;
  public PagerAdapter pagerAdapter;
  public TabLayout tabLayout;
  public Toolbar toolbar;
  public ViewPager viewPager;
  
  public GalleryBothActivity() {}
  
  public void onBackPressed()
  {
    // Page 0 is the OurCreation tab, and getItem(0) returns the instance recorded by
    // instantiateItem, so the call reaches the fragment actually shown. exitSelectionMode itself
    // finishes the activity when its adapter is not in selection mode, so back still closes the
    // screen in that case.
    if (this.inSelectionMode)
    {
      ((OurCreation)((ViewPagerAdapter)this.viewPager.getAdapter()).getItem(0)).exitSelectionMode();
    }
    else
    {
      finish();
    }
  }
  
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_story);
    this.toolbar = findViewById(R.id.toolbar_main);
    this.toolbar.setTitle("Saved Files");
    this.toolbar.setTitleTextColor(Color.WHITE);
    this.mediaPreferences = new MediaPreferences(this);
    setSupportActionBar(this.toolbar);
    this.viewPager = findViewById(R.id.pager);
    // The count 3 must match the length of pageTitles and the positions getItem handles. A larger
    // count would make getPageTitle throw and getItem return null.
    this.pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), 3);
    this.viewPager.setAdapter(this.pagerAdapter);
    this.tabLayout = findViewById(R.id.tabs);
    this.tabLayout.setupWithViewPager(this.viewPager);
  }
  
  /**
   * Because the subscription is sticky, an event posted before registration is handed over when
   * onStart registers. MAIN_ORDERED queues delivery on the main thread, so inSelectionMode is only
   * written on the same thread that runs onBackPressed.
   */
  @Subscribe(sticky=true, threadMode=ThreadMode.MAIN_ORDERED)
  public void onEvent(SimpleEvent event)
  {
    if (event.getId() == NotificationValue.SELECTION_EVENT_ID)
    {
      StringBuilder selectionBuilder = new StringBuilder();
      selectionBuilder.append("gasDJas eceedvwdbsv hfGKAHJFS 00121 ");
      selectionBuilder.append(event.getId());
      System.out.println(selectionBuilder.toString());
      this.inSelectionMode = true;
      // The event object stays in EventBus's sticky store. Rewriting its id makes the next
      // redelivery of that same object, on the next register in onStart, take the else branch,
      // unless SELECTION_EVENT_ID itself equals 123.
      event.setId(123L);
      return;
    }
    StringBuilder elseBuilder = new StringBuilder();
    elseBuilder.append("gasDJas eceedvwdbsv hfGKAHJFS else 0098 ");
    elseBuilder.append(event.getId());
    System.out.println(elseBuilder.toString());
    this.inSelectionMode = false;
  }
  
  public void onStart()
  {
    super.onStart();
    // This register pairs with the unregister in onStop. EventBus rejects a second register of the
    // same subscriber, so the calls must stay balanced.
    EventBus.getDefault().register(this);
  }
  
  public void onStop()
  {
    super.onStop();
    EventBus.getDefault().unregister(this);
    // Only a sticky MessageEvent is cleared here. A sticky SimpleEvent stays in the store and is
    // delivered again on the next onStart.
    MessageEvent stickyEvent = EventBus.getDefault().getStickyEvent(MessageEvent.class);
    if (stickyEvent != null) {
      EventBus.getDefault().removeStickyEvent(stickyEvent);
    }
  }
  
  /**
   * All three fragments are built once in the constructor, and getItem always returns those same
   * instances. After a restart (a rotation) the pager shows the fragments the FragmentManager kept
   * instead, so instantiateItem records the shown page 0, which is how onBackPressed reaches it
   * through getItem.
   */
  class ViewPagerAdapter
    extends FragmentPagerAdapter
  {
    public OurCreation imagesFragment;
    public String[] pageTitles = { "No Crop Creation", "Status    Images", "Status    Videos" };
    public int pageCount = 0;
    public SavedImageStory savedImagesFragment;
    public VideoFragment videosFragment;
    
    public ViewPagerAdapter(FragmentManager fragmentManager, int pageCount)
    {
      super(fragmentManager);
      this.pageCount = pageCount;
      this.imagesFragment = new OurCreation();
      this.savedImagesFragment = new SavedImageStory();
      this.videosFragment = new VideoFragment();
    }
    
    public int getCount()
    {
      return this.pageCount;
    }
    
    public Object instantiateItem(ViewGroup container, int position)
    {
      Object item = super.instantiateItem(container, position);
      if (position == 0) {
        this.imagesFragment = (OurCreation)item;
      }
      return item;
    }
    
    public Fragment getItem(int position)
    {
      if (position == 0) {
        return this.imagesFragment;
      }
      if (position == 1) {
        return this.savedImagesFragment;
      }
      return position == 2 ? this.videosFragment : null;
    }
    
    public CharSequence getPageTitle(int position)
    {
      // pageTitles is indexed without a check, so only positions 0 to 2 are valid. getCount keeps
      // the pager inside that range while pageCount is 3.
      return this.pageTitles[position];
    }
  }
}
