/*
 * Replaces a Spinner's dropdown with a search dialog. A tap copies the adapter's items as strings,
 * shows them under a search field and narrows them as the user types. filter rebuilds the shown
 * rows together with a parallel list of their positions in the spinner's adapter. The item click
 * uses that list to select the right spinner position before closing the dialog.
 */
package com.zenvodex.grivenancev2.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the project's Utils.SearchableSpinner, which the first commit uses but does not
 * hold. A Spinner (usable from XML) whose tap opens a dialog titled with the prompt: a search field
 * over a list of the adapter's items. Typing keeps the items that contain the text (ignoring case);
 * picking one selects it in the spinner.
 */
public class SearchableSpinner extends Spinner {

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        // Without an adapter there is nothing to search, so the normal Spinner click runs instead.
        if (adapter == null)
            return super.performClick();
        final List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item is labelled through String.valueOf, so the adapter's objects are matched
            // by their toString text.
            items.add(String.valueOf(adapter.getItem(i)));
        }
        // Positions in the spinner's adapter of the items now shown.
        final List<Integer> shownPositions = new ArrayList<>();
        final ArrayAdapter<String> shownItems = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());

        final EditText searchText = new EditText(getContext());
        searchText.setHint("Search");
        searchText.setSingleLine(true);
        ListView listView = new ListView(getContext());
        listView.setAdapter(shownItems);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(searchText);
        content.addView(listView);

        // An empty query matches every item, because every string contains the empty string, so
        // the dialog opens with the full list.
        filter(items, "", shownPositions, shownItems);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(items, s.toString(), shownPositions, shownItems);
            }
        });

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(getPrompt())
                .setView(content)
                .setNegativeButton("Close", null)
                .create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the row in the filtered list, and shownPositions maps it back. With
                // items [Adyar, Anna Nagar, Besant Nagar] and the query "nagar", shownPositions is
                // [1, 2], so tapping the first row selects spinner position 1.
                setSelection(shownPositions.get(position));
                dialog.dismiss();
            }
        });
        dialog.show();
        // Returning true without calling super keeps the built-in dropdown from opening as well.
        return true;
    }

    /**
     * Both lists are changed in place, not replaced, because the text watcher and the item click
     * listener hold these same objects.
     */
    private static void filter(List<String> items, String query, List<Integer> shownPositions, ArrayAdapter<String> shownItems) {
        // Surrounding spaces in the query are ignored, and both sides are lower-cased with the
        // default locale, so matching ignores case.
        String needle = query.trim().toLowerCase();
        shownPositions.clear();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).toLowerCase().contains(needle)) {
                shownPositions.add(i);
                shown.add(items.get(i));
            }
        }
        // ArrayAdapter notifies its ListView on clear and addAll, so the visible rows follow each
        // keystroke.
        shownItems.clear();
        shownItems.addAll(shown);
    }
}
