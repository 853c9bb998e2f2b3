/*
 * Base for raindrop3 activities that forwards lifecycle events to an ActivityObservable holding
 * one ActivityObserver for this activity. The observable is built in onCreate after the super call
 * and receives onCreate and onSaveInstanceState, and onDestroy unregisters every observer.
 */
package com.zalrorix.raindrop3.ui.activity;

import android.os.Bundle;

import com.zalrorix.android.activity.BaseActivity;
import com.zalrorix.raindrop3.ui.activity.observable.ActivityObservable;
import com.zalrorix.raindrop3.ui.activity.observable.ActivityObserver;

/**
 * 雨滴3 基类 BaseRaindrop3Activity
 */
public abstract class BaseRaindrop3Activity extends BaseActivity {

    protected ActivityObservable observable;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        observable = new ActivityObservable();
        observable.registerObserver(new ActivityObserver(this));
        observable.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        observable.unregisterAll();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        observable.onSaveInstanceState(outState);
    }
    
}
