// Stand-in for the phone's native options menu: lists the commands of the item it is opened for.
package javax.microedition.lcdui;

class NativeOptionsMenu extends OptionsMenu {

    private Item parentItem;

    void setParentItem(Item item) {
        parentItem = item;
    }

    CommandVector menuCommands() {
        return parentItem != null ? parentItem.getOptionMenuCommands(true) : super.menuCommands();
    }
}
