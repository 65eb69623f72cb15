/*
 * Provides the shared Google+ and Facebook sign-in flow for login screens, which supply the
 * layout, a progress indicator and extra setup through the abstract hooks. onCreate builds a
 * PlusClient and registers the activity as the Facebook session callback, and onStart connects the
 * client unless a Facebook login is in progress. A Google attempt sets isGooglePlusLoginAttempt,
 * so onConnected trades an OAuth token for a backend login in an AsyncTask. A Facebook attempt
 * opens a session whose open state starts the same kind of backend login in call. Success on
 * either path ends in openMainActivity, failure in hidden progress and an error dialog.
 */
package com.veltaren.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.WindowManager;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.veltaren.android.CourseDashboardActivity;
import com.veltaren.android.R;
import com.veltaren.android.UdemyApplication;
import com.veltaren.android.client.LoginNetworkService;
import com.veltaren.android.client.UdemyAPI;
import com.veltaren.android.helper.L;
import com.veltaren.android.helper.ThreadHelper;
import com.veltaren.android.job.JobExecuter;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * Base for login screens that offer sign in via Google+ and Facebook.
 */
public abstract class LoginBaseActivity extends BaseActivity implements
		Session.StatusCallback, GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {
	

    /**
     * Request code used when starting a ConnectionResult resolution; onActivityResult matches it
     * to reconnect or hide progress.
     */
    protected static final int REQUEST_CODE_RESOLVE_ERR = 9000;
    /**
     * Request code for the consent intent taken from a UserRecoverableAuthException; it differs
     * from 9000 so onActivityResult can tell the two Google flows apart.
     */
    protected static final int REQUEST_RECOVERABLE_ERROR = 9001;
    /**
     * Joined with single spaces after the oauth2: prefix to build the token scope in
     * tryGoogleTokenExchange.
     */
    protected final List<String> SCOPES = Arrays.asList(new String[] { 
            "https://www.googleapis.com/auth/plus.login",
            "https://www.googleapis.com/auth/userinfo.email"});
  
    protected PlusClient mPlusClient;
    /**
     * Last failure stored by onConnectionFailed; attemptGoogleLogin starts its resolution, and
     * null means no failure is waiting.
     */
    protected ConnectionResult mConnectionResult;
    /**
     * Set once a Facebook activity result has been forwarded, so onStart leaves PlusClient
     * disconnected; attemptGoogleLogin clears it.
     */
    private boolean isFacebookLoginInProgress = false;
    /**
     * isGooglePlusLoginAttempt decides whether onConnected signs in or signs out;
     * isUserRecoverableErrorHandled lets the consent screen be shown only once before a failure is
     * final.
     */
    protected boolean isGooglePlusLoginAttempt,isUserRecoverableErrorHandled;

    /**
     * These are set by the members injector, so they are null until injection has run.
     */
    @Inject protected LoginNetworkService loginNetworkService;
    @Inject protected EventBus eventBus;
    @Inject protected UdemyApplication udemyApplication;
    @Inject protected JobExecuter jobExecuter;
    

    /**
     * Called at the end of onCreate, once the layout, PlusClient and session callback exist.
     */
    protected abstract void activityOnCreate();
	protected abstract void showProgress(final boolean show);
    protected abstract boolean isShowingProgress();
    protected abstract int getActivityLayout();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(getActivityLayout());
		
		// Starts false, so a connect from onStart that succeeds with a remembered account makes
		// onConnected sign out instead of logging in.
		isGooglePlusLoginAttempt=false;

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        // google plus login setup....
        mPlusClient = new PlusClient.Builder(this, this, this)
                    .setVisibleActivities("http://schemas.google.com/AddActivity",
                                          "http://schemas.google.com/BuyActivity")
                    .build();
        
        // facebook setup...
        Session session = Session.getActiveSession();
        // Only an existing session gets the callback here; attemptFacebookLogin registers it on
        // each session it creates.
        if ( session!= null ) {
            Session.getActiveSession().addCallback(this);       
        }
        
        activityOnCreate();

	}

    @Override
    protected void onStart() {
        super.onStart();
        // While a Facebook result is being handled, the Google client is not connected, so
        // onConnected cannot run in the middle of it.
        if ( !isFacebookLoginInProgress ) {
            mPlusClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPlusClient.disconnect();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }
    
    
    /**
     * Returns false only when there is no network, after a warning dialog; true means an attempt
     * is under way, not that sign-in succeeded.
     */
    public boolean attemptGoogleLogin() {
        boolean isNetworkPresent = true;
        isFacebookLoginInProgress=false;
        
        if (!udemyApplication.haveNetworkConnection()) {
            new AlertDialog.Builder(this)
                .setTitle(this.getString(R.string.warning))
                .setMessage(this.getString(R.string.login_problem_text_no_connection))
                .setPositiveButton(R.string.ok, null).show();
            isNetworkPresent = false;
        } else {
            isGooglePlusLoginAttempt=true;
            if (!mPlusClient.isConnected()) {
                // With no stored failure, only progress is shown and the flow goes on when
                // onConnected fires.
                if (mConnectionResult == null) {
                    showProgress(true);
                } else {
                    try {
                        mConnectionResult.startResolutionForResult( this, REQUEST_CODE_RESOLVE_ERR);
                    } catch (IntentSender.SendIntentException e) {
                        // If the resolution intent cannot be sent, the stale result is dropped and
                        // a fresh connect reports back through onConnected or onConnectionFailed.
                        mConnectionResult = null;
                        mPlusClient.connect();
                    }
                }
            }
        }
        return isNetworkPresent;
    }

    public void attemptGoogleLogOut() {
        if (mPlusClient.isConnected()) {
            // Clearing the default account before the disconnect and connect cycle stops the next
            // connection from reusing this account.
            mPlusClient.clearDefaultAccount();
            mPlusClient.disconnect();
            mPlusClient.connect();
        }     
    }

    public void attemptGoogleRevoke() {
        mPlusClient.clearDefaultAccount();

        mPlusClient.revokeAccessAndDisconnect(new PlusClient.OnAccessRevokedListener() {

			@Override
			public void onAccessRevoked(ConnectionResult status) {}
		});
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The active session is static and outlives this activity, so the callback is removed to
        // stop calls into a destroyed screen.
        if ( Session.getActiveSession() != null ) {
            Session.getActiveSession().removeCallback(this);
        }
        if ( mPlusClient != null) {
            mPlusClient.unregisterConnectionFailedListener(this);
            mPlusClient.unregisterConnectionCallbacks(this);
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // A connection not started by attemptGoogleLogin, such as the one from onStart, signs the
        // account out.
        if ( !isGooglePlusLoginAttempt ) {
            attemptGoogleLogOut();
        } else {
            showProgress(true);
            tryGoogleTokenExchange();
        }
    }

    @Override
    public void onDisconnected() {
        L.d("disconnected");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // A resolution is started only while progress is showing, that is during a user attempt;
        // otherwise the result is just stored for attemptGoogleLogin.
        if (isShowingProgress()) {
            if (result.hasResolution()) {
                try {
                    result.startResolutionForResult(this, REQUEST_CODE_RESOLVE_ERR);
                } catch (IntentSender.SendIntentException e) {
                    mPlusClient.connect();
                }
            }
        }
        mConnectionResult = result;
    }
    
    /**
     * Non-null while a token exchange runs, so repeated onConnected calls start only one task;
     * onPostExecute resets it.
     */
    AsyncTask googleLoginTask=null;
    
    public void tryGoogleTokenExchange() {
        if ( googleLoginTask != null ){
             return; // get out of here, we are already executing an async task....
        }
        googleLoginTask = new AsyncTask<Void,Void,Boolean>() {
            Intent recoverableIntent;
            Integer requestCode;

             @Override
             protected Boolean doInBackground(Void... params) {
                 // With the two SCOPES this gives "oauth2:" followed by both URLs separated by one
                 // space.
                 String scope = String.format("oauth2:" + TextUtils.join(" ", SCOPES));
                 try {
                     if ( mPlusClient.isConnected() ) {
                         Bundle appActivities = new Bundle();
                         appActivities.putString("access_type", "offline");
                         String token = GoogleAuthUtil.getToken(LoginBaseActivity.this,mPlusClient.getAccountName(),scope, appActivities);
                         // A non-null token goes to the backend, and its boolean becomes the task
                         // result; every other path, including each caught exception, returns
                         // false.
                         if (token!=null) {
                             return loginNetworkService.loginWithGooglePlus(token);
                         }
                     }
                 } catch (IOException transientEx) {
                 } catch (UserRecoverableAuthException e) {
                     // The intent and request code are kept for onPostExecute, which runs on the
                     // UI thread and can start the consent activity.
                     recoverableIntent = e.getIntent();
                     requestCode =REQUEST_RECOVERABLE_ERROR;
                 } catch (GoogleAuthException authEx) {
                     L.d(authEx.getMessage());
                 } catch (Throwable e) {
                 }
                 return false;
             }

             @Override
             protected void onPostExecute(Boolean result) {
                 // Cleared first so a later onConnected can start a new exchange whatever this one
                 // returned.
                 googleLoginTask = null;
                 if (result) {
                     openMainActivity();
                 } else {
                     // A request code marks a recoverable auth error: the consent screen is shown
                     // once, and a second such failure hides progress and disconnects.
                     if (requestCode != null) {
                         if (!isUserRecoverableErrorHandled ) {
                             startActivityForResult(recoverableIntent, requestCode);
                             isUserRecoverableErrorHandled = true;
                         } else {
                             showProgress(false);
                             try {
                                 mPlusClient.disconnect();
                            } catch (Throwable t) {
                                L.e(t);
                            }
                         }
                     } else {
                        // Other failures hide progress, show a dialog and disconnect; each step
                        // has its own try so a failing dialog still lets the disconnect run.
                        showProgress(false);

                        try {
                            new AlertDialog.Builder(LoginBaseActivity.this)
                                    .setTitle(getString(R.string.information))
                                    .setMessage(getString(R.string.login_problem_text))
                                    .setPositiveButton(R.string.ok,null).show();
                        } catch (Throwable t) {
                            L.e(t);
                        }
                        
                        try {
                            mPlusClient.disconnect();
                        } catch (Throwable t) {
                            L.e(t);
                        }
                    }
                 }
             }
         }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode,Intent intent) {
    	super.onActivityResult(requestCode, responseCode, intent);
        // Both Google request codes reconnect on success, and onConnected then retries the
        // exchange. A cancelled consent screen re-arms it, a cancelled resolution hides the
        // spinner, and any other code goes to Facebook.
        if ((requestCode == REQUEST_RECOVERABLE_ERROR ||
        		requestCode == REQUEST_CODE_RESOLVE_ERR) &&
        		responseCode == RESULT_OK) {
            mPlusClient.connect();
        } else if ( requestCode == REQUEST_RECOVERABLE_ERROR &&
                		responseCode != RESULT_OK ) {
        	isUserRecoverableErrorHandled=false;
        } else if ( requestCode == REQUEST_CODE_RESOLVE_ERR ) {
            showProgress(false);
        } else {
        	Session activeSession = Session.getActiveSession();
            if ( activeSession != null ) {
                activeSession.onActivityResult(this, requestCode, responseCode, intent);
                // The flag keeps onStart from reconnecting PlusClient while the Facebook session
                // finishes opening.
                isFacebookLoginInProgress=true;
            }
        }
        	
    }

    /**
     * Returns false only when offline, after a warning; otherwise a new session becomes active and
     * opens for read, and call reports each state change.
     */
    public boolean attemptFacebookLogin() {
        
        boolean isNetworkPresent = true;
        if (!udemyApplication.haveNetworkConnection()) {
           
            new AlertDialog.Builder(this)
                    .setTitle(this.getString(R.string.warning))
                    .setMessage(this.getString(R.string.login_problem_text_no_connection))
                    .setPositiveButton(R.string.ok, null).show();
            isNetworkPresent = false;
            
        } else {
            Session.OpenRequest openRequest = new Session.OpenRequest(this);
            openRequest.setPermissions(Arrays.asList(    "user_about_me", 
                                                "user_activities",
                                                "user_education_history",
                                                "user_birthday",
                                                "user_interests",
                                                "friends_interests",
                                                "friends_activities",
                                                "user_work_history",
                                                "email",
                                                "user_likes",
                                                "friends_likes",
                                                "user_location"));
     
            // The callback is added before openForRead so the session's first state changes reach
            // call.
            Session session = new Session.Builder(this).build();
            session.addCallback(this);
       		Session.setActiveSession( session );
            session.openForRead(openRequest);
        }
        return isNetworkPresent;

    }

    /**
     * Makes publish permission be asked for at most once per activity: finally sets it even when
     * the request throws.
     */
    private boolean skipPublishActions = false;
    @Override
    public void call(Session session, SessionState state, Exception exception) {
        // Each open state shows progress; states that are not open are ignored.
        if (session.isOpened()) {
            
            showProgress(true);
            
            // Trace: the first open without publish_actions only requests it; when the callback
            // fires again, skipPublishActions is true, so the else branch logs in.
            if (!session.getPermissions().contains("publish_actions") &&
            		!skipPublishActions ) {
                try {
                    Session.NewPermissionsRequest permissionsRequest = new Session.NewPermissionsRequest(
                            this,Arrays.asList("publish_actions"));
                    session.requestNewPublishPermissions(permissionsRequest);
                } catch (UnsupportedOperationException uoe) {
                	L.e(uoe);
                } finally {
                	skipPublishActions = true;
                }
            } else {

            	
            	AsyncTask<Void,Void,Boolean> task = new AsyncTask<Void,Void,Boolean>() {

					@Override
					protected Boolean doInBackground(Void... params) {
						// Runs off the UI thread and reads the active session rather than the
						// session argument.
						String accessToken = Session.getActiveSession().getAccessToken();
						return loginNetworkService.loginWithFacebook(accessToken);
					}
					
					@Override 
					protected void onPostExecute(Boolean result) {
						// True opens the main screen; false hides progress and shows the same
						// login-problem dialog as the Google path.
						if (result) {
                            openMainActivity();
    	                } else {
                            showProgress(false);

    	                    try {
                                 new AlertDialog.Builder(LoginBaseActivity.this)
                                        .setTitle(getString(R.string.information))
                                        .setMessage(getString(R.string.login_problem_text))
                                        .setPositiveButton("OK", null).show();                    		
                    		} catch (Throwable t) {
                    			L.e(t);
                    		}
    	                }

					}
            		
            	};
            	task.execute();
            }
        }
    }
    
	/**
	 * Success path for both providers: udemyApplication.onLogin runs, the Facebook ID lookup
	 * starts in the background, then finish takes the login screen off the back stack.
	 */
	protected void openMainActivity(){
        udemyApplication.onLogin();
        getFacebookCustomUserId();
		
        // The full app opens MainActivity; otherwise the course dashboard opens for the configured
        // course id with the "mini-app" label.
        if ( udemyApplication.isMainApp() ) {
            Intent intent = new Intent(LoginBaseActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(LoginBaseActivity.this,CourseDashboardActivity.class);
            intent = CourseDashboardActivity.setArguments(intent,getResources().getInteger(R.integer.mini_app_course_id),"mini-app");
            startActivity(intent);
            finish();
        }

	}

    protected void getFacebookCustomUserId() {
        // Runs on a background thread because executeAndWait blocks until the Graph request and
        // its callback are done.
        ThreadHelper.executeOnBackgroundThread(new Runnable() {

            @Override
            public void run() {
                try {
                    final UdemyApplication udemyApp = UdemyApplication.getInstance();
                    Request r=Request.newCustomAudienceThirdPartyIdRequest(null,
                        udemyApp.getApplicationContext(),  new Request.Callback() {
                        
                        @Override
                        public void onCompleted(Response response) {
                            GraphObject go = response.getGraphObject();
                            if ( go!= null ) {
                                String appUserId = (String) go.getProperty("custom_audience_third_party_id");
                                // The ID is posted only when it is non-blank and a logged-in user
                                // exists, with the MAC address URL-encoded as UTF-8.
                                if ( StringUtils.isNotBlank(appUserId) && udemyApp.getLoggedInUser() != null) {
                                    try {
                                        UdemyAPI.getUdemyAPIClient().postFacebookAppCustomUserId(
                                                appUserId, 
                                                udemyApp.getLoggedInUser().getId(),
                                                URLEncoder.encode(udemyApp.getNetworkInfo().getMacAddress(),"utf-8"));
                                    } catch (Throwable t) {
                                        L.e(t);
                                    }
                                }                                    
                            }
                        }
                    });
                    r.executeAndWait();
                } catch (Throwable t) {
                    L.e(t);
                }
            }
        });
    }
    
    /**
     * Returning "" rejects the whole inserted chunk if any character is neither a letter or digit
     * nor a listed symbol, and null keeps the input; pasting "a@b" passes, but "a b" is dropped
     * because space is not listed.
     */
    protected InputFilter alphaNumericLimitedSymbolFilter = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			String otherChars = "!#$%&\'*+-/=?^_`{|}~.@";
			for (int i = start; i < end; i++) {
				if (!Character.isLetterOrDigit(source.charAt(i))
						&& !otherChars.contains(source.subSequence(i, i + 1))) {
					return "";
				}
			}
			return null;
		}


	};
	/**
	 * Same all-or-nothing rule, with space, period and comma as the only extra characters, so
	 * "Ann, Jr." passes but "Ann!" is rejected.
	 */
	protected InputFilter alphaNumericFilter = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			String otherChars = " .,";
			for (int i = start; i < end; i++) {
				if (!Character.isLetterOrDigit(source.charAt(i))
						&& !otherChars.contains(source.subSequence(i, i + 1))) {
					return "";
				}
			}
			return null;
		}

	};


}
