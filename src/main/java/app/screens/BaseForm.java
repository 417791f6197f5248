/*
 * Shared base for the app's forms: the constructor adds a Help command and builds a help screen
 * whose OK returns to this form. A subclass's command listener calls handleHelp first to send that
 * command there before its own dispatch. Subclasses supply helpText and reset, and use
 * createCaptionedImage and createSpacer to build header and gap images as wide as the form.
 */
package app.screens;

import MelleZa.SafeMIDlet;
import MelleZa.Theme;
import MelleZa.Messages;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

abstract class BaseForm extends Form
{
	public SafeMIDlet midlet = null;
	public int titleHeight = 0;
	
	protected InfoForm helpForm = null;

	abstract String helpText();
	
	protected Image createSpacer()
	{
		return Image.createImage( getWidth(), 5 );
	}
	
    public BaseForm(SafeMIDlet midlet)
    {
        super(null);

        this.midlet = midlet;
        helpForm = new InfoForm(this);
        
        addCommand(new Command(Messages.get("Help"), Command.HELP, 100));

        titleHeight = Theme.loadImage("/main.png").getHeight();
    }
    
    public void showScreen(){ midlet.show(this); }

    protected Image createCaptionedImage(String imageResource, String caption)
    {
        Image background = Theme.loadImage( imageResource );
        // A new mutable image starts all white, so where the background is narrower than the form
        // the margins stay white; the background is placed by its centre.
        Image ret = Image.createImage(getWidth(), background.getHeight());

        Graphics backgroundG = ret.getGraphics();
        backgroundG.drawImage(background, backgroundG.getClipWidth() / 2, backgroundG.getClipHeight() / 2,
                              Graphics.HCENTER | Graphics.VCENTER);

        if(null != caption)
        {
            int stringWidth = backgroundG.getFont().stringWidth(caption);
            int x = (backgroundG.getClipWidth() - stringWidth) / 2;
            int y = (backgroundG.getClipHeight() - backgroundG.getFont().getHeight()) / 2;

            backgroundG.setColor(0xFFFFFF);
            backgroundG.drawString(caption, x, y, 0);
        }

        return ret;
    }

    protected boolean handleHelp(Command c)
    {
        // Matches by label text, so any command labelled with the localized Help string opens
        // help; true tells the caller to skip its own dispatch.
        if(0 == c.getLabel().compareTo(Messages.get("Help")))
        {
            helpForm.showText( helpText() );
            midlet.show(helpForm);

            return true;
        }

        return false;
    }

    abstract void reset(int initialField);
}
