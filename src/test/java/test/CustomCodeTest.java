/*
 * Checks the custom code classes of package test by calling exec directly, with a virtual user as
 * the execution services. Where the output is random, a test repeats the call many times, checks
 * the range of the outputs and checks that more than one value turns up. It then checks the errors
 * that a bad count must raise. The last two tests hand the code a Container under a user, so the
 * code has to reach that user's loop control or cookie cache through the action tree.
 */
package test;

import com.ibm.rational.test.lt.kernel.action.impl.Container;
import com.ibm.rational.test.lt.kernel.action.impl.VirtualUser;
import com.ibm.rational.test.lt.kernel.custom.ICustomCode2;
import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.*;

class CustomCodeTest {

    /**
     * By default JUnit makes a new test instance for each test method, so each test gets a fresh
     * user with an empty cookie cache.
     */
    private final VirtualUser user = new VirtualUser(null);

    @Test
    void randomStockPicksASymbolBelowTheCount() {
        for (ICustomCode2 code : new ICustomCode2[] { new RandomStock(), new RandomStock_viewQuote() }) {
            Set<Integer> seen = new HashSet<>();
            for (int i = 0; i < 200; ++i) {
                // The whole output must be 's:' followed by digits; since the digits allow no
                // minus sign, the pattern also keeps the symbol at 0 or above.
                Matcher m = Pattern.compile("s:(\\d+)").matcher(code.exec(user, new String[] { "5" }));
                assertTrue(m.matches());
                seen.add(Integer.parseInt(m.group(1)));
            }
            // With a count of 5, every symbol must be 0 to 4, and more than one must appear in 200
            // draws; the set is shown on failure.
            assertTrue(seen.size() > 1 && seen.stream().allMatch(n -> n < 5), seen.toString());
            // A count of 0 must be refused, and a count that is not a number must fail to parse.
            assertThrows(IllegalArgumentException.class, () -> code.exec(user, new String[] { "0" }));
            assertThrows(NumberFormatException.class, () -> code.exec(user, new String[] { "five" }));
        }
    }

    @Test
    void quantityToBuyIsFrom1To200() {
        for (int i = 0; i < 2000; ++i) {
            // Takes no arguments; all 2000 draws must lie in 1 to 200, both ends included.
            int quantity = Integer.parseInt(new RandomNumberStocksToBuy().exec(user, new String[0]));
            assertTrue(1 <= quantity && quantity <= 200, "" + quantity);
        }
    }

    @Test
    void sellOrBuyFollowsTheHoldings() {
        Set<String> withFour = new HashSet<>();
        for (int i = 0; i < 200; ++i) {
            // No holdings must always give DO_BUY and 10 must always give DO_SELL; with 4, both
            // answers must appear somewhere in 200 calls.
            assertEquals("DO_BUY", new SellOrBuy().exec(user, new String[] { "0" }));
            assertEquals("DO_SELL", new SellOrBuy().exec(user, new String[] { "10" }));
            withFour.add(new SellOrBuy().exec(user, new String[] { "4" }));
        }
        assertEquals(Set.of("DO_BUY", "DO_SELL"), withFour);
    }

    @Test
    void registrationDataIsAFormWithAUserIdBelowTheCount() {
        long before = System.currentTimeMillis();
        String form = new GenerateUserRegistrationData().exec(user, new String[] { "3" });
        long after = System.currentTimeMillis();
        // The back-reference \1 makes the user id repeat the e-mail's local part exactly; group 2
        // is the user number and group 3 the number after it.
        Matcher m = Pattern.compile("Full\\+Name=first:\\d+last:\\d+&snail\\+mail=\\d+mystreet"
                + "&email=(ru:(\\d+):(\\d+))@\\d+\\.com&user\\+id=\\1&passwd=yyy&confirm\\+passwd=yyy"
                + "&money=1000000&Credit\\+Card\\+Number=123-fake-ccnum-456&action=register").matcher(form);
        assertTrue(m.matches(), form);
        assertTrue(Integer.parseInt(m.group(2)) < 3);
        // Group 3 must start with the clock in milliseconds at the call. Its leading digits, as
        // many as before has, must lie between the times read before and after exec, and any
        // digits after them are not checked.
        long millis = Long.parseLong(m.group(3).substring(0, Long.toString(before).length()));
        assertTrue(before <= millis && millis <= after, form);
        assertThrows(IllegalArgumentException.class,
                () -> new GenerateUserRegistrationData().exec(user, new String[] { "0" }));
    }

    @Test
    void breakOutLoopEndsTheEnclosingLoop() {
        // A separate user, which is its own loop control, so that the Container below can reach it
        // through getLoopControl.
        VirtualUser loopUser = new VirtualUser(null);
        int iterations = 0;
        // Plays the engine's loop: it stops once the user's loop is broken, and the bound of 5
        // keeps code that never breaks it from looping forever.
        while (!loopUser.isLoopBroken() && iterations < 5) {
            ++iterations;
            // The code gets a Container below the user, not the user itself, and must return null.
            assertNull(new BreakOutLoop().exec(new Container(loopUser, "step", null), new String[0]));
        }
        assertEquals(1, iterations);
    }

    @Test
    void clearCookieCacheEmptiesOnlyThatUsersCookies() {
        VirtualUser other = new VirtualUser(null);
        user.getCookieCache().put("JSESSIONID", "1");
        other.getCookieCache().put("JSESSIONID", "2");
        // The code is handed a step under user, so it must find that user above it; the other
        // user's cache must keep its cookie.
        new ClearCookieCache().exec(new Container(user, "step", null), new String[0]);
        assertTrue(user.getCookieCache().isEmpty());
        assertEquals(Map.of("JSESSIONID", "2"), other.getCookieCache());
    }
}
