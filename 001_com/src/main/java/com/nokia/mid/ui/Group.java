package com.nokia.mid.ui;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Children are kept in z order: setChildZposition treats index 0 as the bottom window and an index
 * at or past the end as the top.
 */
public class Group extends CanvasItem
{

	/**
	 * Starts with room for 5 children and grows as needed. Every element is non-null, because
	 * append, insert and set throw on null.
	 */
	Vector childs = new Vector (5);

	// constructor for the root group
	Group (int wnd)
	{

		// call the base constructor
		super (NOT_A_WIDGET, true);

		// set my acmeId
		acmeId = wnd;

		// set the locks for the root group
		platformLocks = 187;

		// get the width and height of the root group
		width = nGetWidth (wnd);
		// The root group takes its size from the native window wnd rather than from a caller.
		height = nGetHeight (wnd);

		// our parent is visible
		inheritedVisibility = true;

		// set visible to take place
		setVisibleImpl (true);

		// create a group touchhandler attached to my acme window
		createTouchHandler (65535);

	}

	// This is the public constructor being invoked by the user
	// he has to provide his parent and the size of the group
	public Group (Group newParent, int width, int height)
	{
		// A group made through this constructor always has a parent. Only the package-private
		// constructor makes a parentless root.
		super ();

		// check the parent
		if (newParent == null)
		{
			throw new IllegalArgumentException ();
		}

		// size of the group
		this.width = width;
		this.height = height;

		// set parent
		setParent (newParent);
	}

	/**
	 * Returns the child count read before the item is added. Throws IllegalRequestException while
	 * lock bit 0x40 is set.
	 */
	public int append (CanvasItem item)
	{

		// check for null
		if (item == null)
			throw new NullPointerException ();

		// check for locks and throw
		// an IllegalRequestException if
		// one of the lock is set
		if ((platformLocks & 0x40) != 0)
		{
			throw new IllegalRequestException ();
		}

		synchronized (windowLock)
		{

			// check whether the parent/acme is not in his child/hirarchi
			if (item instanceof Group)
			{
				// Rejects this group itself or a group above it in the tree, since adding it would
				// make a cycle.
				if (((Group) item).isAncestorOf (this))
					throw new IllegalArgumentException ();

			}

			int lastIndex = childs.size ();

			// remove the item from his old parent if not null
			Group oldParent = (Group) item.parent;
			if (oldParent != null)
			{
				// The item leaves its old group's list before setParentImpl points it here, so it
				// is never listed in two groups.
				oldParent.childs.removeElement (item);
			}

			// set the new parent reference to the item
			item.setParentImpl (this);

			//set the new parent
			childs.addElement (item);
			
			// return the index
			return lastIndex;
		}
	}

	public void insert (int itemNum, CanvasItem item)
	{

		// check for locks
		if ((platformLocks & 0x40) != 0)
		{
			throw new IllegalRequestException ();
		}

		if (item == null)
			throw new NullPointerException ();

		synchronized (windowLock)
		{
			// check whether the index values that in a range
			int size = childs.size ();
			// itemNum equal to size is allowed and places the item last.
			if (itemNum < 0 || itemNum > size)
			{
				throw new IndexOutOfBoundsException ();
			}

			// check whether the parent/acme is not in his child/hirarchi
			if (item instanceof Group)
			{
				if (((Group) item).isAncestorOf (this))
					throw new IllegalArgumentException ();

			}

			// remove the item from his old parent if not null
			Group oldParent = (Group) item.parent;
			if (oldParent != null)
			{
				// An item of this group below itemNum leaves its slot: the ones above move down.
				if (oldParent == this && childs.indexOf (item) < itemNum)
					itemNum--;
				oldParent.childs.removeElement (item);
			}

			// set the new parent reference to the item
			item.setParentImpl (this);
			// set the new parent
			childs.insertElementAt (item, itemNum);
			// handleIndex is false because the item already sits at itemNum in childs, so only the
			// native stacking is updated.
			setChildZposition (item, itemNum, false);
		}

	}

	public void remove (int itemNum)
	{
		// check for locks
		if ((platformLocks & 0x40) != 0)
		{
			throw new IllegalRequestException ();
		}

		synchronized (windowLock)
		{
			// check for the boundary conditions
			if (itemNum < 0 || itemNum >= childs.size ())
				throw new IndexOutOfBoundsException ();

			CanvasItem item = (CanvasItem) childs.elementAt (itemNum);

			// remove the parent
			item.setParentImpl (null);

			// remove the item from my child
			childs.removeElementAt (itemNum);
		}

	}

	public void remove (CanvasItem item)
	{

		// check for locks
		if ((platformLocks & 0x40) != 0)
		{
			throw new IllegalRequestException ();
		}

		synchronized (windowLock)
		{
			// IndexOf method returns me -1 if item is not found
			int itemNum = childs.indexOf(item);
			// An item that is not a child, including null, is ignored without error.
			if (itemNum != -1)
			{

				// remove the parent
				item.setParentImpl (null);

				// remove
				childs.removeElementAt(itemNum);
			}
		}

	}

	public void removeAll ()
	{

		// check for locks
		if ((platformLocks & 0x40) != 0)
		{
			throw new IllegalRequestException ();
		}

		synchronized (windowLock)
		{
			// Every child's parent is cleared before the list is emptied in one call.
			int size = childs.size ();
			for (int i = 0; i < size; i++)
			{
				CanvasItem item = (CanvasItem) childs.elementAt (i);
				// remove the parent
				item.setParentImpl (null);

			}

			childs.removeAllElements ();
		}

	}

	public void set (int itemNum, CanvasItem item)
	{

		// check for locks
		if ((platformLocks & 0x40) != 0)
		{
			throw new IllegalRequestException ();
		}

		// check for null
		if (item == null)
			throw new NullPointerException ();

		synchronized (windowLock)
		{
			int size = childs.size ();

			// check for boundary conditions
			if (itemNum < 0 || itemNum >= size)
				throw new IndexOutOfBoundsException ();

			// check for the item being an ancestor/not by that i mean an item
			// cant add his ancestor
			// to its hirarchi eg:
			// parent.append(child ); then
			// child.append(parent ) should result in an
			// IllegalArgumentException
			if (item instanceof Group)
			{
				if (((Group) item).isAncestorOf (this))
					throw new IllegalArgumentException ();
			}

			// take out the current one
			CanvasItem oldItem = (CanvasItem) childs.elementAt (itemNum);
			// An item set into its own slot stays as it is.
			if (oldItem == item)
				return;

			// remove the item from his old parent if not null
			Group oldParent = (Group) item.parent;
			if (oldParent != null)
			{
				oldParent.childs.removeElement (item);
			}
			// The replaced item is one slot lower if the item left a slot of this group below it.
			itemNum = childs.indexOf (oldItem);

			childs.setElementAt (item, itemNum);
			// The replaced item loses its parent only after the new item has taken its slot.
			oldItem.setParentImpl (null);
			item.setParentImpl (this);
			setChildZposition (item, itemNum, false);

		}

	}

	public CanvasItem get (int itemNum)
	{
		synchronized (windowLock)
		{
			if (itemNum < 0 || itemNum >= childs.size ())
			{
				throw new IndexOutOfBoundsException ();
			}
			
			return (CanvasItem) childs.elementAt (itemNum);
		}
	}

	public int numberOfChilds ()
	{
		synchronized(windowLock)
		{
		return childs.size ();
		}
	}

	public Image getSnapshot (int srcx, int srcy, int srcWidth, int srcHeight, int destWidth, int destHeight)
	{
		// not supported
		return null;
	}

	public CanvasGraphicsItem captureToCanvasItem (int srcx, int srcy, int srcWidth, int srcHeight, int destWidth, int destHeight)
	{
		// not supported
		return null;
	}

	public final void setSize(int width, int height)
	{

		synchronized(windowLock)
		{
		// check for locks
		if ((platformLocks & 0x18) != 0)
		{
			throw new IllegalRequestException ();
		}

		setSizeImpl (0, 0, width, height);
		}

	}

	public final void setPosition (int x, int y)
	{

			synchronized(windowLock)
			{
				if ((platformLocks & 3) != 0)
					throw new IllegalRequestException ();

			setPositionImpl (x, y);
			}
	}

	public void setZPosition (int z)
	{
		synchronized(windowLock)
		{
		// check for locks
		if ((platformLocks & 4) != 0)
		{
			throw new IllegalRequestException ();
		}
		super.setZPosition (z);
		}

	}

	/**
	 * Has the same checks and exceptions as append.
	 */
	void callAddChild (CanvasItem item)
	{
		append (item);
	}

	void callRemoveChild (CanvasItem item)
	{
		remove (item);
	}

	/**
	 * With handleIndex set, the child is first moved to index newZ in childs. The native window
	 * then goes to the bottom for 0, to the top for newZ >= size, and otherwise just above the
	 * child at newZ-1. For example, with children [a, b, c] and newZ 1, the child is placed above
	 * a.
	 */
	void setChildZposition (CanvasItem child, int newZ, boolean handleIndex)
	{

		if (handleIndex)
		{
			childs.removeElement (child);
			childs.insertElementAt (child, newZ);
		}

		int size = childs.size ();

		if (newZ == 0)
		{
			nMoveWindowLower (child.acmeId);
		}
		else if (newZ < size)
		{
			// I need the reference window
			// so taking out the preceding element

			int refWnd = ((CanvasItem) childs.elementAt (newZ - 1)).acmeId;

			nMoveWindowAbove (child.acmeId, refWnd);

		}
		else if (newZ >= size)
		{
			nRaiseWindow (child.acmeId);
		}

	}

	int getChildZposition (CanvasItem child)
	{
		return childs.indexOf (child);
	}

	/**
	 * Does nothing when visibility is unchanged. Children receive inheritedVisibility && visible,
	 * so hiding this group passes false down to every child.
	 */
	void setVisibleImpl (boolean visible)
	{
		// check to see any call to actual visibility changes needs to occur
		if (visible != this.visible)
		{
			// This local variable is used to set the PROPAGATED visibility of
			// the current children
			boolean childInheritedVisibility = inheritedVisibility && visible;

			int size = childs.size ();

			// now set the visibility of my self
			super.setVisibleImpl (visible);

			// now all my childrens visibility
			if (size > 0)
			{
				for (int i = 0; i < size; i++)
					((CanvasItem) childs.elementAt (i))
							.setInheritedVisibility (childInheritedVisibility);

			}

		}

	}

	// private method to determine the hirarchi of the item
	private boolean isAncestorOf (Group g)
	{

		// A group is taken as its own ancestor.
		boolean ret = (g == this);

		// Walks the parent chain of g upward and stops at the root group, which has no parent to
		// follow.
		while (g != null && !ret && !g.isRootGroup)
		{
			g = (Group) g.parent;
			if (g == this)
				ret = true;
		}

		return ret;
	}
 

}
