package com.seltezo.sdk.util;

import android.content.Context;

/**
 * Looks up a resource id by its type and name in the application's package, so that the SDK's
 * layouts, ids, drawables and styles are found without a generated R class.
 */
public class MResource {

	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
