/*
 * Lists the device's contacts in a ListView whose header is a search bar, and loads them in the
 * background. onCreate reads the localized strings and inflates the layout by resource name. It
 * then adds the search header and wires its button to SearchClickListener. onStart starts
 * ContactLoadTask only once, guarded by isInitial and isCreate. The task reads all contacts and
 * the user profile off the UI thread, then picks the email or phone adapter by locale and switches
 * between the list and the empty-state text. contacts, searchInputBox, rootView and the message
 * fields are package-visible because SearchClickListener reads and replaces them.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.nomad.contact.Contact;
import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.JapaneseUtils;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.adapter.PhoneBookAdapter;
import com.nhn.hangame.android.nomad.myinfo.adapter.PhoneBookEmailAdapter;

import java.util.ArrayList;

public class RecommendAnotherActivity extends MyInfoBaseActivity {

    private static final String TAG = "RecommendAnotherActivity";
    View rootView;

    ListView contactList = null;

    TextView emptyTextView = null;

    /**
     * Shared with ContactLoadTask and SearchClickListener: the task fills it with every contact, a
     * search replaces it with the matches, and each adapter is built from whatever list it holds
     * at that moment.
     */
    ArrayList<Contact> contacts = null;

    private String loadingMessage = null;

    String okMessage = null;

    String cancelMessage = null;

    String alarmTitle = null;

    String invalidPhoneMessage = null;

    String sentSmsMessage = null;

    String maxSmsMessage = null;

    String failSmsMessage = null;

    String noInputSearchMessage = null;

    private Button searchButton = null;

    EditText searchInputBox = null;

    /**
     * Set by ContactLoadTask from the profile provider; while it is still null, getPhoneNumber
     * returns null.
     */
    AnsGetUserMashupProfile userProfile = null;

    int mode = 0;

    /**
     * Built once with this activity, but attached to the list only after a successful load in
     * showResult.
     */
    private AdapterView.OnItemClickListener itemClickListener = new RecommendItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Every message is resolved once here, so later alerts and the search checks reuse the
        // same strings.
        loadingMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_load_data");
        okMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_button_ok");
        cancelMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_button_cancel");

        alarmTitle = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_alarm");
        invalidPhoneMessage = StringUtil.getFormatString(getApplicationContext(),
                "nomad_myinfo_alert_invalid_cellphone_number");
        sentSmsMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_sent_sms_to_user");
        maxSmsMessage = StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_alert_send_to_user_max_sms");
        failSmsMessage = StringUtil
                .getFormatString(getApplicationContext(), "nomad_myinfo_alert_fail_send_recommend_sms");
        noInputSearchMessage = StringUtil.getFormatString(getApplicationContext(),
                "nomad_myinfo_alert_no_input_search_text");

        final MyInfoBaseActivity activity = this;

        int resId = getResources().getIdentifier("nomad_myinfo_recommend_another_layout", "layout", getPackageName());
        rootView = this.getLayoutInflater().inflate(resId, null);

        setCategory((ViewGroup) rootView, 1);
        setContentView(rootView);

        TextView title = (TextView) rootView.findViewWithTag("nomadTopbarTitle");
        title.setText(StringUtil.getFormatString(getApplicationContext(), "nomad_myinfo_title_recommend_another"));

        contactList = (ListView) rootView.findViewWithTag("nomadMyInfoPhoneBook");

        emptyTextView = (TextView) rootView.findViewWithTag("nomadMyinfoPhoneBookEmptyTextView");

        // addSearchView returns null when the list already has a header, so the button and input
        // box are looked up only on a freshly added header.
        View v = addSearchView(contactList);
        if (v != null) {
            searchButton = (Button) v.findViewWithTag("nomadMyInfoSearchButton");
            searchInputBox = (EditText) v.findViewWithTag("nomadMyInfoSearchInputBox");

            // Inside the listener, this is the listener, so the captured activity is what
            // LayoutUtil.showKeyboard receives.
            searchInputBox.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    LayoutUtil.showKeyboard(activity);
                }
            });

        }

        searchButton.setOnClickListener(new SearchClickListener(this));

        JapaneseUtils.JapaneseInitialSound();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Loads only on the first start after isInitial is set; isCreate is flipped after the task
        // is queued, so coming back to the screen does not reload the contacts.
        if (isInitial && !isCreate) {
            try {
                // The progress dialog is shown before execute so it covers the whole load;
                // showResult or onCancelled hides it.
                this.showProgress(loadingMessage);
                new ContactLoadTask().execute(new Void[0]);
                isCreate = true;
            } catch (Exception e) {
                processException(e);
            }
        }
    }

    private void bindSearchClick() {
        searchButton.setOnClickListener(new SearchClickListener(this));
    }

    /**
     * Parses the profile's phoneNo as an int and unmasks it for the current locale. An empty
     * result or "00" counts as no number, so the caller gets null then, and also when no profile
     * has been loaded. A non-numeric phoneNo makes parseInt throw NumberFormatException, which
     * leaves through the throws clause.
     */
    private String getPhoneNumber() throws Exception {
        String userPhoneNumber = null;

        if (userProfile != null) {
            String nomadPhoneNumber = userProfile.phoneNo;
            int phoneNo = Integer.parseInt(nomadPhoneNumber);

            String phoneNumber = EncryptUtil.unmaskPhoneNumber(phoneNo, AppUtil.getLocale());

            if (phoneNumber != null && !"".equals(phoneNumber) && !"00".equals(phoneNumber)) {
                userPhoneNumber = phoneNumber;
            } else {
                userPhoneNumber = null;
            }

        }

        return userPhoneNumber;
    }

    /**
     * Raw AsyncTask: doInBackground returns the caught exception, or null on success, and
     * onPostExecute casts it back, so a null result means the data is ready.
     */
    final class ContactLoadTask extends AsyncTask {

        private RecommendAnotherActivity activity = RecommendAnotherActivity.this;
        private UserProfileProvider profileProvider = new UserProfileProvider();

        protected final Object doInBackground(Object[] arg0) {
            return loadData();
        }

        protected final void onPostExecute(Object data) {
            Exception exception = (Exception) data;
            showResult(exception);
        }

        @Override
        protected final void onCancelled() {
            super.onCancelled();
            activity.hideProgress();
        }

        /**
         * Runs on the worker thread and writes contacts and userProfile straight into the
         * activity. If reading the contacts throws, the profile is not fetched. The exception is
         * returned rather than thrown, so the UI thread can report it.
         */
        private Exception loadData() {
            Exception exception = null;
            try {
                ContactProvider provider = new ContactProvider();

                activity.contacts = provider.getAllContact(activity.getApplicationContext());
                activity.userProfile = profileProvider.getUserProfile(gameNo);

            } catch (Exception e) {
                exception = e;
                Log.e(TAG, e.getLocalizedMessage(), e);
            }
            return exception;
        }

        private void showResult(Exception exception) {
            if (exception == null) {
                try {
                    // The JP locale lists contacts with the email adapter; every other locale uses
                    // the phone-number adapter.
                    if ("JP".equals(AppUtil.getLocale())) {
                        PhoneBookEmailAdapter adapter = new PhoneBookEmailAdapter(RecommendAnotherActivity.this, 0,
                                activity.contacts);
                        contactList.setAdapter(adapter);

                    } else {
                        PhoneBookAdapter adapter = new PhoneBookAdapter(RecommendAnotherActivity.this, 0,
                                activity.contacts);
                        contactList.setAdapter(adapter);

                    }
                    // An empty list hides the ListView and shows the empty text. The search bar is
                    // the ListView's header, so it is hidden along with the list.
                    if (activity.contacts.size() == 0) {
                        emptyTextView.setVisibility(View.VISIBLE);
                        contactList.setVisibility(View.GONE);
                    } else {
                        emptyTextView.setVisibility(View.GONE);
                        contactList.setVisibility(View.VISIBLE);
                    }
                    contactList.setOnItemClickListener(itemClickListener);

                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage(), e);
                    activity.processException(e);
                }

                // The inner catch does not return, so the progress dialog is hidden even when
                // building the adapter failed.
                activity.hideProgress();
                super.onPostExecute(exception);
            } else {
                activity.hideProgress();
                activity.processException(exception);
            }

        }
    }

    /**
     * Inflates the search bar and adds it as the list's header, full width and 52.6dp high
     * converted to pixels. It returns null when the list already has a header or inflation gave
     * null, so repeated calls never add a second header.
     */
    protected View addSearchView(ListView listView) {
        View searchView = null;

        if (listView.getHeaderViewsCount() == 0) {
            int searchResId = getResources().getIdentifier("nomad_myinfo_recommend_another_search", "layout",
                    getPackageName());
            searchView = this.getLayoutInflater().inflate(searchResId, null);

            if (searchView != null) {
                searchView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                        LayoutUtil.dipToPx(getApplicationContext(), 52.6F)));
                listView.addHeaderView(searchView);
            }
        }

        return searchView;
    }
}
