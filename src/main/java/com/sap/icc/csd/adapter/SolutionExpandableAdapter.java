/*
 * Shows a list of CertificationDetails as expandable groups, with one group row per item and
 * exactly one child row under each. getGroupView fills the row with the title, a category icon, a
 * co-innovation badge and up to four link rows. It stores each link value in a hidden TextView
 * inside its row, so the row's click listener can read it back. getGroupView also expands the
 * group it draws, and getChildView puts a vertical RecyclerView with a CertificationAdapter over
 * that group's entries into the child row. The group list and context come from the constructor
 * and are read on every call.
 */
package com.sap.icc.csd.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sap.icc.csd.R;
import com.sap.icc.csd.WebViewActivity;
import com.sap.icc.csd.model.CertificationDetails;

import java.util.ArrayList;
import java.util.List;

public class SolutionExpandableAdapter implements ExpandableListAdapter {

    /**
     * Refers to the holder of the group row drawn last. Each getGroupView call overwrites it
     * before using it.
     */
    GroupViewHolder holder = null;
    private List<CertificationDetails> groups = new ArrayList<>();
    private Context context;
    /**
     * Set by the more-details click listener to the intent that listener starts.
     */
    Intent intent;
    /**
     * Substring test: returns true when expectedText occurs anywhere in actualText, so an empty
     * expectedText always gives true. A null actualText throws NullPointerException.
     */
    boolean contains(String expectedText, String actualText)
    {
        return (actualText.indexOf(expectedText) >= 0);
    }
    /**
     * Keeps the caller's list itself, not a copy.
     */
    public SolutionExpandableAdapter(Context context, List<CertificationDetails> groups) {
        this.context = context;
        this.groups = groups;
    }


    /**
     * Observers are not kept, so nothing is notified through them when the group list changes.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Each group has one child, the nested list of its entries. getChild returns the group
        // object itself for that child.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public long getGroupId(int i) {
        // The group id is simply its position.
        return i;

    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // This is 0 in practice, since each group has one child.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View converterView, ViewGroup parent) {


        // groupPosition must lie inside the list; otherwise the list's get throws.
        CertificationDetails certification = (CertificationDetails) getGroup(groupPosition);

        // A new row is inflated without a parent and gets a fresh holder as its tag. A reused row
        // takes its holder back from the tag.
        if (converterView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            converterView = inflater.inflate(R.layout.item_parent, null);
            converterView.setHorizontalScrollBarEnabled(true);

            holder = new GroupViewHolder();
            converterView.setTag(holder);


        } else {
            holder = (GroupViewHolder) converterView.getTag();
        }
        // These lookups run on every call, for new and reused rows alike, so the holder always
        // points at the views of this row.
        holder.brandText = (TextView) converterView.findViewById(R.id.text_brand);
        holder.indicatorImage = (ImageView) converterView.findViewById(R.id.image_indicator);
        holder.coInnovatedImage = (ImageView) converterView.findViewById(R.id.image_co_innovated_logo) ;
        holder.demoLayout = (RelativeLayout) converterView.findViewById(R.id.demolayout) ;
        holder.appStoreLayout = (RelativeLayout) converterView.findViewById(R.id.appstorelayout);
        holder.referenceLayout = (RelativeLayout) converterView.findViewById(R.id.referencelayout);
        holder.moreDetailsLayout = (RelativeLayout) converterView.findViewById(R.id.moredetailsolutionlayout) ;

        holder.demoLink = (TextView) converterView.findViewById(R.id.demolink);
        holder.appLink = (TextView) converterView.findViewById(R.id.app_link);
        holder.referenceLink = (TextView) converterView.findViewById(R.id.referencelink);
        holder.moreDetailLink = (TextView) converterView.findViewById(R.id.more_detail_solution_link);
        holder.solutionTitle = (TextView) converterView.findViewById(R.id.solution_title);

        // A null field clears the text left by an earlier bind of a reused view. The emptiness
        // checks further down treat a null field as empty and hide its row.
        if (certification.demoLink != null) {
            holder.demoLink.setText(certification.demoLink);
            // The link text stays hidden. The user sees and taps the row layout, and the row's
            // listener reads the value back from this view.
            holder.demoLink.setVisibility(View.GONE);
        } else {
            holder.demoLink.setText("");
        }
        if (certification.appLink != null) {
            holder.appLink.setText(certification.appLink);
            holder.appLink.setVisibility(View.GONE);
        } else {
            holder.appLink.setText("");
        }

        if (certification.referenceLink != null) {
            holder.referenceLink.setText(certification.referenceLink);
            holder.referenceLink.setVisibility(View.GONE);
        } else {
            holder.referenceLink.setText("");
        }
        if (certification.solutionId != null) {
            // The solution id is stored as the more-details value. The click listener turns it
            // into a full address when it has no scheme.
            holder.moreDetailLink.setText(certification.solutionId);
            holder.moreDetailLink.setVisibility(View.GONE);
            // The title is stored only when solutionId is non-null. It is later passed on as the
            // company name.
            holder.solutionTitle.setText(certification.title);
            holder.solutionTitle.setVisibility(View.GONE);
        } else {
            holder.moreDetailLink.setText("");
            holder.solutionTitle.setText("");
        }

        try {


            // Exceptions thrown from here to the end of the visibility checks are caught below.
            holder.brandText.setText(certification.title);
            // A reused view starts without the icons of the group it showed before.
            holder.indicatorImage.setImageDrawable(null);
            holder.coInnovatedImage.setImageDrawable(null);

            // categories is one text searched by substring, and every matching check sets the same
            // indicator image. So the last match in this order wins: a text that contains two
            // listed categories shows the icon of the one checked later. For example, the
            // integration text ending in Cloud also contains the shorter text checked just before
            // it, and its own later check decides the icon.
            if (certification.categories != null) {
                if (certification.categories.contains("Built on SAP Cloud Platform")){
                    holder.indicatorImage.setImageResource(R.drawable.certi_sap_built_sap_cloudplatform);
                }

                if (certification.categories.contains("Mobile App")) {
                    holder.indicatorImage.setImageResource(R.drawable.certi_sap_mobileapp);
                }

                if (certification.categories.contains("Powered by SAP HANA")){
                    holder.indicatorImage.setImageResource(R.drawable.certi_sap_hana_powered);
                }

                if (certification.categories.contains("Powered by SAP NetWeaver")){
                    holder.indicatorImage.setImageResource(R.drawable.certi_sap_netweaver);
                }

                if (certification.categories.contains("Printer Solution")){
                    holder.indicatorImage.setImageResource(R.drawable.cert_printer_solution);
                }

                if (certification.categories.contains("SAP Business One Integration")){
                    holder.indicatorImage.setImageResource(R.drawable.certi_sap_busi_one_integ);
                }

                if (certification.categories.contains("Integration with Applications on SAP HANA")){
                    holder.indicatorImage.setImageResource(R.drawable.certi_sap_integrtnwithapplictnsonhana);
                }

                if (certification.categories.contains("Integration with Cloud Solutions")){
                    holder.indicatorImage.setImageResource(R.drawable.certi_sap_integration_with_cloudsolutions);
                }

                if (certification.categories.contains("Integration with SAP Applications")){
                    holder.indicatorImage.setImageResource(R.drawable.certi_sap_integration_appli);
                }

                if (certification.categories.contains("Integration with SAP NetWeaver")){
                    holder.indicatorImage.setImageResource(R.drawable.certi_sap_integration_withnetweaver);
                }

                if (certification.categories.contains("Integration with SAP S/4HANA")){
                    holder.indicatorImage.setImageResource(R.drawable.certi_sap_integration_s4hana);
                }

                if (certification.categories.contains("Integration with SAP BusinessObjects")){
                    holder.indicatorImage.setImageResource(R.drawable.certi_sap_integration_with_business_objects);
                }

                if (certification.categories.contains("Integration with SAP HANA")){
                    holder.indicatorImage.setImageResource(R.drawable.certi_sap_integrationwithhana);
                }

                if (certification.categories.contains("Integration with SAP BW/4HANA")){
                    holder.indicatorImage.setImageResource(R.drawable.certi_sap_integration_with_bwhana);
                }

                if (certification.categories.contains("Integration with SAP S/4HANA Cloud")){
                    holder.indicatorImage.setImageResource(R.drawable.certi_sap_integration_s4hana_cloud);
                }

                // The badge uses a separate image view, so it can appear together with any
                // indicator icon.
                if (certification.categories.contains("Co-Innovated with SAP")){
                    holder.coInnovatedImage.setImageResource(R.drawable.co_innovated_with_sap);
                }

                // The three premium pairs are checked last, so a matching premium pair overrides
                // any single-category icon chosen above.
                if (certification.categories.contains("Premium") && certification.categories.contains("Integration with SAP Applications")){
                    holder.indicatorImage.setImageResource(R.drawable.certi_premium_applications);
                }

                // Because this is a substring test, the second text of this pair also matches
                // inside the longer built-on category checked first above.
                if (certification.categories.contains("Premium") && certification.categories.contains("SAP Cloud Platform")){
                    holder.indicatorImage.setImageResource(R.drawable.certi_premium_cp);
                }

                if (certification.categories.contains("Premium") && certification.categories.contains("Applications on SAP HANA")){
                    holder.indicatorImage.setImageResource(R.drawable.certi_premium_hana);
                }

            }
            // This is a substring test through contains, and a match sets the same badge again.
            if (certification.categories != null && contains("Co-Innovated with SAP", certification.categories)) {
                holder.coInnovatedImage.setImageResource(R.drawable.co_innovated_with_sap);
            }
            // Hide each link row whose value is empty, and show it again otherwise
            if (TextUtils.isEmpty(certification.demoLink)) {
                holder.demoLayout.setVisibility(View.GONE);
            } else {
                holder.demoLayout.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(certification.appLink)) {
                holder.appStoreLayout.setVisibility(View.GONE);
            } else {
                holder.appStoreLayout.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(certification.referenceLink)) {
                holder.referenceLayout.setVisibility(View.GONE);
            } else {
                holder.referenceLayout.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(certification.solutionId)) {
                holder.moreDetailsLayout.setVisibility(View.GONE);
            } else {
                holder.moreDetailsLayout.setVisibility(View.VISIBLE);
            }
        }catch(Exception e)
        {
            // Any exception here leaves the remaining rows in whatever visibility state they
            // already had.
            System.out.print("Q value is not present");
        }
        ((ExpandableListView) parent).expandGroup(groupPosition);


        // The listeners are set again on each bind and read the link from the tapped row's own
        // views rather than from captured data. A reused row therefore opens the link of the group
        // it now shows.
        holder.demoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TextView demolink = (TextView ) view.findViewById(R.id.demolink);
                String link = demolink.getText().toString();
                if (!link.startsWith("http://") && !link.startsWith("https://")) {
                    link = "https://" + link;
                }
                // Hands the address to any app that can view it, through an implicit view intent.
                Intent demolinkIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(link));
                context.startActivity(demolinkIntent);
            }
        });

        holder.appStoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TextView applink = (TextView ) view.findViewById(R.id.app_link);
                String link = applink.getText().toString();
                if (!link.startsWith("http://") && !link.startsWith("https://")) {
                    link = "https://" + link;
                }
                Intent appstorelinkIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(link));
                context.startActivity(appstorelinkIntent);
            }
        });

        holder.referenceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TextView referencelink = (TextView ) view.findViewById(R.id.referencelink);
                String link = referencelink.getText().toString();
                if (!link.startsWith("http://") && !link.startsWith("https://")) {
                    link = "https://" + link;
                }
                Intent referenceIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(link));
                context.startActivity(referenceIntent);
            }
        });

        // Unlike the other rows, this one opens WebViewActivity inside the app instead of an
        // outside viewer.
        holder.moreDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView morelink = (TextView ) view.findViewById(R.id.more_detail_solution_link);
                TextView companyname = (TextView) view.findViewById(R.id.solution_title);

                String link = morelink.getText().toString();
                // A value with no scheme is taken as a solution id and appended to the fixed
                // catalog address as its id parameter.
                if (!link.startsWith("http://") && !link.startsWith("https://")) {
                    link = "https://catalog.example/dmc/exp/2013_09_adpd/enEN/#/d/solutions?id=" + link;
                }
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("link", link);
                // getText returns a CharSequence, so the company name travels as a CharSequence
                // extra. It is the group title, which was stored in the hidden view only when
                // solutionId was non-null.
                intent.putExtra("companyname", companyname.getText());
                context.startActivity(intent);
            }
        });
        return converterView;
    }

    /**
     * Builds the single child row of a group.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_group_child, parent, false);
            // The tag is a new CertificationRecyclerHolder, which nothing in this class reads
            // back.
            convertView.setTag(new CertificationRecyclerHolder());
        }
        // Looked up on every call. A new layout manager and a new CertificationAdapter are set
        // each time, so the nested list always reflects the group at groupPosition.
        CertificationRecyclerHolder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recycler_certfi);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        CertificationRecyclerHolder.recyclerView.setLayoutManager(layoutManager);

        // Passes the group's own entries list to the nested adapter.
        CertificationAdapter adapter = new CertificationAdapter(context, groups.get(groupPosition).entries);
        CertificationRecyclerHolder.recyclerView.setAdapter(adapter);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even when the group list has no items.
        return false;
    }

    @Override
    public void onGroupExpanded(int i) {

    }

    @Override
    public void onGroupCollapsed(int i) {

    }

    @Override
    public long getCombinedChildId(long l, long l1) {
        // Every combined child id here is 0, and so is every combined group id.
        return 0;
    }

    @Override
    public long getCombinedGroupId(long l) {
        return 0;
    }

    /**
     * Holds the views of one group row; getGroupView looks them up again on each bind.
     */
    public static class GroupViewHolder {
        ImageView indicatorImage;
        ImageView coInnovatedImage;
        TextView brandText;
        RelativeLayout demoLayout;
        RelativeLayout referenceLayout;
        RelativeLayout appStoreLayout;
        RelativeLayout moreDetailsLayout;
        TextView demoLink, appLink,referenceLink,moreDetailLink,solutionTitle;

    }

    /**
     * The single static field is shared by every instance, and each getChildView call overwrites
     * it.
     */
    private static class CertificationRecyclerHolder {
        static RecyclerView recyclerView;
    }
}
