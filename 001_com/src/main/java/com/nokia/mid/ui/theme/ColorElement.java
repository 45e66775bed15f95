/*
 * Theme element whose content is a color given as an int.
 */
package com.nokia.mid.ui.theme;

public interface ColorElement extends Element {

    public boolean equals (Object obj);
    
    public int getColor();
    
    public Object getContent();
    
    public String getKind();
}
