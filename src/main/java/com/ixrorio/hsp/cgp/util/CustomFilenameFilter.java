package com.ixrorio.hsp.cgp.util;

import java.io.File;
import java.io.FilenameFilter;

public class CustomFilenameFilter implements FilenameFilter {
	private String checkName = "";
	
	public CustomFilenameFilter(String name) {
		checkName = name;
	}
	
    @Override
    public boolean accept(File dir, String filename) {
        // This is a plain, case-sensitive prefix test, not a pattern.
        return filename.startsWith(checkName);
    }
}
