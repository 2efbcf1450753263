/*
 * Shows one partner's solutions and their certifications as an expandable list. onCreateView
 * inflates the layout, stores the host activity as context and then calls loadSolutions.
 * loadSolutions reads the "certificationname" extra from the hosting SingleItemView, splits it
 * into pieces and turns each piece into a CertificationDetails with its DetailEntry rows. The
 * filled solutions list is then handed to SolutionExpandableAdapter, so context must be set before
 * loading and loading must finish before the adapter is built.
 */
package com.sap.icc.csd;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sap.icc.csd.adapter.SolutionExpandableAdapter;
import com.sap.icc.csd.model.CertificationDetails;
import com.sap.icc.csd.model.DetailEntry;

import java.util.ArrayList;
import java.util.List;

public class CertificationFragment extends Fragment {

	Context context;
	String certificationName;
	String[] solutionItems;
	private ExpandableListView listView;

	private ExpandableListAdapter adapter;

	/**
	 * Filled only by loadSolutions and shown by the adapter; it holds one entry per solution whose
	 * Certifications array was read.
	 */
	private ArrayList<CertificationDetails> solutions = new ArrayList<>();

	private ArrayList<CertificationDetails> pendingSolutions = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment, container, false);
		context = getActivity();
		listView = (ExpandableListView) view.findViewById(R.id.list_certifications);
		try {
			loadSolutions();
		} catch (Exception e) {
			// A parse failure ends loading early; solutions keeps the entries added before it, and
			// the list still shows them.
			System.out.print(e);
		}

		adapter = new SolutionExpandableAdapter(context, solutions);

		listView.setAdapter(adapter);
		// setNestedScrollingEnabled exists only from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			listView.setNestedScrollingEnabled(true);
		}
		return view;
	}

	//Loads solutions of the partner company and iterates through the details of each solution.
	private void loadSolutions() {
		// The host activity must be SingleItemView, since context is cast to it to reach its
		// intent.
		certificationName = ((SingleItemView) context).intent.getStringExtra("certificationname");
		// SplashScreen joins one copy of a partner's whole Solutions array per solution with this
		// separator, so a partner with three solutions yields three identical pieces.
		solutionItems = certificationName.split("☺☺☺☺");
		for (int i = 0; i < solutionItems.length; i++) {
			List<DetailEntry> certDetailList = new ArrayList<DetailEntry>();
			JsonParser jsonParser = new JsonParser();
			// Piece i is parsed, but only its element i is used, so copy i yields solution i.
			// toString keeps the JSON quotes, and the regex removes one leading and one trailing
			// quote, turning "12" with its quotes into 12.
			String sid = jsonParser.parse(solutionItems[i]).getAsJsonArray().get(i).getAsJsonObject().get("SolutionId").toString().replaceAll("^\"|\"$", "");
			String appLink = jsonParser.parse(solutionItems[i]).getAsJsonArray().get(i).getAsJsonObject().get("linkAppstore").toString()
					.replaceAll("^\"|\"$", "");
			String referenceLink = jsonParser.parse(solutionItems[i]).getAsJsonArray().get(i).getAsJsonObject().get("linkReferences").toString()
					.replaceAll("^\"|\"$", "");
			String demoLink = jsonParser.parse(solutionItems[i]).getAsJsonArray().get(i).getAsJsonObject().get("SolutionDemoLink").toString()
					.replaceAll("^\"|\"$", "");
			String catId = jsonParser.parse(solutionItems[i]).getAsJsonArray().get(i).getAsJsonObject().get("SolutionCatId").toString()
					.replaceAll("^\"|\"$", "");
			String stitle = jsonParser.parse(solutionItems[i]).getAsJsonArray().get(i).getAsJsonObject().get("SolutionTitle").toString()
					.replaceAll("^\"|\"$", "");
			JsonArray certsArray = jsonParser.parse(solutionItems[i]).getAsJsonArray().get(i).getAsJsonObject().get("Certifications").getAsJsonArray();
			if (certsArray != null) {
				// Each certification object becomes one DetailEntry of expiry, interface and
				// certification date, in array order.
				for (int j = 0; j < certsArray.size(); j++) {
					String certExpiry = certsArray.get(j).getAsJsonObject().get("CSExpr")
							.toString().replaceAll("^\"|\"$", "");
					String certInterface = certsArray.get(j).getAsJsonObject().get("CSInterface")
							.toString().replaceAll("^\"|\"$", "");
					String certDate = certsArray.get(j).getAsJsonObject().get("CSCertiDate")
							.toString().replaceAll("^\"|\"$", "");
					certDetailList.add(new DetailEntry(certExpiry,
							certInterface, certDate));
					
				}
				// The solution is built only after all its certifications are read, so a failure
				// inside the inner loop drops the whole solution.
				CertificationDetails solution = new CertificationDetails(sid, stitle, catId, demoLink,
						appLink, referenceLink, certDetailList);
				solutions.add(solution);
			}

		}
	}
}
