/*
 * Read-only screen with one OK command that shows either help text or version and vendor details,
 * each under the /main.png header. The constructor used decides where OK goes: built with a parent
 * form, it shows that form again; built with the midlet, it calls midlet.goBack().
 */
package app.screens;

import MelleZa.SafeMIDlet;
import MelleZa.Theme;
import MelleZa.Messages;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public class InfoForm extends Form implements CommandListener, ItemStateListener
{
    private SafeMIDlet midlet = null;
    private BaseForm parent = null;
    
    public InfoForm(BaseForm parent)
    {
        super(null);
        
        this.parent = parent;
        init();
    }
    
    public InfoForm(SafeMIDlet midlet)
    {
        super(null);
        
        this.midlet = midlet;
        init();
    }
    
    private void init()
    {
        try
        {
            setCommandListener(this);
            setItemStateListener(this);
            
            addCommand(new Command(Messages.get("OK"), Command.OK, 1));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Needs the midlet constructor, since the parent constructor leaves midlet null and the
     * properties are read through it.
     */
    public void showAbout()
    {
        // Old items are removed and a collection is requested before the header image loads again,
        // so repeated calls replace the content instead of stacking it.
        deleteAll();
        System.gc();
        append( Theme.loadImage("/main.png") );
    	append("MIDlet-Version: " + midlet.getAppProperty("MIDlet-Version") + "\r\n");
    	append("MIDlet-Vendor: " + midlet.getAppProperty("MIDlet-Vendor") + "\r\n");
    }

    public void showText(String text)
    {
        deleteAll();
        System.gc();
        append( Theme.loadImage("/main.png") );
        append(text);
    }
    
    public void commandAction(Command c, Displayable d)
    {
        if(null == midlet)
        {
            parent.midlet.show(parent);
        }
        else
        {
            midlet.goBack();
        }
    }

    public void itemStateChanged(Item item){ }
}
