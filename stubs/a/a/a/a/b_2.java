/*
 * Stand-in for the runtime permission helper: b_2.a(activity).a(requestCode).a(permissions).a()
 * asks the system for the permissions; the static a(activity, requestCode, permissions,
 * grantResults) takes the answer and hands it to the activity's annotated handlers. The app has
 * none, so there is nothing to call.
 */
package a.a.a.a;

import android.app.Activity;

public class b_2 {

    private final Activity activity;
    private int requestCode;
    private String[] permissions;

    private b_2(Activity activity) {
        this.activity = activity;
    }

    public static b_2 a(Activity activity) {
        return new b_2(activity);
    }

    public b_2 a(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public b_2 a(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void a() {
        activity.requestPermissions(permissions, requestCode);
    }

    public static void a(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
