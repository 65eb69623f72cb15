/*
 * Signup screen that reads a full name, email and password, checks them locally, then registers
 * the account and logs in with the same credentials on a background task. Validation errors are
 * shown on the fields. A failed request ends in an alert dialog whose text depends on connectivity
 * and on the server response. showProgress swaps the form for a status view, and that view's
 * visibility is the busy flag read by the up button, back handling and isShowingProgress. A back
 * press while busy sets isCancelled, so a late result only clears the progress view.
 */
package com.veltaren.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.veltaren.android.activity.LoginBaseActivity;
import com.veltaren.android.dao.model.AuthResponse;
import com.veltaren.android.helper.ThreadHelper;
import com.veltaren.android.job.JobExecuter;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import retrofit.RetrofitError;

/**
 * A signup screen that offers signup via full name, email and password.
 */
public class SignupActivity
		extends LoginBaseActivity {
	/**
	 * Optional intent extras that prefill the email and name fields; a missing extra gives null,
	 * which setText shows as empty text.
	 */
	public static final String EXTRA_EMAIL = "com.veltaren.android.signup.extra.EMAIL";
	public static final String EXTRA_NAME = "com.veltaren.android.signup.extra.NAME";

	/**
	 * Holds the error dialog currently shown, so a new failure can close the old one and onDestroy
	 * can dismiss it.
	 */
	private AlertDialog alertDialog;
	@Inject
	JobExecuter jobExecuter;

	/**
	 * Sleeps two seconds on a background thread and reports false if interrupted; on completion or
	 * cancellation it clears mAuthTask and hides progress.
	 */
	public class UserSignupTask
			extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
			}
			catch (InterruptedException e) {
				return false;
			}

			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			mAuthTask = null;
			showProgress(false);

			if (success) {
			}
		}

		@Override
		protected void onCancelled() {
			mAuthTask = null;
			showProgress(false);
		}
	}

	@Inject
	UdemyApplication udemyApplication;

	private UserSignupTask mAuthTask = null;
	private String mFullname;
	private String mEmail;
	private String mPassword;
	/**
	 * Set to true only by onBackPressed while the status view is showing, and never set back to
	 * false.
	 */
	private boolean isCancelled = false;

	private EditText mFullnameView;
	private EditText mEmailView;
	private EditText mPasswordView;


	private View mSignupFormView;
	private View mSignupStatusView;
	private TextView mSignupStatusMessageView;
	private TextView mTitleTextView;

	@Override
	protected int getActivityLayout() {
		return R.layout.activity_signup;
	}

	@Override
	protected void activityOnCreate() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		mFullname = getIntent().getStringExtra(EXTRA_NAME);
		mFullnameView = (EditText) findViewById(R.id.fullname);
		mFullnameView.setText(mFullname);
		// The name is limited to 48 characters and passed through alphaNumericFilter, which is not
		// declared in this class.
		mFullnameView.setFilters(new InputFilter[] {alphaNumericFilter, new InputFilter.LengthFilter(48)});

		mEmail = getIntent().getStringExtra(EXTRA_EMAIL);
		mEmailView = (EditText) findViewById(R.id.email);
		mEmailView.setText(mEmail);
		mEmailView.setFilters(new InputFilter[] {alphaNumericLimitedSymbolFilter, new InputFilter.LengthFilter(48)});

		mPasswordView = (EditText) findViewById(R.id.password);
		mPasswordView
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
						// Both the login IME action id and IME_NULL, which the Enter key sends,
						// submit the form, and returning true consumes the event.
						if (id == R.id.login || id == EditorInfo.IME_NULL) {
							attemptSignup();
							return true;
						}
						return false;
					}
				});

		mSignupFormView = findViewById(R.id.signup_form);
		mSignupStatusView = findViewById(R.id.signup_status);
		mSignupStatusMessageView = (TextView) findViewById(R.id.signup_status_message);

		findViewById(R.id.sign_up_button)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						attemptSignup();
					}
				});
		findViewById(R.id.terms_of_service)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.learnsite.example/static/terms/"));
						startActivity(browserIntent);
					}
				});


		// Phones are locked to portrait; is_tablet is a boolean resource, so the choice follows
		// the device's resource qualifiers.
		if (!this.getResources().getBoolean(R.bool.is_tablet)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		mTitleTextView = (TextView) findViewById(R.id.logo_title);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a visible dialog from staying attached to the destroyed activity's
		// window.
		if (alertDialog != null) alertDialog.dismiss();
		alertDialog = null;

	}

	private void openLoginActivity() {
		finish();
		Intent intent = new Intent(SignupActivity.this, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.signup, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// While the status view is showing, the home case falls through to default, so the
				// base class handles the up press instead of finishing mid-signup.
				if (mSignupStatusView.getVisibility() != View.VISIBLE) {
					finish();
					return true;
				}
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	public void attemptSignup() {
		if (mAuthTask != null) {
			return;
		}

		// Reset errors.
		mFullnameView.setError(null);
		mEmailView.setError(null);
		mPasswordView.setError(null);

		// Store values at the time of the signup attempt.
		mEmail = mEmailView.getText().toString();
		mPassword = mPasswordView.getText().toString();
		mFullname = mFullnameView.getText().toString();

		// Every field is checked even after one fails, so each shows its own error; each later
		// failure overwrites focusView, so the name field wins over email and email over password.
		boolean cancel = false;
		View focusView = null;

		if (TextUtils.isEmpty(mPassword)) {
			mPasswordView.setError(getString(R.string.error_field_required));
			focusView = mPasswordView;
			cancel = true;
		}
		else if (mPassword.length() < 4) {
			mPasswordView.setError(getString(R.string.error_invalid_password));
			focusView = mPasswordView;
			cancel = true;
		}
		else if (mPassword.trim().length() < 4) {
			mPasswordView.setError(getString(R.string.error_incorrect_password));
			focusView = mPasswordView;
			cancel = true;
		}

		if (TextUtils.isEmpty(mEmail)) {
			mEmailView.setError(getString(R.string.error_field_required));
			focusView = mEmailView;
			cancel = true;
		}
		else if (!mEmail.contains("@") || !Patterns.EMAIL_ADDRESS.matcher(mEmail).matches()) {
			mEmailView.setError(getString(R.string.error_invalid_email));
			focusView = mEmailView;
			cancel = true;
		}

		if (TextUtils.isEmpty(mFullname)) {
			mFullnameView.setError(getString(R.string.error_field_required));
			focusView = mFullnameView;
			cancel = true;
		}
		else if (mFullnameView.length() < 4) {
			mFullnameView.setError(getString(R.string.error_short_name));
			focusView = mFullnameView;
			cancel = true;
		}
		else if (mFullname.trim().length() < 4) {
			mFullnameView.setError(getString(R.string.error_invalid_name));
			focusView = mFullnameView;
			cancel = true;
		}

		if (cancel) {
			// There was an error; don't attempt signup and focus the first
			// form field with an error.
			focusView.requestFocus();
		}
		else {
			// hide soft keyboard
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputManager != null)
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			// Progress is shown and the button disabled before the task starts, so a second tap
			// cannot launch another request; onPostExecute enables it again.
			mSignupStatusMessageView.setText(R.string.login_progress_signing_in);
			showProgress(true);
			findViewById(R.id.sign_up_button).setEnabled(false);

			new AsyncTask<Void, Void, AuthResponse>() {
				@Override
				protected AuthResponse doInBackground(Void... params) {
					try {
						// signup and login run in sequence with the stored values; if signup
						// throws, login is skipped and the catch handles the failure.
						loginNetworkService.signup(SignupActivity.this.mFullname, SignupActivity.this.mEmail, SignupActivity.this.mPassword);
						boolean result = loginNetworkService.login(SignupActivity.this.mEmail, SignupActivity.this.mPassword);
						return new AuthResponse(result, null);
					}
					catch (Throwable t) {
						if (t instanceof RetrofitError) {
							RetrofitError re = (RetrofitError) t;
							if (re.getResponse() != null) {
								if (re.getResponse().getStatus() == 409) {
									return new AuthResponse(false, getString(R.string.email_already_taken));
								}
								if (StringUtils.isNotBlank(re.getResponse().getReason()))
									return new AuthResponse(false, re.getResponse().getReason());
							}
						}
					}
					return new AuthResponse(false, null);
				}

				@Override
				protected void onPostExecute(final AuthResponse result) {
					findViewById(R.id.sign_up_button).setEnabled(true);
					// A back press during the request means the user has left, so only the
					// progress view is reset and no result is delivered.
					if (isCancelled) {
						showProgress(false);
					}
					else if (result.isSuccessful()) {

						//JOB: send action to the server - signup success
						udemyApplication.sendEventToBE("7002", null, null);

						/* MixPanel Event */
						udemyApplication.sendToMixpanel("Signup", null);

						Intent resultIntent = new Intent();
						// Result code 1002 is set with an empty intent before openMainActivity,
						// which this class does not declare, leaves for the main screen.
						setResult(1002, resultIntent);
						openMainActivity();
					}
					else {
						showProgress(false);
						findViewById(R.id.sign_up_button).setEnabled(true);
						// Only one error dialog is kept at a time; a still-visible earlier one is
						// closed first.
						if (alertDialog != null && alertDialog.isShowing()) {
							alertDialog.dismiss();
							alertDialog = null;
						}
						// Connectivity picks the message: offline shows a fixed no-connection
						// text, otherwise the server's error string if it is not blank, else the
						// generic error_signup text.
						if (!udemyApplication.haveNetworkConnection()) {
							// no connection, tell the user
							alertDialog = new AlertDialog.Builder(SignupActivity.this)
									.setTitle(getString(R.string.warning))
									.setMessage(getString(R.string.signup_problem_text_no_connection))
									.setPositiveButton(R.string.ok, null)
									.show();
						}
						else {
							String errorString = getString(R.string.error_signup);
							if (StringUtils.isNotBlank(result.getErrorString()))
								errorString = result.getErrorString();

							alertDialog = new AlertDialog.Builder(SignupActivity.this)
									.setTitle("Problem in signup")
									.setMessage(errorString)
									.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									})
									.show();


						}
					}
				}
			}.execute();

		}
	}

	@Override
	protected void showProgress(final boolean show) {
		// Routed through ThreadHelper.executeOnMainThread because it changes views; the up arrow
		// is hidden while busy, matching the home handling in onOptionsItemSelected.
		ThreadHelper.executeOnMainThread(new Runnable() {
			@Override
			public void run() {
				mSignupStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
				mSignupFormView.setVisibility(show ? View.GONE : View.VISIBLE);
				getActionBar().setDisplayHomeAsUpEnabled(!show);
			}
		});
	}

	@Override
	protected boolean isShowingProgress() {
		// The status view's visibility is the only busy indicator this class keeps.
		if (mSignupStatusView.getVisibility() == View.VISIBLE) {
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Phones switch to sensor portrait, which also allows upside-down portrait; tablets
		// reapply the title's top padding from the dimension resource for the new configuration.
		if (!this.getResources().getBoolean(R.bool.is_tablet))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		else {
			if (mTitleTextView != null) {
				mTitleTextView.setPadding(0, (int) getResources().getDimension(R.dimen.login_top_padding), 0, 0);
				mTitleTextView.requestLayout();
			}
		}
	}

	@Override
	public void onBackPressed() {

		// Marks a signup in progress as abandoned before the normal back handling runs.
		if (mSignupStatusView.getVisibility() == View.VISIBLE)
			isCancelled = true;

		super.onBackPressed();
	}
}
