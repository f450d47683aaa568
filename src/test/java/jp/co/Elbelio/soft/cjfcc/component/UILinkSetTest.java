/*
 * Checks that a link set whose first UISelectItems child holds an empty list and whose second
 * holds "a" and "b" expands to exactly those two SelectItem values, in the children's order.
 */
package jp.co.Elbelio.soft.cjfcc.component;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import javax.faces.component.UISelectItems;
import javax.faces.model.SelectItem;

import org.junit.Test;

/** The link set expands its select item lists in place, in the children's order. */
public class UILinkSetTest {

    /**
     * Builds a UISelectItems child whose value is the given list.
     */
    private static UISelectItems items(Object value) {
        UISelectItems items = new UISelectItems();
        items.setValue(value);
        return items;
    }

    @Test
    public void expandsAListThatFollowsAnEmptyOne() {
        UILinkSet set = new UILinkSet();
        set.getChildren().add(items(new ArrayList()));
        set.getChildren().add(items(Arrays.asList(new String[] { "a", "b" })));
        // populateChildren and getTiered run before getChildValues is read.
        set.populateChildren();
        set.getTiered();

        ArrayList values = set.getChildValues();
        assertEquals(2, values.size());
        assertEquals("a", ((SelectItem) values.get(0)).getValue());
        assertEquals("b", ((SelectItem) values.get(1)).getValue());
    }
}
