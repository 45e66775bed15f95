package com.nokia.mid.ui.theme;

/**
 * One item of a theme, identified by feature and role. The KIND_ constants are the kind strings.
 */
public interface Element {
   
    public static final String KIND_COLOR = "color";
    
    public static final String KIND_IMAGE = "image";
    
    public boolean equals (Object obj);
    
    public Object getContent();
    
    /**
     * 
     * @return the feature that the element being returned is designed for.
     */
    public String getFeature();
    
    public String getKind();
    
    /**
     * 
     * @return the role of the element being returned.
     */
    public String getRole();
}
