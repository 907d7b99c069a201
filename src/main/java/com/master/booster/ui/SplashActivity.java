/*
 * Launch screen that keeps the user out of MainActivity until the privacy agreement is accepted,
 * and requests runtime permissions the first time. onCreate reads the stored first-start time: on
 * the first run it saves the time and then either requests permissions or shows the privacy
 * dialog; on later runs it shows the dialog until agreed, otherwise it opens main after 2000 ms.
 * Agreeing requests the denied permissions, and the permission result always leads to main;
 * declining finishes the splash. Back is ignored, so the user must use the dialog or wait for the
 * delay.
 */
package com.master.booster.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.master.booster.config.DebugConfig;
import com.master.booster.data.SettingsStore;
import com.master.booster.task.TaskExecutor;
import com.master.booster.util.ColorUtils;
import com.master.booster.util.DimenUtils;
import com.yktools.app.cn5.booster.R;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Asked for as one batch; only those still denied are requested, and any outcome moves on to
     * main.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.REQUEST_INSTALL_PACKAGES,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.REORDER_TASKS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE};

    private static boolean isPermissionDenied(Context context, String permissionName) {
        // Used to narrow the permissions array down to the ones not yet granted.
        return ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_DENIED;
    }

    private void requestPermissions() {
        // Requests only the still-denied permissions, with request code 100. When none are denied
        // no system callback will come, so it schedules goToMain after 2000 ms itself.
        List<String> deniedPermissions = getDeniedPermissions(this, permissions);
        if (deniedPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]),
                    100);
        } else {
            TaskExecutor.runDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMain();
                }
            }, 2 * 1000);
        }
    }

    private void checkPrivacyAgreement() {
        // Shows the dialog only when not yet agreed and does nothing otherwise; callers check the
        // flag before calling.
        if (!SettingsStore.getInstance(this).isPrivacyAgreed()) {
            showPrivacyDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Declining finishes the splash without storing the flag, so the dialog
                    // returns on the next launch.
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Agreeing starts the permission request and stores the flag, so later
                    // launches skip the dialog.
                    requestPermissions();
                    SettingsStore.getInstance(SplashActivity.this).setPrivacyAgreed(true);
                }
            });
        }
    }

    /**
     * Empty override: the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    private void goToMain() {
        // finish() after starting main removes the splash from the back stack, so back in main
        // does not return here.
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    private SpannableString buildPrivacyText() {
        // Splits the policy text at its first "&": the part before it links to the privacy page
        // and the part after it to the terms page, both drawn black. The index is taken from the
        // HTML-decoded text, so markup in the string resource does not shift it.
        final Spanned content = Html.fromHtml(getResources().getString(R.string.privacy_policy_terms_of_service));
        SpannableString spanString = new SpannableString(content);
        final int index = spanString.toString().indexOf("&");
        ClickableSpan privacyPolicyClick = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Starting the view intent can throw if no app handles it; the error is only
                // printed.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse("http://docs.example/agreement/booster/privacy.html"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        // The span ends at index - 1 (end exclusive), which leaves out the character just before
        // the "&"; for example, with "&" at 15 the first link covers characters 0 to 13.
        spanString.setSpan(privacyPolicyClick, 0, index - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, index - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan serviceClause = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse("http://docs.example/agreement/booster/tos.html"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        // The second link starts just after the "&" and runs to the end of the text.
        spanString.setSpan(serviceClause, index + 1, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.BLACK), index + 1, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    @Override
    public void onClick(View v) {
        // btn_start is hidden in onCreate; when visible, a tap opens main at once.
        switch (v.getId()) {
            case R.id.btn_start:
                goToMain();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // setStatusBarColor exists only from Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ColorUtils.toStatusBarColor(getResources().getColor(R.color.color_FFE9F9FC)));
        }
        TextView appName = (TextView) findViewById(R.id.splash_app_name);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "Rubik-Medium.ttf");
        appName.setTypeface(typeFace);

        TextView policyText = (TextView) findViewById(R.id.privacy_policy_terms_of_service);
        policyText.setText(buildPrivacyText());
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());

        Button startButton = (Button) findViewById(R.id.btn_start);
        startButton.setVisibility(View.GONE);
        // 0 marks the first run. The first run stores the current time and then goes through
        // privacy and permissions; later runs open main after 2000 ms once privacy is agreed.
        long firstStartTime = SettingsStore.getInstance(this).getFirstStartTime();
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "firstStartTime:" + firstStartTime);
        }
        if (firstStartTime == 0) {
            // The time is stored before the dialog; a user who leaves without agreeing gets the
            // dialog again on the next launch.
            SettingsStore.getInstance(this).setFirstStartTime(System.currentTimeMillis());
            if (SettingsStore.getInstance(this).isPrivacyAgreed()) {
                requestPermissions();
            } else {
                checkPrivacyAgreement();
            }
        } else if (!SettingsStore.getInstance(this).isPrivacyAgreed()) {
            // Not the first run and not yet agreed: the dialog shows again, and permissions are
            // requested only after agreement.
            checkPrivacyAgreement();
        } else {
            // Already agreed: permissions are skipped and main opens after 2000 ms.
            TaskExecutor.runDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMain();
                }
            }, 2 * 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are not checked, so main opens whether or not anything was granted.
        goToMain();
    }

    public List<String> getDeniedPermissions(Context context, String[] permissions) {
        // Keeps the array's order and returns an empty list when every permission is granted.
        List<String> deniedPermissions = new ArrayList<String>();
        for (String permission : permissions) {
            if (isPermissionDenied(context, permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    public void showPrivacyDialog(final Activity activity, final View.OnClickListener notUsedListener, final View.OnClickListener agreeListener) {
        // Builds a dialog that cannot be cancelled, with two buttons and a description holding two
        // tappable titles. Each button dismisses the dialog before calling its listener, so the
        // dialog is gone even if the listener finishes the activity.
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.cn_privacy_service_dialog_layout, null, false);
        TextView notUsedButton = dialogView.findViewById(R.id.not_used_btn);
        TextView agreeButton = dialogView.findViewById(R.id.agree_btn);
        TextView description = dialogView.findViewById(R.id.description);
        Spanned content = Html.fromHtml(activity.getResources().getString(R.string.cn_privacy_policy_terms_of_service_description));
        SpannableString spanString = new SpannableString(content);
        // The spans assume fixed lengths: the terms title covers 6 characters from index, one
        // separator follows, and the next 6 characters are the privacy title; for example, index
        // 10 gives terms 10 to 16 and privacy 17 to 23, end exclusive.
        final int index = spanString.toString().indexOf("《服务条款》");
        ClickableSpan serviceClause = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse("http://docs.example/agreement/booster/tos.html"));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); //去下划线
            }
        };
        ClickableSpan privacyPolicyClick = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse("http://docs.example/agreement/booster/privacy.html"));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); //去下划线
            }
        };
        spanString.setSpan(serviceClause, index, index + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(privacyPolicyClick, index + 7, index + 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        description.setText(spanString);
        // Without LinkMovementMethod the two spans would not respond to taps.
        description.setMovementMethod(LinkMovementMethod.getInstance());
        notUsedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                notUsedListener.onClick(view);
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                agreeListener.onClick(view);
            }
        });
        dialog.setView(dialogView);
        // Neither a touch outside nor the back key closes the dialog, so only its two buttons end
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Fixed width of 280 dp, converted to pixels for this screen's density.
        lp.width = DimenUtils.dpToPx(this, 280);
        window.setGravity(Gravity.CENTER);
        // An empty BitmapDrawable replaces the dialog window's default background.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setAttributes(lp);
        // Showing is skipped when the activity is already finishing, since the dialog's window
        // needs a live activity.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Every activity started from here, main included, gets the right-enter and left-exit
        // slide.
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }
}
