/*
 * Lists reports in a RecyclerView, with a loading row after them while loadComplete is false. In
 * that state getItemCount adds one position past the reports, and getItemViewType marks it
 * TYPE_LOADING. onCreateViewHolder gives that position a plain holder over the loading layout, and
 * onBindViewHolder leaves it alone. Report positions get a ReportHolder whose bind shows the
 * address as title, the category name, the status text and the formatted date. Only for status
 * "offline" does bind set a click listener, which opens OfflineReportDetailActivity with the item
 * and its job id.
 */
package com.vellaza.reportlib.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellaza.baselib.model.MyReportItem;
import com.vellaza.baselib.utils.DisplayUtils;
import com.vellaza.reportlib.R;
import com.vellaza.reportlib.activity.OfflineReportDetailActivity;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Rows of reports (title, category, status, date) and, until setLoadComplete(true), a loading row
 * at the end. Tapping a report still held offline opens its detail.
 */
public class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_REPORT = 0;
    private static final int TYPE_LOADING = 1;
    private final Context context;
    private final List<MyReportItem> reports;
    /**
     * Uses the default locale for the month name, giving for example "04 Mar, 2026" in an English
     * locale.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy");
    /**
     * Starts false, so a new adapter shows the loading row. setLoadComplete only changes this flag
     * and does not notify the RecyclerView, so the caller must refresh the list for the row to
     * appear or go.
     */
    private boolean loadComplete;

    public ReportAdapter(Context context, List<MyReportItem> reports) {
        this.context = context;
        this.reports = reports;
    }

    public void setLoadComplete(boolean loadComplete) {
        this.loadComplete = loadComplete;
    }

    @Override
    public int getItemCount() {
        // For example, 10 reports while not complete give 11 positions, the last being the loading
        // row; an empty list that is not complete shows only the loading row.
        return reports.size() + (loadComplete ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the report count is the loading row, and that position exists
        // only while loadComplete is false.
        return position < reports.size() ? TYPE_REPORT : TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_REPORT ? R.layout.row_report : R.layout.row_loading;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        // The loading row has no views to bind; RecyclerView.ViewHolder is abstract, hence the
        // empty anonymous subclass.
        return viewType == TYPE_REPORT ? new ReportHolder(view) : new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows have nothing to bind, so only ReportHolder positions read from the list,
        // and the index stays inside it.
        if (holder instanceof ReportHolder) {
            ((ReportHolder) holder).bind(reports.get(position));
        }
    }

    /**
     * An inner, non-static class so bind can reach the adapter's context and dateFormat.
     */
    class ReportHolder extends RecyclerView.ViewHolder {
        private final TextView title, category, status, date;

        ReportHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txtReportTitle);
            category = view.findViewById(R.id.txtReportCategory);
            status = view.findViewById(R.id.txtReportStatus);
            date = view.findViewById(R.id.txtReportDate);
        }

        void bind(final MyReportItem item) {
            title.setText(item.getAddress());
            // A missing category or date shows as an empty string instead of throwing.
            category.setText(item.getCategory() != null ? item.getCategory().getName() : "");
            status.setText(DisplayUtils.getStatusText(item.getStatus()));
            date.setText(item.getCreatedAt() != null ? dateFormat.format(item.getCreatedAt()) : "");
            // Setting null for other statuses matters because holders are recycled; without it, a
            // row reused from an offline report would still open that report's detail.
            itemView.setOnClickListener("offline".equals(item.getStatus()) ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OfflineReportDetailActivity.class);
                    // The item goes into the Intent whole, so MyReportItem has to be Serializable
                    // or Parcelable for this putExtra to compile.
                    intent.putExtra("MYREPORT_ITEM", item);
                    intent.putExtra("ref_num", item.getJOB_ID());
                    context.startActivity(intent);
                }
            } : null);
        }
    }
}
