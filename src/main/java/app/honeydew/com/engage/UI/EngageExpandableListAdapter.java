/*
 * Backs an ExpandableListView with a list of header strings and a map from each header to its
 * children's strings. Group positions index headers, and a child is found by looking its header up
 * in the map. Both kinds of row are plain text rows from the platform's simple layouts. The single
 * selected text is appended to every group's header, and setting it redraws the list.
 */
package app.honeydew.com.engage.UI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * One group per header, each with the children listed under it. Once an item is picked, its text
 * shows on the group row, so it stays visible while the group is collapsed.
 */
public class EngageExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> headers;
    private HashMap<String, List<String>> children;
    /**
     * Null means nothing is picked yet, so group rows show the bare header.
     */
    private String selectedItemText = null;

    public EngageExpandableListAdapter(Context context, List<String> headers, HashMap<String, List<String>> children) {
        this.context = context;
        this.headers = headers;
        this.children = children;
    }

    /**
     * notifyDataSetChanged makes the list rebind its rows, so the new text shows at once instead
     * of when a row is next redrawn.
     */
    public void setSelectedItemText(String selectedItemText) {
        this.selectedItemText = selectedItemText;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() { return headers.size(); }

    /**
     * Each header must be a key in children; a missing key gives null from the map and a
     * NullPointerException here and in getChild.
     */
    @Override
    public int getChildrenCount(int groupPosition) { return children.get(headers.get(groupPosition)).size(); }

    @Override
    public Object getGroup(int groupPosition) { return headers.get(groupPosition); }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(headers.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) { return groupPosition; }

    @Override
    public long getChildId(int groupPosition, int childPosition) { return childPosition; }

    @Override
    public boolean hasStableIds() { return false; }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) { return true; }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String text = (String) getGroup(groupPosition);
        if (selectedItemText != null) {
            // For example, header "Authorised Absence" with "Bereavement" picked reads "Authorised
            // Absence: Bereavement".
            text = text + ": " + selectedItemText;
        }
        return textView(android.R.layout.simple_expandable_list_item_1, text, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return textView(android.R.layout.simple_list_item_1, (String) getChild(groupPosition, childPosition), convertView, parent);
    }

    /**
     * Reuses convertView when the list passes one, else inflates the layout unattached, since the
     * list adds the row itself; the layout must hold a TextView with id android.R.id.text1.
     */
    private View textView(int layout, String text, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
        return convertView;
    }
}
