/*
 * Builds the settings screen from the settings XML resource and attaches listeners to four of its
 * preferences: game language, game speed, campaign reset and re-showing hidden dialogs. The keys
 * and defaults are public constants, so other classes read the same shared preference entries;
 * SoundManager reads the play-sounds flag this way. A language change finishes this activity and
 * starts a fresh instance, with SETTINGS_RESULT_LANGUAGE_UPDATED set as the result. Campaign reset
 * and dialog reset each ask for confirmation in an AlertDialog before they delete stored level
 * results or set the display flags back to true.
 */
package com.elridor.terminal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.elridor.terminal.db.DBUtil;
import com.elridor.terminal.db.LevelResult;

import java.util.List;

public class SettingsActivity extends PreferenceActivity {
    public static final String PREF_KEY_GAME_SPEED = "game_speed";
    
    /**
     * Default game speed, held as a String rather than a number.
     */
    public static final String PREF_KEY_GAME_SPEED_DEFAULT = "0.75";  
    
    public static final String PREF_KEY_GAME_LANGUAGE = "game_language";

    /**
     * Default for the language key: a marker string rather than null.
     */
    public static final String PREF_KEY_GAME_LANGUAGE_DEFAULT = "_notSet_";    

    public static final String PREF_KEY_RESET_HIDDEN_DIALOGS = "reset_hidden_dialogs";
    
    public static final String PREF_KEY_RESET_CAMPAIGN = "reset_campaign";

    public static final String PREF_KEY_PLAY_SOUNDS = "play_sounds";
    
    public static final boolean PREF_KEY_PLAY_SOUNDS_DEFAULT = true;
    
    /**
     * The three display-dialog keys below are all set back to true by handleHiddenDialogsPref.
     */
    public static final String PREF_KEY_DISPLAY_GAMEPLAY_DIALOG = "display_game_play_dialog";
    
    public static final String PREF_KEY_DISPLAY_CAMPAIGN_INFO_DIALOG = "display_campaign_info_dialog";
    
    public static final String PREF_KEY_DISPLAY_GAME_SOLVED_DIALOG = "display_game_solved_dialog";
    
    /**
     * Adding one to RESULT_FIRST_USER keeps this code apart from RESULT_OK, RESULT_CANCELED and
     * RESULT_FIRST_USER itself.
     */
    public static final int SETTINGS_RESULT_LANGUAGE_UPDATED = RESULT_FIRST_USER + 1;       
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the preferences are inflated, so any locale it applies is already in
        // effect when the screen's strings load.
        LanguageSwitcher.switchLanguage(this);
        addPreferencesFromResource(R.xml.settings);        
        
        // Each handler looks up its preference with findPreference, which only works after
        // addPreferencesFromResource. A key missing from the XML gives null, and the handler then
        // throws a NullPointerException.
        handleResetCampaignPrefs();
        handleHiddenDialogsPref();
        handleGameSpeedPrefs();
        handleGameLanguagePrefs();
    }

    private void handleGameLanguagePrefs() {       
        Preference gameLanguagePref = findPreference(PREF_KEY_GAME_LANGUAGE);
        gameLanguagePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is cast to String, so this key must be bound to a preference that
                // stores string values.
                LanguageSwitcher.switchLanguage(SettingsActivity.this,(String) newValue);
                // The result is set before finish and the new instance is started, so whoever
                // launched this activity gets the language-updated code. The new instance runs
                // onCreate again and rebuilds the screen.
                SettingsActivity.this.setResult(SettingsActivity.SETTINGS_RESULT_LANGUAGE_UPDATED);
                SettingsActivity.this.finish();  
                SettingsActivity.this.setResult(SettingsActivity.SETTINGS_RESULT_LANGUAGE_UPDATED);
                Intent intent = new Intent(SettingsActivity.this, SettingsActivity.this.getClass());
                SettingsActivity.this.setResult(SettingsActivity.SETTINGS_RESULT_LANGUAGE_UPDATED);
                SettingsActivity.this.startActivity(intent);
                // Returning true lets the framework store the new language value.
                return true;
            }
        });
    }

    private void handleResetCampaignPrefs() {
        Preference resetCampaignPref = findPreference(PREF_KEY_RESET_CAMPAIGN);
        resetCampaignPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                //show question dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setTitle(R.string.settings_reset_campaigns);
                builder.setMessage(R.string.settings_reset_campaigns_text);
                builder.setIcon(R.drawable.icon);
                builder.setPositiveButton(R.string.settings_reset_campaigns_button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //get db data and perform delete 
                        DBUtil dbUtil = new DBUtil(SettingsActivity.this);
                        // Every stored LevelResult is loaded and deleted one at a time, then
                        // cleanup is called. All of this runs on the UI thread inside the click
                        // handler.
                        List<LevelResult> result = dbUtil.getAll();
                        for (int i = 0; i < result.size(); i++) {
                            dbUtil.delete(result.get(i));
                        }
                        //clean up db                
                        dbUtil.cleanup();                
                        //show Toast
                        Toast.makeText(SettingsActivity.this, R.string.settings_reset_campaigns_confirmation, Toast.LENGTH_SHORT).show();                        
                    }
                });
                
                // A null listener makes the negative button only dismiss the dialog.
                builder.setNegativeButton(R.string.settings_reset_campaigns_button_negative, null);
                builder.show();
                return true;
            }
        });
    }

    private void handleGameSpeedPrefs() {
        Preference gameSpeedPref = findPreference(PREF_KEY_GAME_SPEED);
        gameSpeedPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Asks StageActivity to recompute its timing constants with this activity as
                // context. Returning true lets the new speed be saved.
                StageActivity.setupTimeConsts(SettingsActivity.this);
                return true;
            }
        });
    }

    private void handleHiddenDialogsPref() {
        // Declared final so the anonymous listener can reach it. Its getEditor writes to the
        // SharedPreferences this preference uses.
        final Preference resetHiddenDialogsPref = findPreference(PREF_KEY_RESET_HIDDEN_DIALOGS);
        resetHiddenDialogsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setTitle(R.string.settings_redisplay_dialogs_title);
                builder.setMessage(R.string.settings_redisplay_dialogs_text);
                builder.setIcon(R.drawable.icon);
                builder.setPositiveButton(R.string.settings_redisplay_dialogs_button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Setting all three flags to true makes each hidden dialog show again.
                        // commit writes synchronously before the toast appears.
                        SharedPreferences.Editor editor = resetHiddenDialogsPref.getEditor();
                        editor.putBoolean(PREF_KEY_DISPLAY_GAMEPLAY_DIALOG, true);
                        editor.putBoolean(PREF_KEY_DISPLAY_CAMPAIGN_INFO_DIALOG, true);
                        editor.putBoolean(PREF_KEY_DISPLAY_GAME_SOLVED_DIALOG, true);
                        editor.commit();
                        Toast.makeText(SettingsActivity.this, R.string.settings_redisplay_dialogs_confirmation, Toast.LENGTH_SHORT).show();                        
                    }
                });
                
                // Reuses the negative button label from the campaign reset dialog.
                builder.setNegativeButton(R.string.settings_reset_campaigns_button_negative, null);
                builder.show();
                return true;
            }
        });
    }
}
