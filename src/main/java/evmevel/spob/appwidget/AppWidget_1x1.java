package evmevel.spob.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.Toast;

import evmevel.spob.R;
import evmevel.spob.core.ServiceHelper;
import evmevel.spob.app.MainService;

/**
 * Toggle widget: one tap starts or stops MainService, and the icon and bar colour follow the
 * service's own start and stop broadcasts.
 */
public class AppWidget_1x1 extends AppWidgetProvider {
	
	/**
	 * called by Android when the widget needs an update
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// update the widget
		boolean activated = ServiceHelper.isServiceRunning(context);
		// appWidgetIds is not used; updateWidget redraws every instance of this provider.
		updateWidget(context, activated);
	}

	/**
	 * called by Android when a broadcast is sent
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Called first so the base class still dispatches the standard widget broadcasts such as
		// onUpdate.
		super.onReceive(context, intent);
		if (intent.getAction().equals("evmevel.spob.appwidget.ACTION_WIDGET_UPDATED")) {
			// the widget is clicked: start or terminate the service
			boolean activated = ServiceHelper.isServiceRunning(context);
			// The choice uses the state at tap time; the toast shows before the service has
			// actually started or stopped.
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
	}
	
	/*
	 * updates the widget with the specified state
	 */
	private void updateWidget(Context context, boolean activated)	{
		// widget intent
		Intent i = new Intent(context, AppWidget_1x1.class);
		i.setAction("evmevel.spob.appwidget.ACTION_WIDGET_UPDATED");
		// FLAG_UPDATE_CURRENT reuses the same pending intent on every redraw instead of creating a
		// new one.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// update the view
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.app_widget_1x1);
		views.setOnClickPendingIntent(R.id.widget_toggle_layout, pi);
		if(activated) {
			views.setImageViewResource(R.id.image, R.drawable.ic_app_widget_on);
			views.setInt(R.id.bar, "setBackgroundColor", context.getResources().getColor(R.color.app_widget_state_on));
		}
		else {
			views.setImageViewResource(R.id.image, R.drawable.ic_app_widget_off);
			views.setInt(R.id.bar, "setBackgroundColor", context.getResources().getColor(R.color.app_widget_state_off));
		}
		ComponentName widget = new ComponentName(context, AppWidget_1x1.class);
		// Addressing by ComponentName applies the views to all placed 1x1 widgets at once.
		AppWidgetManager.getInstance(context).updateAppWidget(widget, views);
	}
}
