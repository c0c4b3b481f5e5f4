/*
 * Publishes the running Application in a static field set in onCreate; both getters return null
 * until then.
 */
package com.renvozo.library.app;

import android.app.Application;

public class ApplicationHolder extends Application {
	
	private static Application instance = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
	
	public static Application getInstance(){
		return instance;
	}
	
	public static Application getContext(){
		return getInstance();
	}
	
}
