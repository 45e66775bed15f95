package com.nokia.mid.s40.lcdui;

import com.nokia.mid.impl.isa.ui.DisplayAccess;
import com.nokia.mid.impl.isa.ui.InitJALM;
import com.nokia.mid.impl.isa.ui.gdi.Graphics;
import com.nokia.mid.impl.isa.ui.gdi.Pixmap;
import com.nokia.mid.s40.io.LocalProtocolConnection;
import com.nokia.mid.s40.io.LocalProtocolServerConnection;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Image object that can be shared with other application using defined
 * local protocol connections. Note, that this class is not autodisposed.
 *
 */
public final class SharedLocalProtocolImage {

    /**
     * Stays null for images made by create(); only the createFromURI path sets it.
     */
    private String /*@Nullable*/ uri;
    private Image img;
    private Graphics gImpl;
    private javax.microedition.lcdui.Graphics graphics;
    @SuppressWarnings("unused")
    private int nativePeer; // Native pointer usage
    /**
     * Set only by dispose(); afterwards checkState() makes every public method throw, including a
     * second dispose().
     */
    private boolean isDeallocated;

    /**
     * Initialises native.
     */
    static { nStaticInitialiser(); }

    // Constructor used to create image for sharing
    private SharedLocalProtocolImage(Connection jCon) {
        // The sharing side has no URI, so getURI() returns null for it.
        this(jCon, null);
    }

    // Constructor used to create instance with the service URI that
    // is available in the native level with the client connections.
    private SharedLocalProtocolImage(Connection jCon, String uri) {
        this.uri = uri;
        try {
            // Only the message of the IOException is carried into the unchecked exception; the
            // cause is not attached.
            nNativePeerCreate(jCon);
        } catch (IOException ex) {
            throw new IllegalStateException(ex.getMessage());
        }
    }

    /**
     * Graphics exist only for mutable images; for immutable ones graphics stays null, which
     * beginUpdate reports as "Not mutable!".
     */
    private void initialize() {
        if (img.isMutable()) {
            graphics = img.getGraphics();
            gImpl = InitJALM.s_getMIDletAccessor().
                            getDisplayAccessor().getGraphicsImpl(graphics);
        }
    }

    /**
     * Create a shareable image, with a given configuration, that can
     * be requested as shared image via local protocol service registry.
     * @param con local protocol connection or server connection.
     * @param w width of the image.
     * @param h height of the image.
     * @return object that wraps the double buffered image and its graphics
     */
    public static SharedLocalProtocolImage create(Connection con,
            int w, int h) {
        // The default fill is 0xffffff, white in RGB.
        return create(con, w, h, 0xffffff);
    }

    /**
     * Create a shareable image, with a given configuration, that can
     * be requested as shared image via local protocol service registry.
     * @param con local protocol connection or server connection.
     * @param w width of the image.
     * @param h height of the image.
     * @param RGBvalue color to fill the newly created image.
     * @return object that wraps the double buffered image and its graphics.
     */
    public static SharedLocalProtocolImage create(Connection con,
                                            int w, int h, int RGBvalue) {
        if (con == null) {
          throw new IllegalArgumentException("Connection cannot be null");
        }
        // Either end of a local protocol connection is accepted; anything else is rejected before
        // a native peer is created.
        if (!(con instanceof LocalProtocolConnection)
                && !(con instanceof LocalProtocolServerConnection)) {
            throw new IllegalArgumentException("Not a local protocol connection");
        }
        SharedLocalProtocolImage slpi;
        try {
            DisplayAccess da =  InitJALM.s_getMIDletAccessor().
                                               getDisplayAccessor();
            // The native peer is created first because nSharePixmap below is called on this
            // instance.
            slpi = new SharedLocalProtocolImage(con);
            slpi.img = da.createImage(Pixmap.createPixmap(w, h, true, RGBvalue));
            slpi.initialize();
            slpi.nSharePixmap(da.getImagePixmap(slpi.img), con);
            // The graphics implementation is detached right away and bound again only between
            // beginUpdate and endUpdate.
            if (slpi.graphics != null) {
                da.setGraphicsImpl(slpi.graphics, null);
            }
        } catch (IOException ex) {
            throw new IllegalStateException(ex.getMessage());
        }
        // Not disposed automatically; the caller must call dispose().
        return slpi;
    }

    /**
     * Get the URI associated with this image.
     * @return URI string or null if this instance is not created for sharing.
     */
    public String /*@Nullable*/ getURI() {
        checkState();
        return uri;
    }

    /**
     * Draws an image to a graphics object.
     * @param g graphics object to draw to.
     * @param x x-coordinate
     * @param y y-coordinate
     * @param anchor anchor point for positioning the image.
     */
    public synchronized void drawImage(
            javax.microedition.lcdui.Graphics g, int x, int y, int anchor) {
        checkState();
        // Locks without clearing so the current content is drawn; lock() does nothing if the
        // surface is already locked, and a lock held by beginUpdate is kept until endUpdate.
        boolean held = isLocked();
        lock(false);
        g.drawImage(img, x, y, anchor);
        if (!held) {
            unlock();
        }
    }

    /**
     * To be used by the consumer of the local protocol service when
     * an image associated with an associated URI is received from the service.
     * @param uri identifying image as received in a local protocol connection.
     * @return instance wrapping part of the double buffered image and
     *         its graphics object.
     */
    public static SharedLocalProtocolImage createFromURI(Connection con,
                                                                String uri) {
        if(con == null) {
          throw new IllegalArgumentException("Connection cannot be null");
        }
        if (!(con instanceof LocalProtocolConnection)
                && !(con instanceof LocalProtocolServerConnection)) {
          throw new IllegalArgumentException("Not a local protocol connection");
        }
        SharedLocalProtocolImage slpi = new SharedLocalProtocolImage(con, uri);
        try {
            // The surface pointer is read and wrapped while locked, and released as soon as the
            // Pixmap has been built from it.
            slpi.nLock(false);
            Pixmap p = Pixmap.createFromGSurfacePtr(slpi.nGetGSurfacePtr());
            slpi.nReleaseGSurfacePtr();
            DisplayAccess da =  InitJALM.s_getMIDletAccessor().
                                               getDisplayAccessor();
            slpi.img = da.createImage(p);
            slpi.initialize();
            // Unlocked only after initialize(), so the graphics are set up while the surface is
            // still held.
            slpi.nUnlock();
            if (slpi.graphics != null) {
                da.setGraphicsImpl(slpi.graphics, null);
            }
        } catch (IOException ex) {
            throw new IllegalStateException(ex.getMessage());
        }
        return slpi;
    }

    /**
     * Get the image object represented by this instance.
     * @return image object.
     */
    public synchronized Image getAsImage() {
        checkState();
        boolean held = isLocked();
        lock(false);
        // The full-size copy is taken under the lock so the other process cannot change the
        // surface halfway through. A lock held by beginUpdate is kept until endUpdate.
        Image i = Image.createImage(img, 0, 0, img.getWidth(),
                                    img.getHeight(), Sprite.TRANS_NONE);
        if (!held) {
            unlock();
        }
        return i;
    }

    /**
     * Acquire the graphics object of the image.
     * <p>
     * Please note that only one thread can be updating the drawing
     * surface at a time. If drawing updates are attempted from
     * another thread (or to another {@code SharedLocalProtocolImage}) while
     * a non-matching {@linkplain #endUpdate} is pending, the attempt to update
     * will fail and an {@code IllegalStateException} will be thrown.
     * @return graphics object for the image.
     */
    public synchronized javax.microedition.lcdui.Graphics beginUpdate() {
        // Same as beginUpdateAndClear() except the surface is locked without clearing.
        return beginUpdate(false);
    }

    /**
     * Acquire the graphics object of the image. In addition, one can also
     * clear the image when using this method.
     * <p>
     * Please note that only one thread can be updating the drawing
     * surface at a time. If drawing updates are attempted from
     * another thread (or to another {@code SharedLocalProtocolImage}) while
     * a non-matching {@linkplain #endUpdate} is pending, the attempt to update
     * will fail and an {@code IllegalStateException} will be thrown.
     * @return graphics object for the image.
     */
    public synchronized javax.microedition.lcdui.Graphics beginUpdateAndClear(){
        return beginUpdate(true);
    }

    /**
     * Call this method when update to the graphics object is made
     * for the other process to be able to call {@link #beginUpdate} or
     * {@link #beginUpdateAndClear}.
     * <p>
     * If no pairing {@linkplain #endUpdate} is made by the current
     * thread, the other process will remain blocked, waiting to acquire
     * the drawing surface. Correspondingly, any other process,
     * that had already blocked (waiting for an owner of the image
     * to release it), will unblock and delegate the call forward.
     */
    public synchronized void endUpdate() {
        checkState();
        // The graphics are unbound before the lock is released, so the object returned by
        // beginUpdate is no longer tied to the surface once the other process can take it.
        if (graphics != null) {
            InitJALM.s_getMIDletAccessor().
                        getDisplayAccessor().setGraphicsImpl(graphics, null);
        }
        unlock();
    }

    /**
     * Indicate if drawing surface can be acquired and locked at the point
     * of time when this method is called.
     * <p>
     * While this method will indicate whether it is possible to acquire
     * the lock for drawing surface when checked, it is still possible that
     * the caller will fail (as the other process may lock the drawing
     * surface before the calling thread) which implies that the calling
     * side still must cope with the possibility of an unexpected exception.
     * @return true, if the drawing surface is currently locked,
     *         false otherwise.
     */
    public synchronized boolean canUpdate() {
        checkState();
        return isLocked();
    }

    /**
     * Get the width of the image associated with this instance.
     * @return width of the image in pixels.
     */
    public synchronized int getWidth() {
        checkState();
        return img.getWidth();
    }

    /**
     * Get the height of the image associated with this instance.
     * @return height of the image in pixels.
     */
    public synchronized int getHeight() {
        checkState();
        return img.getHeight();
    }

    /**
     * Indicate if the image is mutable, meaning can one draw to its graphics.
     * Also note that if the image is immutable, its graphics is unmodifiable.
     * @return true, if the image is mutable and one can get graphics to draw
     *         to the image.
     */
    public synchronized boolean isMutable() {
        checkState();
        return img.isMutable();
    }

    /**
     * Dispose the resources allocated for this instance.
     * <p>
     * Shared local protocol connection will not be
     * closed by this method.
     * @throws IllegalStateException when the instance has already been
     *                               disposed.
     */
    public synchronized void dispose() {
        checkState();
        // A held lock is released before the native peer is disposed, so the other process is not
        // left waiting on it.
        unlock();
        nDispose();
        isDeallocated = true;
    }

    private synchronized void lock(boolean clear) {
        try {
            // Skips nLock when already held, so nested callers do not lock twice.
            if (!isLocked()) {
                nLock(clear);
            }
        } catch (IOException ex) {
            throw new IllegalStateException(ex.getMessage());
        }
    }

    private synchronized boolean isLocked() {
        return nIsLocked();
    }

    private synchronized void unlock() {
        try {
            // A no-op when not locked, so endUpdate() and dispose() may be called without a held
            // lock.
            if (isLocked()) {
                nUnlock();
            }
        } catch (IOException ex) {
            throw new IllegalStateException(ex.getMessage());
        }
    }

    private synchronized void checkState() {
        if (isDeallocated) {
            throw new IllegalStateException("Deallocated");
        }
    }

    private synchronized javax.microedition.lcdui.Graphics beginUpdate(boolean clear) {
        checkState();
        lock(clear);
        // Binds the graphics to the surface implementation until endUpdate() unbinds it.
        if (graphics != null) {
            InitJALM.s_getMIDletAccessor().getDisplayAccessor().
                                            setGraphicsImpl(graphics, gImpl);
            return graphics;
        }
        // For an immutable image the lock is released before throwing, so a failed call does not
        // leave the surface held.
        unlock();
        throw new IllegalStateException("Not mutable!");
    }

    private static native void nStaticInitialiser();
    private native void nNativePeerCreate(Connection con) throws IOException;
    private native void nSharePixmap(Pixmap p, Connection con) throws IOException;
    private native void nLock(boolean clear) throws IOException;
    private native void nUnlock() throws IOException;
    private native boolean nIsLocked();
    private native int nGetGSurfacePtr();
    private native void nReleaseGSurfacePtr();
    private native void nDispose();
}
