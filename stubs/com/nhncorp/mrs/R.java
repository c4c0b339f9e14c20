// Stand-in for the MRS library's resource class (platform-internal, not obtainable): its layout
// "main" is the app's layout of that name.
package com.nhncorp.mrs;

public final class R {
	public static final class layout {
		public static final int main = jp.co.ixrorio.otqvzhs.R.layout.main;
	}
}
