/*
 * Fills an expandable section with a level's achievement targets. It sets an underlined title from
 * a string resource and inflates the achievement layout. Three text views then receive
 * MessageFormat strings built from the level's minimum action count and from the silver and gold
 * limits reported by the shared AchievementManager. The inflated view becomes the expandable's
 * content.
 */
package com.elridor.terminal.dialog;

import android.app.Activity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elridor.terminal.AchievementManager;
import com.elridor.terminal.R;
import com.elridor.terminal.model.level.Level;
import com.elridor.terminal.view.Expandable;

import java.text.MessageFormat;

public class ViewUtil {

    /**
     * loads the achievement.xml and fills it with accurate data of the given level object.
     * @param activity
     * @param inflater
     * @param achievementExpandable
     * @param level
     */
    public static void fillAchievementExpandable(Activity activity, LayoutInflater inflater, Expandable achievementExpandable, Level level) {
        //set title
        SpannableString title = new SpannableString(
                activity.getString(R.string.achievement_dialog_expandable_name));
        // The span runs from 0 to the string's length, so the whole title is underlined; flags 0
        // request no extra span behaviour.
        title.setSpan(new UnderlineSpan(), 0, title.length(), 0);
        achievementExpandable.setTitle(title);
        //set achievements
        View achievementsView = inflater.inflate(R.layout.achievement, null);
        TextView actionsText = (TextView)achievementsView.findViewById(R.id.achievement_actions);
        // MessageFormat replaces {0} in the resource string with the first argument. Numbers get
        // locale grouping, so 1234 becomes 1,234 in an English locale.
        actionsText.setText(MessageFormat.format(
        		activity.getString(R.string.achievement_dialog_actions),
        		level.getMinNumberOfActions()));
        AchievementManager achievementManager = AchievementManager.getInstance();
        TextView silverText = (TextView)achievementsView.findViewById(R.id.achievement_silver);
        silverText.setText(MessageFormat.format(
        		activity.getString(R.string.achievement_dialog_rounds),
        		achievementManager.getMaxRoundsForSilver(level)));
        TextView goldText = (TextView)achievementsView.findViewById(R.id.achievement_gold);
        // The gold text takes two arguments: the round limit as {0} and the seconds as {1}.
        goldText.setText(MessageFormat.format(
        		activity.getString(R.string.achievement_dialog_rounds_and_seconds),
        		achievementManager.getMaxRoundsForGold(level),
        		achievementManager.getSecondsAllowedForGold(level)));
        achievementExpandable.setContent(achievementsView);
    }
}
