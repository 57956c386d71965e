/*
 * Lets a tap anywhere on a row toggle its checkbox through performClick, which also fires the
 * adapter's check listener.
 */
package evmevel.spob.applist;

import android.view.View;

class RowClickListener implements View.OnClickListener {

	final AppListAdapter adapter;
	final ViewHolder holder;

	RowClickListener(AppListAdapter adapter, ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		this.holder.checkBox.performClick();
	}
}
