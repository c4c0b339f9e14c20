package com.ixrorio.nomad.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ActivityUtil {

	/** Number of activities in the task the activity runs in (0 when the task is not found). */
	public static int getNumActivity(Activity activity) {
		ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(Integer.MAX_VALUE);
		if (tasks != null) {
			for (ActivityManager.RunningTaskInfo task : tasks) {
				if (task.id == activity.getTaskId()) {
					return task.numActivities;
				}
			}
		}
		return 0;
	}
}
