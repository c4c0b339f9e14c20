package com.ixrorio.hsp.cgp.impl;

/**
 * Holds the promotion object the game created, for the SDK's own screens and commands.
 */
public class CGPContainer {
	private static CGPContainer instance = null;

	private MobileIxrorioCGPImpl mobileIxrorioCGP;

	private CGPContainer() {
	}

	public static synchronized CGPContainer getInstance() {
		if (instance == null) {
			instance = new CGPContainer();
		}
		return instance;
	}

	public MobileIxrorioCGPImpl getMobileIxrorioCGP() {
		return mobileIxrorioCGP;
	}

	public void setMobileIxrorioCGP(MobileIxrorioCGPImpl mobileIxrorioCGP) {
		this.mobileIxrorioCGP = mobileIxrorioCGP;
	}
}
