/*
 * Runs a Call's three steps through an AsyncTask: predo first on the UI thread, then background on
 * a worker thread, then afterdo back on the UI thread.
 */
package com.jallazo.edu.cet6r;

import android.os.AsyncTask;

public class AsynkCall {
	
	public interface Call {
		void predo();
		void background();
		void afterdo();
	}
	public static void Execute(final Call c) {
		
		@SuppressWarnings("rawtypes")
		AsyncTask task = new AsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				c.predo();
			}

			@Override
			protected Object doInBackground(Object[] params) {
				c.background();
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				c.afterdo();
				super.onPostExecute(result);
			}
		};
		
		task.execute(null,null);
	}
}
