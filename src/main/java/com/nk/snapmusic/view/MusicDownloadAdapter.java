/*
 * Inflates one item_music row per ModelClass item and passes each row, with its position, to a
 * listener that the showing screen sets. That listener fills in the name and wires the play, share
 * and delete buttons, because the adapter binds nothing itself. The row count comes from the list
 * it was given, so the screen must change that same list and notify the adapter for a change to
 * show.
 */
package com.nk.snapmusic.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nk.snapmusic.R;

import java.util.ArrayList;

/**
 * Rows of the downloaded files. The rows are wired by the OnBindViewHolderListener of the screen
 * that shows them.
 */
public class MusicDownloadAdapter extends RecyclerView.Adapter<MusicDownloadAdapter.ViewHolder> {

    private Context context;

    /**
     * Holds the caller's list by reference; getItemCount reads its size on every call.
     */
    private ArrayList<ModelClass> items;

    private OnBindViewHolderListener onBindViewHolderListener;

    public MusicDownloadAdapter(Context context, ArrayList<ModelClass> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnBindViewHolderListener(OnBindViewHolderListener onBindViewHolderListener) {
        this.onBindViewHolderListener = onBindViewHolderListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_music, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With no listener set, rows are still created but keep the layout's own texts and get no
        // click handlers.
        if (onBindViewHolderListener != null) {
            onBindViewHolderListener.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnBindViewHolderListener {
        void onBindViewHolder(ViewHolder viewHolder, int position);
    }

    /**
     * Finds the row's views once, when the row is created, so each later bind reuses them as rows
     * are recycled.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtName;
        public Button btnPlay;
        public Button btnShare;
        public Button btnDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            btnPlay = itemView.findViewById(R.id.btnPlay);
            btnShare = itemView.findViewById(R.id.btnShare);
            btnDelete = itemView.findViewById(R.id.btnDelete);
        }
    }
}
