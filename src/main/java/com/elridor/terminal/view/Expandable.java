/*
 * Vertical layout that shows a title row and a content area that can be collapsed. It inflates
 * R.layout.expandable in the constructor, and tapping either the title text or its icon shows or
 * hides the content. The arrow image changes with each toggle. The widget starts collapsed.
 */
package com.elridor.terminal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elridor.terminal.R;

/**
 * Expandable content container.
 */
public class Expandable extends LinearLayout {

    private LinearLayout contentHolder;
    private TextView titleText;
    private ImageView titleIcon;
    private boolean expanded;

    /**
     * One shared listener for both the title text and the icon, so tapping either one toggles the
     * content.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleExpansion();
        }
    };

    public Expandable(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);

        setupView(context);
    }

    private void setupView(Context context) {
        final LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent and then added by hand as the only direct child.
        final View view = layoutInflater.inflate(R.layout.expandable, null);

        addView(view);

        titleText = (TextView) view.findViewById(R.id.expandable_title);
        titleText.setOnClickListener(listener);

        titleIcon = (ImageView) view.findViewById(R.id.expandable_icon);
        titleIcon.setOnClickListener(listener);

        contentHolder = (LinearLayout) view.findViewById(R.id.expandable_content);

        // The widget starts collapsed, which also sets the icon to arrow_right.
        setExpansion(false);
    }

    /**
     * Sets the title.
     *
     * @param title string title
     */
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    /**
     * Sets the content.
     *
     * @param view content
     */
    public void setContent(View view) {
        // Appends to what is already there, so calling this more than once stacks several views in
        // the content area.
        contentHolder.addView(view);
    }

    /**
     * Sets expansion.
     *
     * @param expansion expanded or collapsed
     */
    public void setExpansion(boolean expansion) {
        if (expansion) {
            contentHolder.setVisibility(VISIBLE);
            titleIcon.setImageResource(R.drawable.arrow_down);
        } else {
            // GONE, not INVISIBLE, so a collapsed section takes up no layout space.
            contentHolder.setVisibility(GONE);
            titleIcon.setImageResource(R.drawable.arrow_right);
        }

        expanded = expansion;
    }

    /**
     * Flips the stored flag, then sends it through setExpansion so that visibility and icon stay
     * in step with it.
     */
    public void toggleExpansion() {
        expanded = !expanded;
        setExpansion(expanded);
    }

}
