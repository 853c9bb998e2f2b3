/*
 * Fragment-activity base that forwards lifecycle events to an ActivityObservable holding one
 * ActivityObserver for this activity. The observable is built in onCreate after the super call and
 * receives onCreate and onSaveInstanceState, and onDestroy unregisters every observer; onDestroy
 * and onSaveInstanceState are also logged at error level with an empty tag.
 */
package com.zalrorix.raindrop3.ui.activity;

import android.os.Bundle;
import android.util.Log;

import com.zalrorix.android.activity.BaseFragmentActivity;
import com.zalrorix.raindrop3.ui.activity.observable.ActivityObservable;
import com.zalrorix.raindrop3.ui.activity.observable.ActivityObserver;

/**
 * 雨滴3 基类 BaseRaindrop3FragmentActivity
 */
public abstract class BaseRaindrop3FragmentActivity extends BaseFragmentActivity {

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
        Log.e("", this.toString() + " onDestroy");
        observable.unregisterAll();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("", this.toString() + " onSaveInstanceState");
        observable.onSaveInstanceState(outState);
    }
    
}
