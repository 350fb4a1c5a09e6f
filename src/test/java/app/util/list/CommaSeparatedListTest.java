/*
 * Checks that CommaSeparatedList splits on every comma, so a trailing comma yields a final empty
 * item.
 */
package app.util.list;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class CommaSeparatedListTest {
    @Test
    public void splitsOnEveryCommaKeepingEmptyParts() {
        assertEquals(Arrays.asList("a", "b", ""), new CommaSeparatedList("a,b,").items);
    }
}
