/*
 * Theme image entry holding a feature, a role and an Image, plus the theme path that the owning
 * theme assigns through setPath. Its identity rests on feature and role, both case-sensitive here,
 * and on that path: equals compares hash codes built from them. Before setPath is called, the path
 * part of the hash is the text "null". validateImage rebuilds the image from a native graphics
 * surface handle, or clears the path when there is no handle.
 */
package com.nokia.mid.impl.isa.ui.theme;

import com.nokia.mid.impl.isa.ui.DisplayAccess;
import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.impl.isa.ui.gdi.Pixmap;
import com.nokia.mid.ui.theme.ImageElement;

import javax.microedition.lcdui.Image;

public class ImageElementImpl implements ImageElement{

    private Image image;
    private String feature;
    private String role;
    private int gsurface;
    private String themePath;

    /**
     * Constructs the Element instance
     * @param feature identifies the graphical feature
     * @param role defines the role of the element
     * @param newImage image of the element
     * @throws NullPointerException if feature or role is null
     */
    public ImageElementImpl(String feature, String role,Image newImage) {
        // The image itself may be null; only feature and role are checked.
        if( (feature == null) || (role == null) ) {
            throw new NullPointerException("Invalid parameters");
        } else {
               this.feature = feature;
               this.role = role;
               this.image=newImage;
         }
    }
        
    public boolean equals(Object otherElement) {
        if (this == otherElement) {
                return true; 
        }
        if ( (otherElement == null) || (otherElement.getClass() != this.getClass()) ) {
            return false; 
        }
        if( (otherElement instanceof ImageElementImpl ) ){
            final ImageElementImpl imageElement = (ImageElementImpl) otherElement;
            // Equal hashes count as equal here. For example, two elements with the same feature
            // and role that were added to themes with different paths compare unequal.
            if( imageElement.hashCode()== hashCode()){
              return true;
            } else  {
              return false;
            }
        } else {
            return false; 
        }

    }
     
    public int hashCode() {
        String hashString = feature + role + "image" + themePath;        
        return hashString.hashCode();       
    }
     

   public String getFeature() {
       return this.feature;
   }
    
   public String getRole() {
       return this.role;
   }

   public Image getImage() {
       return this.image;
   }

   public String getKind() {
       return "image";
   }
   
   public Object getContent(){       
       return image;
   }
   
   public void setPath(String path){       
           themePath= path;       
   }
   
   public boolean validateImage(){        
       if( gsurface!=0 ) {
            Pixmap p = Pixmap.createFromGSurfacePtr( gsurface );           
            DisplayAccess da = InitJALM.s_getMIDletAccessor().getDisplayAccessor();
            this.image = da.createImage( p );
            return true;
       } else {       
            // Clearing the path changes hashCode, so the element stops matching copies that still
            // carry the theme path.
            themePath =null;     
            return false;
       }
   }
   

}
