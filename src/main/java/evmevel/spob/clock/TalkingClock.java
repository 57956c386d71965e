package evmevel.spob.clock;

import android.content.Context;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import evmevel.spob.R;
import evmevel.spob.core.BackgroundTask;
import evmevel.spob.core.Settings;

/**
 * Speaks the current time through text to speech each time the task runs, unless a whitelisted app
 * is in the foreground.
 */
public class TalkingClock extends BackgroundTask implements TextToSpeech.OnInitListener  {

	// text to speech
	private TextToSpeech tts;
	
	// the set of packages in the foreground of which the clock stays silent
	private Set<String> exemptPackages;
	
	/**
	 * default Constructor
	 * @param context  The calling context.
	 * @param enabled indicates whether the TalkingClock is automatically 
	 * enabled (true) or needs to be managed by the user (false)
	 */
	public TalkingClock(Context context, boolean enabled) {
		// In manual mode the set assigned below is Settings.exceptions itself, not a copy, so
		// later edits to that set take effect here.
		super(context, enabled);
		
		// if the TalkingClock is automatically enabled, no package
		// silences it; otherwise the user's exceptions apply
		exemptPackages = (this.enabled) ? new HashSet<>() : Settings.exceptions;
		
		// "-" means no language chosen yet; the device's country code, not its language, picks
		// one, so CH gives Italian and any other country English. The result is written back to
		// Settings.locale, so later instances skip this step.
		if (Settings.locale.equalsIgnoreCase("-")) {
			if (Locale.getDefault().getCountry().equals("DE"))
				Settings.locale = "de";
			else if (Locale.getDefault().getCountry().equals("ES"))
				Settings.locale = "es";
			else if (Locale.getDefault().getCountry().equals("FR"))
				Settings.locale = "fr";
			else if (Locale.getDefault().getCountry().equals("IT")
					|| Locale.getDefault().getCountry().equals("CH"))
				Settings.locale = "it";
			else
				Settings.locale = "en";
		}
	}
	
	/**
	 * Short Constructor
	 * @param context  The calling context.
	 */
	public TalkingClock(Context context) {
		// default is manual (user managed) mode
		this(context, false);
	}
	
	/**
	 * actually executes the task
	 */
	@Override
	public void run() {
		// After the base run, any previous engine is shut down before a new one replaces it, so at
		// most one engine from this task stays open.
		super.run();
		
		// shut down a previous text to speech engine
		if(tts != null)
			tts.shutdown();
		
		// you can whitelist packages
		if(exemptPackages.size() > 0) {
			String userApp = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
	    	if(!exemptPackages.contains(userApp)) {
	    		// if the task is not allowed to be inhibiting the clock, speak the time
	    		tts = new TextToSpeech(context, this);
	    	}
		}
		else {
			// speak the time when there's no exception flag set
			tts = new TextToSpeech(context, this);
		}
	}
	
	// speak the time
	private void speakTime()
	{	
		// The engine is created in run(); speaking happens only from onInit, once the engine is
		// ready.
		if(tts != null) {
			Calendar now = Calendar.getInstance();
			String text = null;
			
			if(Settings.locale.equalsIgnoreCase("de")) {
				int hour = now.get(Calendar.HOUR_OF_DAY);
				int minutes = now.get(Calendar.MINUTE);
				text = String.format("Es ist %1$s uhr %2$s", hour, minutes);
			}
			else if(Settings.locale.equalsIgnoreCase("es")) {
				// Spanish and English read the 12-hour field with 0 spoken as 12, so 15:05 is
				// spoken as 3 and 5 and 12:05 as 12 and 5; the other languages use 0 to 23.
				int hour = now.get(Calendar.HOUR);
				if(hour == 0)
					hour = 12;
				int minutes = now.get(Calendar.MINUTE);
				text = String.format("Son las %1$s y %2$s minutos", hour, minutes);
			}
			else if(Settings.locale.equalsIgnoreCase("fr")) {
				int hour = now.get(Calendar.HOUR_OF_DAY);
				int minutes = now.get(Calendar.MINUTE);
				text = String.format("Il est %1$s heures %2$s", hour, minutes);
			}
			else if(Settings.locale.equalsIgnoreCase("it")) {
				int hour = now.get(Calendar.HOUR_OF_DAY);
				int minutes = now.get(Calendar.MINUTE);
				text = String.format("Sono le ore %1$s e %2$s minuti", hour, minutes);
			}
			
			if(text == null) {
				int hour = now.get(Calendar.HOUR);
				if(hour == 0)
					hour = 12;
				int minutes = now.get(Calendar.MINUTE);
				text = String.format("It is %1$s:%2$s", hour, minutes);
			}
			
			// QUEUE_FLUSH drops anything still queued, so a new announcement cuts off an earlier
			// one.
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
			
			SharedPreferences stats = context.getSharedPreferences("evmevel.spob.stats", Context.MODE_PRIVATE);
			// The "clock" count is kept apart from the widget's on and off counters.
			stats.edit().putLong("clock", stats.getLong("clock", 0) + 1).apply();
		}
	}
	
	/**
	 * cleans up the task
	 */
	@Override
	public void cleanup() {
		// cleanup tts engine
		if (tts != null)
			tts.shutdown();
	}
	
	/**
	 * Initializes a text-to-speech service
	 * @param status the initialization status
	 */
	@Override
	public void onInit(int status) {
		if(tts != null) {
			Locale ttsLocale = (Settings.locale.equalsIgnoreCase("de")) ?
				Locale.GERMAN :
				(Settings.locale.equalsIgnoreCase("es")) ?
					new Locale("ES") :
					(Settings.locale.equalsIgnoreCase("fr")) ?
						Locale.FRENCH :
						(Settings.locale.equalsIgnoreCase("it")) ?
							Locale.ITALIAN :
							null;
			if(ttsLocale == null)
				ttsLocale = Locale.ENGLISH;
	
			// Only the exact LANG_AVAILABLE result lets the time be spoken; any other result
			// shuts down and clears tts and shows a toast.
			int result = tts.isLanguageAvailable(ttsLocale);
			if(result == TextToSpeech.LANG_AVAILABLE)
			{
				tts.setLanguage(ttsLocale);

				// play operation
				speakTime();
			}
			else {
				// language not available: show an error message
				tts.shutdown();
				tts = null;
				Toast.makeText(context, R.string.toast_clock_error, Toast.LENGTH_LONG).show();
			}
		}
	}
}
