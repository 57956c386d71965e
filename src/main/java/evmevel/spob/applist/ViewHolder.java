/*
 * Caches a row's icon, label and checkbox views so getView skips repeated lookups.
 */
package evmevel.spob.applist;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView icon;
	TextView label;
	CheckBox checkBox;
}
