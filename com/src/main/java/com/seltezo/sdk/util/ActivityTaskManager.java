package com.seltezo.sdk.util;

import android.app.Activity;

import java.util.HashMap;

/**
 * Keeps the SDK's open screens by name, so that a finished job can close its screen from
 * anywhere: removeActivity forgets the screen and finishes it.
 */
public class ActivityTaskManager {
	private static ActivityTaskManager instance;
	private HashMap<String, Activity> activities = new HashMap<String, Activity>();

	private ActivityTaskManager() {
	}

	public static synchronized ActivityTaskManager getInstance() {
		if (instance == null) {
			instance = new ActivityTaskManager();
		}
		return instance;
	}

	public void putActivity(String name, Activity activity) {
		activities.put(name, activity);
	}

	public void removeActivity(String name) {
		Activity activity = activities.remove(name);
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
}
