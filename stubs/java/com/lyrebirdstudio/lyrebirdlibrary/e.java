package com.lyrebirdstudio.lyrebirdlibrary;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class e extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface a {
        void a(int position);
    }

    public interface b {
        void a(int level);
    }

    public e(String[] effects, a listener, int color, int selectedColor, int size, boolean flag) {
    }

    public void a(b listener) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
