package evmevel.spob.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;
import android.widget.Toast;

import evmevel.spob.R;
import evmevel.spob.core.ServiceHelper;
import evmevel.spob.app.MainActivity;
import evmevel.spob.app.MainService;

/**
 * Same toggle as the 1x1 widget, plus counters of screen on and off events and a tap area that
 * opens MainActivity.
 */
public class AppWidget_4x1 extends AppWidgetProvider {

	/**
	 * called by Android when the widget needs an update
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// update the widget
		boolean activated = ServiceHelper.isServiceRunning(context);
		updateWidget(context, activated);
	}

	/**
	 * called by Android when a broadcast is sent
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		if (intent.getAction().equals("evmevel.spob.appwidget.ACTION_WIDGET_UPDATED")) {
			// the widget is clicked: start or terminate the service
			boolean activated = ServiceHelper.isServiceRunning(context);
			if(activated) {
				// terminate the service
				context.stopService(new Intent(context, MainService.class));
				Toast.makeText(context, R.string.service_stopped, Toast.LENGTH_SHORT).show();
			}
			else {
				// start the service
				context.startService(new Intent(context, MainService.class));
				Toast.makeText(context, R.string.service_started, Toast.LENGTH_SHORT).show();
			}
		}
		else if (intent.getAction().equals("evmevel.spob.appwidget.ACTION_SERVICE_STARTED")) {
			// the service is notifying it's turned on
			updateWidget(context, true);
		}
		else if (intent.getAction().equals("evmevel.spob.appwidget.ACTION_SERVICE_STOPPED")) {
			// the service is notifying it's turned off
			updateWidget(context, false);
		}
		else if (intent.getAction().equals("evmevel.spob.appwidget.ACTION_SERVICE_SPOOOOB")) {
			// update the widget's stats
			boolean activated = ServiceHelper.isServiceRunning(context);
			// ScreenLocker sends this after each screen lock so the counters refresh; the on/off
			// state is re-read rather than assumed.
			updateWidget(context, activated);
		}
	}

	/*
	 * updates the widget with the specified state
	 */
	private void updateWidget(Context context, boolean activated)	{
		// the widget's view
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_4x1);
		
		// main activity intent
		Intent ma = new Intent(context, MainActivity.class);
		// Starting an activity from a widget, outside any activity context, requires a new task.
		ma.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code -1 and a getActivity pending intent keep this apart from the toggle
		// broadcast below.
		PendingIntent pma = PendingIntent.getActivity(context, -1, ma, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.widget_stats_layout, pma);
		
		// widget intent
		Intent wi = new Intent(context, AppWidget_4x1.class);
		wi.setAction("evmevel.spob.appwidget.ACTION_WIDGET_UPDATED");
		PendingIntent pwi = PendingIntent.getBroadcast(context, 0, wi, PendingIntent.FLAG_UPDATE_CURRENT);
		// The toggle sits on its own view, so taps on the stats area open the app instead.
		views.setOnClickPendingIntent(R.id.widget_toggle_layout, pwi);
		
		// update different states
		if(activated) {
			views.setImageViewResource(R.id.image, R.drawable.ic_app_widget_on);
			views.setInt(R.id.bar, "setBackgroundColor", context.getResources().getColor(R.color.app_widget_state_on));
		}
		else {
			views.setImageViewResource(R.id.image, R.drawable.ic_app_widget_off);
			views.setInt(R.id.bar, "setBackgroundColor", context.getResources().getColor(R.color.app_widget_state_off));
		}
		
		// stats
		SharedPreferences stats = context.getSharedPreferences("evmevel.spob.stats", Context.MODE_PRIVATE);
		// Counters default to 0 until ScreenLocker first writes them.
		views.setTextViewText(R.id.stats_turning_on, String.valueOf(stats.getLong("on", 0)));
		views.setTextViewText(R.id.stats_turning_off, String.valueOf(stats.getLong("off", 0)));
		// The total is the sum of both, e.g. 12 on and 9 off shows 21.
		views.setTextViewText(R.id.stats_turning_on_off, String.valueOf(stats.getLong("on", 0) + stats.getLong("off", 0)));
		
		// update the widget's view
		ComponentName widget = new ComponentName(context, AppWidget_4x1.class);
		// All 4x1 instances are redrawn with the same views.
		AppWidgetManager.getInstance(context).updateAppWidget(widget, views);
	}
}
