/*
 * Shows a list of comments as RecyclerView rows. onCreateViewHolder inflates one row layout, and
 * CommentHolder finds its three text views once. onBindViewHolder copies each comment's text,
 * author name and created-at value into those views. The row count is the list's size, and the
 * list is held as passed in, so later edits need the adapter to be notified.
 */
package com.vellaza.reportlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellaza.baselib.model.Comments;
import com.vellaza.reportlib.R;

import java.util.List;

/**
 * Rows of a report's comments: text, author and date.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {
    private final Context context;
    private final List<Comments> comments;

    public CommentAdapter(Context context, List<Comments> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(context).inflate(R.layout.row_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        Comments comment = comments.get(position);
        holder.text.setText(comment.getText());
        holder.author.setText(comment.getAuthorName());
        holder.date.setText(comment.getCreatedAt());
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        /**
         * These are set once per holder, so binding a recycled row skips the findViewById lookups.
         */
        final TextView text, author, date;

        CommentHolder(View view) {
            super(view);
            text = view.findViewById(R.id.txtCommentText);
            author = view.findViewById(R.id.txtCommentAuthor);
            date = view.findViewById(R.id.txtCommentDate);
        }
    }
}
