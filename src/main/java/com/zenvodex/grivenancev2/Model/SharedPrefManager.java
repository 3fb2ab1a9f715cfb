package com.zenvodex.grivenancev2.Model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenvodex.grivenancev2.UiScreens.NavigationDrawerActivity;

/**
 * Single shared instance. The application context of the context passed on the first getInstance
 * call is kept in a static field. Later calls ignore their argument.
 */
public class SharedPrefManager {

        private static final String SHARED_PREF_NAME = "simplifiedcodingsharedpref";
        private static final String KEY_USERNAME = "keyusername";
        private static final String KEY_EMAIL = "keyemail";
        private static final String KEY_ID = "keyid";
        private static final String KEY_GENDER = "keygender";
        private static Context mCtx;
        private static SharedPrefManager mInstance;

        private SharedPrefManager(Context context) {
            mCtx = context.getApplicationContext();
        }

        public static synchronized SharedPrefManager getInstance(Context context) {
            if (mInstance == null) {
                mInstance = new SharedPrefManager(context);
            }
            return mInstance;
        }

        //this method will store the user data in shared preferences
        public void userLogin(User user) {
            // The apply call writes to disk in the background. Reads through this class see the
            // new values at once.
            SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(KEY_ID, user.getId());
            editor.putString(KEY_USERNAME, user.getUsername());
            editor.putString(KEY_EMAIL, user.getEmail());
            editor.putString(KEY_GENDER, user.getGender());
            editor.apply();
        }

        //this method will check whether user is already logged in or not
        public boolean isLoggedIn() {
            SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
            // Only the username key decides login state. Storing a null username removes the key,
            // so that user reads as logged out.
            return sharedPreferences.getString(KEY_USERNAME, null) != null;
        }

        //this method will give the logged in user
        public User getUser() {
            SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
            // When nothing is stored, the id comes back as -1 and the strings as null.
            return new User(
                    sharedPreferences.getInt(KEY_ID, -1),
                    sharedPreferences.getString(KEY_USERNAME, null),
                    sharedPreferences.getString(KEY_EMAIL, null),
                    sharedPreferences.getString(KEY_GENDER, null)
            );
        }

        //this method will logout the user
        public void logout() {
            SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Clears every key in this preferences file, not just the four written at login.
            editor.clear();
            editor.apply();
            // Opens the public home, whose Home tab hosts the volunteer selection screen, using the
            // stored application context, so the activity is started as a new task.
            mCtx.startActivity(new Intent(mCtx, NavigationDrawerActivity.class).putExtra("user", "public")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
}
