/*
 * Password prompt built by setupForm, which appends items without clearing and so is called once
 * after construction. It adds the header image and password field, then either a hint field when
 * the password is being created or a Hint command otherwise. OK runs validate, then either creates
 * the password with its hint or checks it through the midlet, showing an error when that fails.
 * Exit ends the app, and Hint shows the stored hint. Help is tried first through the base class.
 */
package app.screens;

import MelleZa.SafeMIDlet;
import MelleZa.Messages;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

public class PasswordForm extends BaseForm implements CommandListener, ItemStateListener
{
    private TextField passwordField, hintField;
    private byte mode;
    
    public PasswordForm(SafeMIDlet midlet)
    {
        super(midlet);
        try
        {
            setCommandListener(this);
            setItemStateListener(this);


            addCommand(new Command(Messages.get("Exit"), Command.EXIT, 1));
            addCommand(new Command(Messages.get("OK"), Command.OK, 1));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void reset(int p) { }

    String helpText()
    {
        return Messages.get("PasswordText") + "\r\n\r\n" + Messages.get("HintText");
    }
    
    public void setupForm(byte mode)
    {
        this.mode = mode;
        
    	append( createCaptionedImage("/main.png", null));
    	
    	// At most 20 characters, masked and flagged SENSITIVE and NON_PREDICTIVE, so the platform
    	// is asked not to store or predict the entry.
    	passwordField = new TextField(Messages.get("Password"), "", 20,
    	                              TextField.PASSWORD | TextField.SENSITIVE | TextField.NON_PREDICTIVE);
    	append(passwordField);
    	
    	// mode 2: the password is being created, so a hint is asked for too
    	if(2 == mode)
    	{
	    	hintField = new TextField(Messages.get("Hint"), "", 20, TextField.SENSITIVE);
	    	append(hintField);
    	}
    	else
    	{
    		addCommand(new Command(Messages.get("Hint"), Command.SCREEN, 1));
    	}
    	
    	System.gc();
        
    }


    public void commandAction(Command c, Displayable d)
    {
        if(true == super.handleHelp(c)){ return; }

        if(0 == c.getLabel().compareTo(Messages.get("Exit")))
        {
            midlet.exit(false);
        }
        else if(0 == c.getLabel().compareTo(Messages.get("Hint")))
        {
        	midlet.showInfo(midlet.getHint());
        }
        else if(0 == c.getLabel().compareTo(Messages.get("OK")))
        {
        	int code = validate();
        	switch(code)
        	{
        		case -1 : 
        				if(2 == mode)
        					midlet.showError( Messages.get("ErrorPasswordHint") );
        				else
        					midlet.showError( Messages.get("ErrorPassword") );
        			break;
        		case 0 : 
        				   
        				if(2 == mode)	
        					midlet.createPassword(passwordField.getString(), hintField.getString());
        				else if( false == midlet.checkPassword(passwordField.getString()) )
        				{
        					midlet.showError( Messages.get("ErrorPassword") );
        				}
        			break;
        		// Reached by -2, the empty hint, which can occur only in creation mode because
        		// hintField is set only there.
        		default : midlet.showError( Messages.get("ErrorPasswordHint") );
        	}
        }
    }

    public void itemStateChanged(Item item){ }
    
    private int validate()
    {
    	int ret = 0;
    	
    	// A password needs at least 5 characters: "abcd" gives -1 and "abcde" passes; in creation
    	// mode an empty hint then gives -2.
    	if(passwordField.getString().length() <= 4)
    	{
    		ret = -1;
    	}
    	else if((null != hintField) && (0 == hintField.getString().length()))
    	{
    		ret = -2;
    	}
    	
    	return ret;
    }
}
