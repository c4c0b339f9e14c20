/*
 * Handles the search button on RecommendAnotherActivity by reading and writing the activity's
 * package-visible fields directly. It checks the typed text, queries the contacts that match it,
 * and either rebuilds the list or reports that nothing matched. In every case it then hides the
 * keyboard and leaves the input text selected.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.ixrorio.nomad.provider.ContactProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.adapter.PhoneBookAdapter;
import com.nhn.hangame.android.nomad.myinfo.adapter.PhoneBookEmailAdapter;

final class SearchClickListener implements View.OnClickListener {

    private RecommendAnotherActivity activity = null;

    SearchClickListener(RecommendAnotherActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        String inputText = activity.searchInputBox.getText().toString();
        // The length comes from StringUtil.getTextByteLength; 0 opens the empty-input alert and
        // anything over 50 opens the too-long alert, and neither case queries contacts.
        int length = StringUtil.getTextByteLength(inputText);

        if (length == 0) {
            activity.popupDialog = AlertUtil.openAlert(activity, activity.noInputSearchMessage);
        } else if (length > 50) {
            activity.popupDialog = AlertUtil.openAlert(activity, StringUtil.getFormatString(
                    activity.getApplicationContext(), "nomad_myinfo_alert_search_input_too_long"));

        } else {
            // search contacts by the input text

            ContactProvider provider = new ContactProvider();
            // The matches replace activity.contacts, the same field ContactLoadTask later
            // overwrites.
            activity.contacts = provider.getContact(activity.getApplicationContext(), inputText);

            // With no matches, the alert is shown and ContactLoadTask is started to reload every
            // contact into the list; any exception from starting it is ignored.
            if (activity.contacts.size() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(StringUtil.getFormatString(activity.getApplicationContext(),
                        "nomad_myinfo_alert_no_search_result"));
                builder.setPositiveButton(StringUtil.getFormatString(activity.getApplicationContext(),
                        "nomad_myinfo_button_ok"), null);
                activity.popupDialog = builder.show();

                try {
                    activity.new ContactLoadTask().execute(new Void[0]);
                } catch (Exception e) {
                }
            } else {

                // Matches replace the adapter by the same locale rule as ContactLoadTask: the
                // email adapter for JP and the phone adapter elsewhere. The divider is first reset
                // to the nomad_line_default drawable.
                ListView contactList = (ListView) activity.rootView.findViewWithTag("nomadMyInfoPhoneBook");

                int resId = activity.getResources().getIdentifier("nomad_line_default", "drawable",
                        activity.getPackageName());
                contactList.setDivider(activity.getResources().getDrawable(resId));

                if ("JP".equals(AppUtil.getLocale())) {
                    contactList.setAdapter(new PhoneBookEmailAdapter(activity, 0, activity.contacts));
                } else {
                    contactList.setAdapter(new PhoneBookAdapter(activity, 0, activity.contacts));
                }

            }

        }
        // Runs after every branch: it hides the keyboard and drops focus, then puts back the same
        // text with all of it selected, so new typing replaces it.
        LayoutUtil.hideKeyboard(activity);
        activity.searchInputBox.clearFocus();
        activity.searchInputBox.setText(inputText);
        activity.searchInputBox.selectAll();
    }
}
