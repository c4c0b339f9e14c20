package com.ixrorio.hsp.mhg.impl;

/**
 * A report of the step a new player reached to the statistics (BIP) server at bipUrl.
 */
public class ReportInflowStepRequest {
	final String bipUrl;
	final int stepIndex;

	public ReportInflowStepRequest(String bipUrl, int stepIndex) {
		this.bipUrl = bipUrl;
		this.stepIndex = stepIndex;
	}
}
