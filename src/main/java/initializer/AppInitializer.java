/*
 * Sets up the default FirebaseApp from the given context. Call it before any Firebase service is
 * used.
 */
package initializer;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * Start-up of the libraries the app uses before any of them is called: Firebase.
 */
public class AppInitializer {
    public static void initialize(Context context) {
        FirebaseApp.initializeApp(context);
    }
}
