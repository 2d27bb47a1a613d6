/*
 * Turns a list of ordered products into RecyclerView rows, one row per entry. onCreateViewHolder
 * inflates the row layout, and ViewHolder looks up its three text views once. onBindViewHolder
 * fills them with the product's name, its quantity as a decimal string and its price formatted by
 * CurrencyUtils.formatAmount. The list is kept as passed in, not copied, so later changes to it
 * show only after the adapter is notified.
 */
package com.vellaza.businesscenterlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vellaza.baselib.model.product_history_detail_model.ProductOrderItem;
import com.vellaza.baselib.utils.CurrencyUtils;
import com.vellaza.businesscenterlib.R;
import com.vellaza.language.widget.ApplicationTextView;

import java.util.List;

/**
 * One row per ordered item: its name, quantity and price.
 */
public class ProductOrderItemsAdapter extends RecyclerView.Adapter<ProductOrderItemsAdapter.ViewHolder> {
    private final Context context;
    private final List<ProductOrderItem> items;

    public ProductOrderItemsAdapter(Context context, List<ProductOrderItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_order, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProductOrderItem item = items.get(position);
        holder.nameText.setText(item.getProductName());
        // String.valueOf is needed because passing the int straight to setText would be read as a
        // string resource id; a quantity of 2 shows as "2".
        holder.quantityText.setText(String.valueOf(item.getQuantity()));
        holder.priceText.setText(CurrencyUtils.formatAmount(item.getPrice()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ApplicationTextView nameText, quantityText, priceText;

        ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txtProductName);
            quantityText = itemView.findViewById(R.id.txtProductQuantity);
            priceText = itemView.findViewById(R.id.txtProductPrice);
        }
    }
}
