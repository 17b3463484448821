/*
 * Binds each campaign to a list row that shows its spaced-out title, its background and up to four
 * level icons. A campaign counts as unlocked when it is the first one or when the previous
 * campaign has a stored result for every one of its levels. Each level icon is then open, locked
 * or a medal check from AchievementManager. An icon is clickable only when its campaign is
 * unlocked or when the accessToAllLevel property is set.
 */
package com.elridor.terminal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elridor.terminal.db.DBUtil;
import com.elridor.terminal.db.LevelResult;
import com.elridor.terminal.model.game.Campaign;
import com.elridor.terminal.model.level.Level;
import com.elridor.terminal.util.PropertiesFile;

public class CampaignsAdapter extends ArrayAdapter<Campaign> {

    private static final String STR_EMPTY = "";
    private static final String STR_SPACE = " ";
    private final LayoutInflater inflater;
    private final Activity activity;
    private final Typeface face;
    private static final int NUMBER_OF_LEVELS = 4;
    private final DBUtil dbUtil;

    public CampaignsAdapter(Activity activity, Campaign[] campaigns, DBUtil dbUtil) {
        super(activity, R.layout.campaign_entry, campaigns);
        this.activity = activity;
        this.dbUtil = dbUtil;
        this.inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded once per adapter rather than once per row.
        this.face = Typeface.createFromAsset(activity.getAssets(), "fonts/TRAJANPRO-BOLD.OTF");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;
        // A recycled row keeps its old icons and listeners, so all four are reset first; slots
        // beyond a campaign's level count stay as level_no_button with no click handler.
        if (rowView != null) {
            holder = (ViewHolder) rowView.getTag();
            for (int level = 0; level < holder.levelIcon.length; level++) {
                holder.levelIcon[level].setImageResource(R.drawable.level_no_button);
                holder.levelIcon[level].setOnClickListener(null);
            }
            holder.layout.setBackgroundDrawable(null);
            holder.title.setText(STR_EMPTY);
        } else {
            rowView = inflater.inflate(R.layout.campaign_entry, null);
            holder = new ViewHolder();
            ImageView[] iconViews = new ImageView[NUMBER_OF_LEVELS];
            iconViews[0] = (ImageView) rowView.findViewById(R.id.campaign_entry_icon);
            iconViews[1] = (ImageView) rowView.findViewById(R.id.campaign_entry_icon2);
            iconViews[2] = (ImageView) rowView.findViewById(R.id.campaign_entry_icon3);
            iconViews[3] = (ImageView) rowView.findViewById(R.id.campaign_entry_icon4);
            holder.levelIcon = iconViews;
            holder.layout = (RelativeLayout) rowView.findViewById(R.id.campaign_entry);
            holder.title = (TextView) rowView.findViewById(R.id.campaign_name);

            rowView.setTag(holder);
        }

        Campaign campaign = getItem(position);
        holder.title.setText(createCampaignName(campaign.getName()));
        holder.title.setTypeface(face);
        holder.layout.setBackgroundDrawable(activity.getResources().getDrawable(campaign.getLSBackground()));
        int levelsCount = campaign.getLevels().length;
        boolean previousCampaignFinished = false;
        // Compares the number of stored results for campaign position - 1 with that campaign's
        // level count; for example, 4 results for 4 levels unlocks this row.
        if (position > 0) {
            for (int i = 0; i < position; i++) {
                if (dbUtil.getLevelsInCampaign(position - 1).size() == getItem(position - 1).getLevels().length) {
                    previousCampaignFinished = true;
                }
            }
        } else {
            previousCampaignFinished = true;
        }
        boolean accessToAllLevel = PropertiesFile.getInstance().getBoolean(activity, "accessToAllLevel");
        for (int levelIndex = 0; levelIndex < levelsCount; levelIndex++) {
            ImageView icon = holder.levelIcon[levelIndex];
            LevelResult levelResult = getLevelResult(position, levelIndex);
            int iconResId = setIcon(icon, campaign.getLevels()[levelIndex], levelResult, previousCampaignFinished);
            // Without a listener, a locked icon does nothing when tapped; accessToAllLevel
            // overrides the lock for clicks but not for the icon shown.
            if (previousCampaignFinished || accessToAllLevel) {
                icon.setOnClickListener(new OnLevelClickListener(this.activity, iconResId, levelResult, getItem(position), position, levelIndex));
            }
        }

        return rowView;
    }

    /**
     * Returns null while the database is closed, so rows drawn at that time show their levels as
     * unplayed.
     */
    private LevelResult getLevelResult(int position, int i) {
        if (!dbUtil.dbOpen()) {
            return null;
        } else {
            return dbUtil.get(position, i);
        }
    }

    /**
     * Puts a space between each pair of characters, so "Dawn" becomes "D a w n"; the name must be
     * non-empty because charAt(0) is read first.
     */
    private CharSequence createCampaignName(String name) {
        StringBuilder builder = new StringBuilder();
        builder.append(name.charAt(0));
        for (int i = 1; i < name.length(); i++) {
            builder.append(STR_SPACE);
            builder.append(name.charAt(i));
        }
        return builder.toString();
    }

    /**
     * Sets and returns the drawable ID that the click listener receives; with no result, the level
     * shows as open or locked depending on whether its campaign is unlocked.
     */
    private int setIcon(ImageView icon, Level level, LevelResult levelResult, boolean previousCampaignFinished) {
        int result;
        if (levelResult == null) {
            if (previousCampaignFinished) {
                result = R.drawable.ls_button_open;
            } else {
                result = R.drawable.ls_button_locked;
            }
        } else {
            result = AchievementManager.getInstance().getLevelIcon(level, levelResult);
        }
        icon.setImageResource(result);
        return result;
    }

    /**
     * Caches the row's views in the row tag so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        public ImageView[] levelIcon;
        public RelativeLayout layout;
        public TextView title;
    }
}
