/*
 * Runs the main menu. At creation it applies the saved language, adjusts the header logo for the
 * demo build, wires the menu entries and lets a tap on the robot image play a random animation.
 * While the activity is resumed, a fresh Timer runs a chain of tasks: each one plays an animation
 * on the UI thread and schedules the next one 3 to 5 s later. onPause cancels and drops that
 * timer. Settings and campaign screens are started for a result, and a language change reported
 * back restarts the menu so the new locale is applied.
 */
package com.elridor.terminal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elridor.terminal.dialog.AboutDialog;
import com.elridor.terminal.dialog.GameplayDialog;
import com.elridor.terminal.util.PropertiesFile;
import com.elridor.terminal.util.SecurityChecker;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainMenu extends Activity {
    private Random animRandom;
    private Animation[] anims;
    private ImageView robot;
    private AboutDialog aboutDialog;

    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecurityChecker.validPackageName(this);
        SecurityChecker.checkDebugMode(this);
        // The locale is switched before setContentView, so the inflated layout already uses the
        // chosen language's strings.
        LanguageSwitcher.switchLanguage(this);

        setContentView(R.layout.main_menu_activity);

        setupLiteVersion();

        aboutDialog = new AboutDialog(this);

        setupMenuEntries();

        addAnimToRobot();
    }

    private void setupLiteVersion() {
        // For the demo build, the lite logo is shown and its top margin is set in
        // density-independent units: 30 in portrait, 23 in landscape. At density 2.0, portrait
        // gives 60 px.
        if (PropertiesFile.getInstance().getBoolean(this, "demo")) {
            ImageView headerLogo = (ImageView) findViewById(R.id.main_menu_header);
            headerLogo.setImageResource(R.drawable.menu_logo_lite);
            int headerLogoOffset;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                headerLogoOffset = 30;
            } else {
                headerLogoOffset = 23;
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerLogo.getLayoutParams();
            params.topMargin = (int) (headerLogoOffset * getResources().getDisplayMetrics().density);
        }
    }

    private void addAnimToRobot() {
        animRandom = new Random();
        Animation animJump = AnimationUtils.loadAnimation(this, R.anim.jump);
        Animation animShake = AnimationUtils.loadAnimation(this, R.anim.shake);

        // playAnimation picks from these two animations with equal chance.
        anims = new Animation[] { animJump, animShake };

        robot = (ImageView) findViewById(R.id.main_menu_robot);
        robot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap plays an animation at once and does not touch the timer chain.
                playAnimation(robot);
            }
        });
    }

    private void scheduleRobotAnimation() {
        if (!isFinishing()) {
            // The delay is 3000 ms plus 0, 1 or 2 seconds, so 3, 4 or 5 s. A finishing activity
            // schedules nothing more.
            timer.schedule(new AnimateRobotTimerTask(), 3000 + (animRandom.nextInt(3) * 1000));
        }
    }

    class AnimateRobotTimerTask extends TimerTask {
        // The timer that runs this task. onPause drops it and onResume makes a new one, so a task
        // that fired just before onPause neither animates nor queues a second chain.
        private final Timer owner = timer;

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (owner != timer) {
                        return;
                    }
                    // Each firing plays one animation and queues the next, so each timer has a
                    // single pending robot task at a time.
                    playAnimation(robot);
                    scheduleRobotAnimation();
                }
            });
        }
    }

    private void playAnimation(View view) {
        int animIndex = animRandom.nextInt(anims.length);
        view.startAnimation(anims[animIndex]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A language change in the settings requests a restart of the menu.
        if (resultCode == SettingsActivity.SETTINGS_RESULT_LANGUAGE_UPDATED) {
            // Finishing and then starting the same class gives a new instance whose onCreate
            // applies the changed language.
            finish();
            startActivity(new Intent(this, getClass()));
        }
    }

    private void setupMenuEntries() {
        Intent intent = new Intent(this, StageActivity.class);
        // Campaign -1 with level 0 opens the first tutorial level directly.
        intent.putExtra(CampaignActivity.INTENT_EXTRA_SELECTED_CAMPAIGN, -1);
        intent.putExtra(CampaignActivity.INTENT_EXTRA_SELECTED_LEVEL, 0);

        View tutorial = findViewById(R.id.main_menu_entry_tutorial);
        assignOnClickToActivity(tutorial, StageActivity.class, intent);

        View campaign = findViewById(R.id.main_menu_entry_campaign);
        assignOnClickToActivity(campaign, CampaignActivity.class);

        View settings = findViewById(R.id.main_menu_entry_settings);
        assignOnClickToActivity(settings, SettingsActivity.class);

        View about = findViewById(R.id.main_menu_entry_about);
        assignOnClickToDialog(about);
    }

    private void assignOnClickToActivity(View view, final Class<?> clazz, final Intent intent) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two-argument overload passes null, so those entries build a fresh explicit
                // intent for the class on each click.
                Intent activeIntent = intent;
                if (activeIntent == null) {
                    activeIntent = new Intent(MainMenu.this, clazz);
                }
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(MainMenu.this);
                // Before a stage starts, the gameplay dialog is shown and handed the intent,
                // unless the preference, which defaults to true, turns it off.
                if (clazz.equals(StageActivity.class)
                        && sharedPrefs.getBoolean(SettingsActivity.PREF_KEY_DISPLAY_GAMEPLAY_DIALOG, true)) {
                    GameplayDialog gameplayDialog = new GameplayDialog(MainMenu.this, false, activeIntent);
                    gameplayDialog.show();
                } else {
                    // Started for a result so a language change reaches onActivityResult.
                    startActivityForResult(activeIntent, 0);
                }
            }
        });
    }

    private void assignOnClickToActivity(View view, final Class<?> clazz) {
        assignOnClickToActivity(view, clazz, null);
    }

    private void assignOnClickToDialog(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aboutDialog.showDialog();
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A cancelled java.util.Timer cannot schedule again, so every resume creates a new one and
        // starts a new chain.
        timer = new Timer();
        scheduleRobotAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling drops the pending robot task. Setting the field to null makes any task
        // already posted to the UI thread fail its owner check.
        timer.cancel();
        timer.purge();
        timer = null;
    }
}
