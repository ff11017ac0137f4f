/*
 * Fetches string settings from a server. For each key it sends a GET to the getvalueurl resource
 * and takes the page's text as the value. On any error it falls back to the matching default
 * instead. The requests run in parallel through AsynkCall and write into one shared array by
 * index. A counter updated in afterdo, on the UI thread, tells when every value is in.
 */
package com.jallazo.edu.cet6r;

import android.content.Context;
import android.util.Log;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ValueGetter {
	
	/**
	 * Only the first Context's application context is kept, so no activity is held; later
	 * Contexts are ignored.
	 */
	public static ValueGetter getInstance(Context c) {
		if (instance == null) 
			return instance = new ValueGetter(c);
		return instance;
	}
	private static ValueGetter instance;
	
	private Context context;
	String url;
	private ValueGetter(Context ct) {
		context = ct.getApplicationContext();
		url = context.getString(R.string.getvalueurl);
	}
	
	public interface OnGetValueListener {
		void OnValueGetted(String[] ret);
		void OnFailed(String[] defaultret);
		void onWhichKey(String key,String value);
	}
	public void getValue(final String [] key, final String[] deftvalue,final OnGetValueListener lis) {

		// Slots start as "" so none is null. deftvalue needs at least as many entries as key, or a
		// failed fetch indexes past its end. With an empty key array, no request is made and no
		// callback fires.
		final String [] retvalues = new String[key.length];
		// A one-element array lets the anonymous classes change the count. It is only touched in
		// afterdo on the UI thread, so the increments don't race.
		final int[] done = {0};
		for (int i = 0; i < key.length; i++) retvalues[i] = "";
		
		for (int i = 0; i < key.length; i++) {
			final  int index = i;
			String field = key[i];
			// For the key "isshowad" this gives url + "?field=isshowad&pkg=" + the package name.
			final String geturl = url + "?field=" + field + "&pkg=" + context.getPackageName();
			AsynkCall.Execute(new AsynkCall.Call() {
				@Override
				public void predo() {
				}
				
				@Override
				public void background() {
					try {
						Document dom = Jsoup.connect(geturl).get();
						retvalues[index] = dom.text();
						Log.i("ValueGetter", dom.text());
					} catch (Exception e) {
						retvalues[index] = deftvalue[index];
						Log.i("ValueGetter fail", key[index] + "  ");
					}
				}
				
				@Override
				public void afterdo() {
					// Runs once per key; OnValueGetted waits until every key has its value.
					if (++done[0] == key.length)
						lis.OnValueGetted(retvalues);
					// For the key that finishes last, onWhichKey runs after OnValueGetted.
					lis.onWhichKey(key[index], retvalues[index]);
				}
			});
		}
	}
}
