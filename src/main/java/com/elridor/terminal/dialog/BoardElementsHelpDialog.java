/*
 * Shows a paged help dialog for a list of board elements, one entry at a time. The constructor
 * inflates the layout, wires previous and next image buttons and an OK button, then renders entry
 * 0. Each button click moves the shared position index within the list bounds and calls
 * changeTextAndImage, which refreshes the description, the dialog title, the icon and the optional
 * page counter. showDialog posts the show onto the activity's UI thread.
 */
package com.elridor.terminal.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elridor.terminal.R;

import java.util.List;

public class BoardElementsHelpDialog {

	private final AlertDialog dialog;
	private final Activity activity;
	private final TextView description;
	private TextView page;
	private final List<BoardElementHelpEntry> entries;
	/**
	 * Index into entries of the entry being shown; the button handlers keep it between 0 and
	 * entries.size() - 1.
	 */
	private int position;

	public BoardElementsHelpDialog(final Activity activity, final List<BoardElementHelpEntry> entries) {
		this.activity = activity;
		this.entries = entries;
		this.position = 0;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.board_elements_help_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(layout);


        description = (TextView) layout.findViewById(R.id.board_element_help_text);

        View maybePage = layout.findViewById(R.id.board_element_help_page);
        // If the layout has no page view, page stays null and changeTextAndImage skips the
        // counter.
        if (maybePage != null) {
            // page is optional
            page = (TextView) maybePage;
        }
        wireNavigationButtons(layout);


        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        // This must run after builder.create() because it sets the title and icon on dialog. It
        // also needs a non-empty entries list, since it reads index 0.
        changeTextAndImage();
	}

    private void wireNavigationButtons(View layout) {
        ImageView prevButton = (ImageView) layout.findViewById(R.id.board_element_help_prev_button);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the first entry does nothing rather than wrapping around.
                if (position > 0) {
                    position--;
                    changeTextAndImage();
                }

            }
        });
        ImageView nextButton = (ImageView) layout.findViewById(R.id.board_element_help_next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 3 entries, next works from positions 0 and 1 and is ignored at 2.
                if (position < entries.size() - 1) {
                    position++;
                    changeTextAndImage();
                }
            }
        });
    }

    private void changeTextAndImage() {
        BoardElementHelpEntry boardElementHelpEntry = entries.get(position);
        description.setText(boardElementHelpEntry.getText());
        dialog.setTitle(boardElementHelpEntry.getName());
        dialog.setIcon(boardElementHelpEntry.getImageId());
        if (page != null) {
            // The counter is one-based, so position 0 of 5 entries shows "1 / 5".
            page.setText((position + 1) + " / " + entries.size());
        }
    }

    public void showDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
    }
}
