// Stand-in for the old support-library FragmentActivity (android.support.v4.app.FragmentActivity),
// not served (the app uses androidx). Glide 3 names it in its with(...) overloads and instanceof
// checks; no app activity is one, so Glide takes its plain Activity path.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
