/*
 * Immutable theme color entry keyed by a feature and role name with an int color value. Equality
 * ignores the case of feature and role but needs an exact color match, and hashCode lowercases the
 * same strings so that equal objects hash alike. getContent boxes the color for callers of the
 * generic element interface.
 */
package com.nokia.mid.impl.isa.ui.theme;

import com.nokia.mid.ui.theme.ColorElement;

public class ColorElementImpl implements ColorElement {
      
    
    private int color;
    private String feature;
    private String role;
 
    /**
     * Feature and role are required because equals and hashCode call methods on them. The color is
     * not checked, so any int, negative values included, is accepted.
     */
    public ColorElementImpl(String feature, String role, int color) {                
        if( (feature == null) || (role == null) ) {
            throw new NullPointerException("Invalid parameters");
        } else {
               this.feature = feature;
               this.role = role; 
               this.color = color;             
         }       
    }
        
    public boolean equals(Object otherElement) {
        if (this == otherElement) {
                return true; 
        }
        // Comparing exact classes stops a subclass instance from equalling a parent instance,
        // which keeps equals symmetric.
        if ( (otherElement == null) || (otherElement.getClass() != this.getClass()) ) {
            return false; 
        }
        if( (otherElement instanceof ColorElementImpl ) ) {     
            final ColorElementImpl colorElement = (ColorElementImpl) otherElement;
            if( colorElement.getFeature().equalsIgnoreCase(feature) ){
               if( colorElement.getRole().equalsIgnoreCase(role) ){
                   if( colorElement.getKind()== "color" ) {
                       // For example, ("BG", "Main", 255) equals ("bg", "MAIN", 255) but not
                       // ("bg", "main", 254).
                       if( colorElement.getColor() == color ) {                        
                           return true;
                       } else {
                           return false;
                       }
                    } else {
                         return false;
                    }
               } else {
                 return false;
               }
            } else {
                return false;
            }
        } else {
            return false; 
        }
    }
    
    /**
     * Built from feature and role in lower case (equals ignores their case), kind and color. For
     * example, "bg", "Main" and 255 hash the string "bgmaincolor255".
     */
    public int hashCode() {
        String hashString = feature.toLowerCase() + role.toLowerCase() + "color" + color;        
        return hashString.hashCode();       
    }
    
      
        
   public String getFeature() {
       return this.feature;
   }

   public String getRole() {
       return this.role;
   }

   public int getColor() {
       return this.color;
   }

   public String getKind() {
       return "color";       
   }
   
   public Object getContent() {              
       return new Integer(color);    
   }
    


       
}
