/*
 * Runs a four-page swipeable introduction that ends on a page offering signup, login, Google and
 * Facebook sign-in. activityOnCreate connects a ViewPager to SectionsPagerAdapter and a circle
 * indicator. The adapter builds PlaceholderFragment pages, and each page's layout depends on its
 * number and on whether the app is the main app. The static buttonClicked flag is shared by every
 * page so that only one sign-in route starts at a time; it is cleared on resume, on any activity
 * result and when progress is hidden. onStart and onStop load and release the background bitmap as
 * a pair.
 */
package com.veltaren.android;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltaren.android.activity.LoginBaseActivity;
import com.veltaren.android.event.ConfigurationChanged;
import com.veltaren.android.helper.ThreadHelper;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class LoginWalkthroughActivity extends LoginBaseActivity {

    @Inject UdemyApplication udemyApplication;
    /**
     * Static, so it is shared by all instances and pages. A page-4 button sets it before starting
     * a sign-in, and onResume, onActivityResult and showProgress(false) clear it, so a second tap
     * while a flow is starting does nothing.
     */
    public static boolean buttonClicked = false;

    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link android.support.v4.app.FragmentPagerAdapter} derivative, which
     * will keep every loaded fragment in memory. If this becomes too memory
     * intensive, it may be best to switch to a
     * {@link android.support.v4.app.FragmentStatePagerAdapter}.
     */
    SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    ViewPager mViewPager;

    /**
     * Dots that follow the pager's current page; they are hidden along with the pager while
     * progress shows.
     */
    CirclePageIndicator mIndicator;

    /**
     * Tapping it jumps to the last page; setPrimaryItem hides it there and shows it again on every
     * other page.
     */
    TextView getStartedTextView;
    MenuItem getStartedMenuItem;
    /**
     * Background image decoded in onStart and recycled in onStop, so it exists only while the
     * activity is started.
     */
    private Bitmap bitmap;
    /**
     * Parent view that receives the bitmap background; null-checked because both onStart and
     * onStop touch it.
     */
    private ViewGroup viewGroup;
    /**
     * Progress view; its visibility is what isShowingProgress reports.
     */
    private View mLoginStatusView;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_login_walkthrough;
    }

    @Override
    protected void activityOnCreate() {

        // Create the adapter that will return a fragment for each of the four
        // primary sections of the app.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // With four pages, a limit of three keeps every page created from any position (from page
        // 1, pages 2 to 4 are all within the limit), so swiping never rebuilds a page.
        mViewPager.setOffscreenPageLimit(3);

        mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
        mIndicator.setViewPager(mViewPager);

        getStartedTextView = (TextView) findViewById(R.id.wt_get_started);
        getStartedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGetStarted();
            }
        });

        mLoginStatusView = findViewById(R.id.login_status);

        viewGroup = ((ViewGroup)findViewById(R.id.walkthrough_parent));

        // Phones are locked to portrait from creation, while tablets keep any orientation and are
        // handled in onConfigurationChanged.
        if(!getResources().getBoolean(R.bool.is_tablet)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the phone orientation lock, or on tablets posts the event that lets pages
        // adjust their title padding.
        arrangeViewForOrientation(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Decoded again on every start because onStop recycles it; the SplashActivity helper does
        // the sampled decode.
        bitmap = SplashActivity.decodeSampledBitmapFromResource(this, getResources(), R.raw.chalkboard);

        if(viewGroup != null) {
            viewGroup.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        }
        // Runs the same orientation handling as a configuration change, so pages get matching
        // padding when the activity comes back to the foreground.
        arrangeViewForOrientation(getResources().getConfiguration());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The background is detached before the bitmap is recycled, so the view never holds a
        // recycled bitmap; reversing these steps could let a draw touch freed pixels.
        if(viewGroup != null) {
            viewGroup.setBackgroundDrawable(null);
        }
        if(bitmap != null){
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * The tablet branch also needs the pager from activityOnCreate, so a call before that point
     * posts nothing.
     */
    public void arrangeViewForOrientation(Configuration newConfig){
        if(!getResources().getBoolean(R.bool.is_tablet)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if(mViewPager != null){
            // Page fragments handle ConfigurationChanged in onEventMainThread while they are
            // registered on the default EventBus.
            eventBus.post(new ConfigurationChanged(newConfig));
        }
    }

    @Override
    protected void showProgress(final boolean show) {
        // All view updates go through ThreadHelper.executeOnMainThread in one Runnable, so the
        // status view, pager and indicator always change together.
        ThreadHelper.executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                mLoginStatusView.setVisibility(show?View.VISIBLE:View.GONE);
                mViewPager.setVisibility(show?View.GONE:View.VISIBLE);
                mIndicator.setVisibility(show?View.GONE:View.VISIBLE);
                // Hiding progress unlocks the sign-in buttons again; showing it leaves the flag as
                // it was.
                if(!show){
                    buttonClicked = false;
                }
            }
        });
    }

    @Override
    protected boolean isShowingProgress() {
        // Relies on activityOnCreate having found the status view; a call before that would
        // dereference null.
        return mLoginStatusView.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the activity, for example after backing out of a launched screen, unlocks
        // the sign-in buttons.
        buttonClicked = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the four primary sections of the app.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class below).
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Fixed at four. Changing it needs matching cases in onCreateView, the position check
            // in setPrimaryItem and the target page in openGetStarted.
            return 4;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Guarded because the adapter is attached in activityOnCreate before the text view is
            // looked up.
            if(getStartedTextView != null) {
                // Position 3 is the last page, so the header button is hidden there. Its clickable
                // state, which openGetStarted turns off, is restored at the same time.
                if (position == 3) {
                    mViewPager.setClickable(true);
                    getStartedTextView.setVisibility(View.GONE);
                    getStartedTextView.setClickable(true);
                } else {
                    getStartedTextView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        /**
         * Kept so that onEventMainThread can change the title padding after the view exists; it is
         * null until onCreateView runs.
         */
        private TextView titleTextView = null;

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber){
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onStart() {
            super.onStart();
            try {
                // Registration is tied to the started state and undone in onStop. Any exception is
                // swallowed so that a failed register or unregister cannot crash the page.
                EventBus.getDefault().register(this);
            } catch (Throwable t) {
                // this may crash if registration did not go through. just be safe
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            try {
                EventBus.getDefault().unregister(this);
            } catch (Throwable t) {
                // this may crash if registration did not go through. just be safe
            }
        }

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {

            View rootView = null;
            // The section number is set by newInstance; a fragment created any other way has no
            // arguments here.
            int sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);

            UdemyApplication udemyApplication = UdemyApplication.getInstance();

            // Pages 1 to 3 pick a main-app or mini-app layout, while page 4 uses one layout either
            // way and carries the sign-in buttons.
            switch (sectionNumber) {
                case 1:
                    if (udemyApplication.isMainApp()) {
                        rootView = inflater.inflate(R.layout.fragment_login_walkthrough_page1, container, false);
                    } else {
                        rootView = inflater.inflate(R.layout.fragment_login_walkthrough_mini_app_page1, container, false);
                    }
                    break;
                case 2:
                    if (udemyApplication.isMainApp()) {
                        rootView = inflater.inflate(R.layout.fragment_login_walkthrough_page2, container, false);
                    } else {
                        rootView = inflater.inflate(R.layout.fragment_login_walkthrough_mini_app_page2, container, false);
                    }
                    break;
                case 3:
                    if (udemyApplication.isMainApp()) {
                        rootView = inflater.inflate(R.layout.fragment_login_walkthrough_page3, container, false);
                    } else {
                        rootView = inflater.inflate(R.layout.fragment_login_walkthrough_mini_app_page3, container, false);
                        // Only the mini-app third page has its own get-started and download
                        // buttons.
                        rootView.findViewById(R.id.wt_get_started_bottom).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The cast happens only when the host really is this activity.
                                if(getActivity() instanceof LoginWalkthroughActivity) {
                                    ((LoginWalkthroughActivity)getActivity()).openGetStarted();
                                }
                            }
                        });

                        rootView.findViewById(R.id.wt_download_main_app).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Asks the system, with ACTION_VIEW, to open a market URI for the
                                // main app.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.veltaren.android")));
                            }
                        });
                    }
                    break;
                case 4:
                    rootView = inflater.inflate(R.layout.fragment_login_walkthrough_page4, container, false);
                    rootView.findViewById(R.id.open_signup_activity_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Signup and login both start with request code 1001, and
                            // onActivityResult clears the flag for any result.
                            if(!buttonClicked) {
                                buttonClicked = true;
                                startActivityForResult(new Intent(getActivity(), SignupActivity.class), 1001);
                            }
                        }
                    });

                    rootView.findViewById(R.id.open_login_activity_button).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(!buttonClicked) {
                                        buttonClicked = true;
                                        startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1001);
                                    }
                                }
                            }
                    );

                    rootView.findViewById(R.id.google_sign_in_button).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(!buttonClicked) {
                                        // The flag takes the return value of the attempt, so a
                                        // false result leaves the buttons usable. A tap while the
                                        // flag is set clears it instead of starting anything.
                                        buttonClicked = ((LoginBaseActivity) getActivity()).attemptGoogleLogin();
                                    } else {
                                        buttonClicked = false;
                                    }
                                }
                            }
                    );
                    rootView.findViewById(R.id.facebook_auth_button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!buttonClicked) {
                                // Works like the Google button, except that a tap while the flag
                                // is set does nothing.
                                buttonClicked = ((LoginBaseActivity)getActivity()).attemptFacebookLogin();
                            }
                        }
                    });
                    break;
            }
            // Every page layout is searched for wt_title; if the layout lacks one, the field stays
            // null and onEventMainThread skips the page.
            titleTextView = (TextView)rootView.findViewById(R.id.wt_title);
            return rootView;
        }

        /**
         * EventBus calls this on the main thread for each ConfigurationChanged event received
         * while registered. The padding is read again from resources so it matches the new
         * configuration.
         */
        public void onEventMainThread(ConfigurationChanged event) {
            if(titleTextView != null) {
                titleTextView.setPadding(0, (int) getResources().getDimension(R.dimen.walkthrough_top_padding), 0, 0);
                titleTextView.requestLayout();
            }
        }
    }
    /**
     * Called from the header text and from the mini-app third page. It disables the header's
     * clicks, hides the header and moves to the last page, whose setPrimaryItem makes the header
     * clickable again.
     */
    protected void openGetStarted() {
        if (getStartedTextView != null && mViewPager != null) {
            getStartedTextView.setClickable(false);
            mViewPager.setClickable(false);
            getStartedTextView.setVisibility(View.GONE);
            mViewPager.setCurrentItem(3);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        buttonClicked = false;
        // Result code 1002 from a launched screen closes the walkthrough; any other result keeps
        // it open.
        if(resultCode == 1002){
            finish();
        }
    }
}
