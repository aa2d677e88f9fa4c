import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.List;
import java.awt.ScrollPane;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;

/**
 * Class ScrolledList
 * Class which implements a java.awt.List object in a Scroll pane.
 */
class ScrolledList extends ScrollPane
{
   /**
    * Constructor for List
    *
    */
   public ScrolledList()
   {
      // The overridden addNotify below turns this into a no-op until the pane has a parent.
      super(SCROLLBARS_AS_NEEDED);
      addNotify();

      setSize(405, 329);
      list = new NonScrolledList();
      // 305 pixels tall inside a 329-pixel pane, leaving room for the horizontal scrollbar.
      list.setBounds(0, 0, 405, 305);
      add("Center", list);
   }

   /**
    * Constructor for List, sets the item listener.
    *
    * @param caller ItemListener to for item selected callback
    */
   public ScrolledList(ItemListener caller)
   {
      this();
      this.caller = caller;
      list.addItemListener(caller);
      list.addActionListener((ActionListener)caller);
   }

   /**
    * Add an item at the end of the list.
    *
    * @param item
    */
   public void addItem(String item) {addItem(item, -1);}

   /**
    * Add an item into the bottom of the list.
    *
    * @param item
    */
   public void addLastItem(String item) {addLastItem(item, -1);}

   /**
    * Add an item into the list.
    *
    * @param item
    * @param idx  where in the list to add the item.
    */
   public void addItem(String item, int idx)
   {
      // java.awt.List treats an index of -1 as appending at the end.
      list.add(item, idx);
   }

   /**
    * Add an item into the list.
    *
    * @param item
    * @param idx  where in the list to add the item.
    */
   public void addLastItem(String item, int idx)
   {
      // The list is resized to its preferred size so the pane can scroll over it. The view then
      // moves to x = that width, and ScrollPane clamps it to the furthest position.
      list.add(item, idx);
      list.invalidate();
      validate();
      Dimension dim = list.getPreferredSize();
      list.setSize(dim);
      setScrollPosition(dim.width, 0);
   }

   /**
    * Delete all items from the list.
    */
   public void clear()
   {
      // The list component is replaced rather than emptied. The new one is re-registered with
      // caller, which must also be an ActionListener for the cast to succeed.
      list.setVisible(false);
      list = new NonScrolledList();
      list.setBounds(0, 0, 405, 305);
      add("Center", list);
      list.addItemListener(caller);
      list.addActionListener((ActionListener)caller);
   }

   /**
    * Count the number of items in the list.
    *
    * @return number of items in the list.
    */
   public int countItems()
   {
      return list.getItemCount();
   }

   /**
    * Delete one item from the list.
    *
    * @param idx index of the item to delete.
    */
   public void delItem(int idx)
   {
      // The same resize and scroll as addLastItem, so the pane tracks the shrunken list.
      list.delItem(idx);
      invalidate();
      validate();
      Dimension dim = list.getPreferredSize();
      list.setSize(dim);
      setScrollPosition(dim.width, 0);
   }

   /**
    * Return the text of the specified item in the list.
    *
    * @param idx item index
    *
    * @return String with text of the item.
    */
   public String getItem(int idx) { return new String(list.getItem(idx)); }

   /**
    * Get the selected item index from the list.
    *
    * @return index of selected item.
    */
   public int getSelectedIndex() { return list.getSelectedIndex(); }

   /**
    * Get the selected item string value from the list.
    *
    * @return item string index of selected item.
    */
   public String getSelectedItem() { return list.getSelectedItem(); }

   /**
    * Replace the string in a select item in the list.
    *
    * @param new_item String to replace existing string.
    * @param idx index of item to be replaced.
    */
   public void replaceItem(String new_item,
                           int idx)
   {
      list.replaceItem(new_item, idx);
   }

   /**
    * Create the peer only once this container has a parent.
    */
   public void addNotify()
   {
      // The peer is created only once a parent exists.
      if (getParent() != null)
         super.addNotify();
   }

   public ItemSelectable getList() { return list; }
   protected List list; 
   protected ItemListener caller;
}
