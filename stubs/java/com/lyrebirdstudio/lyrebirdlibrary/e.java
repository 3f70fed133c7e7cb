/*
 * Stand-in for the effects library com.lyrebirdstudio.lyrebirdlibrary, which can't be had here: the adapter of
 * the effect strip, one label per effect name, in the colour given, of the width given; a tap calls a.a(position).
 * It offers no level control, so the level listener b is never called.
 */
package com.lyrebirdstudio.lyrebirdlibrary;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class e extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface a {
        void a(int position);
    }

    public interface b {
        void a(int level);
    }

    private String[] names;
    private a listener;
    private int colorRes, width;

    /** selectedColorRes and levelBar are taken as the library takes them; this stand-in uses neither. */
    public e(String[] names, a listener, int colorRes, int selectedColorRes, int width, boolean levelBar) {
        this.names = names;
        this.listener = listener;
        this.colorRes = colorRes;
        this.width = width;
    }

    public void a(b levelListener) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView label = new TextView(parent.getContext());
        label.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(ContextCompat.getColor(parent.getContext(), colorRes));
        return new RecyclerView.ViewHolder(label) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(names[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.a(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }
}
