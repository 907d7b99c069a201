/*
 * Stand-in for the support library's Fragment, under the name the app's code gives it: it hands
 * on to android.app.Fragment. f(Bundle) is called from onCreate, a(LayoutInflater, ViewGroup,
 * Bundle) from onCreateView, a(Context) from onAttach, u() from onResume, x() from onDestroy;
 * e() is its Context, g() its Activity, h() its Resources, a(Intent) starts an activity.
 */
package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class f extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        f(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        a(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        u();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        x();
    }

    public void f(Bundle savedInstanceState) {
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void a(Context context) {
    }

    public void u() {
    }

    public void x() {
    }

    public Context e() {
        return getContext();
    }

    public Activity g() {
        return getActivity();
    }

    public Resources h() {
        return getResources();
    }

    public void a(Intent intent) {
        startActivity(intent);
    }
}
