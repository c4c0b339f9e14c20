/*
 * Shows a dialog with a date picker for changing the user's birth date and keeps the picked date
 * as an eight-digit yyyyMMdd string. checkAgeInfo builds and shows the dialog, and the picker's
 * change listener updates that string and enables OK only for dates between 1902 and the picker's
 * starting date. The OK button is handed this object, and getAgeInfo returns the current string.
 * closeDialog dismisses whichever dialogs are showing.
 */
package com.nhn.hangame.android.nomad.myinfo.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.provider.UserProfileProvider;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;

public class InfoChangeMyAgeDialog 
{
    // Log Tag
    private static final String  LOG_TAG = "NOMAD_InfoChangeMyAgeDialog";

    private DatePicker			datePicker;
    Activity					activity		= null;
    Handler						handler			= null;
    UserProfileProvider			profileProvider	= null;
    AlertDialog					alertDialog		= null;
    AlertDialog					ageDialog		= null;

    private String	changeMessage;
    private String	warningMessage;
    String titleText;
    String okText;
    String cancelText;
    String cannotChangeText;

    /**
     * Always in yyyyMMdd form with zero padding, since both writers use "%04d%02d%02d" and add one
     * to the zero-based month.
     */
    String ageInfoText;

    public InfoChangeMyAgeDialog(Activity activity, Handler handler){
	this.activity = activity;
	this.handler = handler;

	changeMessage 		= StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_age_change");
	warningMessage 		= StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_cannot_change_warning");
	titleText 			= StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_title_alarm");
	okText 				= StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_button_ok");
	cancelText 			= StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_button_cancel");
	cannotChangeText 	= StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_cannot_change");

	profileProvider 	= new UserProfileProvider();
    }

    public void checkAgeInfo() {
	try {
	    LayoutInflater myLayout = ((Activity)activity).getLayoutInflater();
	    View 	layout 		= myLayout.inflate(activity.getResources().getIdentifier("nomad_myinfo_alert_change_age", "layout", activity.getPackageName()), null);
	    final Button 	okButton	= (Button) 		layout.findViewWithTag("nomadMyInfoAlertOk");
	    final Button 	cancelButton= (Button) 		layout.findViewWithTag("nomadMyInfoAlertCancel");
	    datePicker	= (DatePicker)		layout.findViewWithTag("nomadMyInfoDatePicker");

	    // These are read before init moves the picker, so they hold the picker's initial date,
	    // which a new DatePicker sets to the current date; they serve as the upper limit for valid
	    // picks.
	    final int textYear = datePicker.getYear();
	    final int textMonth = datePicker.getMonth() + 1;
	    final int textDay = datePicker.getDayOfMonth();

	    // Matches the value passed to init below: month 6 is zero-based, so the string holds month
	    // 07. For a starting year Y the default is (Y-10) followed by "0715". This has to be set
	    // here because the listener runs only when the date changes.
	    ageInfoText = String.format("%04d%02d%02d", datePicker.getYear()-10, 6+1, 15);
	    datePicker.init(datePicker.getYear()-10, 6, 15, new DatePicker.OnDateChangedListener() {
		@Override
		public void onDateChanged(DatePicker arg0, int _year, int _month, int _day) {
		    ageInfoText = String.format("%04d%02d%02d", _year, _month+1, _day);
		    Log.i(LOG_TAG, "checkAgeIfno ageInfoText : " + ageInfoText);

		    // A year before 1902 or after the limit year is invalid. Within the limit year, a
		    // later month is invalid, and within the limit month a later day is invalid. For
		    // example, one day past the limit sets checkDay and disables OK.
		    boolean checkYear = (_year < 1902 || _year > textYear);
		    boolean checkMonth= ((_year == textYear) && (_month+1) > textMonth);
		    boolean checkDay  = ((_year == textYear) && ((_month+1) == textMonth) && _day > textDay);

		    // ageInfoText is updated even for invalid dates; only the OK button reflects validity.
		    okButton.setEnabled(!(checkYear || checkMonth || checkDay));
		}
	    });

	    // AlertUtil builds the dialog around the inflated layout, so the buttons wired below are
	    // the ones inside it.
	    alertDialog = new AlertUtil().getAlertDialog(activity, layout, changeMessage, warningMessage);
	    try {
		alertDialog.show();
	    } catch(Exception e) {}

	    okButton.setOnClickListener(new OkClickListener(this));

	    cancelButton.setOnClickListener(new View.OnClickListener(){
		public void onClick(View view){		
		    alertDialog.dismiss();		
		}
	    });

	} catch (Exception e) {
	    AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
	}
    }

    public String getAgeInfo() {
	return ageInfoText;
    }
    
    /**
     * Either reference may be null or already dismissed, so each one is checked before dismissing.
     */
    public void closeDialog() {
	if (alertDialog != null && alertDialog.isShowing()) {
	    alertDialog.dismiss();
	}
	if (ageDialog != null && ageDialog.isShowing()) {
	    ageDialog.dismiss();
	}
    }

}
