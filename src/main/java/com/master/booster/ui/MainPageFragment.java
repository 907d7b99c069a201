/*
 * Builds the main dashboard page. It wires the feature buttons to the memory boost, junk clean,
 * CPU cool and battery saver screens, shows RAM usage, and shows a score on an animated dial. The
 * a(inflater, …) override inflates fragment_mainpage and calls initViews. initViews fills
 * statusColors, takes settings snapshots and resets the timers, then calls refreshViews.
 * refreshViews reads memory figures and SettingsStore state, picks a score and color band, and
 * starts 4-second animators that move the dial, pointer, number and label colors together.
 * refreshViews indexes statusColors, so initViews must fill it before that call.
 */
package com.master.booster.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.d.a.i;
import android.support.v4.app.f;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.master.booster.data.SettingsStore;
import com.master.booster.util.ColorUtils;
import com.master.booster.util.MemoryUtils;
import com.master.booster.util.SizeUtils;
import com.master.booster.utils.StatusBarUtils;
import com.master.booster.view.DriveDialView;
import com.yktools.app.cn5.booster.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class MainPageFragment extends f implements View.OnClickListener{
    private static final String logTag = MainPageFragment.class.getSimpleName();

    private View rootView;
    private RelativeLayout adContainer;
    private ArrayList<View> adViews = new ArrayList<>();
    private boolean adLoaded = false;
    /**
     * Five colors in band order: indices 0 to 3 serve the score bands from highest to lowest, and
     * index 4 is the neutral gray that labels and fades start from.
     */
    private int[] statusColors;

    /**
     * Static, so every instance shares it; initViews sets it back to 0 each time a view is built.
     */
    public static long lastBoostTime = 0;
    private long lastScanTime = 0;
    private long lastCleanTime = 0;

    /**
     * A snapshot taken in initViews, so a later change in SettingsStore is not seen until the view
     * is built again.
     */
    private boolean isProtected = false;

    @Override
    public void f(Bundle savedInstanceState) {
        super.f(savedInstanceState);

    }

    @Override
    public View a(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mainpage,
                container, false);

        initViews();
        return rootView;
    }

    @Override
    public void a(Context context) {
        super.a(context);
    }

    @Override
    public void u() {
        super.u();
    }

    @Override
    public void x() {

        super.x();
    }

    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * Button ids that are not listed here fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        switch (id) {
            // Both the clean button and the boost button open the memory boost screen through
            // openMemBoost.
            case R.id.clean_button:
            case R.id.boost_button:
                openMemBoost();
                break;
            case R.id.junk_clean_btn :
                intent = new Intent(e(), CleanActivity.class);
                a(intent);
                break;
            case R.id.cpu_cool_button :
                intent = new Intent(e(), CpuCoolActivity.class);
                a(intent);
                break;
            case R.id.battery_save_button :
                intent = new Intent(e(), BatterySaverActivity.class);
                a(intent);
                break;
            // Opens the drawer from the start edge and recolors the status bar for it; the cast
            // throws ClassCastException if g() is not a MainActivity.
            case R.id.drawer_menu:
                ((MainActivity)g()).drawerLayout.e(Gravity.START);
                StatusBarUtils.setColorForDrawer(g(), ((MainActivity)g()).drawerLayout, h().getColor(R.color.colorWhite), 0x21);
                break;
        }
    }

    public void initViews() {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            g().getWindow().setStatusBarColor(
                    ColorUtils.toStatusBarColor(h().getColor(R.color.colorWhite)));
        }

        // statusColors is filled whenever g() is non-null, even while finishing, since
        // refreshViews indexes it unconditionally.
        if (g() != null) {
            int blue = h().getColor(R.color.color_FF3D60E7);
            int green = h().getColor(R.color.color_FF4CBD59);
            int yellow = h().getColor(R.color.color_FFF6B423);
            int red = h().getColor(R.color.color_FFFF5C5C);
            int gray = h().getColor(R.color.progress_gray);
            statusColors = new int[] {blue, green, yellow, red, gray};
        }

        isProtected = SettingsStore.getInstance().isProtectionEnabled();

        // The three timestamps restart from 0 each time the view is created, not only on first
        // launch.
        lastBoostTime = 0;
        lastCleanTime = 0;
        lastScanTime = 0;

        rootView.findViewById(R.id.drawer_menu).setOnClickListener(this);

        // The list is emptied so that a rebuilt view does not keep entries from an earlier one;
        // the ad layout is inflated with no parent, so it stays detached until something adds it.
        adViews.clear();
        adContainer = (RelativeLayout) LayoutInflater.from(e()
        ).inflate(R.layout.viewpager_ad_layout, null, false);

        // Runs last because it needs both rootView and statusColors to be in place.
        refreshViews();
    }

    /**
     * Binds the buttons and sets the dial's start pose for the locale. It formats used and total
     * RAM, chooses the score and color band, and starts the value and color animations.
     */
    private void refreshViews() {
        RelativeLayout junkCleanBtn = (RelativeLayout) rootView.findViewById(R.id.junk_clean_btn);
        RelativeLayout cpuCoolBtn = (RelativeLayout) rootView.findViewById(R.id.cpu_cool_button);
        RelativeLayout batterySaveBtn = (RelativeLayout) rootView.findViewById(R.id.battery_save_button);
        RelativeLayout boostBtn = (RelativeLayout) rootView.findViewById(R.id.boost_button);
        boostBtn.setOnClickListener(this);
        junkCleanBtn.setOnClickListener(this);
        cpuCoolBtn.setOnClickListener(this);
        batterySaveBtn.setOnClickListener(this);
        ImageView sanjiao = (ImageView) rootView.findViewById(R.id.sanjiao);
        DriveDialView seekArc1 = (DriveDialView) rootView.findViewById(R.id.seekArc1);
        // For Arabic the pointer starts at 90 degrees and the circle and dial are mirrored and
        // tilted -20; otherwise the pointer starts at -90 and the dial at 20. animateDialValue
        // then sets the pointer rotation on every frame.
        if (Locale.getDefault().getLanguage().toLowerCase().equals("ar")) {
            sanjiao.setRotation(90);
            rootView.findViewById(R.id.circle).setScaleX(-1);
            seekArc1.setScaleX(-1);
            seekArc1.setRotation(-20);
        } else {
            sanjiao.setRotation(-90);
            seekArc1.setRotation(20);
        }
        TextView cleaned = (TextView) rootView.findViewById(R.id.cleaned);
        Typeface tf = Typeface.createFromAsset(e().getAssets(),"FjallaOne-Regular.ttf");
        cleaned.setTypeface(tf);
        rootView.findViewById(R.id.clean_button).setOnClickListener(this);
        TextView usedAndTotal = (TextView) rootView.findViewById(R.id.used_and_total);
        TextView used = (TextView) rootView.findViewById(R.id.used_tv);
        String language = Locale.getDefault().getLanguage().toLowerCase();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)usedAndTotal.getLayoutParams();

        // deltaTime is the number of milliseconds since the last stored boost time.
        long updateTime = SettingsStore.getInstance(e()).getLastBoostTime();
        // Index 0 is formatted as the used amount and index 1 as the total, in the order
        // R.string.boost receives them.
        int []memUsedAndTotal = MemoryUtils.getMemoryInfo();
        String usedRAM = SizeUtils.formatMemory(memUsedAndTotal[0]);
        String totalRAM = SizeUtils.formatMemory(memUsedAndTotal[1]);
        long deltaTime = System.currentTimeMillis() - updateTime;

        // When g() is null or finishing, usedTxt stays null, so the label is cleared and the
        // length check is skipped.
        String usedTxt = null;
        if (g() != null && !g().isFinishing()) {
            usedTxt = String.format(h().getString(R.string.boost), usedRAM, totalRAM);
        }
        usedAndTotal.setText(usedTxt);
        // Texts longer than 24 characters drop to 12 sp so that longer translations fit.
        if (usedTxt != null && usedTxt.length() > 24) {
            usedAndTotal.setTextSize(12);
        }
        TextView great = (TextView) rootView.findViewById(R.id.great);
        TextView bad = (TextView) rootView.findViewById(R.id.bad);

        int score = 0;
        // Both labels start gray; only the band chosen below animates one of them to a color.
        great.setTextColor(statusColors[4]);
        bad.setTextColor(statusColors[4]);
        // Right after a boost show a high score; otherwise reuse a cached score for three minutes
        if (deltaTime <= 5 * 60 * 1000) {
            used.setVisibility(View.GONE);
            score = new Random().nextInt(15) + 80;

            cleaned.setTextSize(96);
            if (Locale.getDefault().getLanguage().toLowerCase().equals("ja")) {
                cleaned.setTextSize(84);
            }
            if (Locale.getDefault().getLanguage().toLowerCase().equals("in")) {
                cleaned.setTextSize(88);
            }
            if (Locale.getDefault().getLanguage().toLowerCase().equals("ru")) {
                cleaned.setTextSize(88);
            }
            if (Locale.getDefault().getLanguage().toLowerCase().equals("ar")) {
                cleaned.setTextSize(88);
            }
            if (g() != null && !g().isFinishing()) {
                cleaned.setTextColor(h().getColor(R.color.color_FF3D60E7));
            }
        } else {
            // nextInt(74) + 5 gives 5 to 78, so outside the five-minute window the score never
            // reaches the 80 band.
            cleaned.setTextSize(100);
            long curSysTime = System.currentTimeMillis();
            // A new score is drawn and saved with its time only when the saved one is older than
            // three minutes; a score saved two minutes ago is reused as is.
            if (curSysTime - SettingsStore.getInstance().getScoreTime() > 3 * 60 * 1000) {
                score = new Random().nextInt(74) + 5;
                SettingsStore.getInstance().setScore(score);
                SettingsStore.getInstance().setScoreTime(System.currentTimeMillis());
            } else {
                score = SettingsStore.getInstance().getScore();
            }
        }
        int color;
        // Bands: 80 and up is blue and animates great; 65 to 79 is green and animates great; 35 to
        // 64 is yellow and leaves both labels gray; below 35 is red and animates bad. For example,
        // a score of 50 picks yellow and starts no label animation.
        if (score >= 80) {
            color = statusColors[0];
            animateTextColor(great, statusColors[4], color);
            great.setTextColor(color);
        }
        else if (score >= 65) {
            color = statusColors[1];
            animateTextColor(great, statusColors[4], color);
        }
        else if (score >= 35) {
            color = statusColors[2];
        }
        else {
            color = statusColors[3];
            animateTextColor(bad, statusColors[4], color);
        }


        usedAndTotal.setLayoutParams(lp);

        if (g() != null && !g().isFinishing()) {
            // The cleaned-size text stays only until the first update of animateDialValue
            // overwrites the same view with the running score.
            cleaned.setText(SizeUtils.formatSizeValue(SettingsStore.getInstance().getTotalCleanedSize(), false));
            animateDialValue(score, cleaned, seekArc1, sanjiao);
            // The dial, pointer, used label and big number all fade from blue to the band color
            // over the same 4 seconds as the sweep.
            animateDialColor(seekArc1, sanjiao, h().getColor(R.color.color_FF3D60E7), color);
            animateTextColor(used, h().getColor(R.color.color_FF3D60E7), color);


            animateTextColor(cleaned, h().getColor(R.color.color_FF3D60E7), color);
        }
    }

    /**
     * Animates a float from 0 to score over 4000 ms. Each frame is truncated to an int that drives
     * the text, the dial progress and the pointer angle together.
     */
    private void animateDialValue(int score, final TextView textView, final DriveDialView seekArc1, final ImageView sanjiao) {
        ValueAnimator valueAnimation = ValueAnimator.ofFloat(0, score);
        valueAnimation.setDuration(4000);
        valueAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Unboxes the Float and truncates it, so 42.7 shows as 42.
                int animatedValue = (int) (float) animator.getAnimatedValue();
                textView.setText("" + animatedValue);
                seekArc1.setProgress(animatedValue);
                // The pointer sweeps 180 degrees over the range 0..100, mirrored for Arabic
                if (Locale.getDefault().getLanguage().toLowerCase().equals("ar")) {
                    // At 0 the pointer angle is 90 for Arabic or -90 otherwise, matching the start
                    // pose; at 50 it is 0; at 100 it is -90 or 90.
                    sanjiao.setRotation((float) (90 - animatedValue * 1.8));
                } else {
                    sanjiao.setRotation((float) (animatedValue * 1.8 - 90));
                }
            }
        });
        valueAnimation.start();
    }

    /**
     * ArgbEvaluator blends alpha, red, green and blue separately. The 4000 ms duration matches the
     * dial animations so all the colors finish together.
     */
    public void animateTextColor(final TextView textView, int colorFrom, int colorTo){
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(4000);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int animatedValue = (Integer) animator.getAnimatedValue();
                textView.setTextColor(animatedValue);
            }
        });
        colorAnimation.start();
    }

    /**
     * On each frame the dial graduation color is set, and the pointer image is rebuilt from
     * ic_sanjiao and tinted to the same color.
     */
    public void animateDialColor(final DriveDialView seekArc1, final ImageView sanjiao, int colorFrom, int colorTo){
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(4000);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int animatedValue = (Integer) animator.getAnimatedValue();
                seekArc1.setmGraduationSelColor(animatedValue);
                // Once g() is gone or finishing, later frames still recolor the dial but leave the
                // pointer image as it was.
                if (g() != null && !g().isFinishing()) {
                    i source = i.a(h(), R.drawable.ic_sanjiao, g().getTheme());
                    source.setTint(animatedValue);
                    sanjiao.setImageDrawable(source);
                }
            }
        });
        colorAnimation.start();
    }

    /**
     * Shared by the clean and boost buttons.
     */
    private void openMemBoost() {
        Intent intent = new Intent(e(), MemBoostActivity.class);
        a(intent);
    }
}
