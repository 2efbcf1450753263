/*
 * Loads the app's partner and certification data in the background while the splash layout shows,
 * then opens MainActivity. onCreate asks for storage permission and starts LoadDataTask. Its
 * loadAll fills the static certifications list from a JSON service and the static records list
 * from the partner service via loadPartners. Only when the partner response is null and a network
 * is reported does loadRecords rebuild records from an XML document, falling back to the bundled
 * raw record file. openNextScreen then picks a screen from useLocalRecords and records, passing
 * solutionCount as the "SolutionCounter" extra; solutionBuffer is shared between loadRecords and
 * parseNodes.
 */
package com.sap.icc.csd;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sap.icc.csd.http.TextFetcher;
import com.sap.icc.csd.net.JsonFetcher;

public class SplashScreen extends Activity
{
	private static final String TAG = "ContentValues";

	XmlRecordParser xmlParser; //Parser to process XML record file.
	Element currentRecord; //The record being processed at the moment.
	
	//List of company records.
	public static ArrayList<HashMap<String, String>> records;
	/**
	 * Scratch buffer reset per record or partner. In the XML path loadRecords and parseNodes
	 * append into it together; in the partner path it holds copies of the Solutions array joined
	 * by "☺☺☺☺".
	 */
	StringBuffer solutionBuffer;
	/**
	 * Collects each partner's SolutionCatId values with no separator; the result is stored under
	 * both qKey and speKey.
	 */
	StringBuffer solutionIdBuffer;

	//Keys for the fields of a company record.
	static String companyNameKey = "CN";  //Company name
	/**
	 * Both loaders store the fields they have in common under these same keys.
	 */
	static String websiteKey = "WL";  //Company website link
	static String emailKey = "E";  //Company email
	static String logoKey = "L";  //Company logo picture name (not the full URL)
	static String imageKey = "V";  //Company image picture name (not the full URL)
	static String hqKey = "HQ";  //Company headquaters
	static String phoneCodeKey = "PC";  //Part of the contact field
	static String addressCodeKey = "PA";  //Part of the contact field
	static String suffixKey = "P";  //Part of the contact field
	static String contactKey = "CONTACT";  //Not a key but constructed key field.
	/**
	 * ASL, DAL, RL and B are filled only by the XML path; partner records lack them.
	 */
	static String aslKey = "ASL";
	static String dalKey = "DAL";
	static String rlKey = "RL";
	static String bKey = "B";
	/**
	 * In the partner path this holds each solution's SolutionCatId appended with no separator, for
	 * example "12" and "7" give "127". speKey holds the same text there, so SapHanaCloudActivity
	 * matches platforms against the partners' categories.
	 */
	static String qKey = "Q";  //Solution ids
	/**
	 * In the XML path this holds every SPE value followed by a comma, such as "A,B,"; the partner
	 * path stores the category ids here instead.
	 */
	static String speKey = "SPE";
	/**
	 * In the XML path Ce values are joined the same comma-terminated way.
	 */
	static String ceKey = "Ce";
	static String loKey = "Lo";
	/**
	 * In the partner path this holds the serialized Solutions copies that CertificationFragment
	 * splits. In the XML path it holds each So value, its nested attribute values and "//"
	 * markers.
	 */
	static String soKey = "So";  //Partner solutions
	
	JSONObject certificationJson;
	//Certification entries loaded from the certification service.
	public static ArrayList<HashMap<String,String>> certifications = new ArrayList<HashMap<String,String>>();
	/**
	 * PartnerId is stored only by the partner path.
	 */
	static String partnerIdKey = "PartnerId";
	static String solutionIdKey = "SolutionId";
	
	private static String partnerServiceUrl = "https://partner-service.example/persistence-with-jdbc/FilterPartnerService";
	
	/**
	 * Set only when the XML came from the raw resource; openNextScreen checks it before anything
	 * else.
	 */
	public Boolean useLocalRecords = false;
	/**
	 * Set only when the partner service returns no text. A JSON parse error leaves it false, so
	 * the XML fallback does not run in that case.
	 */
	Boolean loadFailed = false;
	
	String xmlUrl = "";
	
	/**
	 * Counts So elements in the XML path and solutions in the partner path. It is never reset, but
	 * the two paths never both add to it: the XML path runs only when the partner response was
	 * null, before any partner was counted.
	 */
	int solutionCount = 0;
	
	/**
	 * Only checks that an active network is reported, not that it is connected.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null;
	}
	
	/**
	 * On API 23 and above, a missing grant triggers a request with code 1 and returns false at
	 * once. The user's answer arrives later in a callback, so the result reflects only the state
	 * at call time.
	 */
	public boolean checkStoragePermission() {
		boolean permissionEnabled = false;	
		if (Build.VERSION.SDK_INT >= 23) {
	            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
	                    == PackageManager.PERMISSION_GRANTED) {
	                Log.v(TAG,"Permission is granted");
	                permissionEnabled = true;
	            } else {

	                Log.v(TAG,"Permission is revoked");
	                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
	                permissionEnabled = false;
	            }
	    }
	    else { //permission is automatically granted on sdk<23 upon installation
	            Log.v(TAG,"Permission is granted");
	            permissionEnabled = true;
	    }
		return permissionEnabled;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen);
		checkStoragePermission(); //checking permission for external storage use on API 23 and above
		// The loading task starts without waiting for the permission answer.
		new LoadDataTask().execute();
	}
	
	/**
	 * doInBackground runs loadAll off the UI thread; onPostExecute then runs openNextScreen on the
	 * UI thread.
	 */
	private class LoadDataTask extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}
		
		//Walks the nodes and records the attribute values of the solution related nodes.
		private void parseNodes(NodeList nodes){
            // Each attribute value of an element child is appended by tag name: Q as "☼☼☼value☺☺",
            // LA, LDA, LRE and DES skipped, and the listed tags as "value☼☼☼". For example,
            // children C with value x and date with value d give "x☼☼☼d☼☼☼//".
            for (int i = 0; i < nodes.getLength(); i++) {

                Node node = nodes.item(i);

                //Make sure it's an element node.
                if (node.getNodeType() == Node.ELEMENT_NODE) {

                    //Print each XML tag's name and value
                    System.out.println("Node Name = " + node.getNodeName()
                            + "; Value = " + node.getTextContent());

                    // Elements without attributes are not searched further, because the recursion
                    // into children sits inside this check.
                    if (node.hasAttributes()) {
                        // get attributes names and values
                        NamedNodeMap nodeMap = node.getAttributes();

                        for (int j = 0; j < nodeMap.getLength(); j++) {

                            Node tempNode = nodeMap.item(j);
                            System.out.println("Attr name : "
                                    + tempNode.getNodeName()
                                    + "; Value = " + tempNode.getNodeValue());                           
                            
                            // This tests the element's name, not the attribute's, so every
                            // attribute of a matching element is appended.
                            if(node.getNodeName().equalsIgnoreCase("Q")){
                            	solutionBuffer.append("☼☼☼" + tempNode.getNodeValue() + "☺☺");
                            }else if(node.getNodeName().equalsIgnoreCase("LA") || node.getNodeName().equalsIgnoreCase("LDA")||node.getNodeName().equalsIgnoreCase("LRE")||node.getNodeName().equalsIgnoreCase("DES")){
                            	System.out.print("Skipping the partner center link or Demo app link");
                            }else if(node.getNodeName().equalsIgnoreCase("Q") || node.getNodeName().equalsIgnoreCase("C") || node.getNodeName().equalsIgnoreCase("date") ||node.getNodeName().equalsIgnoreCase("SolI") || node.getNodeName().equalsIgnoreCase("CF") ||
                            		node.getNodeName().equalsIgnoreCase("SIAN")||node.getNodeName().equalsIgnoreCase("SIAP")||node.getNodeName().equalsIgnoreCase("SICO")||node.getNodeName().equalsIgnoreCase("SIDM")||node.getNodeName().equalsIgnoreCase("SIEM")||node.getNodeName().equalsIgnoreCase("SITE")){
                            	solutionBuffer.append(tempNode.getNodeValue() + "☼☼☼");
                            }

                        }        
                        // get child nodes
                        if(node.hasChildNodes())
                        	parseNodes(node.getChildNodes());
                        
                    }
                }
            }

            // Each call, nested ones too, ends with one "//", so deeper levels leave extra
            // markers.
            solutionBuffer.append("//");
	
		}
		
		//Fallback: parses the XML document and picks up the relevant record fields.
		public void loadRecords()
		{
			// Any exception inside the try stops the record loop, and records already added stay
			// in the list.
			xmlParser = new XmlRecordParser();
			try 
			{
				//Attempts to parse XML document.
				Document doc = xmlParser.fetchDocument(xmlUrl);
				
				// A null document means the URL gave nothing, so the bundled raw record file is
				// parsed instead and useLocalRecords is set.
				if(doc == null) //If URL fetches nothing from network. Stored raw document strings are used instead.
				{
					InputStream recordStream = getResources().openRawResource(R.raw.record);  
					try
					{
						DocumentBuilderFactory factory = DocumentBuilderFactory
								.newInstance();
						DocumentBuilder builder = factory.newDocumentBuilder();
						doc = builder.parse(recordStream);
					}
					finally
					{
						// The stream is closed even when parsing fails; the exception then reaches
						// the outer catch.
						recordStream.close();
					}
					useLocalRecords = true;
				}
				//Elements representing records are collected into a NodeList by tagname.
				NodeList recordsnode = doc.getElementsByTagName("Record");
				
				//Each record is processed one by one.
				for (int i = 0; i < recordsnode.getLength(); i++) 
					{
						// One map is built per Record element, with keys taken from the static key
						// fields.
						HashMap<String, String> record = new HashMap<String, String>();
						//Each record is returned as a node in the doc. Downcast to element. 
						currentRecord = (Element) recordsnode.item(i);
						
						//each record is parsed for various details and added to the hashmap as a new company record.
						record.put(companyNameKey, xmlParser.getValue(currentRecord, companyNameKey));
						
						record.put(websiteKey,
								xmlParser.getValue(currentRecord, websiteKey));

						record.put(emailKey, xmlParser.getValue(currentRecord, emailKey));
						// An empty name is stored as is; a name such as "x.png" is prefixed with
						// the image base URL.
						if(xmlParser.getValue(currentRecord, imageKey).equalsIgnoreCase(""))
							record.put(imageKey, xmlParser.getValue(currentRecord, imageKey));
						else
							record.put(imageKey, "http://images.example/community/ebook/2013_09_adpd/enEN/data/img/" + xmlParser.getValue(currentRecord, imageKey));
						
						if(xmlParser.getValue(currentRecord, logoKey).equalsIgnoreCase(""))
						{
							record.put(logoKey, xmlParser.getValue(currentRecord, logoKey));
						}
						else
						{
							record.put(
								logoKey,
								"http://images.example/community/ebook/2013_09_adpd/enEN/data/img/"
										+ xmlParser.getValue(currentRecord, logoKey));
						}
						//individual values from the nested tags require a nested search within the root node.
						if(currentRecord.getElementsByTagName(hqKey).getLength() > 0)
						   record.put(hqKey, currentRecord.getElementsByTagName(hqKey).item(0).getAttributes().getNamedItem("value").getNodeValue()); 
						else
							record.put(hqKey, ""); 
						
						// Contact is PC, PA and P concatenated with no separator, so "+1", "Main
						// St" and "" give "+1Main St".
						record.put(
								contactKey,
								xmlParser.getValue(currentRecord, phoneCodeKey)
										+ xmlParser.getValue(currentRecord,
												addressCodeKey)
										+ xmlParser.getValue(currentRecord,
												suffixKey));

						record.put(aslKey,
								xmlParser.getValue(currentRecord, aslKey));

						record.put(dalKey,
								xmlParser.getValue(currentRecord, dalKey));

						record.put(rlKey,
								xmlParser.getValue(currentRecord, rlKey));

						record.put(bKey, xmlParser.getValue(currentRecord, bKey));
						 
						// Collects the value attribute of every SPE element, each followed by a
						// comma.
						StringBuffer speString = new StringBuffer();
						for(int j = 0; j < currentRecord.getElementsByTagName(speKey).getLength(); j++){
							if(currentRecord.getElementsByTagName(speKey).item(j).getAttributes().getNamedItem("value").getNodeValue() != null){
							    speString.append(currentRecord.getElementsByTagName(speKey).item(j).getAttributes().getNamedItem("value").getNodeValue());
							    speString.append(",");
							}
						}
						record.put(speKey, speString.toString());
						StringBuffer ceString = new StringBuffer();
						for(int j = 0; j < currentRecord.getElementsByTagName(ceKey).getLength(); j++){
							if(currentRecord.getElementsByTagName(ceKey).item(j).getAttributes().getNamedItem("value").getNodeValue() != null){
								ceString.append(currentRecord.getElementsByTagName(ceKey).item(j).getAttributes().getNamedItem("value").getNodeValue());
								ceString.append(",");
							}
						}
						record.put(ceKey, ceString.toString());
						// Only the first Lo element is used; without one the field is empty.
						if(currentRecord.getElementsByTagName(loKey).getLength() > 0)
						   record.put(loKey, currentRecord.getElementsByTagName(loKey).item(0).getAttributes().getNamedItem("value").getNodeValue()); 
						else
							record.put(loKey, ""); 
						// A fresh buffer is made per record, and parseNodes appends into the same
						// field. Each So element adds its value, the nested output and "//", so So
						// "S1" with child C value x gives "S1x☼☼☼////". solutionCount grows per So
						// element, even when its value is null.
						solutionBuffer = new StringBuffer();
						for(int k = 0; k < currentRecord.getElementsByTagName(soKey).getLength(); k++){
							if(currentRecord.getElementsByTagName(soKey).item(k).getAttributes().getNamedItem("value").getNodeValue()  != null){
								solutionBuffer.append(currentRecord.getElementsByTagName(soKey).item(k).getAttributes().getNamedItem("value").getNodeValue());
								if(currentRecord.getElementsByTagName(soKey).item(k).hasChildNodes()){
									parseNodes(currentRecord.getElementsByTagName(soKey).item(k).getChildNodes());
								}
							}
							solutionBuffer.append("//");
							solutionCount++;
						}
						
						record.put(soKey, solutionBuffer.toString());
						
						//Completed record is added to the list of records.
						records.add(record);
					}
					
				} //try
					catch (Exception e) 
				{
					//If there's something wrong with XML document (file doesn't exist, network connectivity error, not XML document, etc.)
					Log.e("Error", e.getMessage());
					// Records parsed before the failure stay in records.
					e.printStackTrace();
				}
		}
		
		/**
		 * records is replaced with a new list on each run before anything loads. The certification
		 * step and the partner step are independent: a certification failure is printed and
		 * loading goes on.
		 */
		protected Void loadAll(Void... params)
		{
			records = new ArrayList<HashMap<String, String>>();
	 		
			try {
				// $format=json asks the service for JSON; the entries are then read from the
				// results array under d.
				JSONObject jsonObj = JsonFetcher.fetchJson("https://certification-service.example/CSD/services.xsodata/icccertification" + "?$format=json");
				JSONObject object = jsonObj.getJSONObject("d");
				JSONArray jsonArray = object.getJSONArray("results");
				// The list is cleared only after the response parsed, so a failed fetch keeps the
				// previous static entries, and a failure mid-loop keeps those added so far.
				certifications.clear();
				for(int i = 0; i < jsonArray.length(); i++){
					HashMap<String, String> certification = new HashMap<String, String>();
					certificationJson = jsonArray.getJSONObject(i);
					
					// Each entry keeps only id, name and description, under these lowercase keys.
					certification.put("certifiid",certificationJson.getString("CERTIID"));
					certification.put("certifiname",certificationJson.getString("NAMEOFCERTI"));
					certification.put("certifidesc",certificationJson.getString("DETAILDESC"));
					certifications.add(certification);
				}
		    } catch (Exception e) {
		    	System.out.print("Erorr in getting the json array");
		    }
			loadPartners();
			
			// With no network reported, records stays empty and openNextScreen shows the error
			// views.
			if(loadFailed && isNetworkAvailable()){
					loadRecords();
			}
		    
			return null;
		}
		
		@Override
		protected Void doInBackground(Void... arg0) 
		{
			return loadAll(arg0);
		}

		@Override
		protected void onPostExecute(Void result)
		{
			openNextScreen(result);
		}

		/**
		 * Moves on to the main screen, or shows the error views when nothing was loaded.
		 **/
		protected void openNextScreen(Void f) 
		{
            //After complete load, proceed to "Main Activity" with the solution count as extra.
			if(useLocalRecords)
			{
				// useLocalRecords is tested first, so raw-resource data opens MainActivity with
				// the local-data message even when it held no records.
				Toast msg = Toast.makeText(getApplicationContext(), R.string.record_local_msg, Toast.LENGTH_SHORT);
				msg.show();
				Intent main = new Intent(SplashScreen.this, MainActivity.class);
				main.putExtra("SolutionCounter", solutionCount);
				startActivity(main);
			}
			else if(records.isEmpty())
			{
				// The internet message appears only when no network is reported; otherwise the
				// error views show alone.
				if(!isNetworkAvailable()){
					Toast msg = Toast.makeText(getApplicationContext(), R.string.internet_error, Toast.LENGTH_SHORT);
				    msg.show();
				}
				// The splash views are hidden and the error views shown; the activity stays open
				// with no retry.
				ImageView logo = (ImageView)findViewById(R.id.saplogo);
				logo.setVisibility(View.GONE);
				
				TextView title = (TextView)findViewById(R.id.splashtitle);
				title.setVisibility(View.GONE);
				
				ProgressBar progress = (ProgressBar)findViewById(R.id.progressBar);
				progress.setVisibility(View.GONE);
				
				ImageView error = (ImageView)findViewById(R.id.errorimage);
				error.setVisibility(View.VISIBLE);
				
				TextView msg = (TextView)findViewById(R.id.splasherrormsg);
				msg.setVisibility(View.VISIBLE);
			}
			else
			{
				// Network data was loaded, so the entry message shows before MainActivity opens.
				Toast msg = Toast.makeText(getApplicationContext(), R.string.entry_msg, Toast.LENGTH_SHORT);
				msg.show();
				Intent main = new Intent(SplashScreen.this, MainActivity.class);
				main.putExtra("SolutionCounter", solutionCount);
				startActivity(main);
			}
		}

		/**
		 * Fetches the partner list as text. A null result sets loadFailed, and otherwise each
		 * partner becomes one record map.
		 */
		public void loadPartners() {
			TextFetcher textFetcher = new TextFetcher();
			String jsonStr = textFetcher.fetch(partnerServiceUrl);

			Log.e(TAG, "Response from url: " + jsonStr);

			if (jsonStr != null) {
				try {
					
					 JSONArray jsonArray = new JSONArray(jsonStr);
				 // Cleared only after the text parsed as a JSON array.
				 records.clear();

					// looping through All Partners
					for (int j = 0; j < jsonArray.length(); j++) {

						JSONObject partnerJson = jsonArray.getJSONObject(j);

						// tmp hash map for single partner
						HashMap<String, String> partner = new HashMap<String, String>();
						
						partner.put(partnerIdKey, partnerJson.getString("PartnerId"));
						partner.put(emailKey, partnerJson.getString("partnerEmail"));
						partner.put(hqKey,	partnerJson.getString("partnerHq"));
						// In this path loKey holds the partnerIsSapPartner value and contactKey
						// holds the phone number.
						partner.put(loKey, partnerJson.getString("partnerIsSapPartner"));
						partner.put(logoKey, partnerJson.getString("partnerLogo"));
						partner.put(contactKey,	partnerJson.getString("partnerPhone"));
						partner.put(websiteKey,	partnerJson.getString("partnerWebsite"));
						partner.put(companyNameKey,	partnerJson.getString("partnerCompanyName"));
						if(partnerJson.getJSONObject("SolutionList").getJSONArray("Solutions") != null)
						{   solutionBuffer = new StringBuffer();
						    solutionIdBuffer = new StringBuffer();
							// Each iteration appends the whole Solutions array, not solution k, so
							// a partner with three solutions stores three identical copies joined
							// by "☺☺☺☺". CertificationFragment reads element i of copy i.
							// solutionCount rises by one per solution across all partners.
							for(int k = 0; k < partnerJson.getJSONObject("SolutionList").getJSONArray("Solutions").length(); k++){
								solutionCount = solutionCount + 1;
								if(k > 0)
									solutionBuffer.append("☺☺☺☺");
								solutionBuffer.append(partnerJson.getJSONObject("SolutionList").getJSONArray("Solutions"));
								solutionIdBuffer.append(partnerJson.getJSONObject("SolutionList").getJSONArray("Solutions").getJSONObject(k).getString("SolutionCatId"));
							}
							
						    partner.put(soKey,	solutionBuffer.toString());
						    partner.put(qKey, solutionIdBuffer.toString());
						    partner.put(speKey, solutionIdBuffer.toString());
						}
						
						records.add(partner);

					}

				} catch (final JSONException e) {
					// A parse error anywhere stops the partner loop. Partners added before it stay
					// in records, and loadFailed is not set.
					Log.e(TAG, "Json parsing error: " + e.getMessage());

					// This runs on the task's background thread, so the toast is posted to the UI
					// thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(
									getApplicationContext(),
									"Json parsing error: " + e.getMessage(),
									Toast.LENGTH_LONG).show();
						}
					});

				}

			} else {
				Log.e(TAG, "Couldn't get json from server.");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(),
								"Couldn't get data load from server",
								Toast.LENGTH_LONG).show();
					}
				});
				// This branch runs only with a null response, so loadFailed is always set here,
				// which lets loadAll try the XML records.
				if(jsonStr == null)
					loadFailed = true;
			}
			
		}
	}
}
