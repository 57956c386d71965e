/*
 * Base activity that, each time it starts, wires the layout's android.R.id.list ListView to an
 * empty view and registers itself as that list's click listener.
 */
package app.settings;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class BaseListActivity extends Activity implements AdapterView.OnItemClickListener {

    @Override
    public void onStart() {
        super.onStart();
        // getListView looks the list up on each call; if the content layout has no view with id
        // android.R.id.list, it returns null and this line throws NullPointerException.
        final ListView listView = getListView();
        listView.setEmptyView(findViewById(android.R.id.empty));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(final AdapterView<?> l, final View v, final int position, final long id) {}

    public ListView getListView() {

        return (ListView) findViewById(android.R.id.list);
    }

    public void setListAdapter(final ListAdapter adapter) {

        getListView().setAdapter(adapter);
    }

}
