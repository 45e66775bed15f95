/*
 * Extends the LCDUI command so that it also carries a numeric icon id, or a pair of images for the
 * unselected and selected states. The constructors fill in one form or the other. Setting images
 * also resets the id to -1. When the shown icon changes, each setter asks the shared command
 * accessor to update the soft key. It asks for a reshuffle when the command gains or loses an icon
 * altogether. The getters and setters all synchronize on the instance.
 */
package com.nokia.mid.ui;

import com.nokia.mid.impl.isa.ui.CommandAccess;
import com.nokia.mid.impl.isa.ui.InitJALM;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

public class IconCommand extends Command
{

	/**
	 * Indicates that a command is intended to add a contact.
	 * 
	 * 
	 */
	public static final int ICON_ADD_CONTACT = 0;

	
    /**
	 * Indicates that a command is intended to 'go back'.
	 * 
	 * 
	 */
	public static final int  ICON_BACK      = 1;

	
	
	/**
	 * Indicates that a command is intended to select options specific to the
	 * current context.
	 * 
	 * 
	 */
	public static final int  ICON_OPTIONS             = 2;
	

	
	/**
	 * Indicates that a command is intended to send an SMS message.
	 * 
	 * 
	 */
	public static final int  ICON_SEND_SMS            = 3;
	

	
	/**
	 * Indicates that a command is intended to confirm to the previous choise.
	 * 
	 * 
	 */
	public static final int  ICON_OK            = 4;
	
	/**
	 * Fetched once when the class loads and shared by every instance, so both setters route
	 * soft-key updates through the same accessor.
	 */
	private static CommandAccess commandAccessor = InitJALM.getCommandAccessor();

	
	private Image unselectedIconImage = null;

	private Image selectedIconImage = null;


	// -1 means no icon id
	private int iconId = -1;

	

	
	public IconCommand(String shortLabel, String longLabel, int commandType,
            int priority, int iconId)
	{
        super(shortLabel, longLabel, commandType, priority);
		
        // Only -1 (no icon) and non-negative ids pass: -2 throws, while 0 through 4 match the
        // constants above.
        if (iconId < -1)
		    throw new IllegalArgumentException();
		    this.iconId = iconId;					
	}
		
	
	public IconCommand(String label, int commandType,
            int priority, int iconId)
	{
        super(label, commandType, priority);
		
        if (iconId < -1)
		    throw new IllegalArgumentException();
		    this.iconId = iconId;				
	}
	
	
	
	public IconCommand(String shortLabel, String longLabel, Image unselectedIcon, Image selectedIcon, int commandType,
            int priority)
	{
        super(shortLabel, longLabel, commandType, priority);

		// Only the unselected image is required; the selected image may stay null.
		if (unselectedIcon == null)
		
			throw new NullPointerException();
	
		unselectedIconImage = unselectedIcon;
		selectedIconImage = selectedIcon;
	}
		
	
	public IconCommand(String label, Image unselectedIcon, Image selectedIcon, int commandType,
            int priority)
	{
        super(label, commandType, priority);
	    
        if (unselectedIcon == null)
		    throw new NullPointerException();
		
        unselectedIconImage = unselectedIcon;
		selectedIconImage = selectedIcon;		
	}
	
	
	public synchronized int getIconId() 
	{ 
		return iconId; 
	}
	
	
	public synchronized Image getUnselectedIcon() 
	{
		return unselectedIconImage;
	
	}	
	
	
	public synchronized Image getSelectedIcon()
	{	   

		return selectedIconImage;
	}	
	
		
	public synchronized void setIconId(int iconId) 
	{
		if (iconId >= -1){
			
			int oldIconId = this.iconId;
			this.iconId = iconId;
			
			if(oldIconId != this.iconId){		
				
				// A reshuffle is needed only when the command switches between having no icon and
				// having one. For example, changing from -1 to 3 reshuffles, while changing from 3
				// to 4 only updates the key.
				boolean reshufleNeeded = false;
				if(this.iconId <= -1 || oldIconId <= -1)
					reshufleNeeded = true;
					
				commandAccessor.updateSoftKey(this, reshufleNeeded);
			}
		}
		else{
			throw new IllegalArgumentException();
		}
	}
	
	
	public synchronized void setIconImages(Image unselectedIcon, Image selectedIcon) 
	{
		Image oldIconImage = unselectedIconImage;
		
		if (unselectedIcon != null){
			
					unselectedIconImage = unselectedIcon;
					selectedIconImage = selectedIcon;
			
					// Images take the place of any icon id, so the id goes back to the no-icon
					// value.
					iconId = -1;
			
			// This compares references, so passing the same Image object again sends no update. A
			// command built with an icon id has no images, so its first call here reshuffles.
			if(oldIconImage != unselectedIconImage){
				boolean reshufleNeeded = false;
				if(oldIconImage == null || unselectedIconImage == null)
					reshufleNeeded = true;
					
				commandAccessor.updateSoftKey(this, reshufleNeeded);
			}
		}
		else{
			throw new NullPointerException();
		}
	
	}
}
