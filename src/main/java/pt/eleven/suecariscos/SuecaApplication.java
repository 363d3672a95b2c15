/*
 * Stores the application context in a static field during Application.onCreate, so static code can
 * reach it later through getContext.
 */
package pt.eleven.suecariscos;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that has none at hand, such as AppState loading the
 * font.
 */
public class SuecaApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * Returns null if called before the application's onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
