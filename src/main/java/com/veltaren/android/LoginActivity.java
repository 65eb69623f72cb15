/*
 * Validates the typed e-mail and password, then logs in on an AsyncTask while a status view
 * replaces the form. On success it sets a result and opens the main screen. On failure it shows a
 * dialog or an error on the password field. mAuthTask blocks a second attempt while one runs, and
 * isCancelled, set by back, makes a late success only hide the progress. The signup button passes
 * the typed e-mail on to SignupActivity.
 */
package com.veltaren.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.veltaren.android.activity.LoginBaseActivity;
import com.veltaren.android.helper.ThreadHelper;

import retrofit.RetrofitError;

/**
 * A login screen that offers login via email and password.
 */
public class LoginActivity extends LoginBaseActivity {

    /**
     * At most one dialog is kept; a failure dismisses the previous one before showing another, and
     * onDestroy dismisses it.
     */
    private AlertDialog alertDialog;
    /**
     * Non-null while a login runs; attemptLogin returns early then, and onPostExecute clears it.
     */
    private AsyncTask<Void, Void, Throwable> mAuthTask = null;
    /**
     * Set only by onBackPressed during progress and never reset afterwards.
     */
    private boolean isCancelled = false;

    private EditText mEmailView;
    private EditText mPasswordView;
    private View mLoginFormView;
    private View mLoginStatusView;
    private TextView mLoginStatusMessageView;

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void activityOnCreate() {
        getActionBar().setDisplayHomeAsUpEnabled(true);

        mEmailView = (EditText) findViewById(R.id.email);
        // Limits the e-mail to 48 characters, on top of alphaNumericLimitedSymbolFilter.
        mEmailView.setFilters(new InputFilter[] {alphaNumericLimitedSymbolFilter, new InputFilter.LengthFilter(48)});

        mPasswordView = (EditText) findViewById(R.id.password);
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // IME_NULL is the action id sent for the Enter key, so both the custom action and
                // Enter log in.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        mLoginFormView = findViewById(R.id.login_form);
        mLoginStatusView = findViewById(R.id.login_status);
        mLoginStatusMessageView = (TextView) findViewById(R.id.login_status_message);

        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
        findViewById(R.id.open_signup_activity_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSignupActivity();
            }
        });

        // Phones are locked to portrait; tablets may rotate.
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Hands the typed e-mail to the signup screen, which answers the walkthrough in this screen's
     * place.
     */
    private void openSignupActivity() {
        finish();
        Intent intent = new Intent(LoginActivity.this, SignupActivity.class);
        intent.putExtra(SignupActivity.EXTRA_EMAIL, mEmailView.getText().toString());
        // With this flag, the result that SignupActivity sets goes to whoever started this
        // activity, which is already finishing.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is ignored while a login runs; showProgress also hides the Up arrow then.
        if (item.getItemId() == android.R.id.home && !isShowingProgress()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void attemptLogin() {
        if (mAuthTask != null) {
            return;
        }

        // Clears the errors from the previous attempt before checking again.
        mEmailView.setError(null);
        mPasswordView.setError(null);

        final String email = mEmailView.getText().toString();
        final String password = mPasswordView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // The password is checked before the e-mail, so when both fail the e-mail check overwrites
        // focusView: both fields empty shows two errors and focuses the e-mail.
        if (TextUtils.isEmpty(password)) {
            mPasswordView.setError(getString(R.string.error_field_required));
            focusView = mPasswordView;
            cancel = true;
        }

        if (TextUtils.isEmpty(email)) {
            mEmailView.setError(getString(R.string.error_field_required));
            focusView = mEmailView;
            cancel = true;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mEmailView.setError(getString(R.string.error_invalid_email));
            focusView = mEmailView;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
            return;
        }

        // getCurrentFocus can be null, in which case there is no window token to hide the keyboard
        // for.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null && getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        mLoginStatusMessageView.setText(R.string.login_progress_signing_in);
        showProgress(true);

        // Captures the final email and password. doInBackground returns the failure instead of
        // throwing it, so onPostExecute decides on the main thread.
        mAuthTask = new AsyncTask<Void, Void, Throwable>() {
            @Override
            protected Throwable doInBackground(Void... params) {
                try {
                    loginNetworkService.login(email, password);
                    return null;
                } catch (Throwable t) {
                    return t;
                }
            }

            @Override
            protected void onPostExecute(Throwable error) {
                // Cleared first, so a new attempt is allowed whatever the outcome.
                mAuthTask = null;
                // After back was pressed, even a successful login only hides the progress and
                // nothing is opened.
                if (isCancelled) {
                    showProgress(false);
                } else if (error == null) {
                    // Result code 1002 tells the walkthrough to finish.
                    setResult(1002, new Intent());
                    openMainActivity();
                } else {
                    showProgress(false);
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    alertDialog = null;
                    // The connection check comes before the error type, so being offline always
                    // gives the no-connection dialog.
                    if (!udemyApplication.haveNetworkConnection()) {
                        alertDialog = new AlertDialog.Builder(LoginActivity.this)
                                .setTitle(getString(R.string.warning))
                                .setMessage(getString(R.string.login_problem_text_no_connection))
                                .setPositiveButton(R.string.ok, null)
                                .show();
                    } else if (error instanceof RetrofitError && ((RetrofitError) error).getResponse() != null
                            && ((RetrofitError) error).getResponse().getStatus() / 100 == 4) {
                        // The server refused the credentials.
                        mPasswordView.setError(getString(R.string.error_incorrect_password));
                        mPasswordView.requestFocus();
                    } else {
                        // Every other failure lands here, e.g. a 500 response (500 / 100 = 5) or
                        // an error that carries no response.
                        alertDialog = new AlertDialog.Builder(LoginActivity.this)
                                .setTitle(getString(R.string.information))
                                .setMessage(getString(R.string.login_problem_text))
                                .setPositiveButton(R.string.ok, null)
                                .show();
                    }
                }
            }
        }.execute();
    }

    @Override
    protected void showProgress(final boolean show) {
        // Posted to the main thread, so the AsyncTask or any other thread may call it.
        ThreadHelper.executeOnMainThread(new Runnable() {
            @Override
            public void run() {
                mLoginStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
                mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
                getActionBar().setDisplayHomeAsUpEnabled(!show);
            }
        });
    }

    @Override
    protected boolean isShowingProgress() {
        // Read from visibility, so it reflects showProgress only after the posted runnable has
        // run.
        return mLoginStatusView.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving the activity's window.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // A login still running is dropped instead of opening the main screen.
        if (isShowingProgress()) {
            // super then finishes the activity; the running task still completes and sees the
            // flag.
            isCancelled = true;
        }
        super.onBackPressed();
    }
}
