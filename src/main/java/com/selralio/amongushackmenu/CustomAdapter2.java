/*
 * Feeds a grid with images whose drawable names come from a list of strings. Each name is looked
 * up in the app's own package when its cell is drawn, so the list holds resource names rather than
 * ids.
 */
package com.selralio.amongushackmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class CustomAdapter2 extends BaseAdapter
{
    Context context;
    ArrayList<String> lis_image;
    LayoutInflater inflater;

    public CustomAdapter2(Context applicationContext, ArrayList<String> lis_image) {
        this.context = applicationContext;
        this.lis_image = lis_image;
        inflater = LayoutInflater.from(applicationContext);
    }

    @Override
    public int getCount() {
        // One cell per name; getItem and getItemId return nothing useful, so callers work from the
        // clicked position alone.
        return lis_image.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Inflates a new cell on every call, then turns the name at position i into a drawable id
        // with getIdentifier and shows it.
        view = inflater.inflate(R.layout.item_grv, null); // inflate the layout
        ((ImageView) view.findViewById(R.id.item_grv)).setImageResource(
                context.getResources().getIdentifier(
                       lis_image.get(i), "drawable", context.getPackageName()));
        return view;
    }
}
