/*
 * Groups a run of consecutive form items that have no label into one bordered block drawn around
 * all of them. A Paragraph starts from a leading item, and appendItem takes in each following item
 * that qualifies, counting them in size. close then works out the block's bounds from the leading
 * and last items' line positions, update moves the block and its items vertically, and callPaint
 * draws the border and the leading item's label. The static alignment fields are state shared by
 * canStartParagraph and needNewAlignment, which decide whether a change in horizontal layout bits
 * ends the run.
 */
package javax.microedition.lcdui;

import com.nokia.mid.impl.isa.ui.style.UIStyle;

class Paragraph
{
    /**
     * Indices into bounds and into each item's bounds array.
     */
    static final int X = 0;
    static final int Y = 1;
    static final int WIDTH = 2;
    static final int HEIGHT = 3;

    /**Current value of mini-layout constraint of ending item */
    private static int currentAlignment = 0;
    /**Value of a mini-layout constraint that is restored after creating image paragraph*/
    private static int preservedAlignment = 0;
    /**Value of a mini-layout constraint (advancing alignment) postponed for next paragraph*/
    private static int pendingAlignment = 0;

    Form container;
    Item leadingItem;
    /**
     * Number of items in the paragraph, leading item included; members are consecutive in
     * container.items, starting at leadingItem.itemIndex.
     */
    int size;
    int paragraphContextHeight = 0;
    int leadingItemLineY = 0;
    int leadingItemHeight;
    int[] bounds;

    int internalCacheID;

  private static final boolean DEBUG = false;

    Paragraph(Item leadingItem)
    {
        this.size = 1;
        this.leadingItem = leadingItem;
        this.leadingItem.paragraph = this;
        this.container = (Form)this.leadingItem.owner;
    }

    /**
     * An item joins only if it is paragraphable, has no label, and its low two layout bits are
     * zero or equal currentHorizontalFormLayout; e.g. layout 2 against current 1 is refused.
     * Returns 1 on join and 0 otherwise, so a caller can sum the appends.
     */
    int appendItem(Item item, int currentHorizontalFormLayout)
    {
        int nofAppends = 0;
        if(item.isParagraphable()
           && ((item.layout & 3)==0
               || (item.layout & 3)==currentHorizontalFormLayout)
           && item.label ==null)
        {
            // An item already held by another paragraph makes that paragraph drop its references
            // before this one takes the item.
            if (item.paragraph != null)
            	item.paragraph.invalidate();

            nofAppends = 1;
            item.paragraph = this;
            size++;
        }
        return nofAppends;
    }

    /**
     * Clears the paragraph reference on every non-null item from the leading item's index to the
     * end of the form's array, not only on this paragraph's members.
     */
    void invalidate()
    {
        Item[] items = container.items;
        if (items != null){
        	if (items.length > 0){
        		for(int index = leadingItem.itemIndex; index< items.length; index++)
        		{
        			Item item = items[index];
        			if (item != null)
        				item.paragraph = null;
        		}
        	}
        }
    }

  /**
   * Needs bounds set by close. Moves the block to newY and adds the same delta to each member;
   * e.g. bounds Y 40 and newY 55 give dY 15, added to every member's Y.
   */
  void update(int newY)
    {
        int index = leadingItem.itemIndex;
        int dY = newY - bounds[Y];
        bounds[Y] = newY;
        for(int i=index; i<index+size; i++) {
            container.items[i].bounds[Y] += dY;
        }
    }

    void close()
    {

        // Bounds are built only when more than one item joined, so a one-item paragraph keeps
        // bounds null.
        if (size > 1)
        {
            bounds = new int[4];
            paragraphContextHeight = leadingItem.getBorderAndLabelHeight();
            leadingItem.paragraph = this;

            Item lastItem = null;
            int index = leadingItem.itemIndex + size -1;

            // Walks back from the last member slot until it finds a non-null item.
            for(; lastItem == null; )
            {
                Item[] items = container.items;
                lastItem = items[index--];
            }

            bounds[X] = Item.ITEM_BORDER_PADDING_LEFT;
            // The block's top is the leader's line less the value top padding; the amount depends
            // on whether the leader has a label.
            bounds[Y] = leadingItem.lineY
                        - (leadingItem.itemLabel==null?Item.ITEM_VALUE_PADDING_TOP_NO_L : Item.ITEM_VALUE_PADDING_TOP);

            bounds[WIDTH] = container.viewport[WIDTH];
            // Height runs from the leader's line to the bottom of the last item's row, plus border
            // padding chosen by whether the leader has a label.
            bounds[HEIGHT] = lastItem.lineY + lastItem.rowHeight - leadingItem.lineY
                             + (leadingItem.itemLabel != null? Item.ITEM_BORDER_ZONE.height - Item.ITEM_VALUE_ZONE.height
                                                             : Item.ITEM_VALUE_PADDING_TOP_NO_L + Item.ITEM_PADDING_BOTTOM);
            // The leader's own line and height are saved before its lineY is moved up to the
            // block's top.
            leadingItemLineY = leadingItem.lineY;
            leadingItemHeight = leadingItem.bounds[HEIGHT];
            leadingItem.lineY = bounds[Y];
        }
    }

    void callPaint(Graphics g, int w, int h)
    {

        com.nokia.mid.impl.isa.ui.gdi.Graphics ng = g.getImpl();
        boolean hasFocus = hasFocus();
        UIStyle style = UIStyle.getUIStyle();
        // Border height leaves out the bottom margin; the cache id returned by drawBorder is
        // stored and passed back on the next paint.
        this.internalCacheID = style.drawBorder(
            ng,
            g.getTranslateX(),
            g.getTranslateY(),
            w,
            h-Item.ITEM_BOTTOM_MARGIN,
            Item.ITEM_BORDER_ZONE.getBorderType(),
            hasFocus,
            this.internalCacheID);

        leadingItem.paintLabel(g, bounds[WIDTH], hasFocus);
    }

    boolean hasFocus() {
        return false;
    }

    /**
     * Returns TRUE if preceding item can start new paragraph before next item
     * @param leadingItem Preceding item
     * @param nextItem Next item
     * @param currAllignment Current alignment
     * @param preAllignment Preserved alignment
     * @return true if a paragraph can be started
     */
    static boolean canStartParagraph(Item leadingItem, Item nextItem, int currAllignment, int preAllignment)
    {
        // When both items can share a paragraph, the three static alignment fields are overwritten
        // from the arguments.
        boolean start = leadingItem.isParagraphable() && nextItem.isParagraphable() && nextItem.label == null;
        if(start){
            pendingAlignment = currAllignment;
            currentAlignment = currAllignment;
            preservedAlignment = preAllignment;
            // The result for the leading item is not used; only its effect on pendingAlignment
            // counts, which becomes currentAlignment before the next item is tested.
            needNewAlignment(leadingItem);
            currentAlignment = pendingAlignment;
            start = !needNewAlignment(nextItem);
        }

	return start;
    }

    /**
     * Returns TRUE if alignment of this Item is changed
     * @param indexedItem
     * @return true if alignment changed
     */
    private static boolean needNewAlignment(Item indexedItem)
    {
        // With explicit layout bits, a change means they differ from the current alignment's low
        // bits (current 1, item 2 gives true). Otherwise a change is tested only when current
        // lacks the 0x4000 advancing flag, by comparing preserved and current low bits.
        boolean newAlignemnt = false;
        int presentItemLayout = indexedItem.callGetLayout() & 3;

        // check condition new margin items
        if((indexedItem.layout & 3) != 0) {
                newAlignemnt = presentItemLayout != (currentAlignment & 3);
                System.out.println("need new alignmen:2: newAlignemnt" + newAlignemnt);
            }
        else if((currentAlignment & 0x4000) ==0) {
            // check new alignment
            newAlignemnt = (preservedAlignment & 3) != (currentAlignment & 3);
            System.out.println("need new line:3: newAlignemnt" + newAlignemnt);
        }

        if(newAlignemnt) {
            // image item without advancing margin
            if(indexedItem instanceof ImageItem && (indexedItem.layout & 0x4000) == 0) {
                if((currentAlignment & 0x4000) != 0) {
                    preservedAlignment = currentAlignment;
                }
                pendingAlignment = presentItemLayout & 3;
                }
            else {
                if((indexedItem.layout & 3) == 0) {
                    pendingAlignment = preservedAlignment;
                    }
                else {
                    // apply advancing margin flag
                    pendingAlignment = (presentItemLayout & 3) | 0x4000;
                }
                preservedAlignment = 0;
            }
        }
            return newAlignemnt;
        }
}
