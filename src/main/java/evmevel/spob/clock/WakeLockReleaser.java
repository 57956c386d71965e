package evmevel.spob.clock;

import android.os.PowerManager;

// just a helper called by the executor after a certain delay
class WakeLockReleaser implements Runnable {
	final ScreenLocker owner;
	final PowerManager.WakeLock wakeLock;

	WakeLockReleaser(ScreenLocker owner, PowerManager.WakeLock wakeLock) {
		this.owner = owner;
		this.wakeLock = wakeLock;
	}

	@Override
	public void run() {
		// Releases the single acquire made in ScreenLocker.run, on the executor thread.
		wakeLock.release();
	}
}
