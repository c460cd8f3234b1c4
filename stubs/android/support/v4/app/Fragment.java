// Stand-in for the old support-library Fragment (android.support.v4.app.Fragment), which is not
// served (the app uses androidx). Glide 3 names it in its with(...) overloads and instanceof checks;
// no app class is one, so Glide takes its Context/Activity paths.
package android.support.v4.app;

public class Fragment {
}
