/*
 * Helpers for Swing and AWT user interfaces, all static except one tree-expanding method. They
 * climb a component's parent chain to find windows, frames, ancestors of a class and the summed
 * offset within the top container. They walk a container's children depth-first to find or collect
 * components by exact class, instance type, name or identity. Others expand JTree nodes or list
 * the expanded ones, size and place windows on the screen or over another container, show a
 * throwable in an error dialog and paint a small triangle icon. The methods share no state, and
 * getParentLocation and getTopContainer log through AtDebug.
 */
package com.selnorio.common.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class AtComponentUtil {

    /** show a message dialog with the type and message of the throwable.  */
    public static final void showExceptionMessageDialog(Throwable t,
                                                        Component owner) {
        // The title is the throwable's message, or an empty string when it has none. The body puts
        // the class name before the message, so an IOException with no message shows an empty
        // title and the body "java.io.IOException null", because StringBuffer appends a null
        // String as the text null.
        String title = t.getMessage();
        if (title == null) {
            title = "";
        }
        String message = new StringBuffer().append(t.getClass().getName()).
            append(" ").
            append(t.getMessage()).
            toString();
        JOptionPane.showMessageDialog(owner, message, title,
                                      JOptionPane.ERROR_MESSAGE);
    }

    /**
     * returns the highest Window owner for this component
     */
    public static Window getWindowAncestor(Component comp) {
        if (comp == null) {
            return null;
        }
        // The result is overwritten on each Window met while climbing, so the outermost Window in
        // the chain wins. comp itself is returned only when no ancestor is a Window, and null when
        // neither is.
        Window compToReturn = null;
        if (comp instanceof Window) {
            compToReturn = (Window) comp;
        }

        Component parent = comp.getParent();
        while (parent != null) {
            if (parent instanceof Window) {
                compToReturn = (Window) parent;
            }
            parent = parent.getParent();
        }
        return compToReturn;
    }

    /**
     * returns the window (parent) for this component
     */
    public static Window getWindowForComponent(Component comp) {
        if (comp == null) {
            return null;
        }
        // Unlike getWindowAncestor, this stops at the nearest Window and counts comp itself, so a
        // Window argument is returned as is.
        if (comp instanceof Window) {
            return (Window) comp;
        }
        Component parent = comp.getParent();
        while (parent != null) {
            if (parent instanceof Window) {
                return (Window) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * returns the parent for this component
     */
    public static Component getParentForComponent(Component from,
                                                           Class parentToFind) {
        if (from == null) {
            return null;
        }
        // Starts at from itself and compares fully qualified class names, so only the exact class
        // matches. A subclass of parentToFind is passed over and the climb goes on, ending with
        // null when nothing in the chain matches.
        Component parent = from;
        while (parent != null) {
            if (parent.getClass().getName().equals(parentToFind.getName())) {
                return parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * returns the parent for this component
     * checkByType=true checks if (parentToFind) is instance(aComp)
     * else if  checkByType=false  then checks  parentToFind == aComp.getClass()
     */
    public static Component getParentForComponent(Component from,
        Class parentToFind, boolean checkByType) {
        if (from == null) {
            return null;
        }
        Component parent = from;
        while (parent != null) {
            // The exact class-name test runs whatever checkByType is, so false still finds an
            // exact match. True also accepts any subclass or implementor through isInstance.
            boolean isInstance = false;
            if (checkByType) {
                isInstance = parentToFind.isInstance(parent);
            }
            boolean matched = parent.getClass().getName().equals(parentToFind.
                getName());
            if (isInstance || matched) {
                return parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * returns all nested sons which are instanceof(type) for this component
     */
    public static void findAllByType(Component where, Class type, Vector store) {
        if (where == null) {
            return;
        }
        // where itself is collected before any of its children.
        boolean matched = type.isInstance(where);
        if (matched) {
            store.add(where);
        }
        if (where instanceof Container) {
            Container c = (Container) where;
            Component[] childs = c.getComponents();
            for (int i = 0; childs != null && i < childs.length; i++) {
                Component aComp = childs[i];
                // Container children go to the recursive call, which both tests them and descends
                // into them, while leaf children are tested here. Each component is therefore
                // visited once, and matches land in store in depth-first pre-order.
                if (aComp instanceof Container) {
                    findAllByType(aComp, type, store);
                }
                else if (type.isInstance(aComp)) {
                    store.add(aComp);
                }
            }
        }
    }

    /**
     * returns true if a component of the given type is found in (where)
     */
    public static boolean hasComponent(Component where, Class type) {
        if (where == null) {
            return false;
        }
        // Depth-first: the first matching component anywhere in the subtree, where itself
        // included, ends the search with true.
        boolean matched = type.isInstance(where);
        if (matched) {
            return true;
        }
        if (where instanceof Container) {
            Container c = (Container) where;
            Component[] childs = c.getComponents();
            for (int i = 0; childs != null && i < childs.length; i++) {
                Component aChild = childs[i];
                matched = hasComponent(aChild, type);
                if (matched) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * returns the first son which is instance(who) or equals.
     * this component
     */
    public static Component findComponent(Container where, Class what,
                                          boolean checkByType) {
        if (where == null || what == null) {
            return null;
        }
        // The matching rule is the same as in getParentForComponent with checkByType: the exact
        // class name always counts, and isInstance counts only when checkByType is true. where is
        // tested before any child.
        boolean isInstance = false;
        if (checkByType) {
            isInstance = what.isInstance(where);
        }
        boolean matched = where.getClass().getName().equals(what.getName());
        if (isInstance || matched) {
            return where;
        }

        Component[] childs = where.getComponents();
        for (int i = 0; childs != null && i < childs.length; i++) {
            Component aComp = childs[i];
            // A Container child is tested inside the recursive call before its own children, so
            // the result is the first match in depth-first pre-order.
            if (aComp instanceof Container) {
                Component foundComp = findComponent((Container)
                                                    aComp, what, checkByType);
                if (foundComp != null) {
                    return foundComp;
                }
            }
            else if ((checkByType && what.isInstance(aComp)) ||
                     aComp.getClass().getName().equals(what.getName())) {
                return aComp;
            }
        }
        return null;

    }

    /**
     * returns all sons which equals byClass
     */
    public static void findAllComponents(Container where, Class what,
                                         Vector putTo) {
        if (where == null || what == null) {
            return;
        }
        // Only exact class-name matches are collected, not subclasses.
        if (where.getClass().getName().equals(what.getName())) {
            // The contains checks matter because a matching child is added in the loop below and
            // then tested again as where in the recursive call. Without them every matching
            // Container child would appear twice.
            if (!putTo.contains(where)) {
                putTo.add(where);
            }

        }
        Component[] childs = where.getComponents();
        for (int i = 0; childs != null && i < childs.length; i++) {
            Component aComp = childs[i];
            if (aComp.getClass().getName().equals(what.getName())) {
                if (!putTo.contains(aComp)) {
                    putTo.add(aComp);
                }
            }
            if (aComp instanceof Container) {
                findAllComponents((Container) aComp, what, putTo);
            }

        }

    }

    /**
     * returns true if who is found in (where)
     */
    public static boolean hasComponent(Component where, Component who) {
        if (where == null || who == null) {
            return false;
        }
        // Compares by identity, not equals, across the whole subtree depth-first.
        if (where == who) {
            return true;
        }

        if (where instanceof Container) {
            Container c = (Container) where;
            Component[] childs = c.getComponents();
            for (int i = 0; childs != null && i < childs.length; i++) {
                Component aChild = childs[i];
                boolean matched = hasComponent(aChild, who);
                if (matched) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * returns the first son which is equal to who
     * this component
     */
    public static Component findComponent(Container where, Class what) {
        if (where == null || what == null) {
            return null;
        }

        // Exact class-name match only. Each child is tested before its descendants and then the
        // next sibling, which gives the first match in depth-first pre-order.
        if (where.getClass().getName().equals(what.getName())) {
            return where;
        }
        Component[] childs = where.getComponents();
        for (int i = 0; childs != null && i < childs.length; i++) {
            Component aComp = childs[i];
            if (aComp.getClass().getName().equals(what.getName())) {
                return aComp;
            }
            if (aComp instanceof Container) {
                Component foundComp = findComponent((Container)
                                                    aComp, what);
                if (foundComp != null) {
                    return foundComp;
                }
            }

        }
        return null;
    }

    /**
     * finds the Component with the given name in the component's hierarchy
     * all nested sons
     */
    public static Component findComponentByBame(Container where,
                                                String nameToMatch) {
        if (where == null) {
            return null;
        }
        String whereName = where.getName();
        // Components with no name are skipped. A null nameToMatch never matches, since
        // String.equals(null) is false, so the method then returns null.
        if (whereName != null && whereName.equals(nameToMatch)) {
            return where;
        }

        Component[] childs = where.getComponents();
        for (int i = 0; childs != null && i < childs.length; i++) {
            Component aComp = childs[i];
            String aCompName = aComp.getName();
            if (aCompName != null && aCompName.equals(nameToMatch)) {
                return aComp;
            }
            if (aComp instanceof Container) {
                Component foundComp = findComponentByBame((Container) aComp,
                    nameToMatch);
                if (foundComp != null) {
                    return foundComp;
                }
            }
        }
        return null;

    }

    /** returns all JTree expaned nodes
     */
    public static void getExpandedNodes(JTree tree,
                                        DefaultMutableTreeNode node,
                                        Vector putTo) {
        if (node == null) {
            return;
        }

        // node is added when its own path is expanded in tree. Its children are visited whatever
        // node's state is, so the whole subtree is walked in pre-order.
        if (tree.isExpanded(new TreePath(node.getPath()))) {
            putTo.add(node);
        }

        Enumeration childs = node.children();
        while (childs != null && childs.hasMoreElements()) {
            // Every child must be a DefaultMutableTreeNode, or this cast throws
            // ClassCastException.
            DefaultMutableTreeNode aChildNode = (DefaultMutableTreeNode)
                childs.nextElement();

            getExpandedNodes(tree, aChildNode, putTo);

        }
    }

    /**
     * Non-recursive mode expands only node's own path. Recursive mode expands node once per child
     * and then descends, so only nodes that have children get expanded. For example, with a root
     * whose children are a leaf A and a node B that has one child C, root and B are expanded but A
     * and C are not.
     */
    public static void expand(JTree tree, DefaultMutableTreeNode node,
                              boolean recursive) {
        if (!recursive) {
            TreePath treePath = new TreePath(node.getPath());
            tree.expandPath(treePath);
        }
        else { //recursive

            Enumeration childs = node.children();
            while (childs != null && childs.hasMoreElements()) {
                DefaultMutableTreeNode aChildNode = (DefaultMutableTreeNode)
                    childs.nextElement();
                TreePath treePath = new TreePath(node.getPath());
                tree.expandPath(treePath);
                expand(tree, aChildNode, recursive);

            }
        }
    }

    /**
     * expand a node in a tree
     * in recursive mode no path is expanded, only the children are walked
     * @param with a JTree, a  Node object, boolean recursive
     */
    public void expand(JTree tree, Object parent, boolean recursive) {
        if (!recursive) {
            // A TreePath argument is expanded as given. Any other object is wrapped as a
            // one-element path, so it is addressed as though it were the root.
            TreePath treePath = null;
            if (parent instanceof TreePath) {
                treePath = (TreePath) parent;
                tree.expandPath(treePath);
            }
            else {
                treePath = new TreePath(parent);
                tree.expandPath(treePath);
            }
        }
        else { //recursive
            // Children come from the tree's model, so any TreeModel node type works here. Each
            // child is handled in recursive mode as well, and a node with zero children ends that
            // branch.
            int childCount = tree.getModel().getChildCount(parent);
            for (int i = 0; i < childCount;
                 i++) {
                Object aChildNode = tree.getModel().getChild(parent, i);
                expand(tree, aChildNode, recursive);
            }
        }
    }


   /**
    * maximize Frame
    * @param container to maximize
    */
    public static void maximizeWindow(Component window) {
        // Only the size is changed, to the full screen size; the location stays where it was.
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension scrSize = toolkit.getScreenSize();
        window.setSize(scrSize);
    }

   /**
    * return the location of the parent.
    * if (this) is floating then its location is 0,0
    * else it is the Parent.getLocation()
    */
    public static Point getParentLocation(Component currComp) {
        // Sums the location of currComp and of every ancestor, then subtracts the topmost one's. A
        // button at (5,5) in a panel at (10,20) in a frame at (100,100) sums to (115,125) and
        // returns (15,25), its offset inside the frame. A null argument returns (0,0).
        Point location = new Point(0, 0);

        Point last = null;
        Component parent = currComp;
        while (parent != null) {
            AtDebug.debug("adding location for: " +
                                 parent.getClass().getName());
            AtDebug.debug("\tcurr loc: " + location + " adding=" +
                                 parent.getLocation());
            last = parent.getLocation();
            location.x += last.x;
            location.y += last.y;
            parent = parent.getParent();
        }
        // the last parent is the top-level container
        if (last != null) {
            location.x -= last.x;
            location.y -= last.y;
        }

        return location;
    }


    /**
     * get the top Component (Parent=null) in the component's tree
    */
    public static Component getTopContainer(Component comp) {
        // Climbs getParent until it yields null and returns the last component reached, which is
        // comp itself when comp has no parent.
        Component lastComp = null;
        Component parent = comp;
        while (parent != null) {
            lastComp = parent;
            parent = parent.getParent();
        }
        AtDebug.debug( "top container: " + lastComp.getClass().getName());
        return lastComp;
    }

    /**
     * get the first parent frame by the parent-tree
    */
    public static Frame getFrameForComponent(Component comp) {
        if (comp == null) {
            return null;
        }
        // The climb starts at the parent, so comp itself is never returned even when it is a
        // Frame. Returns null when no ancestor is one.
        Component parent = comp.getParent();
        while (parent != null) {
            if (parent instanceof Frame) {
                return (Frame) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * center who on the given container "where"
     */
    public static void centerOnContainer(Container where, Component who) {
        if (where == null || who == null) {
            return;
        }

        // The catch swallows any failure, such as getLocationOnScreen throwing
        // IllegalComponentStateException when where is not showing, and who then keeps its old
        // location.
        try {

            Rectangle bounds = where.getBounds();
            Point locOnScreen = where.getLocationOnScreen();
            if (locOnScreen == null) {
                locOnScreen = bounds.getLocation();
            }
            Dimension whoSize = who.getSize();

            // bounds.width / 2 is integer division done before the addition. Example: where on
            // screen at (100,50), 400 by 300, with who 200 by 100, gives the centre (300,200) and
            // the location (200,150).
            double whereCx = locOnScreen.getX() + bounds.width / 2;
            double whereCy = locOnScreen.getY() + bounds.height / 2;
            double whox = whereCx - (whoSize.width / 2);
            double whoy = whereCy - (whoSize.height / 2);
            // Clamping to 0 stops a who larger than where from having its top-left corner placed
            // above or left of the screen origin.
            if (whox < 0) {
                whox = 0;
            }
            if (whoy < 0) {
                whoy = 0;
            }
            who.setLocation((int) whox, (int) whoy);
        }
        catch (Throwable t) {
            // ignored: the location is just not set
        }
    }

    /**
     * centers "who" on the screen
     */
    public static void centerOnScreen(Component who) {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension scrSize = toolkit.getScreenSize();
        // There is no clamping here. A 1920 by 1080 screen and an 800 by 600 who give (560,240),
        // but a who wider than the screen gets a negative x.
        int lx = (scrSize.width) / 2 -
            who.getSize().width / 2;
        int ly = (scrSize.height) / 2 -
            who.getSize().height / 2;
        who.setLocation(lx, ly);
    }

    /**
     * returns the default image icon
     */

    public static ImageIcon getDefaultImageIcon(Component comp) {
        // Paints a 10 by 10 icon: the whole image is first filled with comp's background colour,
        // then a downward-pointing triangle through (0,3), (10,3) and (5,8) is filled with an
        // opaque dark colour.
        BufferedImage defaultIcon = new BufferedImage(10, 10,
            BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = (Graphics2D) defaultIcon.getGraphics();
        GraphicsUtil.applyAntiAlias(g);

        g.setColor(comp.getBackground());
        g.fillRect(0, 0, defaultIcon.getWidth(),
                   defaultIcon.getHeight());

        int iconw = defaultIcon.getWidth();
        int iconh = defaultIcon.getHeight();
        int x[] = {
            0, 10, 5};
        int y[] = {
            3, 3, 8};

        Polygon polygon = new Polygon(x, y, x.length);
        g.setColor(new Color(0, 51, 51, 255));
        // The clip limits the following full-size fillRect to the triangle, so only its interior
        // takes the second colour.
        g.setClip(polygon);
        g.fillRect(0, 0, iconw, iconh);

        return new ImageIcon(defaultIcon);
    }


}
