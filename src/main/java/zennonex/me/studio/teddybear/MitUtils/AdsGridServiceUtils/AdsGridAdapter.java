/*
 * Binds a list of AdsItem entries to grid cells. Each row holds an icon and an app name. getView
 * inflates a cell only when the grid has no recycled view to reuse, and caches the two child views
 * in a ViewHolder stored as the row's tag. It then loads the icon through the shared Volley
 * ImageLoader from AppController and sets the name.
 */
package zennonex.me.studio.teddybear.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import zennonex.me.studio.teddybear.R;

public class AdsGridAdapter extends ArrayAdapter<AdsItem>
{
    Context context;
    ArrayList<AdsItem> items = new ArrayList<AdsItem>();

    private int layoutResId;

    public AdsGridAdapter(Context context, int layoutResourceId, ArrayList<AdsItem> items)
    {
        super(context, layoutResourceId, items);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        ViewHolder holder;
        if(row == null)
        {
            // The context must be an Activity, because it is cast here to reach its inflater; any
            // other Context throws ClassCastException the first time a row is inflated.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            holder = new ViewHolder();
            holder.icon = row.findViewById(R.id.appicon);
            holder.appNameView = row.findViewById(R.id.txt_grid_appname);
            // A TextView must be in the selected state for marquee scrolling, so long names can
            // scroll when the layout asks for it.
            holder.appNameView.setSelected(true);
            row.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)row.getTag();
        }

        // Reads from the same list handed to the ArrayAdapter, so position indexes both alike.
        AdsItem item = items.get(position);

        ImageLoader mImageLoader = AppController.getInstance().getImageLoader();
        Log.e("TAG",  "url" + item.getIconUrl());
        // NetworkImageView cancels any earlier load when given a new URL, so a recycled row does
        // not keep showing the previous item's icon.
        holder.icon.setImageUrl(item.getIconUrl(), mImageLoader);
        holder.appNameView.setText(item.getAppName());
        return row;
    }

    private class ViewHolder
    {
        NetworkImageView icon;
        TextView appNameView;
    }
}
