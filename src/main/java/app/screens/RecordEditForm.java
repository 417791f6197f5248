/*
 * Edit form for one record of a category: load fills it with a name field and one text field per
 * entry, and save copies the fields back in the same order and writes the record to the record
 * store. A negative item index makes load target the next free slot, and save then counts the new
 * record. OK saves and, on success, shows the category screen; Cancel goes back without saving.
 */
package app.screens;

import MelleZa.SafeMIDlet;
import MelleZa.Messages;
import MelleZa.Record;
import MelleZa.RecordStoreUtil;
import MelleZa.Theme;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public class RecordEditForm extends BaseForm implements CommandListener, ItemStateListener
{
    private int categoryIndex, itemIndex;
    private boolean isNew;

    public RecordEditForm(SafeMIDlet midlet)
    {
        super(midlet);
        try
        {
            setCommandListener(this);
            setItemStateListener(this);

            addCommand(new Command(Messages.get("Cancel"), Command.CANCEL, 1));
            addCommand(new Command(Messages.get("OK"), Command.OK, 1));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    public boolean load(int categoryIndex, int itemIndex)
    {
        this.itemIndex = itemIndex;
        this.categoryIndex = categoryIndex;
        
        isNew = false;
        // A negative itemIndex means a new record in the next free slot, at index count, so the
        // records array needs a slot there. count grows only on save.
        if(this.itemIndex < 0){ isNew = true; this.itemIndex = Theme.categories[categoryIndex].count; }

        // The slot must already hold a Record, since its name and entries supply the fields'
        // labels and starting text.
        Record r = Theme.categories[this.categoryIndex].items[this.itemIndex];

        Image spacer = createSpacer();

        deleteAll();
        System.gc();
        
        append( createCaptionedImage("/main.png", Theme.categories[this.categoryIndex].title) );
        
        TextField tf = new TextField(Messages.get("DefaultNameKey"), r.name, 100, TextField.ANY);
        append(tf);

        for(byte i = 0; i < r.count; i ++)
        {
            append(spacer);
            tf = new TextField(r.entries[i].title, r.entries[i].text, 100, TextField.ANY);
            append(tf);
        }
        
        setTitle(null);
        
        return true;
    }

    String helpText(){ return Messages.get("EditFormHelpText"); }
    void reset(int p){ }

    public boolean save()
    {
    	if(false == validate()){ return false; }
    	
        Record r = Theme.categories[categoryIndex].items[itemIndex];
          
        int count = size();
        boolean first = true;
        int fields = 0;
            
        // the first text field holds the record name, the rest its entry values
        for( int i = 0; i < count; i ++)
        {
            Item item = get(i);

            // Items are told apart by class name, so spacer images are skipped; the first text
            // field is the name and each later one fills the next entry, matching the order load
            // appended them.
            if(item.getClass().getName().indexOf("TextField") >= 0)
            {
                TextField field = (TextField) item;

                if(true == first)
                {
                    first = false;
                    r.name = field.getString();
                }
                else
                {
                    r.entries[fields ++].text = field.getString();
                }
            }
         }

         // The category's count grows only here, so a new record cancelled before saving leaves
         // the list unchanged.
         if(true == isNew){ Theme.categories[categoryIndex].count ++; }

         RecordStore rs = RecordStoreUtil.openStore(Theme.RECORD_STORE_NAME, true);
         r.store(rs);
         RecordStoreUtil.closeStore(rs);
         
         return true;
    }
    
    public void commandAction(Command c, Displayable d)
    {
        if(true == super.handleHelp(c)){ return; }

        if(0 == c.getLabel().compareTo(Messages.get("Cancel")))
        {
            midlet.goBack();
        }
        else if(0 == c.getLabel().compareTo(Messages.get("OK")))
        {
        	// When validation fails, save returns false and the form stays open with no message.
        	if(true == save()){ midlet.showCategoryForm(categoryIndex); }
        }
    }
    
    public void itemStateChanged(Item item){ }

    private boolean validate()
    {
    	boolean ret = true;

        // Stops at the first empty text field: a record named "Mail" with one blank entry fails,
        // and save returns false before changing the record.
        for( int i = 0; i < size() && (true == ret); i++)
        {
            if(get(i).getClass().getName().indexOf("TextField") >= 0 )
            {
            	if(0 == ((TextField)get(i)).getString().length()){ ret = false; }
            }
        }
    	
    	return ret;
    }
}
