/*
 * Full-screen timed screen: showNotify schedules a task for 5000 ms later, and that task's finish
 * cancels the timer and then opens the start screen or ends the app. Only TYPE_KC paints /kc.png
 * centred on white. Any other type loads and paints /splash.png over Theme.cellColor, but only
 * TYPE_SPLASH moves on to the start screen.
 */
package app.screens;

import MelleZa.SafeMIDlet;
import MelleZa.Theme;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends Canvas
{
	public static final int TYPE_SPLASH = 1;
	public static final int TYPE_KC = 2;

	private SafeMIDlet midlet = null;
	private Timer timer = new Timer();
	private Image splashImage = null;
	private Image kcImage = null;
	private int type = 0;

	private static class SplashTask extends TimerTask
	{
		private final SplashCanvas canvas;

		private SplashTask(SplashCanvas canvas)
		{
			this.canvas = canvas;
		}
		
		/**
		 * Runs on the timer's background thread, not the UI thread.
		 */
		public void run() { canvas.finish(); }
	}
	
	public SplashCanvas(SafeMIDlet midlet, int type)
	{
		this.midlet = midlet;
		this.type = type;
		
                if(type == TYPE_KC){ kcImage = Theme.loadImage("/kc.png"); }
                else{ splashImage = Theme.loadImage("/splash.png"); }
		
		setFullScreenMode(true);
	}
	
	private void finish()
	{
		// Cancelling stops the timer thread so no further tasks run.
		timer.cancel();

		if(type == TYPE_SPLASH){ midlet.showStartScreen(false); }
		else{ midlet.notifyDestroyed(); }
	}
	
	public void paint(Graphics g)
	{
		if(type == TYPE_KC)
		{
			g.setColor(0xFFFFFF);
			g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());

			int x = (g.getClipWidth() - kcImage.getWidth()) / 2;
			int y = (g.getClipHeight() - kcImage.getHeight()) / 2;
	
			g.drawImage(kcImage, x, y, 0);
		}
		else
		{
			g.setColor(Theme.cellColor);
			g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
			g.drawImage(splashImage, g.getClipWidth() / 2, g.getClipHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
	}
	
	protected void showNotify(){ timer.schedule(new SplashTask(this), 5000L); }
}
