/*
 * Backs a list of installed packages with checkable rows, each showing an icon and label that are
 * loaded once in the constructor. The checked state of each row is kept in a SparseBooleanArray
 * keyed by list position. getView binds a recycled row and tags its checkbox with that position,
 * so onCheckedChanged writes back to the right index, and RowClickListener forwards row taps to
 * the checkbox. getSelectedPackages turns the stored states back into package names.
 */
package evmevel.spob.applist;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import evmevel.spob.R;

public final class AppListAdapter extends BaseAdapter
									implements CompoundButton.OnCheckedChangeListener {

	private Context context;
	private LayoutInflater inflater;

	private PackageManager packageManager;
	private List<PackageInfo> packages;

	/**
	 * Checked flag per list position, aligned index for index with packages, icons and labels.
	 */
	private SparseBooleanArray checkedStates;
	private SparseArray<Drawable> icons;
	private SparseArray<String> labels;

	/**
	 * Every icon and label is loaded up front, so construction cost grows with the list size; a
	 * package starts checked when its name is in selectedPackages, which must not be null.
	 */
	public AppListAdapter(Context context, List<PackageInfo> packages, Set<String> selectedPackages) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.packageManager = this.context.getPackageManager();
		this.packages = packages;

		int packageNumber = packages.size();

		this.checkedStates = new SparseBooleanArray(packageNumber);
		this.icons = new SparseArray<>(packageNumber);
		this.labels = new SparseArray<>(packageNumber);

		for (int i = 0; i < packageNumber; ++i) {
			PackageInfo packageInfo = packages.get(i);

			this.checkedStates.put(i, selectedPackages.contains(packageInfo.applicationInfo.packageName));
			this.icons.put(i, packageInfo.applicationInfo.loadIcon(this.packageManager));
			this.labels.put(i, packageInfo.applicationInfo.loadLabel(this.packageManager).toString());
		}
	}

	@Override
	public int getCount() {
		return this.packages.size();
	}

	@Override
	public Object getItem(int position) {
		return this.packages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.row_applist, null);

			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.list_icon);
			holder.label = (TextView) convertView.findViewById(R.id.list_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.list_check);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.icon.setImageDrawable(this.icons.get(position));
		holder.label.setText(this.labels.get(position));
		// The tag is set before setChecked because a recycled checkbox still has this adapter as
		// its listener, so setChecked can call onCheckedChanged, which must then write to the new
		// position rather than the row's old one.
		holder.checkBox.setTag(Integer.valueOf(position));
		holder.checkBox.setChecked(this.checkedStates.get(position, false));
		holder.checkBox.setOnCheckedChangeListener(this);

		// A fresh listener is attached on each bind so a tap always toggles this row's current
		// checkbox.
		convertView.setOnClickListener(new RowClickListener(this, holder));

		return convertView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag holds the position stored in getView, unboxed here to use as the key.
		this.checkedStates.put((Integer) buttonView.getTag(), isChecked);
	}

	/**
	 * Positions with no stored state read as false, and duplicate package names collapse into one
	 * entry.
	 */
	public Set<String> getSelectedPackages() {
		Set<String> selectedPackages = new HashSet<>();

		for (int i = 0, j = this.packages.size(); i < j; ++i) {
			if (this.checkedStates.get(i)) {
				PackageInfo packageInfo = this.packages.get(i);

				selectedPackages.add(packageInfo.applicationInfo.packageName);
			}
		}

		return selectedPackages;
	}
}
