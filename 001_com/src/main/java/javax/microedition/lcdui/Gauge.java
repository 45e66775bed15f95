package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.DeviceInfo;
import com.nokia.mid.impl.isa.ui.ReinitialiseListener;
import com.nokia.mid.impl.isa.ui.TouchHandler;
import com.nokia.mid.impl.isa.ui.gdi.AnimationListener;
import com.nokia.mid.impl.isa.ui.gdi.ColorCtrl;
import com.nokia.mid.impl.isa.ui.gdi.Pixmap;
import com.nokia.mid.impl.isa.ui.gdi.TextBreaker;
import com.nokia.mid.impl.isa.ui.gdi.TextLine;
import com.nokia.mid.impl.isa.ui.style.UIStyle;
import com.nokia.mid.impl.isa.ui.style.Zone;

import java.util.Timer;
import java.util.TimerTask;

public class Gauge extends Item
{

  /**
   * Extra commands for interactive gauges.
   */
  final static Command EDIT = new Command(9, 29);
  final static Command extraCommands[] = { EDIT };

  // layout zones
  private static Zone graphicZone;
  private static Zone graphicZoneSmall;
  private static Zone bubbleMiddleZone;
  private static Zone valuebubbleTextZone;
  private static Zone bubbleLeftZone;
  private static Zone bubbleRightZone;
  private static Zone bubbleCornerZone;
  private static Zone borderZone;
  private static Zone graphicZoneLarge;
  private static Zone borderZoneSmall;
  private static Zone borderZoneLarge;
  private static Zone valueSmallTextZone;
  private static Zone valueLargeTextZone;
  private static Zone minValueTextZoneSmall;
  private static Zone maxValueTextZoneSmall;
  private static Zone minValueTextZoneLarge;
  private static Zone maxValueTextZoneLarge;
  private static Zone editBorderZoneSmall;
  private static Zone editBorderZoneLarge;
  
  // Gauge layout types
  private static final int LAYOUT_TYPE_NON_INTERACTIVE = 0; // not interactive
  private static final int LAYOUT_TYPE_INTERACTIVE_S = 1; // interactive small
  private static final int LAYOUT_TYPE_INTERACTIVE_L = 2; // interactive large
  
  private static final boolean       FOUR_WAY_SCROLL = UIStyle.isFourWayScroll();
    
  /**
   * Value used for initialisation. Enables the gauge to distinguish
   * whether the Gauge parameters have been specified ( either when the Gauge
   * object was initialised or before the gauge was layed out ) or not.
   */

  final static int INIT_STATE = -2;
  public static final int INDEFINITE = -1;
  public static final int CONTINUOUS_IDLE = 0;
  public static final int INCREMENTAL_IDLE = 1;
  public static final int CONTINUOUS_RUNNING = 2;
  public static final int INCREMENTAL_UPDATING = 3;

  // Pointer reference to an Alert if it is contained within
  Alert ownerAsAlert = null;
  boolean focused = false;
  int maxValue = 0;
  int value = INIT_STATE;
  boolean VKBVisible = false;
  boolean isInteractive = true;

  private TextLine valueText = null;
  private TextLine minValueTextLine = null;
  private TextLine maxValueTextLine = null;

  private Zone minValueTextZone, maxValueTextZone, valueTextZone;
  private Pixmap gaugePixmap;

  /**
   * Key repeat timer.
   */
  private KeyRepeatTimerTask keyRepeatTimerTask;
  /**
   * Maximum time between two consecutive digit key presses for them to be
   * combined into one multi-digit value. - 1s
   */
  private long delay = 1000;

  /**
   * Gauge layoutype. Is set in the constructor and possibly updated in the setMaxValue method.
   */
  private int layoutType = LAYOUT_TYPE_NON_INTERACTIVE;

  /**
   * Timer for key repeating.
   */
  private Timer keyRepeatTimer;

  /**
   * Time of the last keypressed event. Is used for determining whether
   * a digit key press extends the previously entered value.
   */
  private long lastKeyPressedTime;

  /**
   * Bounds the rounding steps: the largest power of ten used is 10^7, so the largest step is 5 × 10^7.
   */
  private static final int MAXIMUM_POWER = 100000000;
  private static final int[] roundingValues = {1, 2, 5};
  /**
   * Maximum time until the key repeat mechanism speeds up to the maximum repeat speed.
   * This is the repeat time required for the gauge to accelerate from the initial repeat
   * speed to the maximum repeat speed when maxValue is between 51 and 100.
   */
  private static final int MAXGAUGETIME_51_100 = 8000;
  /**
   * Maximum time until the key repeat mechanism speeds up to the maximum repeat speed.
   * This is the value of the repeat time required for the gauge to accelerate from the
   * initial repeat speed to the maximum repeat speed when maxValue is between 101 and 1000.
   */
  private static final int MAXGAUGETIME_101_1000 = 12000;
  /**
   * Maximum time until the key repeat mechanism speeds up to the maximum repeat speed.
   * This is the value of the repeat time required for the gauge to accelerate from the
   * initial repeat speed to the maximum repeat speed when maxValue is greater than 1000.
   */
  private static final int MAXGAUGETIME_1001_X = 20000;
  /**
   * Gauge's key status. Can have values KEY_RELEASED, KEY_INITIAL_PRESS, KEY_INITIAL_REPEAT
   * or KEY_REPEATED.
   */
  private int keyStatus = KEY_RELEASED;
  private static final int KEY_RELEASED = 0;
  private static final int KEY_INITIAL_PRESS = 1;
  private static final int KEY_INITIAL_REPEAT = 2;
  private static final int KEY_REPEATED = 3;
  /**
   * Updating value when compensating for the transition to the repeated state
   */
  private int incrementalValue = 1;

  /**
   * Delay pause time between two consecutive keyRepeatTimeOut calls.
   */
  private static final long KEYREPEATINTERVAL = 350;
    
  private static Pixmap interactiveBackgroundPixmap;
  private static Pixmap nonInteractiveBackgroundPixmap;
  private static Pixmap interactiveKnobPixmap;
  private static Pixmap interactiveLevelPixmap;
  private static Pixmap interactiveVbubbleCornerPixmap;
  private static Pixmap interactiveVbubbleLeftPixmap;
  private static Pixmap interactiveVbubbleMiddlePixmap;
  private static Pixmap interactiveVbubbleRightPixmap;
  private static Pixmap interactiveVbubbleCornerInactivePixmap;
  private static Pixmap interactiveVbubbleLeftInactivePixmap;
  private static Pixmap interactiveVbubbleMiddleInactivePixmap;
  private static Pixmap interactiveVbubbleRightInactivePixmap;
  
  /**
   * Applies to interactive gauges only.
   */
  private static final int SMALL_LAYOUT_LIMIT = 10000; // define when large layout will be used
  
  private static int baseBackgroundWidth;
  private static int baseBackgroundHeight;
  private static int levelUnitWidth;
  private static int knobWidth;
  private static int bubbleLeftWidth;
  private static int bubbleMiddleWidth;
  private static int bubbleRightWidth;
  private static int bubbleCornerWidth;
  private static int interactiveXOffset; // bitmap offset to center bitmap on screen
    
  static
  {
    // Zones and pixmaps depend on orientation, so they are reloaded on orientation change.
    // Returning to the foreground keeps them.
    initialise();
    UIStyle.registerReinitialiseListener(
    new ReinitialiseListener()
    {
      @Override
      public void reinitialiseForForeground(){}
            
      @Override
      public void reinitialiseForOrientation()
      {
        initialise();
      }
    });
  }

  /**
   * DEBUG MESSAGE FLAG
   */
  static final boolean DEBUG = true;

  /**
   * PAINT DEBUG MESSAGE FLAG
   */
  static final boolean DEBUG_PAINT = false;

  /**
   * Creates a new Gauge object.
   * @param label The label of the item, may be null.
   * @param interactive If true the user can modify the gauge value, else not.
   * @param maxValue Must be positive, or INDEFINITE for a non-interactive gauge.
   * @param initialValue The initial value of the gauge.
   * @throws java.lang.IllegalArgumentException in the case of the following
   * <UL><LI>If interactive is true and maxValue is zero or if the maxValue is
   * less than zero</LI>
   * <LI>If interactive is false and maxValue is zero or if the maxValue is less
   * than zero excluding the case when the maxValue is -1 and initialValue is
   * within range</LI>
   * <LI>if maxValue is -1 and initialValue is either negative or greater than 3</LI></UL>
   */
  public Gauge(String label, boolean interactive, int maxValue, int initialValue)
  {
    super(label);
    // throw the exception in the case of the following -
    // 1) If interactive is true and maximumValue is zero or if the maximumValue
    // is less than zero
    // 2) If interactive is false and maximumValue is zero or if the maximumValue
    // is less than zero excluding the case when the maximumValue is -1 and initialValue is within range
    if (interactive)
    {
      if (maxValue <= 0)
      {
        throw new IllegalArgumentException();
      }
    }
    else
    {

      if (maxValue <= 0 && maxValue != INDEFINITE)
      {
        throw new IllegalArgumentException();
      // else if maximumValue is -1 and initialValue is either negative or greater than 3
      }
      else if (maxValue == INDEFINITE && (initialValue < 0 || initialValue > 3))
      {
        throw new IllegalArgumentException();
      }
    }
    // Interactive gauges with maxValue below SMALL_LAYOUT_LIMIT use the small layout, others the
    // large. Example: 9999 is small and 10000 is large.
    layoutType = !interactive ? LAYOUT_TYPE_NON_INTERACTIVE : (maxValue < SMALL_LAYOUT_LIMIT ? LAYOUT_TYPE_INTERACTIVE_S : LAYOUT_TYPE_INTERACTIVE_L );
    synchronized (Display.LCDUILock)
    {
      // this.maxValue must already hold the new maximum before the two calls below. Otherwise
      // setValueImpl would clamp against 0, and setMaxValueImpl would take the old field for
      // INDEFINITE and reset the value to 0.
      isInteractive = interactive;
      this.maxValue = maxValue;
      // The value bubble is twice as wide for the large layout.
      valueTextZone = valuebubbleTextZone;
      // valueTextZone refers to the shared static zone, so this width applies to every Gauge, not
      // just this one; renderValuebubbleImage sets the bubble's width again for the gauge it draws.
      valueTextZone.width = layoutType == LAYOUT_TYPE_INTERACTIVE_L ? bubbleMiddleWidth*2 : bubbleMiddleWidth;
      bubbleMiddleZone.width = valueTextZone.width;
      // The value is clamped first, then setMaxValueImpl picks the layout and builds the min/max
      // text lines. For an INDEFINITE gauge the 0..3 state passes through unclamped.
      setValueImpl(initialValue, false);
      setMaxValueImpl(maxValue);
      if (interactive)
      {
        // Any failure here is swallowed, so the gauge still works without a touch handler.
        try
        {
          Class clazz = this.getTouchHandlerClass();
          if (DEBUG)
          {
            System.out.println("ItemTouchHandler clazz is :" + clazz);
          }
          if (clazz != null)
          {
            touchHandler = (TouchHandler)clazz.newInstance();
            touchHandler.setContainer(this);
          }
        }
        catch (Throwable e)
        {
          if (DEBUG)
          {
            System.out.println("Execption durring ItemTouchHandler Instantiation!");
          }
        }
      }
    }
  }

  /**
   * Returns the maxValue of this Gauge object.
   * @returns  the maxValue of this Gauge object, or INDEFINITE.
   */
  public int getMaxValue()
  {
    return maxValue;
  }

  /**
   * Returns the current value of the Gauge object.
   * @returns the current value of the gauge.
   */
  public int getValue()
  {
    return value;
  }

  /**
   * Is the gauge interactive ?
   * 
   * @return true if gauge is interactive or false otherwise.
   */
  public boolean isInteractive()
  {
    return isInteractive;
  }

  /**
   * Sets the maximum value of this Gauge object.
   * @param maxValue must be positive, or INDEFINITE for a non-interactive gauge.
   * @throws IllegalArgumentException if maxValue is not positive and, for a
   * non-interactive gauge, is not INDEFINITE
   */
  public void setMaxValue(int maxValue)
  {
    synchronized (Display.LCDUILock)
    {
      if (isInteractive)
      {
        // Interactive gauges need a positive maximum. The touch handler is told its layout is
        // stale before the change is applied.
        if (maxValue <= 0)
        {
          throw new IllegalArgumentException();
        }
        if (isInteractive && touchHandler != null)
        {
          touchHandler.ownerInvalidated();
        }
      }
      else if (maxValue <= 0 && maxValue != INDEFINITE)
      {
        throw new IllegalArgumentException();
      }
      setMaxValueImpl(maxValue);
    }
  }

  /**
   * Sets the current value of the Gauge object.
   * @param value The new value of the Gauge object.
   * @throws java.lang.IllegalArgumentException if the Gauge is non-interactive, its maxValue
   * is INDEFINITE and value is not within the range of 0 to 3
   */
  public void setValue(int value)
  {
    synchronized (Display.LCDUILock)
    {
      // Only INDEFINITE non-interactive gauges reject values; others are silently clamped in
      // setValueImpl.
      if (!isInteractive && maxValue == INDEFINITE)
      {
          if (value < 0 || value > 3)
          {
            throw new IllegalArgumentException();
          }
      }

      // this means that an interactive gauge value is being changed programmatically.
      // may ( depending on implementation ) need to change the native layout cache.
      if (isInteractive && touchHandler != null)
      {
        if (DEBUG){System.out.println("Gauge#setValue()");}            
        if (isNativeAligned)
        {
          touchHandler.ownerInvalidated();
        }
      }
      setValueImpl(value, false);
    }
  }

  @Override
  public void setLabel(String t)
  {
    // A gauge owned by an Alert must keep these properties fixed, so each such setter throws while
    // it is owned by one.
    if (owner instanceof Alert)
    {
      throw new IllegalStateException("Gauge contained within an Alert");
    }
    super.setLabel(t);
  }

  @Override
  public void setLayout(int layout)
  {
    if (owner instanceof Alert)
    {
      throw new IllegalStateException("Gauge contained within an Alert");
    }
    super.setLayout(layout);
  }

  @Override
  public void addCommand(Command cmd)
  {
    if (owner instanceof Alert)
    {
      throw new IllegalStateException("Gauge contained within an Alert");
    }
    super.addCommand(cmd);
  }

  @Override
  public void setItemCommandListener(ItemCommandListener l)
  {
    if (owner instanceof Alert)
    {
      throw new IllegalStateException("Gauge contained within an Alert");
    }
    super.setItemCommandListener(l);
  }

  @Override
  public void setPreferredSize(int width, int height)
  {
    if (owner instanceof Alert)
    {
      throw new IllegalStateException("Gauge contained within an Alert");
    }
    super.setPreferredSize(width, height);
  }

  @Override
  public void setDefaultCommand(Command cmd)
  {
    if (owner instanceof Alert)
    {
      throw new IllegalStateException("Gauge contained within an Alert");
    }
    super.setDefaultCommand(cmd);
  }

  @Override
  boolean equateNLA()
  {
    if (super.equateNLA())
    {
      return true;
    }
    // Returns true whenever LAYOUT_2 is not set, whatever super decides.
    return (layout & Item.LAYOUT_2) != Item.LAYOUT_2;
  }

  @Override
  boolean equateNLB()
  {
    if (super.equateNLB())
    {
      return true;
    }
    return (layout & Item.LAYOUT_2) != Item.LAYOUT_2;
  }

  @Override
  public Gauge clone()
  {
    // The label is not copied. The constructor revalidates the arguments, and the current value is
    // always within its range.
    return new Gauge(null, isInteractive, maxValue, value);
  }

  /**
   * This is a implementation extension for the Alert.
   */
  void setMaxValueImpl(int maxValue)
  {
    // A smaller maximum pulls the value down to it. Leaving INDEFINITE (old maxValue -1) starts
    // the value at 0.
    if (maxValue > 0)
    {
      if (this.maxValue > 0)
      {
        if (value > maxValue)
        {
          value = maxValue;
        }
      }
      else
      { // old maxValue was -1
        value = 0;
      }
    }

    // Switching a non-interactive gauge to INDEFINITE resets the value to 0, which is
    // CONTINUOUS_IDLE.
    if (!isInteractive && maxValue == INDEFINITE && this.maxValue > 0)
    {
      value = 0;
    }

    this.maxValue = maxValue;

    // Inside an Alert the native indicator shows the gauge, so the Form repaint and the layout
    // text below are skipped.
    if (ownerAsAlert != null)
    {
      if (ownerAsAlert.displayed)
      {
        ownerAsAlert.nativeUpdateIndicator(value, maxValue);
      }
      return;
    }
    else
    {
      if (visible)
      {
        computeIncrementalValue();
        setPixmap();
        // for interactive gauge
        if (isInteractive)
        {
          valueText = getText(value);

        }
        if (this.owner != null)
        {
          owner.repaintRequest();
        }
      }
    }
    if (isInteractive)
    {
      // Net effect: the small layout when this.maxValue < SMALL_LAYOUT_LIMIT, otherwise the large
      // one. The null checks only skip reassigning zones that already match.
      if ((layoutType == LAYOUT_TYPE_INTERACTIVE_L && minValueTextZone != null) || this.maxValue < SMALL_LAYOUT_LIMIT)
      {
        if((layoutType != LAYOUT_TYPE_INTERACTIVE_S || minValueTextZone == null) && this.maxValue < SMALL_LAYOUT_LIMIT)
        {
          // small
          layoutType = LAYOUT_TYPE_INTERACTIVE_S;
          minValueTextZone = minValueTextZoneSmall;
          maxValueTextZone = maxValueTextZoneSmall;
        }
      }
      else
      {
        // set using large layout
          layoutType = LAYOUT_TYPE_INTERACTIVE_L;
          minValueTextZone = minValueTextZoneLarge;
          maxValueTextZone = maxValueTextZoneLarge;
      }
      // In right-to-left layouts the two text lines swap. The line drawn at the min zone shows
      // maxValue and the one at the max zone shows "0".
      if (UIStyle.isAlignedLeftToRight)
      {
        minValueTextLine = TextBreaker.breakOneLineTextInZone(minValueTextZone, "0");
        maxValueTextLine = TextBreaker.breakOneLineTextInZone(maxValueTextZone, Integer.toString(maxValue));
      }
      else
      {
        minValueTextLine = TextBreaker.breakOneLineTextInZone(maxValueTextZone, Integer.toString(maxValue));
        maxValueTextLine = TextBreaker.breakOneLineTextInZone(minValueTextZone, "0");
      }

    }
  }

  /**
   * This is a implementation extension for the Alert.
   */
  void setValueImpl(int value, boolean hasItemStateChanged)
  {
    int action = 0;
    // Values are clamped only for a positive maximum. INDEFINITE states are checked in setValue,
    // not here.
    if (maxValue > 0)
    {
      if (value < 0)
      {
        value = 0;
      }
      else if (value > maxValue)
      {
        value = maxValue;
      }
    }
    if (this.value != value)
    {
      action = 1; // set the current value to new value
      this.value = value;
    }
    else if ((maxValue == Gauge.INDEFINITE) && (this.value == INCREMENTAL_UPDATING))
    {
      // Setting INCREMENTAL_UPDATING again on an INDEFINITE gauge advances one frame, even though
      // the value itself does not change.
      action = 2;
    }
    if (ownerAsAlert != null)
    {
      if (ownerAsAlert.displayed)
      {
        if (action == 1)
        {
          ownerAsAlert.nativeUpdateIndicator(value, maxValue);
        }
        else if (action == 2)
        {
          ownerAsAlert.nativeUpdateIndicator(INCREMENTAL_UPDATING, INDEFINITE);
        }
      }
    }
    else // for Form
    {
      if (visible)
      {
        if (action == 1)
        {
          // The Form listener is notified only for changes made by the user (key or touch), not
          // for ones made through setValue.
          if (owner instanceof Form && hasItemStateChanged)
          {
            owner.changedItemState(this);
          }
          setPixmap();

        }
        else if (action == 2 && gaugePixmap != null)
        {
          gaugePixmap.advanceFrame();
        }

        // for interactive gauge
        if (isInteractive)
        {
          valueText = getText(this.value);
        }
        owner.repaintRequest();
      }
    }
  }

  @Override
  void callPaint(Graphics g, int w, int h, boolean isFocused)
  {
    super.callPaint(g, w, h, highlighted);
    synchronized (Display.LCDUILock)
    {
      // The focus flag is raised only when the gauge is not aligned with native behaviour.
      if (isFocused && !isNativeAligned)
      {
        this.setFocus();
      }
      else
      {
        this.removeFocus();
      }
      com.nokia.mid.impl.isa.ui.gdi.Graphics ng = g.getImpl();
      int posX = g.getTranslateX();
      int posY = g.getTranslateY();
      if (isInteractive)
      {
        // Zones are re-read on every paint because initialise() replaces the static zone objects
        // after an orientation change, which would leave instance fields stale.
        if (layoutType == LAYOUT_TYPE_INTERACTIVE_L)
        {
          minValueTextZone = minValueTextZoneLarge;
          maxValueTextZone = maxValueTextZoneLarge;
          valueTextZone = valueLargeTextZone;
        }
        else if (layoutType == LAYOUT_TYPE_INTERACTIVE_S)
        {
          minValueTextZone = minValueTextZoneSmall;
          maxValueTextZone = maxValueTextZoneSmall;
          valueTextZone = valueSmallTextZone;
        }
        if (UIStyle.isAlignedLeftToRight)
        {
          minValueTextLine = TextBreaker.breakOneLineTextInZone(minValueTextZone, "0");
          maxValueTextLine = TextBreaker.breakOneLineTextInZone(maxValueTextZone, Integer.toString(maxValue));
        }
        else
        {
          minValueTextLine = TextBreaker.breakOneLineTextInZone(maxValueTextZone, Integer.toString(maxValue));
          maxValueTextLine = TextBreaker.breakOneLineTextInZone(minValueTextZone, "0");
        }
        renderInteractiveGaugeImage(g);
        internalCacheID = Displayable.uistyle.drawEditableTextWithBorder(ng, valueTextZone, 
          layoutType == LAYOUT_TYPE_INTERACTIVE_L ? editBorderZoneLarge : editBorderZoneSmall, posX, posY, 
          valueText, editBorderZoneLarge.getBorderType() /* large or small border type doesn't matter */, 
          2, focused, internalCacheID);
      }
      else
      {
        renderNonInteractiveGaugeImage(g, isFocused);
      }
    }
  } // call paint

  /**
   * Renders interactive gauge image.
   * @param g Graphics context on which to draw.
   */
  void renderInteractiveGaugeImage(Graphics g)
  {
    com.nokia.mid.impl.isa.ui.gdi.Graphics ng = g.getImpl();
    
    int posX = g.getTranslateX();
    int posY = g.getTranslateY();
    int bufX, bufY; // draw position x,y
    ColorCtrl color_ctrl = ng.getColorCtrl();

    // save current colour
    int orig_fg_colour = color_ctrl.getFgColor();
    int orig_bg_colour = color_ctrl.getBgColor();
// The knob offset in pixels is value scaled to the background width. The product is taken in long
// so large values don't overflow. Example: value 30, maxValue 100, width 200 gives p = 60.
// Interactive gauges always have maxValue > 0, so the division is defined.
long p = (long)value*baseBackgroundWidth;
p /= maxValue;

    Zone zone = layoutType==LAYOUT_TYPE_INTERACTIVE_L ? graphicZoneLarge : graphicZoneSmall; // 2 = large, 1 = not
    
    bufX = posX+interactiveXOffset;
    bufY = posY+zone.y;
    // Background pixmap won't make difference between RL/LR
    // value bubble.
    renderValuebubbleImage(g, (int)p); // render value bubble

    // render background
    ng.drawPixmap(interactiveBackgroundPixmap, bufX, bufY);

    // render level units up to the current value
    int levelUnitWidth = interactiveLevelPixmap.getWidth();
    // This local width shadows the static one but is read from the same pixmap.
    int numberOfLevels = (int)(p/levelUnitWidth);
    if(UIStyle.isAlignedLeftToRight) // LR
    {
      int xx = bufX;
      // Each loop iteration draws the unit twice, half a unit apart, and advances one full unit.
      // Example with unit 8: draws at 0 and 4, then at 8 and 12.
      int adjust = levelUnitWidth/2;
      for(int i=0;i<numberOfLevels;i++)
      {
        ng.drawPixmap(interactiveLevelPixmap, xx, bufY);
        xx += levelUnitWidth-adjust;
        ng.drawPixmap(interactiveLevelPixmap, xx, bufY);
        xx += adjust;
      }
    }
    else
    {
      // Right-to-left mirrors the fill, growing leftward from the right edge of the background.
      int xx = bufX + baseBackgroundWidth;
      int adjust = levelUnitWidth/2;
      for(int i=0;i<numberOfLevels;i++)
      {
        xx -= levelUnitWidth-adjust;
        ng.drawPixmap(interactiveLevelPixmap, xx, bufY);
        xx -= adjust;
        ng.drawPixmap(interactiveLevelPixmap, xx, bufY);
      }
    }
    // render knob
    if (!isNativeAligned)
    {
      if (UIStyle.isAlignedLeftToRight)
      {
        // Centres the knob on p, so at value 0 half the knob sits left of the background.
        ng.drawPixmap(interactiveKnobPixmap, (int)(bufX+p-(knobWidth/2)), bufY);
      }
      else
      {
        ng.drawPixmap(interactiveKnobPixmap, (int)(bufX + baseBackgroundWidth - (knobWidth/2) - p), bufY);
      }
    }

    // draw min value and max value
    com.nokia.mid.impl.isa.ui.gdi.Font orig_font = ng.getFont();
    ng.setFont(minValueTextZone.getFont());
    color_ctrl.setFgColor(UIStyle.COLOUR_TEXT);
    color_ctrl.setBgColor(UIStyle.COLOUR_BACKGROUND);
    ng.drawTextLine(minValueTextZone.x + posX, minValueTextZone.y + posY, minValueTextZone.width, minValueTextLine, 1, true);
    ng.drawTextLine(maxValueTextZone.x + posX, maxValueTextZone.y + posY, maxValueTextZone.width, maxValueTextLine, 3, true);

    // restore colours
    color_ctrl.setFgColor(orig_fg_colour);
    color_ctrl.setBgColor(orig_bg_colour);
    ng.setFont(orig_font);
  } // renderInteractiveGauge

  void renderValuebubbleImage(Graphics g, int p)
  {
    com.nokia.mid.impl.isa.ui.gdi.Graphics ng = g.getImpl();
    
    int posX = g.getTranslateX();
    int posY = g.getTranslateY();
    int tempX = 0, offsetX = 0, offsetY = 0;

    // render value bubble
    bubbleMiddleZone.width = layoutType == LAYOUT_TYPE_INTERACTIVE_L ? bubbleMiddleWidth*2 : bubbleMiddleWidth;
    int bubbleWidth = bubbleLeftZone.width+bubbleMiddleZone.width+bubbleRightZone.width;
    // The bubble is clamped inside the large graphic zone for both layouts.
    int bubbleLeftEdge = graphicZoneLarge.x;
    int bubbleRightEdge = graphicZoneLarge.x+graphicZoneLarge.width;

    // center the bubble on the value, kept inside the graphic zone
    tempX = interactiveXOffset+p-(bubbleWidth/2);
    if(tempX < bubbleLeftEdge) {tempX = bubbleLeftEdge;}
    else if(tempX+bubbleWidth > bubbleRightEdge) {tempX = bubbleRightEdge-bubbleWidth;}
    bubbleLeftZone.x = tempX;

    // instantly set value text zone
    valueTextZone.x = bubbleLeftZone.x+bubbleLeftWidth;
    bubbleMiddleZone.x = valueTextZone.x;
    bubbleRightZone.x = bubbleMiddleZone.x+bubbleMiddleZone.width;

    // calculate corner position
    // inner edges
    int cornerLeftEdge = graphicZoneLarge.x+bubbleLeftWidth;
    int cornerRightEdge = graphicZoneLarge.x+graphicZoneLarge.width-bubbleRightWidth;
    // The corner is centred on p but kept between the bubble's end caps, so it never overhangs the
    // rounded ends.
    tempX = interactiveXOffset+p-(bubbleCornerWidth/2);
    if(tempX < cornerLeftEdge) {tempX = cornerLeftEdge;}
    else if(tempX+bubbleCornerWidth > cornerRightEdge) {tempX = cornerRightEdge-bubbleCornerWidth;}
    bubbleCornerZone.x = tempX;

    // draw left bubble
    offsetX = posX+bubbleLeftZone.x;
    offsetY = posY+bubbleLeftZone.y;
    Pixmap bm = focused ? interactiveVbubbleLeftPixmap : interactiveVbubbleLeftInactivePixmap;
    ng.drawPixmap(bm, offsetX, offsetY);
    // draw middle bubble
    offsetX = posX+bubbleMiddleZone.x;
    offsetY = posY+bubbleMiddleZone.y;
    bm = focused ? interactiveVbubbleMiddlePixmap : interactiveVbubbleMiddleInactivePixmap;
    int nbrOfMiddle = bubbleMiddleZone.width/bubbleMiddleWidth;
    int fragOfMiddle = bubbleMiddleZone.width%bubbleMiddleWidth;
    for(int i=0;i<nbrOfMiddle;i++){
      offsetX += i*bubbleMiddleWidth;
      ng.drawPixmap(bm, offsetX, offsetY);
    }
    if(fragOfMiddle>0){
      offsetX += fragOfMiddle;
      ng.drawPixmap(bm, offsetX, offsetY);
    }
    // draw right bubble
    offsetX = posX+bubbleRightZone.x;
    offsetY = posY+bubbleRightZone.y;
    bm = focused ? interactiveVbubbleRightPixmap : interactiveVbubbleRightInactivePixmap;
    ng.drawPixmap(bm, offsetX, offsetY);
    // draw corner bubble
    offsetX = posX+bubbleCornerZone.x;
    offsetY = posY+bubbleCornerZone.y;
    bm = focused ? interactiveVbubbleCornerPixmap : interactiveVbubbleCornerInactivePixmap;
    ng.drawPixmap(bm, offsetX, offsetY);

  } // renderValuebubbleImage

  /**
   * Renders non interactive gauge image.
   * @param g Graphics context on which to draw.
   */
  void renderNonInteractiveGaugeImage(Graphics g, boolean isFocused)
  {
    // render non interactive gauge image
    com.nokia.mid.impl.isa.ui.gdi.Graphics ng = g.getImpl();
    int posX = g.getTranslateX();
    int posY = g.getTranslateY();
    boolean aForm = false;

    // An INDEFINITE gauge without a pixmap is drawn as CONTINUOUS_IDLE.
    if (maxValue == INDEFINITE)
    {
      if (gaugePixmap!= null)
      {
        if (gaugePixmap.getWidth() <= graphicZone.width )
        {
          ng.drawPixmap(gaugePixmap, graphicZone.x+posX, graphicZone.y + posY);
        }
        else
        {
          ng.drawPixmap(gaugePixmap, graphicZone.x+posX, graphicZone.y + posY);
        }
      }
      else
      {
        Displayable.uistyle.drawGauge(ng, graphicZone, posX, posY, Gauge.CONTINUOUS_IDLE, maxValue, isFocused, aForm);
      }
    }
    else
    {
      Displayable.uistyle.drawGauge(ng, graphicZone, posX, posY, value, maxValue, isFocused, aForm);
    }
  }

  @Override
  void callShowNotify()
  {
    super.callShowNotify();
    synchronized (Display.LCDUILock)
    {
      // gaugePixmap stays null for any gauge that is not INDEFINITE, so those rerun both setters
      // on every show to rebuild the increment and the text lines.
      if (this.gaugePixmap == null)
      {
        this.setValueImpl(value, false);
        this.setMaxValueImpl(maxValue);
      }
      // Clears a key hold that was still active when the gauge was hidden, so input is not blocked
      // on return.
      keyStatus = KEY_RELEASED;
      if (this.gaugePixmap!= null && this.gaugePixmap.isAnimatedPixmap())
      {
        gaugePixmap.resetAnimation();
        if (this.value == Gauge.CONTINUOUS_RUNNING)
        {
          // start the animation
          gaugePixmap.setAnimationListener(new GaugeAnimationListener());
          gaugePixmap.startAnimationTimer();
        }
      }
    }
  }

  @Override
  void callHideNotify()
  {
    super.callHideNotify();
    synchronized (Display.LCDUILock)
    {
      // Neither the animation nor the key repeat may keep running while the gauge is hidden.
      stopAnimation();
      stopKeyRepeatTimer();
      keyStatus = KEY_RELEASED;
    }
  }

  @Override
  boolean callTraverse(int dir, int modifiers, int viewportWidth,
                       int viewportHeight, int[] visRect)
  {
    boolean ret = super.callTraverse(dir, modifiers, viewportWidth,
                                     viewportHeight, visRect);
    synchronized (Display.LCDUILock)
    {
      // The visible rectangle covers the value area below any label. Traversal always reports
      // true, so the gauge keeps focus.
      visRect[Y] = label == null ? ITEM_VALUE_PADDING_TOP_NO_L : ITEM_VALUE_PADDING_TOP;
      visRect[HEIGHT] = bounds[HEIGHT] - visRect[Y];
      ret = true;
    }
    return ret;
  }

  @Override
  boolean hasKeymatLight()
  {
    return true;
  }

  @Override
  void setOwner(Screen owner)
  {
    super.setOwner(owner);
    synchronized (Display.LCDUILock)
    {
      // An Alert owner switches value updates to its native indicator. A null owner marks the
      // gauge invisible, which setValueImpl relies on before calling owner.repaintRequest().
      ownerAsAlert = null;
      if (owner instanceof Alert)
      {
        ownerAsAlert = (Alert)owner;
      }
      if (owner == null)
      {
        visible = false;
        stopAnimation();
      }
    }
  }

  /**
   * Stops the gaugePixmap animation, if the gauge pixmap is animated pixmap.
   */
  private void stopAnimation()
  {
    if (this.gaugePixmap!= null && this.gaugePixmap.isAnimatedPixmap())
    {
      gaugePixmap.stopAnimationTimer();
      gaugePixmap.setAnimationListener(null);
    }
  }

  @Override
  int getNextScrollPixels(boolean direction, int pos)
  {
    synchronized (Display.LCDUILock)
    {
      Zone mainZone = owner.getMainZone();
      int itemH = getHeight();
      int rval = pos;
      // Scrolling downward adds the part of the item below the main zone plus the bottom margin,
      // so the whole item comes into view.
      if (!direction)
      {
        rval += itemH - mainZone.height
          + Item.EDITABLE_TEXT_BOTTOM_MARGIN;
      }
      return rval;
    }
  }

  int getHeight()
  {
    if(DEBUG){System.out.println(">Gauge#getHeight()");}
    
    int height;
    synchronized (Display.LCDUILock)
    {
      // The height depends only on the layout type.
      switch(layoutType)
      {
        case LAYOUT_TYPE_INTERACTIVE_S:
          height = borderZoneSmall.height;
          break;
        case LAYOUT_TYPE_INTERACTIVE_L:
          height = borderZoneLarge.height;
          break;
        default:
          height = borderZone.height;
          break;
      }

if(DEBUG){System.out.println("\tlayoutType="+layoutType);}
if(DEBUG){System.out.println("<Gauge#getHeight()"+height);}
      
    }
    return height;
  }

  @Override
  int callPreferredWidth(int h)
  {
    return ITEM_VALUE_ZONE.width;
  }

  @Override
  int callPreferredHeight(int w)
  {
    return getHeight();
  }

  @Override
  int callMinimumHeight()
  {
    return getHeight();
  }

  @Override
  boolean isFocusable()
  {
    // A non-interactive gauge takes focus only when it has item commands.
    if ((!isInteractive && !itemCommands.isNotEmpty()))
    {
      return false;
    }
    return true;
  }

  @Override
  void setFocus()
  {
    if (isInteractive || itemCommands.isNotEmpty())
    {
      this.focused = true;
    }
  }

  @Override
  void removeFocus()
  {
    this.focused = false;
  }

  @Override
  boolean supportHorizontalScrolling()
  {
    return true;
  }

  @Override
  boolean callKeyPressed(int keyCode, int keyDataIdx)
  {
    boolean absorbed = false;
    synchronized (Display.LCDUILock)
    {
      // The lock covers only the gauge's own handling; super is called outside it.
      absorbed = callProcessKey(keyCode, keyDataIdx);
    }
    if (!absorbed)
    {
      absorbed = super.callKeyPressed(keyCode, keyDataIdx);
    }
    return absorbed;
  }

  @Override
  boolean callKeyRepeated(int keyCode, int keyDataIdx)
  {
    boolean absorbed = false;
    synchronized (Display.LCDUILock)
    {
      absorbed = callProcessKey(keyCode, keyDataIdx);
    }
    if (!absorbed)
    {
      absorbed = super.callKeyRepeated(keyCode, keyDataIdx);
    }
    return absorbed;
  }

  @Override
  boolean callKeyReleased(int keyCode, int keyDataIdx)
  {
    boolean absorbed = false;
    synchronized (Display.LCDUILock)
    {
      // Only releasing -3 or -4 ends the repeat; other releases go to super.
      if (keyCode == -3 || keyCode == -4)
      {
        keyStatus = KEY_RELEASED;
        stopKeyRepeatTimer();
        absorbed = true;
      }
    }
    if (!absorbed)
    {
      absorbed = super.callKeyReleased(keyCode, keyDataIdx);
    }
    return absorbed;
  }

  private void keyRepeatTimeOut(int keyCode)
  {
    // Runs on the timer thread every KEYREPEATINTERVAL while a -3/-4 key is held. The first tick
    // switches to KEY_INITIAL_REPEAT, which snaps the value to a step multiple. Later ticks switch
    // to KEY_REPEATED, which moves by incrementalValue each time. A tick that arrives after
    // release finds KEY_RELEASED and only stops the timer.
    switch (keyStatus)
    {
      case KEY_INITIAL_PRESS:
        keyStatus = KEY_INITIAL_REPEAT;
        break;
      case KEY_INITIAL_REPEAT:
        keyStatus = KEY_REPEATED;
        break;
      case KEY_REPEATED:
        break;
      default:
        stopKeyRepeatTimer();
        return;
    }
    processKeyPress(keyCode);
  }

  private boolean processKeyPress(int keyCode)
  {
    
    if (DEBUG){System.out.println(">Gauge processKeyPress: callKeyPressed( " + keyCode + " ) called");}

    boolean isRepaintRequired = false;
    if (isInteractive)
    {
      switch (keyCode)
      {
        case -4:
        case -1:
        {
          // With four-way scrolling, -1 and -2 are left to the super class: returning false leads
          // callKeyPressed to pass them on.
          if (FOUR_WAY_SCROLL && -1 == keyCode)
          {
              return isRepaintRequired;            
          }
                    
          // will need to get a repeated event before rounding to decimal.
          lastKeyPressedTime = 0;
          if (UIStyle.isAlignedLeftToRight)
          {
            if (value < maxValue)
            {
              // Left-to-right, -4/-1 raise the value; right-to-left they lower it. The step grows
              // with the key status: 1 on the first press, a snap to a step multiple on the first
              // repeat, then incrementalValue.
              if (keyStatus == KEY_INITIAL_REPEAT)
              {
                setValueImpl(roundTheInitialValue(true), true);              
              }
              else if (keyStatus == KEY_REPEATED)
              {
                setValueImpl(value + incrementalValue, true);
              }
              else
              {
                setValueImpl(value + 1, true);
              }
              isRepaintRequired = true;
            }
          }
          else
          {
            if (value > 0)
            {
              if (keyStatus == KEY_INITIAL_REPEAT)
              {
                setValueImpl(roundTheInitialValue(false), true);              
              }
              else if (keyStatus == KEY_REPEATED)
              {
                setValueImpl(value - incrementalValue, true);
              }
              else
              {
                setValueImpl(value - 1, true);
              }
              isRepaintRequired = true;
            }
          }
        }
        break;

        case -3:
        case -2:
        {
          if (FOUR_WAY_SCROLL && -2 == keyCode)
          {
              return isRepaintRequired;            
          }
                    
          // will need to get a repeated event before rounding to decimal.
          lastKeyPressedTime = 0;
          if (UIStyle.isAlignedLeftToRight)
          {
            if (value > 0)
            {
               if (keyStatus == KEY_INITIAL_REPEAT)
              {
                setValueImpl(roundTheInitialValue(false), true);              
              }
              else if (keyStatus == KEY_REPEATED)
              {
                setValueImpl(value - incrementalValue, true);
              }
              else
              {
                setValueImpl(value - 1, true);
              }
              isRepaintRequired = true;
            }
          }
          else
          {
            if (value < maxValue)
            {
               if (keyStatus == KEY_INITIAL_REPEAT)
              {
                setValueImpl(roundTheInitialValue(true), true);              
              }
              else if (keyStatus == KEY_REPEATED)
              {
                setValueImpl(value + incrementalValue, true);
              }
              else
              {
                setValueImpl(value + 1, true);
              }
              isRepaintRequired = true;
            }
          }
        }
        break;

        default:
          // digit keys '0' to '9'
          if (keyCode >= 48 && keyCode <= 57)
          {
            // Digit entry requires the owner to be a Form.
            Form form = (Form)owner;

            if (!form.isVisRectVisible(null, this))
            {
              // Make sure the gauge value is visible.
              this.invalidate();
            }
            // A digit pressed within delay ms of the previous one is appended if the result stays
            // within maxValue. Otherwise it starts a new value. Example with maxValue 250: 2 then
            // 5 gives 25; a further 7 would give 257, so the value becomes 7.
            long keyPressedTime = System.currentTimeMillis();

            // If key is pressed less than "delay" after the previous one and the
            // combined value is not greater than max value
            if (((keyPressedTime - lastKeyPressedTime) < delay)
                && (10 * value + keyCode - 48) <= maxValue)
            {
              setValueImpl(10 * (value) + keyCode - 48, true);
            }
            else if ((keyCode - 48) <= maxValue)
            {
              setValueImpl(keyCode - 48, true);
            }
            // A repaint is reported even when a lone digit exceeds maxValue and the value is left
            // unchanged.
            isRepaintRequired = true;
            lastKeyPressedTime = keyPressedTime;
          }
          break;
      } // switch
      if (isRepaintRequired)
      {
        if (owner != null)
        {
          valueText = getText(value);
          owner.repaintRequest();
        }
      }
    } // if interactive
    return isRepaintRequired;
  }//end keypress

  @Override
  boolean hasFocus(int pos)
  {
    int screenH = DeviceInfo.getDisplayHeight(0);
    int itemH = getHeight();
    // True only when the whole item fits between pos and the bottom of the screen. Example: screen
    // 320, item 80 allows pos 0..240.
    return ((screenH - pos) >= itemH) && (pos >= 0);
  }

  /**
   * Starts the key repeat timer.
   * @param keyId Id of the key.
   */

  private void startKeyRepeatTimer(int keyId)
  {
    if (this.keyRepeatTimer == null)
    {
      // At most one repeat timer exists. The first tick fires KEYREPEATINTERVAL after the press,
      // then it repeats at the same interval.
      keyRepeatTimer = new Timer();
      keyRepeatTimerTask = new KeyRepeatTimerTask(keyId);
      keyRepeatTimer.schedule(keyRepeatTimerTask, KEYREPEATINTERVAL,
                              KEYREPEATINTERVAL);
    }
  }

  /**
   * Stops the key repeat timer, if the timer is running.
   */
  private void stopKeyRepeatTimer()
  {
    if (keyRepeatTimer != null)
    {
      // A tick already running may still finish; it takes LCDUILock and sees keyStatus, which
      // callers reset to KEY_RELEASED.
      keyRepeatTimer.cancel();
      keyRepeatTimerTask = null;
      keyRepeatTimer = null;
    }
  }

  /**
   * Processes increase and decrease key events.
   * @param keyCode Keycode of the key pressed.
   * @return boolean true if gauge requires repaint, false otherwise.
   */
  private boolean callProcessKey(int keyCode, int keyDataIdx)
  {
    boolean absorbed = false;
    if (isInteractive)
    {
      if (keyCode == -3 || keyCode == -4)
      {
        // Only -3 and -4 start the repeat timer, and only from KEY_RELEASED. Platform repeat
        // events for them are therefore not absorbed here while the timer drives the repeats.
        if (keyStatus == KEY_RELEASED)
        {
          keyStatus = KEY_INITIAL_PRESS;
          startKeyRepeatTimer(keyCode);
          absorbed = processKeyPress(keyCode);
        }
      }
      else if (keyStatus == KEY_RELEASED)
      {
        // While a -3/-4 key is held, other keys are not handled by the gauge and go to super.
        absorbed = processKeyPress(keyCode);
      }
    }
    return absorbed;
  }

  /**
   * Generates the TextLine for editable gauge value.
   * @param val Value used for calculating TextLine.
   */
  private TextLine getText(int val)
  {
    StringBuffer valueTextBuff = new StringBuffer();
    // Builds the text shown in the value bubble.
    valueTextBuff.append(val);
    //Returns TextLine object for value.
    return TextBreaker.breakOneLineTextInZone(valueTextZone, true, true, valueTextBuff.toString(), 0, false);
  }

  // rounds to the nearest of 1, 2 or 5 times a power of ten
  private int roundToValues(int number)
  {
    // Walks the steps 1, 2, 5, 10, 20, 50, ... and returns whichever neighbour is closer, with
    // ties going up. Example: 7 lies between 5 and 10, and 7-5 < 10-7, so it returns 5. 15 ties
    // between 10 and 20 and returns 20. 0 returns 0.
    int upper = 0;
    int lower = 0;
    int intValue = number;
    for (int power = 1; power < MAXIMUM_POWER; power = power * 10)
    {
      for (int i = 0; i < roundingValues.length; i++)
      {
        lower = upper;
        upper = roundingValues[i] * power;
        if (intValue <= upper)
        {
          if (intValue - lower < upper - intValue)
          {
            intValue = lower;
          }
          else
          {
            intValue = upper;
          }
          return intValue;
        }
      }
    }
    // Reached only for numbers above the largest step below MAXIMUM_POWER.
    return lower;
  }

  private int roundTheInitialValue(boolean scrollingUp)
  {
    // Moves the value onto the next multiple of incrementalValue in the scroll direction, even if
    // it is already on one. Example with step 5: 7 goes to 10 up or 5 down, and 10 goes to 15 up
    // or 5 down. The result can fall outside 0..maxValue; setValueImpl clamps it.
    int roundedValue;
    if (scrollingUp)
    {
      if ((this.value % this.incrementalValue) == 0)
      {
        roundedValue = this.value + this.incrementalValue;
      }
      else
      {
        roundedValue = this.value - (this.value % this.incrementalValue) + this.incrementalValue;
      }
    }
    else // scrolling down
    {
      if ((this.value % this.incrementalValue) == 0)
      {
        roundedValue = this.value - this.incrementalValue;
      }
      else
      {
        roundedValue = this.value - (this.value % this.incrementalValue);
      }
    }
    return roundedValue;
  }

  /**
   * Calculate the increment value once the value assigned to maxvalue
   *
   */
  private void computeIncrementalValue()
  {
    int incValue = 10;

    // The acceleration value is calculated based on the assumption that the initial delay is 350ms.
    if (this.maxValue > 50 && this.maxValue <= 100)
    {
      // Gauge takes 8 seconds from the start to finish.
      incValue =
          (int)((((KEYREPEATINTERVAL * maxValue * 10) /
                  (MAXGAUGETIME_51_100)) +
                 5));
    }
    else if (this.maxValue > 100 && this.maxValue <= 1000)
    {
      // Gauge takes 12 seconds from the start to finish.
      incValue =
          (int)(((KEYREPEATINTERVAL * maxValue * 10) /
                 (MAXGAUGETIME_101_1000)) + 5);
    }
    else if (this.maxValue > 1000)
    {
      // Gauge takes 20 seconds from the start to finish.
      incValue =
          (int)(((KEYREPEATINTERVAL * maxValue * 10) /
                 (MAXGAUGETIME_1001_X)) + 5);
    }
    // Every maxValue the constructor accepts ends up with a step of at least 1, so
    // roundTheInitialValue never divides by zero. Example: maxValue 1000 gives 29, which rounds to
    // 20.
    incrementalValue = roundToValues(incValue / 10);
  }

  private void setPixmap()
  {
    // An already running animation is stopped before the pixmap is replaced, so the old timer does
    // not keep firing.
    if (gaugePixmap != null && gaugePixmap.isAnimatedPixmap())
    {
      // stop the animated pixmap if its already playing
      gaugePixmap.stopAnimationTimer();
      gaugePixmap.setAnimationListener(null);
    }
    // Only INDEFINITE gauges use a pixmap; the running states get an animated one and the idle
    // states a still one.
    if (maxValue == Gauge.INDEFINITE)
    {
      if (value == Gauge.INCREMENTAL_UPDATING || value == Gauge.CONTINUOUS_RUNNING)
      {
        this.gaugePixmap = Pixmap.createPixmap(10);
      }
      else if (value == Gauge.INCREMENTAL_IDLE || value == Gauge.CONTINUOUS_IDLE)
      {
        this.gaugePixmap = Pixmap.createPixmap(26);
      }
      
      if(gaugePixmap != null)
      {
        if (gaugePixmap.isAnimatedPixmap())
        {
          gaugePixmap.resetAnimation();
          if (this.value == Gauge.CONTINUOUS_RUNNING)
          {
            // start the animation
            gaugePixmap.setAnimationListener(new GaugeAnimationListener());
            gaugePixmap.startAnimationTimer();
          }
        }
      }
    }
  }

  /**
   * Loads the zones and pixmaps used for drawing the gauge.
   */
  private static void initialise()
  {
    graphicZone = Displayable.uistyle.getZone(48);
    graphicZoneSmall = Displayable.uistyle.getZone(55);
    bubbleMiddleZone = Displayable.uistyle.getZone(49);
    valuebubbleTextZone = Displayable.uistyle.getZone(50);
    bubbleLeftZone = Displayable.uistyle.getZone(51);
    bubbleRightZone = Displayable.uistyle.getZone(52);
    bubbleCornerZone = Displayable.uistyle.getZone(53);
    borderZone = Displayable.uistyle.getZone(47);
      
    graphicZoneLarge = Displayable.uistyle.getZone(61);
    borderZoneSmall = Displayable.uistyle.getZone(54);
    borderZoneLarge = Displayable.uistyle.getZone(60);
    valueSmallTextZone = Displayable.uistyle.getZone(56);
    valueLargeTextZone = Displayable.uistyle.getZone(62);
    minValueTextZoneSmall = Displayable.uistyle.getZone(57);
    maxValueTextZoneSmall = Displayable.uistyle.getZone(58);
    minValueTextZoneLarge = Displayable.uistyle.getZone(63);
    maxValueTextZoneLarge = Displayable.uistyle.getZone(64);
    editBorderZoneSmall = Displayable.uistyle.getZone(59);
    editBorderZoneLarge = Displayable.uistyle.getZone(65);
      
    interactiveBackgroundPixmap = Pixmap.createPixmap(14);
    nonInteractiveBackgroundPixmap = Pixmap.createPixmap(15);
    interactiveKnobPixmap = Pixmap.createPixmap(16);
    interactiveLevelPixmap = Pixmap.createPixmap(17);
    interactiveVbubbleCornerPixmap = Pixmap.createPixmap(18);
    interactiveVbubbleLeftPixmap = Pixmap.createPixmap(20);
    interactiveVbubbleMiddlePixmap = Pixmap.createPixmap(22);
    interactiveVbubbleRightPixmap = Pixmap.createPixmap(24);
    interactiveVbubbleCornerInactivePixmap = Pixmap.createPixmap(19);
    interactiveVbubbleLeftInactivePixmap = Pixmap.createPixmap(21);
    interactiveVbubbleMiddleInactivePixmap = Pixmap.createPixmap(23);
    interactiveVbubbleRightInactivePixmap = Pixmap.createPixmap(25);
      
    baseBackgroundWidth = interactiveBackgroundPixmap.getWidth();
    baseBackgroundHeight = interactiveBackgroundPixmap.getHeight();
    levelUnitWidth = interactiveLevelPixmap.getWidth();
    knobWidth = interactiveKnobPixmap.getWidth();
    bubbleLeftWidth = interactiveVbubbleLeftPixmap.getWidth();
    bubbleMiddleWidth = interactiveVbubbleMiddlePixmap.getWidth();
    bubbleRightWidth = interactiveVbubbleRightPixmap.getWidth();
    bubbleCornerWidth = interactiveVbubbleCornerPixmap.getWidth();
    // Centres the background inside the large graphic zone. Example: zone x 10, width 220,
    // background 200 gives 10 + 10 = 20. A wider background is not offset.
    interactiveXOffset= graphicZoneLarge.x+(baseBackgroundWidth < graphicZoneLarge.width ? (graphicZoneLarge.width-baseBackgroundWidth)/2 : 0);
  }

  @Override
  boolean alignWithNative(boolean nativeBehaviour)
  {
    // Under normal circumstances the property should be false
    isNativeAligned = false;

    return false;
  }

  @Override
  Command getDefaultItemCommand(boolean publicScope)
  {
    if (this.isInteractive && !this.isNativeAligned)
    {
      // For interactive gauges not aligned with native behaviour, internal callers get no default
      // command.
      return publicScope ? defaultCommand : null;
    }
    else
    {
      return super.getDefaultItemCommand(publicScope);
    }
  }

  @Override
  Class getTouchHandlerClass()
  {
    Class clazz = null;
    try
    {
      // The handler class is loaded by name; if it is missing the result is null and the
      // constructor creates no touch handler.
      if (isInteractive)
      {
        clazz = Class.forName("javax.microedition.lcdui.GaugeTouchHandler");
      }
      else
      {
        clazz = Class.forName("javax.microedition.lcdui.ItemTouchHandler");
      }
    }
    catch (Exception e)
    {
    }
    return clazz;
  }

  /**
   * Sets the notch position of the slider to the value matching the
   * specified x coordinate.
   * 
   * @param x X coordinate relative to the item.
   * @param y Y coordinate relative to the item (unused).
   */
  void setNotchPosition(int x, int y)
  {
    if(DEBUG){ System.out.println(">Gauge#SetNotchPosition("+x+")"); }
    
    // Converts x to an offset along the background and clamps it to 0..baseBackgroundWidth.
    // Example: maxValue 100, width 200, offset 50 gives 25.
    x = x - (ITEM_VALUE_PADDING_LEFT + interactiveXOffset);
    x = x < 0 ? 0 : (x > baseBackgroundWidth ? baseBackgroundWidth : x);
    int newVal = (int)((long)maxValue*x/baseBackgroundWidth);
    
    // Right-to-left mirrors the value, since the fill grows from the right.
    if (!UIStyle.isAlignedLeftToRight)
    {
      newVal = maxValue - newVal;
    }

    // set the new value
    if(newVal != value)
    {
      if (DEBUG){ System.out.println("\tSetNotchPosition:  newVal: "+newVal); }
      setValueImpl(newVal, true); //repaints
    }

    if(DEBUG){ System.out.println("<Gauge#SetNotchPosition("+x+")"); }    
  }

  /**
   * Checks whether the given point is inside the slider area.
   * A coordinate of -1 is not checked.
   */
  boolean isInsideInteractiveZone(int x, int y)
  {
    boolean inside = true;
    if(DEBUG){
      System.out.println(">isInsideInteractiveZone("+x+", "+y+")");
      
      System.out.println("interactiveZone:["
        +graphicZoneLarge.x+", "
        +graphicZoneLarge.y+", "
        +graphicZoneLarge.width+", "
        +graphicZoneLarge.height+"] ");
    }


    // The 5-pixel margin extends the hit area above the zone only. The bottom works out to the
    // zone's own bottom edge.
    final int margins = 5;    
    if (y != -1)
    {
      int iteractiveZoneTopY = (label == null ? 
                ITEM_VALUE_PADDING_TOP_NO_L : ITEM_VALUE_PADDING_TOP) + 
                graphicZoneLarge.y - margins;
      
      int iteractiveZoneBottomY = iteractiveZoneTopY + 
                                  graphicZoneLarge.height + margins;
      
      inside = (y >= iteractiveZoneTopY && y <= iteractiveZoneBottomY);
      if (DEBUG) { System.out.println("\t yInbounds:"+inside); }
    }
    
    // A coordinate of -1 skips that axis. Both checks use the large graphic zone whatever the
    // layout.
    if(x != -1 && inside)
    {
      int grahicZoneX = ITEM_VALUE_PADDING_LEFT + graphicZoneLarge.x;
      inside = (x >= grahicZoneX && x <= (grahicZoneX + graphicZoneLarge.width));
      if (DEBUG) { System.out.println("\t xInbounds:"+inside); }
    }
    
    if (DEBUG) { System.out.println("<isInsideInteractiveZone:"+inside); }
    return inside;
  }
    
  /**
   * Checks whether the given point is inside the value bubble.
   */
  boolean isInsideBubbleZone(int x, int y)
  {
    boolean inside = false;
    // Uses the bubble position set by the last paint, so hits are measured against what was drawn.
    // A 2-pixel margin surrounds it on every side.
    final int bubbleZoneWidth = bubbleLeftZone.width+bubbleRightZone.width+bubbleMiddleZone.width;
    if(DEBUG){
      System.out.println(">isInsideValuebubbleZone("+x+", "+y+")");
      System.out.println("valuebubbleZone:["
        +bubbleLeftZone.x+", "
        +bubbleLeftZone.y+", "
        +bubbleZoneWidth+", "
        +bubbleLeftZone.height+"] ");
    }
      
    final int margins = 2;
    //check for top and bottom
    int bubbleZoneTopY  = ((label == null ? ITEM_VALUE_PADDING_TOP_NO_L : ITEM_VALUE_PADDING_TOP))+bubbleLeftZone.y-margins;
    int bubbleZoneBottomY = bubbleZoneTopY + bubbleLeftZone.height + margins*2;
    if (DEBUG){System.out.println(">bubbleZoneTopY and bubbleZoneBottomY ("+bubbleZoneTopY+", "+bubbleZoneBottomY+")");}
    inside = (y >= bubbleZoneTopY && y <= bubbleZoneBottomY);
    if (DEBUG) { System.out.println("\t yInbounds:"+inside); }
    
    if(inside){
      inside = (x >= bubbleLeftZone.x-margins 
        && x <= bubbleLeftZone.x+bubbleZoneWidth+margins);
      if(DEBUG){System.out.println("\t xInbounds:"+inside);}
    }

    if(DEBUG){System.out.println("<isInsideValuebubbleZone:"+inside);}
    return inside;
  }

  /**
   * Listener for gauge pixmap frame listener.
   */
  private class GaugeAnimationListener implements AnimationListener
  {

    public void frameAdvanced(Pixmap p)
    {
      synchronized (Display.LCDUILock)
      {
        // Frames from a pixmap that setPixmap has since replaced are ignored.
        if (gaugePixmap != null && p == gaugePixmap)
        {
          if (owner != null)
          {
            owner.repaintFull();
          }
        }
      }
    }
  }

  /**
   * Key repeat timer class.
   */
  private class KeyRepeatTimerTask extends TimerTask
  {

    private int keyId;

    KeyRepeatTimerTask(int keyId)
    {
      this.keyId = keyId;
    }

    public final void run()
    {
      synchronized (Display.LCDUILock)
      {
        // Runs on the Timer thread, so it takes the same lock as key and paint handling.
        keyRepeatTimeOut(keyId);
      }
    }
  }

}
