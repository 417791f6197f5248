/*
 * Shows the localized disclaimer text with Reject and Accept commands and acts as its own
 * listener. Reject ends the app through midlet.exit(false); any other command goes on to the start
 * screen with showStartScreen(true).
 */
package app.screens;

import MelleZa.SafeMIDlet;
import MelleZa.Messages;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class DisclaimerForm extends Form implements CommandListener
{
    private SafeMIDlet midlet;
    
    public DisclaimerForm(SafeMIDlet midlet)
    {
        super("");
        
        try
        {
            this.midlet = midlet;
            buildForm();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    public void commandAction(Command c, Displayable d)
    {
        // Dispatch is by label, so only the Reject label exits; Accept falls into the else branch.
        if(Messages.get("Reject").compareTo(c.getLabel()) == 0)
        {
            midlet.exit(false);
        }
        else
        {
            midlet.showStartScreen(true);
        }
    }
    
    private void buildForm() throws Exception
    {
        setCommandListener(this);
        
        append( Messages.get("Disclaimer") );
        addCommand(new Command(Messages.get("Reject"), Command.EXIT, 1));
        addCommand(new Command(Messages.get("Accept"), Command.OK, 1));
    }
}
