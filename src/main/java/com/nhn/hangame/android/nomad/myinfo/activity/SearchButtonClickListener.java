/*
 * Checks the search keyword on the compare-friend selection screen and filters the friend adapter
 * with it. An empty keyword, or one longer than 50 bytes, gets an alert and no filter. The filter
 * runs asynchronously and reports back through onFilterComplete. On every path the field's text is
 * selected and the keyboard is hidden.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;

import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.LayoutUtil;
import com.ixrorio.nomad.util.StringUtil;

final class SearchButtonClickListener implements View.OnClickListener {

	final SelectCompareFriendActivity activity;
	
	SearchButtonClickListener(SelectCompareFriendActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View arg0) {
    	// Length is counted in bytes as StringUtil measures them, not in characters.
    	if(StringUtil.getTextByteLength(activity.searchEditText.getText().toString()) == 0) {
    		activity.popupDialog = AlertUtil.openAlert(activity, activity.emptyKeywordMessage);
    		
    	}else if(StringUtil.getTextByteLength(activity.searchEditText.getText().toString()) > 50) {
    		activity.popupDialog = AlertUtil.openAlert(activity, StringUtil.getFormatString(activity.getApplicationContext(), "nomad_myinfo_alert_search_input_too_long"));
    		
    	}else {
        	activity.friendAdapter.getFilter().filter(activity.searchEditText.getText(), new Filter.FilterListener() {
    			@Override
    			public final void onFilterComplete(int count) {
    				// The text is read again when the filter completes, so no alert appears if the
    				// field was cleared in the meantime.
    				if(count == 0 && activity.searchEditText.getText().length() > 0) {
    					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	
    	            	builder.setMessage(activity.noResultMessage);
    	            	builder.setPositiveButton(activity.okText, null);
    	            	activity.popupDialog = builder.show();

    					// nothing matched: show the full list again
    					activity.friendAdapter.getFilter().filter("");
    				}
    			}	
    		});
    	}
    	
    	((EditText)activity.searchEditText.findViewWithTag("nomadMyInfoSearchEditText")).setText(activity.searchEditText.getText().toString());
    	((EditText)activity.searchEditText.findViewWithTag("nomadMyInfoSearchEditText")).selectAll();
    	
    	// Runs on every path, including after the alerts, and before the asynchronous filter
    	// reports back.
    	LayoutUtil.hideKeyboard(activity);
    	
    	
	}

}
