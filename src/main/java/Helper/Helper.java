/*
 * Two static text helpers: one turns a string into its distinct non-space characters in first-seen
 * order, and the other copies an array of answers into a new list in random order.
 */
package Helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Helper {

    public static char[] getCharList(String letterList) {
        char[] chars = letterList.toCharArray();

        // use LinkedHashSet so the distinct characters keep the order
        // in which they first appear in the string
        Set<Character> charset = new LinkedHashSet<>();

        for (char c : chars) {
            charset.add(c);
        }

        StringBuilder sb = new StringBuilder();

        for (Character character : charset) {
            if (character != ' ') {
                sb.append(character);
            }
        }

        // trim then strips any other control characters left at either end. For example "ab ba"
        // yields the distinct characters a, b and space, and returns {'a','b'}; an empty string
        // gives an empty array.
        return sb.toString().trim().toCharArray();
    }

    public static List<String> shuffleAnswer(String[] inArray) {
        // The caller's array keeps its order, and duplicate answers stay in the list.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < inArray.length; i++) {
            out.add(inArray[i]);
        }
        Collections.shuffle(out);
        return out;

    }
}
