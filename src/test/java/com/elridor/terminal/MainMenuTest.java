package com.elridor.terminal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android's launcher would and walks its entries.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * The README's start command: prints what the main menu shows.
     */
    @Test
    public void startsFromLauncher() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.elridor.terminal", MainMenu.class.getName());
        MainMenu menu = Robolectric.buildActivity(MainMenu.class, launch).setup().get();
        List<String> shown = new ArrayList<String>();
        describe(menu.getWindow().getDecorView(), shown);
        for (String line : shown) {
            System.out.println(line);
        }
        assertEquals(4, countEntries(shown));
    }

    private static int countEntries(List<String> shown) {
        int entries = 0;
        for (String line : shown) {
            if (line.contains("main_menu_entry_")) {
                entries++;
            }
        }
        return entries;
    }

    /**
     * Names every shown view by its id and its text or description.
     */
    static void describe(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
            return;
        }
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        out.add(view.getClass().getSimpleName() + " " + name + (text != null ? ": " + text : ""));
    }
}
