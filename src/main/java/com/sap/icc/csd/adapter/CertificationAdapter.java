/*
 * Turns a list of DetailEntry rows into RecyclerView items, each showing up to three labelled
 * lines. onCreateViewHolder inflates the item layout through createItemViewHolder.
 * onBindViewHolder hands each recycled holder to bindItem, which rebuilds every line from the
 * entry at that position. Each line is either filled and made visible or hidden, so no text or
 * visibility carries over from the entry the holder showed before.
 */
package com.sap.icc.csd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sap.icc.csd.R;
import com.sap.icc.csd.model.DetailEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per DetailEntry. interfaceSoftware fills the interface line, validUntil the "Valid Until"
 * line, and certificationDate the "Date of Certification" line. Each line gets a black prefix, and the raw field text follows
 * it.
 */
public class CertificationAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this empty list with the caller's list itself, so the item count
     * and every bind read that list as it is at that moment.
     */
    private List<DetailEntry> items = new ArrayList<>();
    /**
     * Used only to get the layout inflater when rows are created.
     */
    private Context context;

    public CertificationAdapter(Context context, List<DetailEntry> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw.
        return items.size();
    }

    /**
     * Called from onCreateViewHolder. viewType is ignored, because every row uses the same item
     * layout.
     */
    public CertificationViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.item_child, null, false);
        CertificationViewHolder mViewHolder = new CertificationViewHolder(itemView);
        mViewHolder.interfaceText = (TextView) itemView.findViewById(R.id.text_sapinterface);
        mViewHolder.certificationDateText = (TextView) itemView.findViewById(R.id.text_solutioninterface);
        // The validUntil line goes into the view whose id is text_certifi_date.
        mViewHolder.validUntilText = (TextView) itemView.findViewById(R.id.text_certifi_date);

        return mViewHolder;
    }

    /**
     * Caches the three line views, found once per inflated row, so rebinding a recycled row needs
     * no further lookups.
     */
    public static class CertificationViewHolder extends RecyclerView.ViewHolder {
        TextView interfaceText;
        TextView certificationDateText;
        TextView validUntilText;

        public CertificationViewHolder(View itemView) {
            super(itemView);

            interfaceText = (TextView) itemView.findViewById(R.id.text_sapinterface);
            certificationDateText = (TextView) itemView.findViewById(R.id.text_solutioninterface);
            validUntilText= (TextView) itemView.findViewById(R.id.text_certifi_date);
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter receives was created by
        // onCreateViewHolder, which only makes CertificationViewHolder instances.
        bindItem((CertificationViewHolder) holder, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    /**
     * Builds each line as a black prefix followed by the field value. Both the shown branch and
     * the hidden branch set visibility, because a recycled holder may still have a line hidden or
     * shown from the entry it displayed before.
     */
    public void bindItem(CertificationViewHolder holder, int position) {


        // interfaceSoftware is tested for emptiness, while validUntil and certificationDate are
        // compared with the literal text "null". So an empty validUntil or certificationDate still
        // shows its prefix with nothing after it, and a null field throws here.
        if (!items.get(position).interfaceSoftware.isEmpty()) {

            SpannableStringBuilder sb = new SpannableStringBuilder();
            SpannableString sapInterface = new SpannableString("Solution Interface Software: ");
            // The color span covers only the 29 characters of the prefix and is set on the prefix
            // string before it is appended. The value that follows therefore starts at index 29
            // and keeps the view's own text color.
            sapInterface.setSpan(new ForegroundColorSpan(Color.BLACK), 0, sapInterface.length(), 0);

            sb.append(sapInterface);
            sb.append(items.get(position).interfaceSoftware);

            // SPANNABLE keeps the color span in the text the TextView holds.
            holder.interfaceText.setText(sb, TextView.BufferType.SPANNABLE);
            holder.interfaceText.setVisibility(View.VISIBLE);

        } else {
            holder.interfaceText.setVisibility(View.GONE);
        }

        // A validUntil equal to "null" in any letter case hides the "Valid Until" line.
        if (!items.get(position).validUntil.equalsIgnoreCase("null")) {

            SpannableStringBuilder validUntil = new SpannableStringBuilder();
            SpannableString colorValidUntil = new SpannableString("Valid Until: ");
            // This prefix is 13 characters long, so the appended value starts at index 13.
            colorValidUntil.setSpan(new ForegroundColorSpan(Color.BLACK), 0, colorValidUntil.length(), 0);

            validUntil.append(colorValidUntil);
            validUntil.append(items.get(position).validUntil);

            holder.validUntilText.setText(validUntil, TextView.BufferType.SPANNABLE);
            holder.validUntilText.setVisibility(View.VISIBLE);

        } else {
            holder.validUntilText.setVisibility(View.GONE);
        }

        // certificationDate is shown in the view whose id is text_solutioninterface.
        if (!items.get(position).certificationDate.equalsIgnoreCase("null")) {
            SpannableStringBuilder sb1 = new SpannableStringBuilder();
            // This prefix is 23 characters long, covering indices 0 to 22, and the date text
            // starts at index 23.
            SpannableString colorCertificationDate = new SpannableString("Date of Certification: ");
            colorCertificationDate.setSpan(new ForegroundColorSpan(Color.BLACK), 0, colorCertificationDate.length(), 0);

            sb1.append(colorCertificationDate);
            sb1.append(items.get(position).certificationDate);
            holder.certificationDateText.setText(sb1, TextView.BufferType.SPANNABLE);
            holder.certificationDateText.setVisibility(View.VISIBLE);
        } else {
            holder.certificationDateText.setVisibility(View.GONE);
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All holder creation goes through createItemViewHolder.
        return createItemViewHolder(parent, viewType);
    }
}
