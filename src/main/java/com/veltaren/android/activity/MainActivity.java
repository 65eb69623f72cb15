/*
 * Runs the app's main screen: a navigation drawer beside one content container whose fragments
 * implement MainActivityFragment. Drawer clicks, EventBus events, search submissions and stored
 * notification preferences all go through open or popTillTag. These either pop back to a
 * back-stack entry named by a tag or replace the container and push a new entry under that tag.
 * getCurrentFragment finds the top content fragment, and onCreateOptionsMenu uses its title,
 * search and drawer flags to rebuild the action bar. tagCount and selectedPosition are kept across
 * recreation in the saved state bundle.
 */
package com.veltaren.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.kopfgeldjaeger.ratememaybe.RateMeMaybe;
import com.veltaren.android.CourseDashboardActivity;
import com.veltaren.android.DiscoverFragment;
import com.veltaren.android.MyCoursesFragment;
import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.adapter.NavigationDrawerListAdapter;
import com.veltaren.android.event.ConfigurationChanged;
import com.veltaren.android.event.DiscoverCourseCategorySelectedEvent;
import com.veltaren.android.event.OpenDiscoveryEvent;
import com.veltaren.android.subview.DiscoverListFragment;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class MainActivity extends BaseActivity {

    /**
     * Positions of the drawer list rows; row 0 is the user row, which opens no section.
     */
    private static final int MENU_ITEM_USER_INDEX = 0;
    private static final int MENU_ITEM_MY_COURSES_INDEX = 1;
    private static final int MENU_ITEM_DISCOVER_INDEX = 2;
    private static final int MENU_ITEM_SETTINGS_INDEX = 3;

    /**
     * Every tag begins with MAIN_FRAGMENT_TAG, so onAttachFragment refreshes the menu for each
     * content fragment. The same string names both the fragment and its back-stack entry.
     */
    private static final String MY_COURSES_TAG = "main_content_mycourses";
    private static final String DISCOVERY_TAG = "main_content_discovery";
    private static final String MAIN_FRAGMENT_TAG = "main_content";
    /**
     * Prefix for search result entries; open appends the counter, giving tags such as
     * main_content_tmp1.
     */
    private static final String TMP_TAG = "main_content_tmp";
    private static final String CATEGORY_TAG = "main_content_category";
    private static final String EXTRA_TAG_CNT = "tag_cnt";

    private static final String SELECTED_MENU_ITEM = "selected_menu_item";
    

    private DrawerLayout drawerLayout;
    private ListView drawerListView;

    private ActionBarDrawerToggle actionBarDrawerToggle;
    
    private NavigationDrawerListAdapter navigationDrawerListAdapter;

    @Inject
    EventBus eventBus;
    
    /**
     * Number of the newest temporary tag. open raises it before building a tag, and
     * getCurrentFragment lowers it past tags whose fragments are gone, so numbers can be handed
     * out again.
     */
    private int tagCount = 0;

    /**
     * Drawer row of the section on screen; clicks on the same row are ignored while it matches.
     */
    private int selectedPosition = MENU_ITEM_MY_COURSES_INDEX;
    private SearchView mSearchView;

    private MenuItem searchItem;
    
    /* The currently selected navigation drawer list view item */
    private View selectedNavigationListView;


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.main_activity );
     
      
        drawerLayout = (DrawerLayout) findViewById( R.id.drawer_layout );
        drawerListView = (ListView) findViewById( R.id.left_drawer );
        
        // On recreation the saved counter and selection are read back before the adapter is built,
        // so the adapter receives the restored row.
        if(savedInstanceState!=null){
        	 tagCount = savedInstanceState.getInt( EXTRA_TAG_CNT, 0 );
        	 selectedPosition = savedInstanceState.getInt( SELECTED_MENU_ITEM, MENU_ITEM_MY_COURSES_INDEX );
        }

        navigationDrawerListAdapter = new NavigationDrawerListAdapter(this,drawerListView,selectedPosition);

        drawerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        drawerListView.setAdapter(navigationDrawerListAdapter);
        
        drawerListView.setSelection(selectedPosition);
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
            	
            	/* We do not care we clicked the user profile picture/name row item
            	 * so we just close the drawer an go on.
            	 */
            	if(position == MENU_ITEM_USER_INDEX){
            		drawerLayout.closeDrawer(drawerListView);
            		return;
            	}
            	
            	/* If the user click already opened menu item we do nothing */
            	if((position == MENU_ITEM_MY_COURSES_INDEX ||
            			position == MENU_ITEM_DISCOVER_INDEX)){
                	
                	// Selecting the section already shown only closes the drawer. Any other
                	// section row records the new position before the switch opens it; Settings
                	// never changes selectedPosition.
                	if(selectedPosition == position){
                		drawerLayout.closeDrawer(drawerListView);
                		return;
                	}else{
                		selectedPosition = position;
                	}
            	} 

                switch(position) {

                	case MENU_ITEM_MY_COURSES_INDEX:
                		openMyCourses();
                		break;
                	case MENU_ITEM_DISCOVER_INDEX:	
                		openDiscovery();
                		break;
                	case MENU_ITEM_SETTINGS_INDEX:
                        openSettings();
                        break;
                    default:
                    	break;
                }
                
                drawerLayout.closeDrawer( drawerListView );
            }
        } );

        // Both description string ids are 0; the toggle drives the drawer indicator in the action
        // bar and receives the drawer's open and close callbacks.
        actionBarDrawerToggle = new ActionBarDrawerToggle( this, drawerLayout, R.drawable.ic_drawer, 0, 0 );

        drawerLayout.setDrawerListener( actionBarDrawerToggle );

        getActionBar().setDisplayHomeAsUpEnabled( true );

        // My Courses is opened only on a fresh start; on recreation the fragment manager restores
        // the container and back stack itself.
        if( savedInstanceState == null ) {
            openMyCourses();
        }
        
        // Phones are locked to portrait; tablets keep their default orientation.
        if( !getResources().getBoolean( R.bool.is_tablet ) ) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } 
        
		// The rating prompt is set up and run on every onCreate, including recreation after a
		// configuration change.
		RateMeMaybe rmm = new RateMeMaybe(this);
		rmm.setPromptMinimums(3, 2, 4, 3);
		rmm.setRunWithoutPlayStore(true);
		rmm.setDialogMessage(getString(R.string.rate_dialog_message));
		rmm.setDialogTitle(getString(R.string.rate_dialog_title));
		rmm.run();
    }


    @Override
    protected void onPostCreate( Bundle savedInstanceState ) {
        super.onPostCreate( savedInstanceState );
        
        // Syncing after onCreate has finished, including any state restore, makes the indicator
        // match whether the drawer is open.
        actionBarDrawerToggle.syncState();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Pending notification preferences are checked on each resume, but only when the
        // application reports it is the main app.
        if(udemyApplication.isMainApp()){
        	handleMainAppNotificationPreferences();
        }
    }


    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {

        // Stays true when the toggle consumed the click; otherwise it takes the superclass result.
        boolean rslt = true;

        // The ActionBarDrawerToggle will take care of this.
        if( actionBarDrawerToggle.onOptionsItemSelected( item ) ) {

            // The toggle handled the click by opening or closing the drawer, so the keyboard is
            // hidden and search focus dropped to keep them from covering it.
            InputMethodManager inputManager = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
            View focusView = this.getCurrentFocus();
            if( inputManager != null && focusView != null ) {
                inputManager.hideSoftInputFromWindow( focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
            }

            if( mSearchView != null ) {
                mSearchView.clearFocus();
            }            
        	
        } else {
        	
            // Handle action bar item clicks here. The action bar will
            // automatically handle clicks on the Home/Up button, so long
            // as you specify a parent activity in AndroidManifest.xml.

            switch( item.getItemId() ) {
                case android.R.id.home:

                    // Home while the drawer is visible falls through to the superclass instead of
                    // popping the back stack.
                    if(drawerLayout.isDrawerVisible(drawerListView)){
                    	break;
                    }
                	// dismiss keyboard in case it is visible on back press
                    InputMethodManager inputManager = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
                    View focusView = this.getCurrentFocus();
                    if( inputManager != null && focusView != null ) {
                        inputManager.hideSoftInputFromWindow( focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
                    }

                    // Pops one entry at once so the menu rebuilt next already sees the new top
                    // fragment.
                    getSupportFragmentManager().popBackStackImmediate();
                    invalidateOptionsMenu();
                    return true;
            }

            // Didn't handle this action item. Call super.
            rslt = super.onOptionsItemSelected( item );
        }
        return rslt;
    }


    @Override
    protected void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );
        // Saving the counter lets getCurrentFragment still find temporary search tags after
        // recreation.
        outState.putInt( EXTRA_TAG_CNT, tagCount );
        
        /* Used to persist the last selected drawer navigation item*/
        outState.putInt( SELECTED_MENU_ITEM, selectedPosition );
    }


    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {

        // A null result means no content fragment is attached yet; onAttachFragment invalidates
        // the menu once one is.
        MainActivityFragment fragment = getCurrentFragment();
        if(fragment == null){
        	// No fragment has been opened yet
        	
        	// do nothing
        	// the menu and action bar set up will be done as soon as
        	// the fragment is opened (onAttachFragment)
        	return true;	
        }
        
        // The action bar title comes from the top fragment on every menu rebuild.
        getActionBar().setTitle(fragment.getFragmentTitle(this));
        
        if( fragment.isSearchEnabled() ) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate( R.menu.main, menu );

            searchItem = menu.findItem(R.id.action_search);

            mSearchView = (SearchView) searchItem.getActionView();

            // In search mode the fragment's title is shown as the query text without submitting it
            // again.
            if( fragment.isInSearchMode() ) {
                mSearchView.setQuery( fragment.getFragmentTitle(this), false );
            } 

            // The platform search plate view is looked up by resource name so its background can
            // be replaced.
            int searchPlateId = mSearchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
            mSearchView.findViewById(searchPlateId).setBackgroundResource(R.drawable.textfield_searchview_holo_light);


            setupSearchView(searchItem);
        }else{
        	// set all search view related vars to null to be able to check
        	// in onOptionItemSelection() and onCreateOptionsMenu() whether the
        	// fragment search view is enabled or not.
            mSearchView = null;
            searchItem = null;
        }

        // Fragments that disable the drawer get it locked closed and lose the drawer indicator;
        // otherwise both are restored.
        if( fragment.isDrawerEnabled() ) {
            drawerLayout.setDrawerLockMode( DrawerLayout.LOCK_MODE_UNLOCKED );
            actionBarDrawerToggle.setDrawerIndicatorEnabled( true );
        } else {
            drawerLayout.setDrawerLockMode( DrawerLayout.LOCK_MODE_LOCKED_CLOSED );
            actionBarDrawerToggle.setDrawerIndicatorEnabled( false );
        }

        return true;
    }


	/**
	 * Defines the behavior of the #{@link SearchView} in the actionbar. Note:
	 * If the search term is already known use
	 * {@link #openSearch(String)}.
	 */
	@SuppressWarnings("deprecation")
	private void setupSearchView(MenuItem searchItem) {

        // Both listeners return false, leaving the SearchView's default handling in place.
        mSearchView.setOnQueryTextListener( new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit( String query ) {
            	// trigger search only if there was something typed in
            	if(StringUtils.isNotBlank(query)){
                    // Blank or whitespace-only queries are ignored; others drop focus and open a
                    // new results fragment.
                    mSearchView.clearFocus();
            		openSearch(query);
            	}
                return false;
            }


            @Override
            public boolean onQueryTextChange( String newText ) {
                // no need
                return false;
            }
        } );

        mSearchView.setOnQueryTextFocusChangeListener( new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange( View v, boolean hasFocus ) {
                // Focusing the search field closes the drawer if the drawer views exist.
                if( hasFocus && drawerLayout != null && drawerListView != null ) {
                    drawerLayout.closeDrawer( drawerListView );
                }
            }
        } );

	}



    @Override
    public void onConfigurationChanged( Configuration newConfig ) {
        super.onConfigurationChanged( newConfig );

        // Phones switch to sensor portrait here, which still allows upside-down portrait.
        if( !getResources().getBoolean( R.bool.is_tablet ) ) {
			    setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT );
        } 
        // Subscribers are told of the new configuration before the toggle updates.
        eventBus.post( new ConfigurationChanged( newConfig ) );
        actionBarDrawerToggle.onConfigurationChanged( newConfig );

    }


    @Override
    public void onActivityResult( int requestCode, int resultCode, final Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // For request code 1010 with RESULT_OK, the enrolled_course_id extra opens the course
        // dashboard; 0 is also the default when the extra is absent, so nothing opens then.
        switch( requestCode ) {
            // request to open a freshly enrolled course
            case 1010:

            if( resultCode == RESULT_OK ) {

                long courseIdToOpen = data.getLongExtra( "enrolled_course_id", 0 );
                if( courseIdToOpen != 0 ) {

                    Intent newIntent = CourseDashboardActivity.setArguments( new Intent( this, CourseDashboardActivity.class ), courseIdToOpen, "enroll" );
                    startActivity( newIntent );

                }
            }
        }
    }


    private void openSearch( String searchTerm ) {
        // No tag is passed, so open assigns a fresh temporary tag and a new search replaces any
        // earlier search entry.
        DiscoverListFragment discoverFrag = new DiscoverListFragment();
        Bundle args = DiscoverListFragment.createArgsSearch( searchTerm );
        discoverFrag.setArguments( args );
        open( discoverFrag, null );
        
    }


	private void openCategory(String categoryName) {
        DiscoverListFragment discoverFrag = new DiscoverListFragment();
        Bundle args = DiscoverListFragment.createArgsCategory(categoryName);
        discoverFrag.setArguments(args);
        // With the fixed category tag, open returns to an existing category entry instead of
        // adding a second one.
        open(discoverFrag, CATEGORY_TAG);
	}


    private void openDiscovery() {

        // An existing discovery entry is reused by popping everything above it; a new
        // DiscoverFragment is added only when none is on the back stack.
        if( !popTillTag( DISCOVERY_TAG ) ) {
            open( new DiscoverFragment(), DISCOVERY_TAG );
        }
    }


    private void openMyCourses() {

        // The keyboard is hidden only once a search view exists, that is when the current fragment
        // enabled search.
        if( mSearchView != null ) {
            InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
            imm.hideSoftInputFromWindow( mSearchView.getWindowToken(), 0 );
        }
        if( !popTillTag( MY_COURSES_TAG ) ) {
            open( new MyCoursesFragment(), MY_COURSES_TAG );
        }
    }


    private boolean popTillTag( final String tag ) {
        boolean rslt = false;
        // Flag 0 pops only the entries above the one named tag and keeps that entry; when no entry
        // has the name, nothing is popped and false comes back.
        if( getSupportFragmentManager().popBackStackImmediate( tag, 0 ) ) {
            rslt = true;
            invalidateOptionsMenu();
        }

        return rslt;
    }


    @Override
    public void onBackPressed() {
        // update selection before popping fragment back
        if( getCurrentFragment() instanceof MyCoursesFragment ) {
            // go out of the app if MyCoursesFragment is top and back is pressed
            finish();
        } else if( getCurrentFragment() instanceof DiscoverFragment ) {
            // Leaving Discover by back resets the drawer selection to My Courses.
            selectedPosition = MENU_ITEM_MY_COURSES_INDEX;
        }

        // Runs even after finish(), so the top entry is popped in either case, and the menu is
        // refreshed for the new top.
        super.onBackPressed();
        invalidateOptionsMenu();

    }


    private MainActivityFragment getCurrentFragment() {

        MainActivityFragment rslt = null;
        Fragment activeFrag;

        FragmentManager supportFragmentManager = getSupportFragmentManager();

        // Walks temporary tags from the newest down. Example: tagCount 3 with only tmp2 present
        // checks tmp3, misses, drops tagCount to 2 and returns tmp2. With none present tagCount
        // ends at 0.
        while( tagCount > 0 ) {
            activeFrag = supportFragmentManager.findFragmentByTag( TMP_TAG + tagCount );
            if( activeFrag instanceof MainActivityFragment ) {
                rslt = (MainActivityFragment) activeFrag;
                break;
            }

            tagCount--;
        }

        if( rslt == null ) {
            /* if there was no tmp search fragment active, then search for the main container tag */
			String[] tags = new String[] { CATEGORY_TAG, DISCOVERY_TAG,
					MY_COURSES_TAG };
            for( String tag : tags ) {
                activeFrag = supportFragmentManager.findFragmentByTag( tag );
                if( activeFrag instanceof MainActivityFragment ) {
                    rslt = (MainActivityFragment) activeFrag;
                    break;
                }
            }
        }
        return rslt;
    }


	/**
	 * 
	 * @param fragment
	 *            the fragment to open
	 * @param tag
	 *            the tag the fragment should be associated with, if it's null a
	 *            tmp tag is used
	 */
    private void open( final MainActivityFragment fragment, String tag ) {

    	// The top fragment is taken before any popping so its tag can be checked below.
    	Fragment currentFragment = (Fragment)getCurrentFragment();
        if( tag == null ) {
            // Example: with tagCount 0 the new tag is main_content_tmp1 and tagCount becomes 1.
            tag = TMP_TAG + ( ++tagCount );
        }else {
            // A fixed tag already on the back stack is simply returned to, and no transaction is
            // made.
            if( popTillTag( tag ) ) {
                return;
            }
        }
         // weak check but should be ok to skip search fragments which add them self to the maincontainer
        if( currentFragment != null && currentFragment.getTag().startsWith( TMP_TAG )) {
            getSupportFragmentManager().popBackStack(currentFragment.getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        if( mSearchView != null ) {
            InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
            imm.hideSoftInputFromWindow( mSearchView.getWindowToken(), 0 );
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The back-stack entry uses the same tag as the fragment, so popTillTag and
        // getCurrentFragment can both find it. commitAllowingStateLoss lets the change commit even
        // after state has been saved.
        transaction.replace( R.id.main_container, (BaseFragment) fragment, tag );
        transaction.addToBackStack( tag );
        transaction.commitAllowingStateLoss();
    }

	public void onEventMainThread(DiscoverCourseCategorySelectedEvent evnt) {
		String categoryName = evnt.getCategoryName();
		// Blank category names are ignored.
		if (StringUtils.isNotBlank(categoryName))
			openCategory(categoryName);
	}

    public void onEventMainThread(OpenDiscoveryEvent evnt) {
            openDiscovery();
            // The drawer selection is updated whether discovery was newly opened or popped back
            // to.
            selectedPosition = MENU_ITEM_DISCOVER_INDEX;
    }

    /**
     * Refreshes the options menu whenever a main content fragment is attached.
     */
    @Override
    public void onAttachFragment( Fragment fragment ) {
        // Invoke default implementation to keep normal behaviour of inherited
        // classes
        super.onAttachFragment( fragment );
        String fragmentTag = fragment.getTag();
        // Only content fragments, whose tags share the main prefix, trigger a menu rebuild.
        if( fragmentTag != null && fragmentTag.startsWith( MAIN_FRAGMENT_TAG )) {
            invalidateOptionsMenu();
        }

    }


	/**
	 * Each content fragment implements this; onCreateOptionsMenu reads it to set the title, the
	 * search view and the drawer lock.
	 */
	public interface MainActivityFragment {

        String getFragmentTitle(Context context);

        boolean isSearchEnabled();

        boolean isDrawerEnabled();

        boolean isInSearchMode();

    }

	public interface MainActivityContract {
		void setActionbarTitle(String title, boolean force);
	}
	
	/**
	 * Shows a pending notification message, if any, and opens the section
	 * (discovery or my courses) stored in the user info preferences.
	 */
	private void handleMainAppNotificationPreferences() {
		SharedPreferences prefs = UdemyApplication.getInstance()
				.getSharedPreferences("UserInfo",
						Context.MODE_PRIVATE);
        
		// Nothing happens unless open_index is stored.
		if(prefs.getString("open_index", null)!=null){
			SharedPreferences.Editor editor = prefs.edit();
			 // A pending message is shown once, and its key is removed in the same commit below.
			 if(prefs.getString("notification_message", null)!=null){
				 new AlertDialog.Builder(this)
	     		.setTitle(getString(R.string.information))
	     		.setMessage(prefs.getString("notification_message", null))
	     		.setPositiveButton(R.string.ok, null)
	     		.show();
	     		editor.remove("notification_message");
			 }
			try{
				// open_index is parsed as an integer: above 0 opens Discover, anything else opens
				// My Courses. Example: "1" opens Discover, "0" or "-1" opens My Courses. A value
				// that does not parse, such as "x", throws, and the catch drops the key.
				int openIndex = Integer.valueOf(prefs.getString(
						"open_index", "-2"));

				if (openIndex > 0) {
					// When Discover is not yet on top the key is kept, so a later resume that
					// finds Discover on top removes it.
					if (!(getCurrentFragment() instanceof DiscoverFragment)) {
						this.openDiscovery();
						selectedPosition = MENU_ITEM_DISCOVER_INDEX;
					} else {
						editor.remove("open_index");
					}
				} else {
					if (!(getCurrentFragment() instanceof MyCoursesFragment)) {
						this.openMyCourses();
						selectedPosition = MENU_ITEM_MY_COURSES_INDEX;
					}
					// The My Courses branch always removes the key, whether or not it had to open
					// the section.
					editor.remove("open_index");
				}
			}catch(Throwable e){
				editor.remove("open_index");
			}
			// Writes the removals synchronously so a later resume sees them.
			editor.commit();
		}
	}

}
