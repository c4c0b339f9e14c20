/*
 * Handles taps on the recommend screen's contact list. Row 0 opens the keyboard; any other row
 * stores contact index row-1 in activity.mode and builds a dialog unless one is already showing.
 * When AppUtil.getLocale() is "JP" the dialog lists the contact's e-mail addresses and
 * EmailSelectListener sends to the picked one; otherwise the phone number is validated and
 * SmsSendListener sends an SMS after confirmation. Both senders store a success, limit or failure
 * alert in activity.popupDialog, and exceptions show the send-data error.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameDetail;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSendRecommendEmail;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSendRecommendSms;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.PatternRegexUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.myinfo.provider.EmailProvider;
import com.nhn.hangame.android.nomad.myinfo.provider.GameUserDataProvider;
import com.nhn.hangame.android.nomad.myinfo.provider.SMSProvider;

import java.util.ArrayList;

final class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Screen whose contacts, mode, gameNo, message texts and popupDialog all listeners here read
     * and write.
     */
    final RecommendAnotherActivity activity;

    /** Sends a recommendation e-mail to the address picked from the list. */
    class EmailSelectListener implements DialogInterface.OnClickListener {
        final EmailProvider emailProvider;
        /**
         * Addresses in the order shown as dialog items, so the clicked index i picks one directly.
         */
        final ArrayList emails;

        EmailSelectListener(EmailProvider emailProvider, ArrayList emails) {
            this.emailProvider = emailProvider;
            this.emails = emails;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            // With no address list the user gets the invalid-number alert and nothing is sent.
            if (this.emails == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RecommendItemClickListener.this.activity);
                builder.setTitle(RecommendItemClickListener.this.activity.alarmTitle);
                builder.setMessage(RecommendItemClickListener.this.activity.invalidPhoneMessage);
                builder.setPositiveButton(RecommendItemClickListener.this.activity.okMessage, null);
                try {
                    RecommendItemClickListener.this.activity.popupDialog = builder.show();
                } catch (Exception e) {
                }
            } else {
                try {
                    if (!"".equals("noreply@sender.example")) {
                        // Newlines are stripped from the picked address before it goes out with
                        // the game number.
                        String address = ((String) this.emails.get(i)).replace("\n", "");
                        AnsSendRecommendEmail sendRecommendEmail = this.emailProvider.sendRecommendEmail(RecommendItemClickListener.this.activity.gameNo, "noreply@sender.example", address);
                        // Status 0 is success and errorMaxSmsRecommend is the limit; a null answer
                        // or any other status shows the failure text, and the e-mail path reuses
                        // the SMS message texts.
                        if (sendRecommendEmail != null && sendRecommendEmail.header.status == 0) {
                            RecommendItemClickListener.this.activity.popupDialog = AlertUtil.openAlert(RecommendItemClickListener.this.activity, RecommendItemClickListener.this.activity.sentSmsMessage);
                        } else if (sendRecommendEmail != null && sendRecommendEmail.header.status == NomadConstants.errorMaxSmsRecommend) {
                            RecommendItemClickListener.this.activity.popupDialog = AlertUtil.openAlert(RecommendItemClickListener.this.activity, RecommendItemClickListener.this.activity.maxSmsMessage);
                        } else {
                            RecommendItemClickListener.this.activity.popupDialog = AlertUtil.openAlert(RecommendItemClickListener.this.activity, RecommendItemClickListener.this.activity.failSmsMessage);
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including from the send call, shows the send-data alert
                    // instead.
                    RecommendItemClickListener.this.activity.popupDialog = AlertUtil.openAlert(RecommendItemClickListener.this.activity, NomadConstants.ERROR_MSG_SENDDATA);
                }
            }
        }
    }

    /** Sends a recommendation SMS from the user's own number to the selected contact. */
    class SmsSendListener implements DialogInterface.OnClickListener {
        /**
         * The provider created in onItemClick, whose checkPhoneNo already chose the dialog
         * wording.
         */
        final SMSProvider smsProvider;

        SmsSendListener(SMSProvider smsProvider) {
            this.smsProvider = smsProvider;
        }

        @Override
        public final void onClick(DialogInterface dialogInterface, int i) {
            // The confirmation is closed first, so the result alert becomes the new popupDialog.
            if (RecommendItemClickListener.this.activity.popupDialog != null && RecommendItemClickListener.this.activity.popupDialog.isShowing()) {
                RecommendItemClickListener.this.activity.popupDialog.dismiss();
            }
            try {
                RecommendAnotherActivity recommendActivity = RecommendItemClickListener.this.activity;
                if (recommendActivity.userProfile != null) {
                    // The profile's phone number is parsed as an int and unmasked for the current
                    // locale; a non-numeric value throws NumberFormatException, which ends in the
                    // catch below.
                    String phoneNumber = EncryptUtil.unmaskPhoneNumber(Integer.parseInt(recommendActivity.userProfile.phoneNo), AppUtil.getLocale());
                    // A null, empty or 00 result counts as no own number: nothing is sent and no
                    // alert appears.
                    if (phoneNumber == null || "".equals(phoneNumber) || "00".equals(phoneNumber)) {
                        phoneNumber = null;
                    }
                    if (phoneNumber != null && !"".equals(phoneNumber)) {
                        // Sends to the phone and name of the contact at activity.mode, which
                        // onItemClick set before building the dialog.
                        AnsSendRecommendSms sendRecommendSms = this.smsProvider.sendRecommendSms(recommendActivity.gameNo, phoneNumber, recommendActivity.contacts.get(recommendActivity.mode).getPhoneNum(), recommendActivity.contacts.get(recommendActivity.mode).getName());
                        if (sendRecommendSms != null && sendRecommendSms.header.status == 0) {
                            recommendActivity.popupDialog = AlertUtil.openAlert(recommendActivity, recommendActivity.sentSmsMessage);
                        } else if (sendRecommendSms == null || sendRecommendSms.header.status != NomadConstants.errorMaxSmsRecommend) {
                            recommendActivity.popupDialog = AlertUtil.openAlert(recommendActivity, recommendActivity.failSmsMessage);
                        } else {
                            recommendActivity.popupDialog = AlertUtil.openAlert(recommendActivity, recommendActivity.maxSmsMessage);
                        }
                    }
                } else {
                    return;
                }
            } catch (Exception e) {
                RecommendItemClickListener.this.activity.popupDialog = AlertUtil.openAlert(RecommendItemClickListener.this.activity, NomadConstants.ERROR_MSG_SENDDATA);
            }
        }
    }

    RecommendItemClickListener(RecommendAnotherActivity recommendAnotherActivity) {
        this.activity = recommendAnotherActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // the first row opens the keyboard, the others are contacts
        if (i == 0) {
            LayoutUtil.showKeyboard(this.activity);
            return;
        }
        // Contact rows are offset by one, so row 3 selects contacts entry 2; the senders read mode
        // later, so it must be set before the dialog.
        this.activity.mode = i - 1;
        AlertDialog.Builder builder;
        try {
            // A tap while a popup is showing is ignored, so dialogs never stack.
            if (this.activity.popupDialog == null || !this.activity.popupDialog.isShowing()) {
                builder = new AlertDialog.Builder(this.activity);
                AnsGetGameDetail gameDetail = new GameUserDataProvider().getGameDetail(this.activity.gameNo);
                SMSProvider smsProvider;
                String phoneNum;
                if ("JP".equals(AppUtil.getLocale())) {
                    EmailProvider emailProvider = new EmailProvider();
                    ArrayList emailList = this.activity.contacts.get(this.activity.mode).getEmailList();
                    builder.setTitle(StringUtil.getFormatString(this.activity.getApplicationContext(), "nomad_myinfo_alert_recommend_sms_user", this.activity.contacts.get(this.activity.mode).getName(), gameDetail.gameName));
                    // Tapping an address sends at once, with no separate confirm step.
                    builder.setItems((CharSequence[]) emailList.toArray(new CharSequence[emailList.size()]), new EmailSelectListener(emailProvider, emailList));
                    builder.setNegativeButton(this.activity.cancelMessage, new RecommendEmailCancelListener());
                } else {
                    smsProvider = new SMSProvider();
                    // Hyphens are dropped before validation, so 123-456 is checked as 123456.
                    phoneNum = this.activity.contacts.get(this.activity.mode).getPhoneNum().replace("-", "");
                    // Without a game name no dialog is shown at all.
                    if (gameDetail == null || gameDetail.gameName == null) {
                        return;
                    }
                    // The number must match the mobile pattern and its first three digits must
                    // pass mobileNumberMatching; otherwise the builder is swapped for an
                    // invalid-number alert with only OK.
                    if (phoneNum == null || !PatternRegexUtil.mobileRegularExpressionValidate(phoneNum) || !PatternRegexUtil.mobileNumberMatching(phoneNum.substring(0, 3))) {
                        AlertDialog.Builder builder3 = new AlertDialog.Builder(this.activity);
                        builder3.setTitle(this.activity.alarmTitle);
                        builder3.setMessage(this.activity.invalidPhoneMessage);
                        builder3.setPositiveButton(this.activity.okMessage, null);
                        builder = builder3;
                    } else {
                        // checkPhoneNo only chooses between the before_used and sms_user texts;
                        // both lead to the same send button.
                        if (smsProvider.checkPhoneNo(phoneNum)) {
                            builder.setMessage(StringUtil.getFormatString(this.activity.getApplicationContext(), "nomad_myinfo_alert_recommend_before_used_user", this.activity.contacts.get(this.activity.mode).getName(), gameDetail.gameName));
                        } else {
                            builder.setMessage(StringUtil.getFormatString(this.activity.getApplicationContext(), "nomad_myinfo_alert_recommend_sms_user", this.activity.contacts.get(this.activity.mode).getName(), gameDetail.gameName));
                        }
                        builder.setPositiveButton(this.activity.okMessage, new SmsSendListener(smsProvider)).setNegativeButton(this.activity.cancelMessage, new RecommendSmsCancelListener());
                    }
                }
            } else {
                return;
            }
        } catch (Exception e) {
            // Errors while building, such as from the game-detail request, show the send-data
            // alert and skip the dialog.
            this.activity.popupDialog = AlertUtil.openAlert(this.activity, NomadConstants.ERROR_MSG_SENDDATA);
            return;
        }
        try {
            // Both branches end here: the recommend dialog or the invalid-number alert is shown
            // and kept in popupDialog; a failing show is ignored.
            this.activity.popupDialog = builder.show();
        } catch (Exception e2) {
        }
    }
}
