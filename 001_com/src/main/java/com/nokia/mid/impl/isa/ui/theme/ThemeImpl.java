/*
 * A named theme that stores color and image elements in insertion order and looks them up by
 * feature and role. The theme's name is the last segment of its path, and equality and hashing use
 * the whole path, ignoring case. Image elements are stamped with the theme path when they are
 * added, and that path feeds their own equality. getElement checks its arguments, then findElement
 * scans the list and returns the first case-insensitive match.
 */
package com.nokia.mid.impl.isa.ui.theme;

import com.nokia.mid.impl.Debug;
import com.nokia.mid.ui.theme.Element;
import com.nokia.mid.ui.theme.ElementNotFoundException;
import com.nokia.mid.ui.theme.Theme;

import java.util.Vector;

public class ThemeImpl implements Theme{
    
    private Vector elemStorage;
    private String themePath;
    private String themeName;
    private int domain;
    
    
    public ThemeImpl( String path, int domain ) {
      // A null or empty path is rejected. Otherwise the name is the text after the last '/':
      // "themes/dark" gives "dark", "dark" stays "dark", and a trailing slash, as in "themes/",
      // gives an empty name.
      if ( path == null || path.length() == 0) {
            throw new IllegalArgumentException("Name must contain String that is not null and empty");
        } else {
          themePath = path;
          this.domain = domain;
          elemStorage = new Vector();
          int index = path.lastIndexOf('/');
          if ( index == -1 ) {
            themeName = themePath;
          } else {
            themeName = path.substring( index+1 );
          }          
        }
    }
    
    /**
     * Null arguments throw NullPointerException and empty ones IllegalArgumentException. A miss
     * throws ElementNotFoundException rather than returning null.
     */
    public Element getElement( String feature, String role )throws ElementNotFoundException {
       if( feature == null || role == null) {       
           throw new NullPointerException("Parameter is null");
       } else {
            if( feature.length() == 0 || role.length() == 0) {
                throw new IllegalArgumentException("Parameter does not contains value");
            } else {                              
               Element elem = findElement( feature,  role );               
               if( elem != null  ) {
                   return elem;                       
               } else{
                   throw new ElementNotFoundException("Element not found", feature, role);                   
               }
            }
        }
       
    }
        
    public void addColor( String feature, String role, int colorValue ) {
         if(    (feature == null) || ("".equals(feature)) 
             || (role == null)    || ("".equals(role))      ) {
            // Logging does not return. A null feature or role still reaches the ColorElementImpl
            // constructor, which throws NullPointerException, and empty strings are stored as
            // given.
            Debug.log( "addColor invalid arguments" + "\n" + "feature:" + feature + "\n" + "role:" + role);
        } 
        elemStorage.addElement( new ColorElementImpl( feature, role, colorValue ) );
    }
    
    public void addColor(ColorElementImpl element) {       
             if( element == null )  {
               Debug.log("addColor null element" );               
            } 
            elemStorage.addElement( element );
        
    }
    
    
   public void addImage(ImageElementImpl element) {
             if( element == null )  {
               Debug.log("addImage null element" );               
            } 
            // Setting the path here gives the element the theme path that its hashCode and equals
            // include.
            element.setPath(getThemePath() );
            elemStorage.addElement( element );
        
   }
   
   public String getName() {
      return themeName;
   }
     
   public String getThemePath() {
       return themePath;
   }
         
    public boolean equals(Object obj) {
        if (this == obj) {
                return true; 
        }
        if ( (obj == null) || (obj.getClass() != this.getClass()) ) {
            return false; 
        }
        final ThemeImpl theme = (ThemeImpl) obj;
        return theme.getThemePath().equalsIgnoreCase( themePath );
    }
    
    public int hashCode() {
        // Lower case, as equals ignores the case of the path.
        return themePath.toLowerCase().hashCode();    
    }
    
    
    private Element findElement( String feature, String role ) {
        Element elemFound = null;
        // The scan runs in insertion order, so when two elements share a feature and role (in any
        // case), the earlier one wins.
        for( int pos=0; pos < elemStorage.size(); pos++ ) {
            Element elem = (Element)elemStorage.elementAt( pos );
            if( feature.equalsIgnoreCase( elem.getFeature() ) && role.equalsIgnoreCase( elem.getRole() ) ) {
                elemFound = elem;
                break;
            }                
        }
        return elemFound;
    }

}
