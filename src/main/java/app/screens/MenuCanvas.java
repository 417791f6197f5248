/*
 * Key- and touch-driven menu drawn on a Canvas, with two modes sharing one screen: a list of
 * categories and a list of the records in one category. showItems and openMenu switch mode, reset
 * selection and scrolling, and swap the command set. Key and pointer input move or open the
 * selection. paint draws the rows that fit and stores each drawn row's area in regions, so
 * pointerPressed can map a tap back to a row. Record actions go through the midlet.
 */
package app.screens;

import MelleZa.SafeMIDlet;
import MelleZa.Messages;
import MelleZa.ScreenRegion;
import MelleZa.Theme;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuCanvas extends Canvas implements CommandListener
{
    private Image background;

    private Command exitCmd, okCmd, aboutCmd, helpCmd, addCmd, viewCmd, deleteCmd, backCmd;

    /**
     * count is the row count of the current mode, currentMenu the open category, selected the
     * highlighted row; inItems is true while the category list is shown.
     */
    private int count = 0, currentMenu = 0, selected = 0;
    private boolean inItems = false;

    private ScreenRegion[] regions;
    private int visibleCount;

    private SafeMIDlet midlet = null;

    /**
     * scrollOffset is the first row drawn; lastVisibleIndex is the first row that did not fit on
     * the last paint, or 0 when all fit.
     */
    private int scrollOffset = 0, lastVisibleIndex = 0;

    public MenuCanvas(SafeMIDlet midlet)
    {
        regions = new ScreenRegion[10];
        visibleCount = 0;
        
        try
        {
            this.midlet = midlet;
            initCommands();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    String getHelpText(){ return Messages.get("MainMenuHelpText"); }

    private Image getIcon(int index)
    {
        return (true == inItems) ? Theme.categories[index].icon : Theme.categories[currentMenu].icon;
    }

    private String getItemLabel(int index)
    {
        String label = "";

        if(true == inItems)
        {
            // категории
            label = Theme.categories[index].title + "(" + Theme.categories[index].count + ")";
        }
        else
        {
            // поля
            label = Theme.categories[currentMenu].items[index].name;
        }

        // Allows one character per 9 pixels; for a width of 180 the limit is 20, so a 25-character
        // label becomes its first 17 characters plus "...".
        int maxCharCount = getWidth() / 9;
        if(label.length() > maxCharCount){
            label = label.substring(0, (maxCharCount - 3)) + "...";
        }
        
        return label;
    }

    /**
     * Only a record list has a title, the open category's name; null makes paint skip the title
     * and ruler.
     */
    public String getTitle(){ return (false == inItems) ? Theme.categories[currentMenu].title : null; }
 
    public void showItems()
    {
        inItems = true;
        selected = 0;
        count = Theme.categoryCount;

        lastVisibleIndex = 0;
        scrollOffset = 0;
        visibleCount = 0;

        // The mode commands are removed before the wanted ones are added, so the set is exact
        // whichever mode came before; helpCmd stays in both modes, and adding a command already
        // present does nothing in MIDP.
        removeCommand(backCmd);
        removeCommand(addCmd);
        removeCommand(viewCmd);
        removeCommand(deleteCmd);
        removeCommand(okCmd);
        removeCommand(exitCmd);
        removeCommand(aboutCmd);

        addCommand(okCmd);
        addCommand(exitCmd);
        addCommand(aboutCmd);
        addCommand(helpCmd);

        repaint();
    }

    public void openMenu(int t)
    {
        inItems = false;
        selected = 0;

        count = Theme.categories[t].count;
        currentMenu = t;

        lastVisibleIndex = 0;
        scrollOffset = 0;
        visibleCount = 0;

        removeCommand(backCmd);
        removeCommand(addCmd);
        removeCommand(viewCmd);
        removeCommand(deleteCmd);
        removeCommand(okCmd);
        removeCommand(exitCmd);
        removeCommand(aboutCmd);

        addCommand(backCmd);
        addCommand(addCmd);
        addCommand(viewCmd);
        addCommand(deleteCmd);
        addCommand(helpCmd);

        repaint();
    }

    private void handleKey(int key)
    {
        switch (key)
        {
            case Canvas.UP :
            {
                selected = Math.max(0, selected - 1);
                break;
            }
            case Canvas.DOWN :
            {
                // With count 0 this yields -1; FIRE, View and Delete check count, and OK checks
                // selected >= 0 before using it.
                selected = Math.min(count - 1, selected + 1);
                break;
            }
            case Canvas.FIRE :
            {
            	if(0 == count){ break; }
            	
                if(true == inItems)
                {
                    openMenu(selected);
                }
                else
                {
                    midlet.editItem(currentMenu, selected);
                }
            }
        }
    }

    public void commandAction(Command c, Displayable d)
    {
        if(c == exitCmd)
        {
            midlet.exit(false);
        }
        else if(c == helpCmd)
        {
            // A new midlet-mode InfoForm each time, so its OK calls midlet.goBack().
            InfoForm help = new InfoForm(midlet);
            help.showText(getHelpText());
            midlet.show(help);
        }
        else if(c == okCmd)
        {
            if(selected >= 0) { openMenu(selected); }
        }
        else if(c == aboutCmd)
        {
            midlet.showAbout();
        }
        else if(c == backCmd)
        {
            showItems();
        }
        else if(c == addCmd)
        {
            midlet.newItem(currentMenu);
        }
        else if(c == viewCmd)
        {
            if(count > 0){ midlet.editItem(currentMenu, selected); }
        }
        else if(c == deleteCmd)
        {
            if(count > 0)
            {
            	// openMenu reloads count after the removal and puts the selection back on the
            	// first row.
            	Theme.categories[currentMenu].removeItem(selected);
            	openMenu(currentMenu);
            }
        }
    }

    private void initCommands() throws Exception
    {
        background = Theme.loadImage("/menu_back.png");

        exitCmd = new Command(Messages.get("Exit"), Command.EXIT, 1);
        backCmd = new Command(Messages.get("Back"), Command.BACK, 1);
        okCmd = new Command(Messages.get("OK"), Command.OK, 1);
        helpCmd = new Command(Messages.get("Help"), Command.HELP, 1);

        int i = 10;

        addCmd = new Command(Messages.get("Add"), Command.SCREEN, i++);
        viewCmd = new Command(Messages.get("View"), Command.ITEM, i++);
        deleteCmd = new Command(Messages.get("Delete"), Command.SCREEN, i++);
        aboutCmd = new Command(Messages.get("About"), Command.SCREEN, i++);

        setCommandListener(this);
    }

    protected void keyPressed(int keyCode)
    {
        // Key codes are mapped to game actions, so UP, DOWN and FIRE work on any keypad layout;
        // the canvas is repainted after every key.
        int key = getGameAction(keyCode);
        handleKey(key);
        repaint();
    }

    /**
     * Layout values come from the screen size: y starts at a twentieth of the height, spacer is
     * half that, and xOffset is a tenth of the width, so 240x320 gives 16, 8 and 24.
     */
    protected void paint(Graphics graphics)
	{
    	// рисуем картинку
		int screenWidth = getWidth(), screenHeight = getHeight(), y = getHeight() / 20, spacer = y / 2, xOffset = getWidth() / 10;

		graphics.drawImage(background, (getWidth() / 2), (getHeight() / 2), Graphics.HCENTER | Graphics.VCENTER);
	
		// рисуем заголовок
		Theme.applyFont(graphics);
		
		String title = getTitle();
		
		if(null != title)
		{
	    	graphics.drawString(title, getWidth() - xOffset, y, Graphics.RIGHT | Graphics.TOP);
			int rulerY = (y + graphics.getFont().getHeight()) + 2;
			graphics.drawLine(xOffset, rulerY, getWidth() - xOffset, rulerY);
	        y = rulerY + spacer;
		}
		
        // рисуем items
        boolean rowsFit = true;

        // Scrolling is settled from the previous paint. When the selection reaches the first row
        // that did not fit, the list moves down one; when it reaches the top drawn row, it moves
        // up one. With 5 of 8 rows fitting, moving down to row 5 sets scrollOffset 1, so rows 1 to
        // 5 are drawn.
        if(selected == lastVisibleIndex && lastVisibleIndex != 0){ scrollOffset = Math.min(count - 1, scrollOffset + 1); }
        if(selected == scrollOffset){ scrollOffset = Math.max(0, scrollOffset - 1); }

        if(0 == count){ graphics.setColor(0); graphics.drawString(Messages.get("EmptyList"), xOffset, y, 0); }
        else
        {
            visibleCount = 0;
            lastVisibleIndex = 0;
            for(int i = scrollOffset; i < count && (true == rowsFit); i++)
            {
                Image icon = getIcon(i);

                if(selected == i){ graphics.setColor(0xFF0000); }
                else{ graphics.setColor(0); }

                // A row is drawn only if its bottom stays 25 pixels above the clip bottom, leaving
                // room for the down arrow; the first row that fails is recorded and ends the loop.
                if((y + icon.getHeight()) > (graphics.getClipHeight() - 25))
                {
                    if(true == rowsFit)
                    {
                        rowsFit = false;
                        lastVisibleIndex = i;
                    }
                }
                else
                {
                    graphics.drawImage(icon, xOffset, y, 0);
                    graphics.drawString(getItemLabel(i), xOffset + (xOffset / 2) + icon.getWidth(), y, 0);

                    // Region objects are created once and reused; only the first visibleCount
                    // entries match the last paint.
                    if(null == regions[visibleCount]){ regions[visibleCount] = new ScreenRegion(); }
                    regions[visibleCount++].setRegion(i, 0, y, getWidth(), (y + icon.getHeight()));
                }

                y += icon.getHeight() + (spacer);
            }
            
            // рисуем стрелку вверх
            if(0 != scrollOffset)
            {
            	graphics.setColor(0xFF0000);
            	graphics.drawLine(screenWidth - 30, 20, screenWidth - 20, 20);
            	graphics.drawLine(screenWidth - 30, 20, screenWidth - 25, 10);
            	graphics.drawLine(screenWidth - 20, 20, screenWidth - 25, 10);
            }
            
            // рисуем стрелку вниз
            if((0 != count) && (0 != lastVisibleIndex))
            {
            	graphics.setColor(0xFF0000);
            	graphics.drawLine(screenWidth - 30, screenHeight - 30, screenWidth - 20, screenHeight - 30);
            	graphics.drawLine(screenWidth - 30, screenHeight - 30, screenWidth - 25, screenHeight - 20);
            	graphics.drawLine(screenWidth - 20, screenHeight - 30, screenWidth - 25, screenHeight - 20);
            }
        }
    }

    protected void pointerPressed(int x, int y)
	{
    	boolean searching = true;
    	
		// The loop stops at the first region hit. A non-negative hitTest result selects that row,
		// which then opens as if FIRE were pressed; a tap on no row keeps the selection.
		for(int i = 0; (i < visibleCount) && (true == searching); i++)
		{
			int hit = regions[i].hitTest(x, y);
			if(hit >= 0)
            {
                selected = hit;
                searching = false;
            }
		}

		// A tap on a row reuses the FIRE path, so an empty list is ignored and a category or
		// record opens as with the key.
		if(false == searching)
		{
			handleKey(Canvas.FIRE);
		}
	}
}
