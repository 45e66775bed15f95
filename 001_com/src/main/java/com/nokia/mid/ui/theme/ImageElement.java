/*
 * Theme element whose content is an lcdui Image, which getImage returns.
 */
package com.nokia.mid.ui.theme;

import javax.microedition.lcdui.Image;

public interface ImageElement extends Element {

    public boolean equals (Object obj);
    
    public Image getImage();
    
    public Object getContent();
    
    public String getKind();

}
