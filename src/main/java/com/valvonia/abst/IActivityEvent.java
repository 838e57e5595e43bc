package com.valvonia.abst;

import android.app.Activity;
import android.content.Intent;

/**
 * A part that follows the activity's life; Pure.Notify hands the activity's events to it.
 */
public interface IActivityEvent {
    void onActivityCreate(Activity activity);

    /**
     * Pure.Notify passes on only create, pause, resume and destroy, never onActivityStart or
     * onActivityResult.
     */
    void onActivityStart();

    void onActivityResume();

    void onActivityPause();

    void onActivityDestroy();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
