package MelleZa;

import java.util.TimerTask;

/**
 * Simple timer task that exits the application
 */
public class ExitTask extends TimerTask {

	SafeMIDlet midlet;

	public ExitTask (SafeMIDlet midlet) {
		this.midlet = midlet;
	}

	public void run() {
		midlet.destroyApp(true);
	}
}
