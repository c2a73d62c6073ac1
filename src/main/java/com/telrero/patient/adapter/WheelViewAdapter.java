/*
 * Contract for a wheel view's item source: an item count, a view per index that may reuse
 * convertView, observer registration for data changes, and a view for empty slots.
 */
package com.telrero.patient.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	int getItemsCount();
	View getItem(int index, View convertView, ViewGroup parent);
	void registerDataSetObserver(DataSetObserver observer);
	void unregisterDataSetObserver(DataSetObserver observer);
	View getEmptyItem(View convertView, ViewGroup parent);
}
