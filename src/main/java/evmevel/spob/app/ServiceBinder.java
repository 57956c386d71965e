/*
 * Binder holding the MainService instance it was created with, for clients that bind to the
 * service.
 */
package evmevel.spob.app;

import android.os.Binder;

public class ServiceBinder extends Binder {

	final MainService service;

	public ServiceBinder(MainService service) {
		super();
		this.service = service;
	}
}
